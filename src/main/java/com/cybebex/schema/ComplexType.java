/*
 * Wraps an xsd:complexType node and lazily resolves its base type and its sequence, caching each
 * behind a fetched flag. getSequence calls getBaseType first to choose where to look. A plain type
 * uses a direct xsd:sequence child, and an extended type uses the sequence inside
 * complexContent/extension. The single-element and single-any helpers then inspect that sequence
 * to recognise types that wrap exactly one repeating element or one wildcard.
 */
package com.cybebex.schema;

import com.cybebex.xml.xpath.XPathNode;

public class ComplexType extends SchemaType 
{
	XmlSchema xmlSchema;
	ComplexType baseType;
	Sequence sequence;
	boolean baseTypeFetched = false, sequenceFetched = false;

	public ComplexType(XmlSchema xmlSchema, XPathNode node) throws XmlSchemException 
	{
		super(node);
		
		this.xmlSchema = xmlSchema;
	}
	
	public ComplexType getBaseType() throws XmlSchemException
	{
		try
		{
			if (! baseTypeFetched)
			{
				XPathNode baseTypeNode = getNode("./xsd:complexContent/xsd:extension/@base", node);
				if (baseTypeNode != null)
				{
					// The base is looked up through the owning schema by the qualified name from
					// the @base attribute.
					baseType = (ComplexType) xmlSchema.getType(translateQName(baseTypeNode));
				}
				
				baseTypeFetched = true;
			}
			return baseType;
		}
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}

	public Sequence getSequence() throws XmlSchemException
	{
		try
		{
			if (! sequenceFetched)
			{
				ComplexType baseType = getBaseType();
				// The path depends on whether a base type was resolved, not on whether an
				// extension element exists.
				XPathNode sequenceNode = getNode(
						(baseType == null)
							? "./xsd:sequence" 
							: "./xsd:complexContent/xsd:extension/xsd:sequence", node);

				if (sequenceNode != null)
				{
					sequence = new Sequence(xmlSchema, sequenceNode);
				}
				
				sequenceFetched = true;
			}
			return sequence;
		}
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}
	
	@Override
	public String getNamespace() throws XmlSchemException 
	{
		return xmlSchema.getTargetNamespace();
	}

	public boolean isSingleReOccurringElement() throws XmlSchemException
	{
		return getSingleReOccurringElement() != null;
	}
	
	public Element getSingleReOccurringElement() throws XmlSchemException
	{
		Element r = null;
		Sequence sequence = getSequence();
		if (sequence == null)
		{
			r = null;
		}
		else if (sequence.getElements().size() != 1)
		{
			r = null;
		}
		else 
		{
			Element element = sequence.getElements().get(0);
			Integer maxOccurs = element.getMaxOccursInteger();
			// Only a bound above 1 qualifies. "unbounded" (MAX_VALUE) or "5" passes, while an
			// absent bound (1) or non-numeric text (null) does not.
			if (maxOccurs == null || maxOccurs <= 1)
			{
				r = null;
			}
			else
			{
				r = element;
			}
		}
		
		return r;
	}

	public Any getSingleAny() throws XmlSchemException
	{
		Sequence sequence = getSequence();
		// Exactly one xsd:any is required; zero or two give null. Elements in the same sequence
		// are not considered.
		return (sequence != null && sequence.getAny().size() == 1)
				? sequence.getAny().get(0)
				: null;
	}
}
