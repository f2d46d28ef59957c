/*
 * Holds the filters for a mandate search as public fields marked for the annotation-driven
 * serializer, where each field's order value fixes its position and most fields use the nil null
 * style. Callers either fill fields one by one after the empty constructor or pass everything to
 * the full constructor. The full constructor's parameters follow the order values rather than the
 * declaration order. The three feature flags start at Any. Equality walks every field in turn and
 * stops at the first difference.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

/**
 * This structure includes various fields to be used for the searching of mandates. In addition to these fields, the mandate type
 * is used to search for specific sales or rentals only.
 */
@Serialize(
        namespace = "https://www.bririnex.com/v2"
)
public class MandateSearchCriteria {

    /**
     * The minimum price
     */
    @Serialize(
            order = 1,
            nullStyle = NullStyle.NIL
    )
    public Double PriceFrom;

    /**
     * The maximum price
     */
    @Serialize(
            order = 2,
            nullStyle = NullStyle.NIL
    )
    public Double PriceTo;
    /**
     * The minimum erf size
     */
    @Serialize(
            order = 4,
            nullStyle = NullStyle.NIL
    )
    public Double ErfSizeFrom;

    /**
     * The maximum erf size
     */
    @Serialize(
            order = 5,
            nullStyle = NullStyle.NIL
    )
    public Double ErfSizeTo;

    /**
     * The minimum floor size
     */
    @Serialize(
            order = 6,
            nullStyle = NullStyle.NIL
    )
    public Double FloorSizeFrom;

    /**
     * The maximum floor size
     */
    @Serialize(
            order = 7,
            nullStyle = NullStyle.NIL
    )
    public Double FloorSizeTo;

    /**
     * The specific property types to search for
     */
    @Serialize(
            order = 8,
            itemName = "PropertyType",
            itemNamespace = "https://www.bririnex.com/v2",
            nullStyle = NullStyle.NIL,
            itemType = PropertyType.class
    )
    public ArrayList<PropertyType> PropertyTypes;

    /**
     * The description tag IDs to search on
     */
    @Serialize(
            order = 9,
            itemName = "int",
            itemNamespace = "http://schemas.microsoft.com/2003/10/Serialization/Arrays",
            nullStyle = NullStyle.NIL,
            itemType = Integer.class
    )
    public ArrayList<Integer> DescriptionTagIds;

    /**
     * The lifestyle tag IDs to search on
     */
    @Serialize(
            order = 10,
            itemName = "int",
            itemNamespace = "http://schemas.microsoft.com/2003/10/Serialization/Arrays",
            nullStyle = NullStyle.NIL,
            itemType = Integer.class
    )
    public ArrayList<Integer> LifestyleTagIds;

    /**
     * The suburbs to search in
     */
    @Serialize(
            order = 11,
            itemName = "Suburb",
            itemNamespace = "https://www.bririnex.com/v2",
            nullStyle = NullStyle.NIL,
            itemType = Suburb.class
    )
    public ArrayList<Suburb> Suburbs;

    /**
     * The number of bedrooms
     */
    @Serialize(
            order = 12,
            nullStyle = NullStyle.NIL
    )
    public Double Bedrooms;

    /**
     * The number of bathrooms
     */
    @Serialize(
            order = 13,
            nullStyle = NullStyle.NIL
    )
    public Double Bathrooms;

    /**
     * The number of garages
     */
    @Serialize(
            order = 14,
            nullStyle = NullStyle.NIL
    )
    public Double Garages;

    /**
     * The number of parking bays
     */
    @Serialize(
            order = 15,
            nullStyle = NullStyle.NIL
    )
    public Double ParkingBays;

    /**
     * If a property requires a pool
     */
    @Serialize(
            order = 16
    )
    public BooleanState Pools = BooleanState.Any;

    /**
     * If a property requires a garden
     */
    @Serialize(
            order = 17
    )
    public BooleanState Gardens = BooleanState.Any;

    /**
     * If a property requires office space
     */
    @Serialize(
            order = 18
    )
    public BooleanState Offices = BooleanState.Any;

    /**
     * The type of mandate to search for
     */
    @Serialize(
            order = 0,
            nullStyle = NullStyle.NIL
    )
    public MandateType MandateType;

    /**
     * The rental term
     */
    @Serialize(
            order = 3,
            nullStyle = NullStyle.NIL
    )
    public RentalTerm RentalTerm;

    /**
     * Leaves every filter null except Pools, Gardens and Offices, which keep their Any
     * initializers.
     */
    public MandateSearchCriteria() {
    }

    /**
     * Parameters run in order-value sequence 0 to 18 (MandateType, PriceFrom, PriceTo, RentalTerm,
     * then sizes, lists, counts and flags), not in field declaration order, so a positional call
     * must follow that sequence; each list is stored by reference, not copied.
     */
    public MandateSearchCriteria(MandateType MandateType, Double PriceFrom, Double PriceTo, RentalTerm RentalTerm, Double ErfSizeFrom, Double ErfSizeTo, Double FloorSizeFrom, Double FloorSizeTo, ArrayList<PropertyType> PropertyTypes, ArrayList<Integer> DescriptionTagIds, ArrayList<Integer> LifestyleTagIds, ArrayList<Suburb> Suburbs, Double Bedrooms, Double Bathrooms, Double Garages, Double ParkingBays, BooleanState Pools, BooleanState Gardens, BooleanState Offices) {
        this.MandateType = MandateType;
        this.PriceFrom = PriceFrom;
        this.PriceTo = PriceTo;
        this.RentalTerm = RentalTerm;
        this.ErfSizeFrom = ErfSizeFrom;
        this.ErfSizeTo = ErfSizeTo;
        this.FloorSizeFrom = FloorSizeFrom;
        this.FloorSizeTo = FloorSizeTo;
        this.PropertyTypes = PropertyTypes;
        this.DescriptionTagIds = DescriptionTagIds;
        this.LifestyleTagIds = LifestyleTagIds;
        this.Suburbs = Suburbs;
        this.Bedrooms = Bedrooms;
        this.Bathrooms = Bathrooms;
        this.Garages = Garages;
        this.ParkingBays = ParkingBays;
        // Field initializers run before this body, so the flag is overwritten with exactly what
        // was passed; a null argument replaces the Any default.
        this.Pools = Pools;
        this.Gardens = Gardens;
        this.Offices = Offices;
    }

    /**
     * Two criteria are equal only when all nineteen fields match through EqualsUtil.areEqual,
     * checked in the constructor's parameter order; the first mismatch returns false at once.
     */
    @Override
    public boolean equals(Object obja) {
        // The same reference returns true before any field is compared.
        if (this == obja) {
            return true;
        }

        // Rejects null, since instanceof is false for null, and any other type; a subclass
        // instance passes this test.
        if (!(obja instanceof MandateSearchCriteria)) {
            return false;
        }

        // The class extends Object directly, so the first operand is false and super.equals is
        // skipped; calling Object.equals here would reject every distinct instance and leave the
        // field checks unreachable.
        if (MandateSearchCriteria.class.getSuperclass() != Object.class && !super.equals(obja)) {
            return false;
        }

        // The cast cannot fail after the instanceof check above.
        MandateSearchCriteria objb = (MandateSearchCriteria) obja;
        // MandateType is checked first, matching order value 0 and the first constructor
        // parameter.
        if (!EqualsUtil.areEqual(this.MandateType, objb.MandateType)) {
            return false;
        }

        // Example: a PriceFrom of 500000.0 on both sides passes on to PriceTo, while 500000.0
        // against 450000.0 returns false here and no later field is checked.
        if (!EqualsUtil.areEqual(this.PriceFrom, objb.PriceFrom)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.PriceTo, objb.PriceTo)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.RentalTerm, objb.RentalTerm)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.ErfSizeFrom, objb.ErfSizeFrom)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.ErfSizeTo, objb.ErfSizeTo)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.FloorSizeFrom, objb.FloorSizeFrom)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.FloorSizeTo, objb.FloorSizeTo)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.PropertyTypes, objb.PropertyTypes)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.DescriptionTagIds, objb.DescriptionTagIds)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.LifestyleTagIds, objb.LifestyleTagIds)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Suburbs, objb.Suburbs)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Bedrooms, objb.Bedrooms)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Bathrooms, objb.Bathrooms)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Garages, objb.Garages)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.ParkingBays, objb.ParkingBays)) {
            return false;
        }

        // The flags are compared last, so two criteria that differ only in Offices (Any on one
        // side, another BooleanState on the other) pass eighteen checks and fail at the final one.
        if (!EqualsUtil.areEqual(this.Pools, objb.Pools)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Gardens, objb.Gardens)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Offices, objb.Offices)) {
            return false;
        }

        // Reached only when all nineteen checks have passed.
        return true;
    }
}
