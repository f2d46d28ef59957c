/*
 * Wraps a list of Coordinate items as an XML-serialisable value whose items are named Coordinate
 * and typed by itemType. The list starts null with the no-argument constructor, and the other
 * constructor stores the given list by reference.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.listings.example/v2")
public class CoordinateCollection {
    @Serialize(itemName = "Coordinate", itemNamespace = "https://www.listings.example/v2", itemType = Coordinate.class, nullStyle = NullStyle.NIL, order = 0)
    public ArrayList<Coordinate> Coordinates;

    public CoordinateCollection() {
    }

    public CoordinateCollection(ArrayList<Coordinate> Coordinates) {
        this.Coordinates = Coordinates;
    }       
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CoordinateCollection)) return false;
        // The superclass is Object, so this test is false and super.equals is never reached.
        if (CoordinateCollection.class.getSuperclass() != Object.class && !super.equals(o)) return false;
        CoordinateCollection that = (CoordinateCollection)o;
        if (!EqualsUtil.areEqual(this.Coordinates, that.Coordinates)) return false;
        return true;
    }
}
