/*
 * Holds the FetchUserInfo reply as a single UserInfo object in the body.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchUserInfoResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchUserInfoResponse")
public class FetchUserInfoResponseMessage {
	/**
	 * This is a single object, so unlike the list replies it gives no item name or item type.
	 */
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public UserInfo FetchUserInfoResult;
}
