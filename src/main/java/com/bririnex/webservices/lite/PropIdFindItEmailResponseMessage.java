package com.bririnex.webservices.lite;

import com.cybebex.soap.Message;

/**
 * Find It email description
 * 
 */
@Message(name = "PropIdFindItEmailResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/PropIdFindItEmailResponse")
public class PropIdFindItEmailResponseMessage {

}
