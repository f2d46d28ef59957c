/*
 * Wraps an xsd:element node and lazily reads its type attribute, occurrence bounds, nillable flag
 * and schema type, each cached behind a fetched flag so absent values are not queried again.
 * getSchemaType resolves a named type through the owning schema. Without one, it builds an
 * anonymous ComplexType or SimpleType from an inline child. The integer forms of the bounds apply
 * defaults: 1 when absent, and "unbounded" as Integer.MAX_VALUE. XPath and resolution failures are
 * wrapped through XmlSchemException.create, except in getQualifiedName.
 */
package com.cybebex.schema;

import com.cybebex.soap.wsdl.DocumentationNode;
import com.cybebex.xml.xpath.XPathNode;

public class Element extends DocumentationNode 
{
	XmlSchema xmlSchema;
	QualifiedName qualifiedName, typeName;
	SchemaType schemaType;
	/**
	 * The flags let an absent attribute be cached as null or false without being read again.
	 */
	boolean typeNameFetched = false, minOccursFetched = false, maxOccursFetched = false, schemaTypeFetched = false, nillableFetched = false;
	String minOccurs, maxOccurs;
	boolean nillable;

	public Element(XmlSchema xmlSchema, XPathNode node) 
	{
		super(node);

		this.xmlSchema = xmlSchema;
	}
	
	public String getNamespace() throws XmlSchemException
	{
		return xmlSchema.getTargetNamespace();
	}

	QualifiedName getTypeName() throws XmlSchemException
	{
		try
		{
			if (! typeNameFetched)
			{
				// Without a type attribute, typeName stays null, which makes getSchemaType look
				// for an inline type.
				XPathNode typeNode = getNode("./@type", node);
				if (typeNode != null)
				{
					typeName = translateQName(typeNode);
				}				
				typeNameFetched = true;
			}
			return typeName;
		}
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}

	public String getMinOccurs() throws XmlSchemException 
	{
		try 
		{
			if (! minOccursFetched)
			{
				// A missing attribute leaves minOccurs null, and that result is cached.
				XPathNode minOccursNode = getNode("./@minOccurs", node);
				if (minOccursNode != null)
				{
					minOccurs = minOccursNode.getTextContent();
				}
				minOccursFetched = true;
			}
			return minOccurs;
		} 
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}
	
	/**
	 * Gets integer value of minOccurs.
	 * 
	 * @return 1 if not set, 0 if not a number, else the parsed value
	 */
	public Integer getMinOccursInteger() throws XmlSchemException 
	{
		String minOccurs = getMinOccurs();
		// Absent gives 1 and non-numeric text gives 0; for example "x" yields 0 and "0" yields 0,
		// so both read as optional.
		Integer minOccursInt = 1;
		if (minOccurs == null)
		{
			minOccursInt = 1;
		}
		else
		{
			try
			{
				minOccursInt = Integer.parseInt(minOccurs);
			}
			catch(NumberFormatException ex)
			{
				minOccursInt = 0;
			}
		}
		return minOccursInt;
	}

	public String getMaxOccurs() throws XmlSchemException 
	{
		try 
		{
			if (! maxOccursFetched)
			{
				// A missing attribute leaves maxOccurs null; getMaxOccursInteger turns that into
				// 1.
				XPathNode maxOccursNode = getNode("./@maxOccurs", node);
				if (maxOccursNode != null)
				{
					maxOccurs = maxOccursNode.getTextContent();
				}
				maxOccursFetched = true;
			}
			return maxOccurs;
		} 
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}
	
	/**
	 * Gets integer value of maxOccurs.
	 * 
	 * @return 1 if not set, Integer.MAX_VALUE if unbounded, null if not a number, else the parsed value
	 */
	public Integer getMaxOccursInteger() throws XmlSchemException 
	{
		String maxOccurs = getMaxOccurs();
		Integer maxOccursInt = 1;
		if (maxOccurs == null)
		{
			maxOccursInt = 1;
		}
		else if (maxOccurs.equalsIgnoreCase("unbounded"))
		{
			// Case is ignored, so "UNBOUNDED" also yields Integer.MAX_VALUE.
			maxOccursInt = Integer.MAX_VALUE;
		}
		else
		{
			// Null remains only when parsing fails; for example "lots" yields null and "4" yields
			// 4.
			maxOccursInt = null;
			try
			{
				maxOccursInt = Integer.parseInt(maxOccurs);
			}
			catch(NumberFormatException ex)
			{
			}
		}
		return maxOccursInt;
	}

	public SchemaType getSchemaType() throws XmlSchemException 
	{
		try 
		{
			if (! schemaTypeFetched)
			{
				QualifiedName typeName = getTypeName();
				if (typeName != null)
				{
					// The second getTypeName call returns the cached value from the line above.
					schemaType = xmlSchema.getType(getTypeName());
				}
				else
				{
					// An inline complexType is checked before an inline simpleType. With neither
					// and no type attribute, schemaType stays null and is cached as null.
					XPathNode complexType = getNode("./xsd:complexType", node);
					if (complexType != null)
					{
						schemaType = new ComplexType(xmlSchema, complexType);
					}
					else
					{
						XPathNode simpleType = getNode("./xsd:simpleType", node);
						if (simpleType != null)
						{
							schemaType = new SimpleType(xmlSchema, simpleType);
						}
					}
				}
				schemaTypeFetched = true;
			}
			return schemaType;
		} 
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}

	public boolean getNillable() throws XmlSchemException 
	{
		try 
		{
			if (! nillableFetched)
			{
				// nillable defaults to false when the attribute is absent.
				XPathNode minOccursNode = getNode("./@nillable", node);
				if (minOccursNode != null)
				{
					// "true" in any case and "1", the XML Schema boolean true, count; anything
					// else yields false, as does an absent attribute.
					String text = minOccursNode.getTextContent().trim();
					nillable = "true".equalsIgnoreCase(text) || "1".equals(text);
				}
				nillableFetched = true;
			}
			return nillable;
		} 
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}
	
	public QualifiedName getQualifiedName() throws Throwable 
	{
		if (qualifiedName == null)
		{
			// Built once. The QualifiedName constructor throws if the namespace or name is null,
			// and that propagates unwrapped.
			qualifiedName = new QualifiedName(getNamespace(), getName());
		}
		return qualifiedName;
	}

}
