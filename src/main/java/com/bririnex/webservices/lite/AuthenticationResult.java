/*
 * Outcome of an authentication call: a success flag, a message, a token and the token's expiry,
 * serialized in that order. Both authenticate reply messages carry this type.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.Date;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class AuthenticationResult {

	@Serialize(order = 0)
	public boolean Authenticated;
	@Serialize(nullStyle = NullStyle.NIL, order = 1)
	public String Message;
	@Serialize(nullStyle = NullStyle.NIL, order = 2)
	public String Token;
	/**
	 * Unlike Message and Token, the expiry is declared without the NIL null style.
	 */
	@Serialize(order = 3)
	public Date TokenExpiry;

	public AuthenticationResult() {
	}

	public AuthenticationResult(boolean Authenticated, String Message, String Token, Date TokenExpiry) {
		this.Authenticated = Authenticated;
		this.Message = Message;
		this.Token = Token;
		this.TokenExpiry = TokenExpiry;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof AuthenticationResult))
			return false;

		// The superclass is Object, so only the four fields below decide equality.
		if (AuthenticationResult.class.getSuperclass() != Object.class) {
			if (!super.equals(o))
				return false;
		}

		AuthenticationResult that = (AuthenticationResult) o;

		if (!EqualsUtil.areEqual(this.Authenticated, that.Authenticated))
			return false;
		if (!EqualsUtil.areEqual(this.Message, that.Message))
			return false;
		if (!EqualsUtil.areEqual(this.Token, that.Token))
			return false;
		if (!EqualsUtil.areEqual(this.TokenExpiry, that.TokenExpiry))
			return false;

		return true;
	}
}
