/*
 * Wraps an xsd:restriction node. It lazily reads the base attribute as a qualified name, resolves
 * that name to a SimpleType through the owning schema, and gathers the xsd:enumeration children
 * into Enumeration wrappers. Each result is computed on first call and reused afterwards; failures
 * are wrapped through XmlSchemException.create.
 */
package com.cybebex.schema;

import com.cybebex.soap.wsdl.DocumentationNode;
import com.cybebex.soap.wsdl.ServiceDescriptionException;
import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

public class Restriction extends DocumentationNode 
{
	XmlSchema xmlSchema;
	/**
	 * Defaults to false, so the first getBaseType call performs the lookup.
	 */
	boolean baseTypeFetched;
	QualifiedName baseBaseTypeName;
	boolean baseBaseTypeNameFetched = false;
	SimpleType baseType;
	ArrayList<Enumeration> enumerations;

	public Restriction(XmlSchema xmlSchema, XPathNode node) 
	{
		super(node);
		
		this.xmlSchema = xmlSchema;
	}
	
	QualifiedName getBaseTypeName() throws XmlSchemException
	{
		try
		{
			// A missing base attribute is cached as null, so the XPath query is not repeated.
			if (! baseBaseTypeNameFetched)
			{
				XPathNode baseTypeNode = getNode("./@base", node);
				if (baseTypeNode != null)
				{
					baseBaseTypeName = translateQName(baseTypeNode);
				}				
				baseBaseTypeNameFetched = true;
			}
			return baseBaseTypeName;
		}
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}
	
	public SimpleType getBaseType() throws XmlSchemException
	{
		if (! baseTypeFetched)
		{
			// Resolved through the schema, which falls back to the built-in types; a restriction
			// without a base attribute has none. Cached even when null.
			QualifiedName baseTypeName = getBaseTypeName();
			this.baseType = baseTypeName == null ? null : (SimpleType) xmlSchema.getType(baseTypeName);
			baseTypeFetched = true;
		}
		
		return baseType;
	}
	
	public ArrayList<Enumeration> getEnumerations() throws XmlSchemException
	{
		try 
		{
			// A null list means it has not been built yet. It is assigned only after the loop
			// completes, so a failure part way leaves it null and the next call retries.
			if (this.enumerations == null)
			{
				ArrayList<Enumeration> enumerations = new ArrayList<Enumeration>();
				try
				{
					for(XPathNode eNode: getNodes("./xsd:enumeration", node))
					{
						enumerations.add(new Enumeration(xmlSchema, eNode));
					}
				}
				catch(XPathExpressionException ex)
				{
					// XPath errors are first wrapped by ServiceDescriptionException, and the outer
					// catch then wraps that result again through XmlSchemException.create.
					throw ServiceDescriptionException.create(ex);
				}
				
				this.enumerations = enumerations;
			}
			return this.enumerations;
		} 
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}
}
