/*
 * Holds namespace URIs as string constants. KnownNamespaces is a fixed-size Arrays.asList list of
 * the schema, schema-instance and two Microsoft namespaces, and it does not include SOAP.
 */
package com.cybebex.xml;

import java.util.Arrays;
import java.util.Collection;

public class Namespaces {
	public static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	public static final String XML_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String MS_WSDL_TYPES = "http://microsoft.com/wsdl/types/";
	public static final String MS_SERIALIZATION = "http://schemas.microsoft.com/2003/10/Serialization/";

	/**
	 * Namespaces whose schemas are never downloaded.
	 */
	public static final Collection<String> KnownNamespaces = Arrays.asList(XML_SCHEMA, XML_SCHEMA_INSTANCE, MS_WSDL_TYPES, MS_SERIALIZATION);
}
