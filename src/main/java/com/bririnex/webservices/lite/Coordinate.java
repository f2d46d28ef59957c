/*
 * Holds a latitude and longitude pair as an XML-serialisable value; both are primitive doubles
 * that default to 0.0, with latitude ordered first.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.listings.example/v2")
public class Coordinate {
    @Serialize(order = 0)
    public double Latitude;
    @Serialize(order = 1)
    public double Longitude;

    public Coordinate() {
    }

    public Coordinate(double Latitude, double Longitude) {
        this.Latitude = Latitude;
        this.Longitude = Longitude;
    }       
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coordinate)) return false;
        if (Coordinate.class.getSuperclass() != Object.class && !super.equals(o)) return false;
        Coordinate that = (Coordinate)o;
        // The double fields are autoboxed to Double for the EqualsUtil call, so the comparison
        // follows how that helper treats boxed values.
        if (!EqualsUtil.areEqual(this.Latitude, that.Latitude)) return false;
        if (!EqualsUtil.areEqual(this.Longitude, that.Longitude)) return false;
        return true;
    }
}
