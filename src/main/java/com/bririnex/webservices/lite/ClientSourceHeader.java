package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// A Header used to provide information about the source client
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/" )
public class ClientSourceHeader {

	/// 
	/// <summary>
	/// The source application for a Web Service endpoint
	/// </summary>
	@Serialize ( order = 0, nullStyle = NullStyle.OMIT )
	public ClientSource Source = ClientSource.Desktop;

	/// 
	/// <summary>
	/// The version of the application
	/// </summary>
	@Serialize ( order = 1, nullStyle = NullStyle.NIL )
	public Version Version;

	/**
	 * The default constructor
	 */
	public ClientSourceHeader() { 
	}

	/**
	 * The full property constructor
	 */
	public ClientSourceHeader(ClientSource Source, Version Version) { 
		// Passing null replaces the Desktop default, and under OMIT the Source element is then
		// left out.
		this.Source = Source;
		this.Version = Version;
	}

	/**
	 * Tests for equality
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) 
			return true;

		if (!(o instanceof ClientSourceHeader)) 
			return false;

		// The only superclass is Object, so Source and Version alone decide equality.
		if (ClientSourceHeader.class.getSuperclass() != Object.class && !super.equals(o))
			return false;

		ClientSourceHeader that = (ClientSourceHeader)o;
		if (!EqualsUtil.areEqual(Source, that.Source))
			return false;

		if (!EqualsUtil.areEqual(Version, that.Version))
			return false;

		return true;
	}

}
