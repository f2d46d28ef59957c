/*
 * Holds one property mandate as a flat record of 44 public fields, each tagged with @Serialize
 * settings: an order number from 0 to 43, item names and types for the list fields, and a NIL null
 * style on most reference fields. Instances are built either empty, relying on field defaults, or
 * through a constructor that takes every field in that same order. equals compares all 44 fields
 * one after another through EqualsUtil, while hashCode mixes only three of them. Any field added
 * or removed has to be reflected in the constructor, the order numbers and equals together.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class Mandate
{
    /**
     * Leaves every reference field null except MandateType, which starts as Sale; the booleans
     * start false and ListPrice at 0.0, as Java defaults give.
     */
    public Mandate()
    {
    }
    
    public Mandate(Integer MandateId, boolean IsReadOnly, MandateType MandateType, PropertyType PropertyType, OwnershipType OwnershipType, ArrayList<Integer> DescriptionTagIds, ArrayList<Integer> LifestyleTagIds, String StreetAddress, String ComplexName, Suburb Suburb, Double ErfSize, Double FloorSize, ArrayList<MandateFeature> Features, ArrayList<MandateImage> Images, Integer BranchId, ArrayList<AgentSummary> Agents, ArrayList<SharingGroupSummary> SharingGroups, boolean IsPersonal, MandateAgreementType AgreementType, Date SignedDate, Date ExpiryDate, MandateSource MandateSource, double ListPrice, RentalTerm RentalTerm, SalePriceOptions SalePriceOptions, Commission Commission, String MarketingHeading, String MarketingDescription, ArrayList<ListingSummary> Listings, boolean ShowOnMap, boolean ShowAddress, ArrayList<Note> Notes, ArrayList<ContactSummary> Owners, DeedsOfficeDescription DeedsOfficeDescription, String AgencyName, UUID PropIdSessionGuid, Coordinate Location, Double Rates, Double Levy, Date DateCreated, Date LastUpdated, String CreatedBy, ArrayList<ValidationRequirement> WaiveRequirements, String ViewingInstructions)
    {
        // The this. prefix is required throughout because every parameter has the same name as the
        // field it sets; dropping it would assign the parameter to itself.
        this.MandateId = MandateId;
        this.IsReadOnly = IsReadOnly;
        this.MandateType = MandateType;
        this.PropertyType = PropertyType;
        this.OwnershipType = OwnershipType;
        this.DescriptionTagIds = DescriptionTagIds;
        this.LifestyleTagIds = LifestyleTagIds;
        this.StreetAddress = StreetAddress;
        this.ComplexName = ComplexName;
        this.Suburb = Suburb;
        this.ErfSize = ErfSize;
        this.FloorSize = FloorSize;
        this.Features = Features;
        this.Images = Images;
        this.BranchId = BranchId;
        this.Agents = Agents;
        this.SharingGroups = SharingGroups;
        this.IsPersonal = IsPersonal;
        this.AgreementType = AgreementType;
        this.SignedDate = SignedDate;
        this.ExpiryDate = ExpiryDate;
        this.MandateSource = MandateSource;
        this.ListPrice = ListPrice;
        this.RentalTerm = RentalTerm;
        this.SalePriceOptions = SalePriceOptions;
        this.Commission = Commission;
        this.MarketingHeading = MarketingHeading;
        this.MarketingDescription = MarketingDescription;
        this.Listings = Listings;
        this.ShowOnMap = ShowOnMap;
        this.ShowAddress = ShowAddress;
        this.Notes = Notes;
        this.Owners = Owners;
        this.DeedsOfficeDescription = DeedsOfficeDescription;
        this.AgencyName = AgencyName;
        this.PropIdSessionGuid = PropIdSessionGuid;
        this.Location = Location;
        this.Rates = Rates;
        this.Levy = Levy;
        this.DateCreated = DateCreated;
        this.LastUpdated = LastUpdated;
        this.CreatedBy = CreatedBy;
        this.WaiveRequirements = WaiveRequirements;
        this.ViewingInstructions = ViewingInstructions;
    }
    
    /**
     * Order numbers run 0 to 43 without gaps and match the constructor's parameter order; a new
     * field needs the next free number here and a matching slot in the constructor and equals.
     */
    @Serialize(order = 0, nullStyle = NullStyle.NIL)
    public Integer MandateId;
    @Serialize(order = 1)
    public boolean IsReadOnly;
    @Serialize(order = 2)
    public MandateType MandateType = com.bririnex.webservices.lite.MandateType.Sale;
    @Serialize(order = 3, nullStyle = NullStyle.NIL)
    public PropertyType PropertyType;
    @Serialize(order = 4, nullStyle = NullStyle.NIL)
    public OwnershipType OwnershipType;
    /**
     * Integer lists set itemName int, a separate array namespace and itemType Integer, unlike the
     * object lists below, which name items after their class in the class's own namespace.
     */
    @Serialize(itemName="int", itemNamespace="http://schemas.microsoft.com/2003/10/Serialization/Arrays", itemType=Integer.class, order = 5, nullStyle = NullStyle.NIL)
    public ArrayList<Integer> DescriptionTagIds;
    @Serialize(itemName="int", itemNamespace="http://schemas.microsoft.com/2003/10/Serialization/Arrays", itemType=Integer.class, order = 6, nullStyle = NullStyle.NIL)
    public ArrayList<Integer> LifestyleTagIds;
    @Serialize(order = 7, nullStyle = NullStyle.NIL)
    public String StreetAddress;
    @Serialize(order = 8, nullStyle = NullStyle.NIL)
    public String ComplexName;
    @Serialize(order = 9, nullStyle = NullStyle.NIL)
    public Suburb Suburb;
    @Serialize(order = 10, nullStyle = NullStyle.NIL)
    public Double ErfSize;
    @Serialize(order = 11, nullStyle = NullStyle.NIL)
    public Double FloorSize;
    /**
     * Object lists name each item after its element class and reuse the class-level namespace;
     * itemType must name the same class as the list's element type and change with it.
     */
    @Serialize(itemName="MandateFeature", itemNamespace="https://www.bririnex.com/v2", itemType=MandateFeature.class, order = 12, nullStyle = NullStyle.NIL)
    public ArrayList<MandateFeature> Features;
    @Serialize(itemName="MandateImage", itemNamespace="https://www.bririnex.com/v2", itemType=MandateImage.class, order = 13, nullStyle = NullStyle.NIL)
    public ArrayList<MandateImage> Images;
    @Serialize(order = 14, nullStyle = NullStyle.NIL)
    public Integer BranchId;
    @Serialize(itemName="AgentSummary", itemNamespace="https://www.bririnex.com/v2", itemType=AgentSummary.class, order = 15, nullStyle = NullStyle.NIL)
    public ArrayList<AgentSummary> Agents;
    @Serialize(itemName="SharingGroupSummary", itemNamespace="https://www.bririnex.com/v2", itemType=SharingGroupSummary.class, order = 16, nullStyle = NullStyle.NIL)
    public ArrayList<SharingGroupSummary> SharingGroups;
    /**
     * IsPersonal, like IsReadOnly, ShowOnMap and ShowAddress, is a primitive boolean with no
     * nullStyle setting; it cannot be null and reads false until set.
     */
    @Serialize(order = 17)
    public boolean IsPersonal;
    @Serialize(order = 18, nullStyle = NullStyle.NIL)
    public MandateAgreementType AgreementType;
    /**
     * SignedDate and ExpiryDate, along with PropIdSessionGuid, DateCreated and LastUpdated, are
     * reference fields that carry no nullStyle setting, unlike the other reference fields in this
     * class.
     */
    @Serialize(order = 19)
    public Date SignedDate;
    @Serialize(order = 20)
    public Date ExpiryDate;
    @Serialize(order = 21, nullStyle = NullStyle.NIL)
    public MandateSource MandateSource;
    /**
     * ListPrice is a primitive double, so it defaults to 0.0 and has no null state, while Rates,
     * Levy, ErfSize and FloorSize are boxed Double fields that may be null.
     */
    @Serialize(order = 22)
    public double ListPrice;
    @Serialize(order = 23, nullStyle = NullStyle.NIL)
    public RentalTerm RentalTerm;
    @Serialize(order = 24, nullStyle = NullStyle.NIL)
    public SalePriceOptions SalePriceOptions;
    @Serialize(order = 25, nullStyle = NullStyle.NIL)
    public Commission Commission;
    @Serialize(order = 26, nullStyle = NullStyle.NIL)
    public String MarketingHeading;
    @Serialize(order = 27, nullStyle = NullStyle.NIL)
    public String MarketingDescription;
    @Serialize(itemName="ListingSummary", itemNamespace="https://www.bririnex.com/v2", itemType=ListingSummary.class, order = 28, nullStyle = NullStyle.NIL)
    public ArrayList<ListingSummary> Listings;
    @Serialize(order = 29)
    public boolean ShowOnMap;
    @Serialize(order = 30)
    public boolean ShowAddress;
    @Serialize(itemName="Note", itemNamespace="https://www.bririnex.com/v2", itemType=Note.class, order = 31, nullStyle = NullStyle.NIL)
    public ArrayList<Note> Notes;
    @Serialize(itemName="ContactSummary", itemNamespace="https://www.bririnex.com/v2", itemType=ContactSummary.class, order = 32, nullStyle = NullStyle.NIL)
    public ArrayList<ContactSummary> Owners;
    @Serialize(order = 33, nullStyle = NullStyle.NIL)
    public DeedsOfficeDescription DeedsOfficeDescription;
    @Serialize(order = 34, nullStyle = NullStyle.NIL)
    public String AgencyName;
    @Serialize(order = 35)
    public UUID PropIdSessionGuid;
    @Serialize(order = 36, nullStyle = NullStyle.NIL)
    public Coordinate Location;
    @Serialize(order = 37, nullStyle = NullStyle.NIL)
    public Double Rates;
    @Serialize(order = 38, nullStyle = NullStyle.NIL)
    public Double Levy;
    @Serialize(order = 39)
    public Date DateCreated;
    @Serialize(order = 40)
    public Date LastUpdated;
    @Serialize(order = 41, nullStyle = NullStyle.NIL)
    public String CreatedBy;
    @Serialize(itemName="ValidationRequirement", itemNamespace="https://www.bririnex.com/v2", itemType=ValidationRequirement.class, order = 42, nullStyle = NullStyle.NIL)
    public ArrayList<ValidationRequirement> WaiveRequirements;
    @Serialize(order = 43, nullStyle = NullStyle.NIL)
    public String ViewingInstructions;

    @Override
    public boolean equals(Object obj)
    {
        // Same reference short-circuits before the 44 field checks.
        if (this == obj) return true;
        // instanceof also rejects a null argument, returning false before the cast below.
        if (!(obj instanceof Mandate)) return false;
        // Mandate extends Object directly, so the first test is false and super.equals, which
        // would be identity only, is never called; the check matters only if a superclass is
        // introduced.
        if (Mandate.class.getSuperclass() != Object.class && !super.equals(obj)) return false;
        Mandate that = (Mandate)obj;
        // Fields are compared one by one in declaration order and the first difference returns
        // false; all 44 must match for true.
        if (!EqualsUtil.areEqual(this.MandateId, that.MandateId)) return false;
        // Primitive booleans here and ListPrice below are autoboxed before being passed to
        // EqualsUtil.areEqual.
        if (!EqualsUtil.areEqual(this.IsReadOnly, that.IsReadOnly)) return false;
        if (!EqualsUtil.areEqual(this.MandateType, that.MandateType)) return false;
        if (!EqualsUtil.areEqual(this.PropertyType, that.PropertyType)) return false;
        if (!EqualsUtil.areEqual(this.OwnershipType, that.OwnershipType)) return false;
        if (!EqualsUtil.areEqual(this.DescriptionTagIds, that.DescriptionTagIds)) return false;
        if (!EqualsUtil.areEqual(this.LifestyleTagIds, that.LifestyleTagIds)) return false;
        if (!EqualsUtil.areEqual(this.StreetAddress, that.StreetAddress)) return false;
        if (!EqualsUtil.areEqual(this.ComplexName, that.ComplexName)) return false;
        if (!EqualsUtil.areEqual(this.Suburb, that.Suburb)) return false;
        if (!EqualsUtil.areEqual(this.ErfSize, that.ErfSize)) return false;
        if (!EqualsUtil.areEqual(this.FloorSize, that.FloorSize)) return false;
        if (!EqualsUtil.areEqual(this.Features, that.Features)) return false;
        if (!EqualsUtil.areEqual(this.Images, that.Images)) return false;
        if (!EqualsUtil.areEqual(this.BranchId, that.BranchId)) return false;
        if (!EqualsUtil.areEqual(this.Agents, that.Agents)) return false;
        if (!EqualsUtil.areEqual(this.SharingGroups, that.SharingGroups)) return false;
        if (!EqualsUtil.areEqual(this.IsPersonal, that.IsPersonal)) return false;
        if (!EqualsUtil.areEqual(this.AgreementType, that.AgreementType)) return false;
        if (!EqualsUtil.areEqual(this.SignedDate, that.SignedDate)) return false;
        if (!EqualsUtil.areEqual(this.ExpiryDate, that.ExpiryDate)) return false;
        if (!EqualsUtil.areEqual(this.MandateSource, that.MandateSource)) return false;
        if (!EqualsUtil.areEqual(this.ListPrice, that.ListPrice)) return false;
        if (!EqualsUtil.areEqual(this.RentalTerm, that.RentalTerm)) return false;
        if (!EqualsUtil.areEqual(this.SalePriceOptions, that.SalePriceOptions)) return false;
        if (!EqualsUtil.areEqual(this.Commission, that.Commission)) return false;
        if (!EqualsUtil.areEqual(this.MarketingHeading, that.MarketingHeading)) return false;
        if (!EqualsUtil.areEqual(this.MarketingDescription, that.MarketingDescription)) return false;
        if (!EqualsUtil.areEqual(this.Listings, that.Listings)) return false;
        if (!EqualsUtil.areEqual(this.ShowOnMap, that.ShowOnMap)) return false;
        if (!EqualsUtil.areEqual(this.ShowAddress, that.ShowAddress)) return false;
        if (!EqualsUtil.areEqual(this.Notes, that.Notes)) return false;
        if (!EqualsUtil.areEqual(this.Owners, that.Owners)) return false;
        if (!EqualsUtil.areEqual(this.DeedsOfficeDescription, that.DeedsOfficeDescription)) return false;
        if (!EqualsUtil.areEqual(this.AgencyName, that.AgencyName)) return false;
        if (!EqualsUtil.areEqual(this.PropIdSessionGuid, that.PropIdSessionGuid)) return false;
        if (!EqualsUtil.areEqual(this.Location, that.Location)) return false;
        if (!EqualsUtil.areEqual(this.Rates, that.Rates)) return false;
        if (!EqualsUtil.areEqual(this.Levy, that.Levy)) return false;
        if (!EqualsUtil.areEqual(this.DateCreated, that.DateCreated)) return false;
        if (!EqualsUtil.areEqual(this.LastUpdated, that.LastUpdated)) return false;
        if (!EqualsUtil.areEqual(this.CreatedBy, that.CreatedBy)) return false;
        if (!EqualsUtil.areEqual(this.WaiveRequirements, that.WaiveRequirements)) return false;
        if (!EqualsUtil.areEqual(this.ViewingInstructions, that.ViewingInstructions)) return false;
        return true;
    }

    /**
     * Uses a subset of the fields compared by equals, so objects that are equal share a hash code.
     */
    @Override
    public int hashCode()
    {
        // Objects.hash treats null as 0 and folds left to right with factor 31, so a Mandate with
        // all three fields null hashes to 29791 (1, then 31, 961, 29791); because the fields are
        // public and mutable, changing MandateId, MandateType or StreetAddress while the object
        // sits in a hash-based collection changes its hash.
        return Objects.hash(MandateId, MandateType, StreetAddress);
    }
}
