/*
 * Carries the CalculateCommission request: two headers naming the client source and credentials,
 * and a body pairing a Commission with the list price it applies to.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message ( name = "CalculateCommission", action = "https://www.bririnex.com/v2/Lite/CalculateCommission", namespace = "https://www.bririnex.com/v2" )
public class CalculateCommissionMessage {

	@Header ( order = 0, nullStyle = NullStyle.NIL )
	public ClientSourceHeader ClientSourceHeader;

	@Header ( order = 1, nullStyle = NullStyle.NIL )
	public CredentialsHeader CredentialsHeader;

	@Body ( order = 0, nullStyle = NullStyle.NIL )
	public Commission commission;

	// Primitive, so it has no null form and reads 0.0 until set.
	@Body ( order = 1 )
	public double listPrice;

}
