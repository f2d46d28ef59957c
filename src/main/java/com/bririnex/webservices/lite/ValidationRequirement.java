/*
 * Defines a single validation requirement constant, VerifiedDeedsOfficeDescription.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum ValidationRequirement {
    @Serialize
    VerifiedDeedsOfficeDescription;

}
