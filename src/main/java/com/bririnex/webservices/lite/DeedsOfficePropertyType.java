/*
 * Lists the four property kinds used by DeedsOfficeDescription.PropertyType, each marked for
 * serialization.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.listings.example/v2")
public enum DeedsOfficePropertyType {
    @Serialize
    Erf,
    @Serialize
    SectionalSchemeUnit,
    @Serialize
    Farm,
    @Serialize
    AgriculturalHolding
}
