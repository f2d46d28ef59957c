/*
 * Four urgency levels. VeryHigh is declared last, so its ordinal 3 exceeds High's ordinal 0.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum Urgency {
    @Serialize
    High,

    @Serialize
    Medium,

    @Serialize
    Low,

    @Serialize
    VeryHigh
}
