package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/**
 * The field to sort search results on
 */
@Serialize(
        namespace = "https://www.bririnex.com/v2"
)
public enum MandateSearchCriteriaSortField {

    /**
     * The search result should be sorted by the street address field
     */
    @Serialize
    StreetAddress,
    /**
     * The search result should be sorted by the last updated field
     */
    @Serialize
    LastUpdated,
    /**
     * The search result should be sorted by the price field
     */
    @Serialize
    Price,
    /**
     * The search result should be sorted by the date created field
     */
    @Serialize
    DateCreated
}
