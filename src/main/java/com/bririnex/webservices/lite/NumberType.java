/*
 * Lists the kinds a phone number can be given, each marked for serialization, starting with
 * Unspecified.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/**
 * The type of a phone number
 */
@Serialize(
         namespace="https://www.bririnex.com/v2"
        )
public enum NumberType {

    @Serialize
    Unspecified,
    @Serialize
    Home,
    @Serialize
    Work,
    @Serialize
    Facsimile,
    @Serialize
    Mobile,
    @Serialize
    Spouse
}
