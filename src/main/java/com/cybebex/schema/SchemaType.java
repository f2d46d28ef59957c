/*
 * Abstract base for schema types that fixes their identity. A type whose node sits directly under
 * xsd:schema, or that has no node, is identified by its qualified name. Inline anonymous types
 * keep the inherited object identity. Subclasses supply the namespace, and the qualified name and
 * top-level test are each computed once and cached.
 */
package com.cybebex.schema;

import com.cybebex.soap.wsdl.DocumentationNode;
import com.cybebex.xml.xpath.XPathNode;

public abstract class SchemaType extends DocumentationNode 
{
	QualifiedName qualifiedName;
	boolean isDefinedInSchemaFetched = false, isDefinedInSchema;

	public SchemaType(XPathNode node) 
	{
		super(node);
	}
	
	abstract public String getNamespace() throws XmlSchemException;
	
	/**
	 * Gets the qualified name
	 * @return the qualified name
	 * @throws XmlSchemException
	 */
	public QualifiedName getQualifiedName() throws XmlSchemException 
	{
		try 
		{
			if (qualifiedName == null)
			{
				qualifiedName = new QualifiedName(getNamespace(), getName());
			}
			return qualifiedName;
		} 
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}
	
	/**
	 * Flag indicating if this type is defined in a schema
	 * @return the isDefinedInSchema
	 */
	public boolean isDefinedInSchema() throws XmlSchemException
	{
		try 
		{
			if (! isDefinedInSchemaFetched)
			{
					// A null node counts as top-level, so such a type is compared by qualified
					// name.
					isDefinedInSchema = node == null || getNode("parent::xsd:schema", node) != null;

					isDefinedInSchemaFetched = true;
			}
			return isDefinedInSchema;
		} 
		catch(Throwable t)
		{
			throw XmlSchemException.create(t);
		}
	}
	
	@Override
	public int hashCode() 
	{
		try 
		{
			// This mirrors equals, so equal named types share a hash. Checked failures become
			// RuntimeException because hashCode cannot throw them.
			return (! isDefinedInSchema() ? super.hashCode() : getQualifiedName().hashCode());
		} 
		catch(Throwable t)
		{
			throw new RuntimeException(t);
		}
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		boolean r = false;
		if (! (obj instanceof SchemaType))
		{
			r = false;
		}
		else
		{
			SchemaType that = (SchemaType) obj;
			try 
			{
				// Only this side's top-level status picks the rule, and a named type compares
				// qualified names with any SchemaType.
				r = (! isDefinedInSchema()) ? super.equals(that) : getQualifiedName().equals(that.getQualifiedName());
			} 
			catch(Throwable t)
			{
				throw new RuntimeException(t);
			}
		}
		
		
		return r;
	}
}
