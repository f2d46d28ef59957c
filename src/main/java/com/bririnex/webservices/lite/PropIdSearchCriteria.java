package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/**
 * Search criteria for deeds search web service
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public class PropIdSearchCriteria {
    /**
     * Initializes a new instance of the {@code PropIdSearchCriteria} class.
     */
    public PropIdSearchCriteria() {
    }

    /**
     * Initializes a new instance of the {@code PropIdSearchCriteria} class.
     * @param StreetAddress  Address.
     * @param Suburb  Suburb details.
     * @param City  City details.
     * @param OwnerName  Owner name.
     * @param OwnerIdRegNum  Owner id or registration number.
     * @param Province  The province.
     * @param DeedsOfficeDescription  The deeds office description.
     */
    public PropIdSearchCriteria(String StreetAddress, String Suburb, String City, String OwnerName, String OwnerIdRegNum, Province Province, DeedsOfficeDescription DeedsOfficeDescription) {
        // Every criterion may be null; nothing here requires any of them or checks that at least
        // one is set.
        this.StreetAddress = StreetAddress;
        this.Suburb = Suburb;
        this.City = City;
        this.OwnerName = OwnerName;
        // OwnerIdRegNum holds either an ID number or a registration number in one string, so
        // nothing here tells the two apart.
        this.OwnerIdRegNum = OwnerIdRegNum;
        // Province and DeedsOfficeDescription are typed values, while the other criteria are free
        // text.
        this.Province = Province;
        this.DeedsOfficeDescription = DeedsOfficeDescription;
    }

    /**
     * Gets the street address.
     */
    @Serialize(order = 0, nullStyle = NullStyle.NIL)
    public String StreetAddress;

    /**
     * Gets the suburb.
     */
    @Serialize(order = 1, nullStyle = NullStyle.NIL)
    public String Suburb;

    /**
     * Gets the city.
     */
    @Serialize(order = 2, nullStyle = NullStyle.NIL)
    public String City;

    /**
     * Gets the owner's name.
     */
    @Serialize(order = 3, nullStyle = NullStyle.NIL)
    public String OwnerName;

    /**
     * Gets the owner's id or reg number.
     */
    @Serialize(order = 4, nullStyle = NullStyle.NIL)
    public String OwnerIdRegNum;

    /**
     * Gets the province.
     */
    @Serialize(order = 5, nullStyle = NullStyle.NIL)
    public Province Province;

    /**
     * Gets the deeds office.
     */
    @Serialize(order = 6, nullStyle = NullStyle.NIL)
    public DeedsOfficeDescription DeedsOfficeDescription;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Null or another type returns false; a subclass instance passes and is compared on
            // these fields.
            if (!(obj instanceof PropIdSearchCriteria))
                return false;
            // Skipped because the superclass is Object, whose equals is identity only.
            if (PropIdSearchCriteria.class.getSuperclass() != Object.class) {
                if (!super.equals(obj))
                    return false;
            }
            PropIdSearchCriteria temp = (PropIdSearchCriteria) obj;

           // All seven fields are compared in declaration order; the first mismatch ends the
           // check.
           if (!EqualsUtil.areEqual(StreetAddress, temp.StreetAddress))
                return false; 
           if (!EqualsUtil.areEqual(Suburb, temp.Suburb))
                return false; 
           if (!EqualsUtil.areEqual(City, temp.City))
                return false; 
           if (!EqualsUtil.areEqual(OwnerName, temp.OwnerName))
                return false; 
           if (!EqualsUtil.areEqual(OwnerIdRegNum, temp.OwnerIdRegNum))
                return false; 
           if (!EqualsUtil.areEqual(Province, temp.Province))
                return false; 
           if (!EqualsUtil.areEqual(DeedsOfficeDescription, temp.DeedsOfficeDescription))
                return false; 
        }
        return true;
    }
}
