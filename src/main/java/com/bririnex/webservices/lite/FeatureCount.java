/*
 * Defines three serializable count values: zero, half and one.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum FeatureCount {
    @Serialize Zero,
    @Serialize Half,
    @Serialize One;
}
