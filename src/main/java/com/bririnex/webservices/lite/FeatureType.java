/*
 * Names ten feature kinds, from rooms to pools and parking, each annotated for serialization
 * within the service's XML namespace.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum FeatureType {
    @Serialize Bedroom,
    @Serialize Bathroom,
    @Serialize DiningRoom,
    @Serialize Garage,
    @Serialize Kitchen,
    @Serialize Lounge,
    @Serialize Outbuilding,
    @Serialize Pool,
    @Serialize Parking,
    @Serialize SpecialFeature;
}
