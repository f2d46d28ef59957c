/*
 * Three VAT inclusion options: NoVat, VatExcluded and VatIncluded.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum VatInclusionType {
    @Serialize
    NoVat,

    @Serialize
    VatExcluded,

    @Serialize
    VatIncluded
}
