/*
 * Lazily reads the minOccurs, maxOccurs and processContents attributes of an xsd:any wildcard
 * node. Each value is cached on first call behind a fetched flag, so the XPath query runs once
 * even when the attribute is absent. The raw string getters feed integer conversions that apply
 * defaults. Any failure inside a lookup is wrapped through XmlSchemException.create. The namespace
 * is the owning schema's target namespace, and the qualified name pairs it with the node's name.
 */
package com.cybebex.schema;

import com.cybebex.soap.wsdl.DocumentationNode;
import com.cybebex.xml.xpath.XPathNode;

public class Any extends DocumentationNode 
{
	XmlSchema xmlSchema;
	QualifiedName qualifiedName;
	/**
	 * The flags tell "not read yet" apart from "read and absent", which a null value alone cannot
	 * show.
	 */
	boolean minOccursFetched = false, maxOccursFetched = false, processContentsFetched = false;
	String minOccurs, maxOccurs;
	ProcessContents processContents;

	public Any(XmlSchema xmlSchema, XPathNode node) 
	{
		super(node);

		this.xmlSchema = xmlSchema;
	}
	
	public String getNamespace() throws XmlSchemException
	{
		return xmlSchema.getTargetNamespace();
	}

	public String getMinOccurs() throws XmlSchemException 
	{
		try 
		{
			if (! minOccursFetched)
			{
				// A null node means the attribute is absent; minOccurs then stays null and is
				// cached that way.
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
		// Absent gives 1, a number parses, and non-numeric text gives 0; for example "abc" yields
		// 0 while "2" yields 2.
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
			maxOccursInt = Integer.MAX_VALUE;
		}
		else
		{
			// The null preset survives only when parsing fails, so "many" yields null while "3"
			// yields 3.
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

	public ProcessContents getProcessContents() throws XmlSchemException 
	{
		try 
		{
			if (! processContentsFetched)
			{
				XPathNode processContentsNode = getNode("./@processContents", node);
				if (processContentsNode != null)
				{
					String controlString = processContentsNode.getTextContent();
					// Matching is case-sensitive. Any other text leaves processContents null, and
					// that null is still cached by the flag below.
					if ("strict".equals(controlString))
					{
						processContents = ProcessContents.strict;
					}
					else if ("lax".equals(controlString))
					{
						processContents = ProcessContents.lax;
					}
					else if ("skip".equals(controlString))
					{
						processContents = ProcessContents.skip;
					}
				}
				processContentsFetched = true;
			}
			return processContents;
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
			// The QualifiedName constructor rejects a null namespace or name. Its exception
			// propagates unwrapped because this method declares Throwable.
			qualifiedName = new QualifiedName(getNamespace(), getName());
		}
		return qualifiedName;
	}
	
	
}
