package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

/**
 * Response from the server for a single hit inside a group
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public class PropIdResult {
    /**
     * Initializes a new instance of the {@code PropIdResult} class.
     */
    public PropIdResult() {
    }

    /**
     * Initializes a new instance of the {@code PropIdResult} class.
     * @param SearchReference  The reference number.
     * @param DeedsOfficeDescription  The deeds office description.
     * @param Owners  Owner data.
     * @param StreetAddress  The street address.
     * @param Suburb  The suburb.
     * @param City  The city.
     * @param Location  The location of the property.
     * @param Boundary  The boundary coordinates.
     */
    public PropIdResult(int SearchReference, DeedsOfficeDescription DeedsOfficeDescription, ArrayList<PropIdOwnerSummary> Owners, String StreetAddress, String Suburb, String City, Coordinate Location, ArrayList<CoordinateCollection> Boundary) {
        // All references, including both lists, are stored as passed rather than copied.
        this.SearchReference = SearchReference;
        this.DeedsOfficeDescription = DeedsOfficeDescription;
        this.Owners = Owners;
        this.StreetAddress = StreetAddress;
        this.Suburb = Suburb;
        this.City = City;
        this.Location = Location;
        this.Boundary = Boundary;
    }

    /**
     * A primitive int, so it cannot be nil; it stays 0 when the no-arg constructor is used.
     */
    @Serialize(order = 0)
    public int SearchReference;

    @Serialize(order = 1, nullStyle = NullStyle.NIL)
    public DeedsOfficeDescription DeedsOfficeDescription;

    /**
     * Each owner is written as a PropIdOwnerSummary element in the v2 namespace.
     */
    @Serialize(order = 2, nullStyle = NullStyle.NIL, itemName = "PropIdOwnerSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = PropIdOwnerSummary.class)
    public ArrayList<PropIdOwnerSummary> Owners;

    @Serialize(order = 3, nullStyle = NullStyle.NIL)
    public String StreetAddress;

    @Serialize(order = 4, nullStyle = NullStyle.NIL)
    public String Suburb;

    @Serialize(order = 5, nullStyle = NullStyle.NIL)
    public String City;

    @Serialize(order = 6, nullStyle = NullStyle.NIL)
    public Coordinate Location;

    /**
     * Boundary is a list of coordinate collections, while Location holds a single coordinate.
     */
    @Serialize(order = 7, nullStyle = NullStyle.NIL, itemName = "CoordinateCollection", itemNamespace = "https://www.bririnex.com/v2", itemType = CoordinateCollection.class)
    public ArrayList<CoordinateCollection> Boundary;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PropIdResult))
                return false;
            // The superclass is Object, so Object.equals, which compares identity only, is never
            // called.
            if (PropIdResult.class.getSuperclass() != Object.class) {
                if (!super.equals(obj))
                    return false;
            }
            PropIdResult temp = (PropIdResult) obj;

           // Fields are compared in declaration order and the first mismatch returns false.
           if (!EqualsUtil.areEqual(SearchReference, temp.SearchReference))
                return false; 
           if (!EqualsUtil.areEqual(DeedsOfficeDescription, temp.DeedsOfficeDescription))
                return false; 
           if (!EqualsUtil.areEqual(Owners, temp.Owners))
                return false; 
           if (!EqualsUtil.areEqual(StreetAddress, temp.StreetAddress))
                return false; 
           if (!EqualsUtil.areEqual(Suburb, temp.Suburb))
                return false; 
           if (!EqualsUtil.areEqual(City, temp.City))
                return false; 
           if (!EqualsUtil.areEqual(Location, temp.Location))
                return false; 
           if (!EqualsUtil.areEqual(Boundary, temp.Boundary))
                return false; 
        }
        return true;
    }
}
