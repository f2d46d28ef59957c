/*
 * Enumerates nine feed-out targets as serializable constants in the service namespace, each
 * carrying the same bare annotation with no extra options.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum FeedOutType {
    @Serialize Property24,
    @Serialize SAHomeTraders,
    @Serialize IntegrationMyWebsite,
    @Serialize Genie,
    @Serialize IOL,
    @Serialize CyberProp,
    @Serialize MyProperty,
    @Serialize HomeTradersMyWebsite,
    @Serialize Property24MyWebsite;
}
