package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// A SOAP fault that will be passed to the client
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2" )
public class ClientFault {

	/// <summary>
	/// The description of the fault
	/// </summary>
	@Serialize ( order = 0, nullStyle = NullStyle.NIL )
	public String Message;

	/**
	 * The default constructor
	 */
	public ClientFault() { 
	}

	/**
	 * The full property constructor
	 */
	public ClientFault(String Message) { 
		this.Message = Message;
	}

	/**
	 * Tests for equality
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) 
			return true;

		if (!(o instanceof ClientFault)) 
			return false;

		// ClientFault extends Object, so super.equals is never called; its identity test would
		// reject every distinct instance.
		if (ClientFault.class.getSuperclass() != Object.class && !super.equals(o))
			return false;

		ClientFault that = (ClientFault)o;
		// Equality rests on the message text alone.
		if (!EqualsUtil.areEqual(Message, that.Message))
			return false;

		return true;
	}

}
