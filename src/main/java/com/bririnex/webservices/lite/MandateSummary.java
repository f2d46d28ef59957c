package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.Date;
import java.util.UUID;

/**
 * This is a "summary" of a mandate. A mandate may be a sale or rental of a property
 */
@Serialize(
        namespace = "https://www.bririnex.com/v2"
)
public class MandateSummary {

    /**
     * The unique identifier for this mandate
     */
    @Serialize(
            order = 0
    )
    public int MandateId;

    /**
     * The image unique identifier to retrieve the image
     */
    @Serialize(
            order = 1,
            nullStyle = NullStyle.NIL
    )
    public UUID ImageGuid;

    /**
     * The street address for this mandate
     */
    @Serialize(
            order = 2,
            nullStyle = NullStyle.NIL
    )
    public String StreetAddress;

    /**
     * The suburb in which this property is located
     */
    @Serialize(
            order = 3,
            nullStyle = NullStyle.NIL
    )
    public String Suburb;

    /**
     * The price at which this property was listed for sale/rent
     */
    @Serialize(
            order = 4
    )
    public double ListPrice;

    /**
     * The type of property
     */
    @Serialize(
            order = 5
    )
    public PropertyType PropertyType = com.bririnex.webservices.lite.PropertyType.House;

    /**
     * The type of mandate (i.e. Sale or Rental)
     */
    @Serialize(
            order = 6
    )
    public MandateType MandateType = com.bririnex.webservices.lite.MandateType.Sale;

    /**
     * The number of bedrooms for this property. A null value indicates that it is unspecified
     */
    @Serialize(
            order = 7,
            nullStyle = NullStyle.NIL
    )
    public Double Bedrooms;

    /**
     * The number of bathrooms for this property. A null value indicates that it is unspecified
     */
    @Serialize(
            order = 8,
            nullStyle = NullStyle.NIL
    )
    public Double Bathrooms;

    /**
     * The name of the Agency that manages this property
     */
    @Serialize(
            order = 9,
            nullStyle = NullStyle.NIL
    )
    public String AgencyName;

    /**
     * True if the property is set to be shared
     */
    @Serialize(
            order = 10
    )
    public boolean IsShared;

    /**
     * Current status of the mandate
     */
    @Serialize(
            order = 11
    )
    public MandateStatus Status = MandateStatus.MandateCancelledSale;

    /**
     * The date upon which the mandate was signed
     */
    @Serialize(
            order = 12
    )
    public Date SignedDate;

    /**
     * The defaults make an unset summary read as a cancelled sale of a house: Status
     * MandateCancelledSale, MandateType Sale, PropertyType House. MandateId, ListPrice and
     * IsShared are primitives, so they are written as 0, 0.0 and false, never nil.
     */
    public MandateSummary() {
    }

    /**
     * A null PropertyType, MandateType, Status or SignedDate replaces the default, and none of
     * those fields has a NIL null style. Only Bedrooms and Bathrooms use null to mean unspecified.
     */
    public MandateSummary(int MandateId, UUID ImageGuid, String StreetAddress, String Suburb, double ListPrice, PropertyType PropertyType, MandateType MandateType, Double Bedrooms, Double Bathrooms, String AgencyName, boolean IsShared, MandateStatus Status, Date SignedDate) {
        this.MandateId = MandateId;
        this.ImageGuid = ImageGuid;
        this.StreetAddress = StreetAddress;
        this.Suburb = Suburb;
        this.ListPrice = ListPrice;
        this.PropertyType = PropertyType;
        this.MandateType = MandateType;
        this.Bedrooms = Bedrooms;
        this.Bathrooms = Bathrooms;
        this.AgencyName = AgencyName;
        this.IsShared = IsShared;
        this.Status = Status;
        this.SignedDate = SignedDate;
    }

    /**
     * Equality covers all thirteen fields, so two summaries with the same MandateId but a
     * different status or price are unequal.
     */
    @Override
    public boolean equals(Object obja) {
        if (this == obja) {
            return true;
        }

        if (!(obja instanceof MandateSummary)) {
            return false;
        }

        // Always false while the class extends Object directly, so super.equals is never reached.
        if (MandateSummary.class.getSuperclass() != Object.class && !super.equals(obja)) {
            return false;
        }

        MandateSummary objb = (MandateSummary) obja;
        // The int, double and boolean fields go through the same EqualsUtil.areEqual as the object
        // fields.
        if (!EqualsUtil.areEqual(this.MandateId, objb.MandateId)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.ImageGuid, objb.ImageGuid)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.StreetAddress, objb.StreetAddress)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Suburb, objb.Suburb)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.ListPrice, objb.ListPrice)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.PropertyType, objb.PropertyType)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.MandateType, objb.MandateType)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Bedrooms, objb.Bedrooms)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Bathrooms, objb.Bathrooms)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.AgencyName, objb.AgencyName)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.IsShared, objb.IsShared)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Status, objb.Status)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.SignedDate, objb.SignedDate)) {
            return false;
        }

        return true;
    }
}
