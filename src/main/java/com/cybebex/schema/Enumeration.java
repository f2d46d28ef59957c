package com.cybebex.schema;

import com.cybebex.soap.wsdl.DocumentationNode;
import com.cybebex.xml.xpath.XPathNode;

/**
 * An xsd:enumeration facet. Its name is the value attribute, since the facet has no name.
 */
public class Enumeration extends DocumentationNode
{
	XmlSchema xmlSchema;

	public Enumeration(XmlSchema xmlSchema, XPathNode node)
	{
		super(node);
		this.xmlSchema = xmlSchema;
	}

	@Override
	public String getName() throws Throwable
	{
		return node.getAttribute("value");
	}
}
