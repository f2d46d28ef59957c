package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/**
 * The type of mandate (sale or rental)
 */
@Serialize(
         namespace="https://www.bririnex.com/v2"
        )
public enum MandateType {

    /**
     * The mandate is a sale
     */
    @Serialize
    Sale,
    /**
     * The mandate is a rental
     */
    @Serialize
    Rental
}
