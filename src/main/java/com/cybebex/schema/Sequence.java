/*
 * Wraps an xsd:sequence node and lazily lists its xsd:element and xsd:any children as Element and
 * Any wrappers. Each list is built on its first call and the same instance is returned afterwards,
 * so later callers see the same wrapper objects and their cached values.
 */
package com.cybebex.schema;

import com.cybebex.soap.wsdl.DocumentationNode;
import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

public class Sequence extends DocumentationNode
{
	XmlSchema xmlSchema;
	ArrayList<Element> elements;
	ArrayList<Any> any;

	public Sequence(XmlSchema xmlSchema, XPathNode node)
	{
		super(node);
		
		this.xmlSchema = xmlSchema;
	}
	
	public ArrayList<Element> getElements() throws XmlSchemException 
	{
		try 
		{
			if (this.elements == null)
			{
				ArrayList<Element> elements = new  ArrayList<Element>();
				// Only direct element children match, so elements nested in an inner choice or
				// sequence are not listed.
				for(XPathNode elementNode: getNodes("./xsd:element", node))
				{
					elements.add(new Element(xmlSchema, elementNode));
				}
				
				// The list is assigned only after every child is wrapped, so a failure leaves it
				// null for a retry.
				this.elements = elements;
			}
			return this.elements;
		} 
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}
	
	public ArrayList<Any> getAny() throws XmlSchemException 
	{
		try 
		{
			if (this.any == null)
			{
				ArrayList<Any> any = new  ArrayList<Any>();
				// Only direct xsd:any children are listed.
				for(XPathNode anyNode: getNodes("./xsd:any", node))
				{
					any.add(new Any(xmlSchema, anyNode));
				}
				
				this.any = any;
			}
			return this.any;
		} 
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}
}
