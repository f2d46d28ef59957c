package com.cybebex.schema;

import java.security.InvalidParameterException;

/**
 * This class models a qualified name (as used in XML QNames).
 */
public class QualifiedName 
{
	String namespace;
	String name;
	
	/**
	 * Both parts are required; a null throws InvalidParameterException naming the missing part.
	 */
	public QualifiedName(String namespace, String name)
	{
		if (namespace == null)
		{
			throw new InvalidParameterException("namespace");
		}
		if (name == null)
		{
			throw new InvalidParameterException("name");
		}
		
		this.namespace = namespace;
		this.name = name;
	}
	
	/**
	 * Gets the 'local' name
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Gets the namespace
	 * @return the namespace
	 */
	public String getNamespace()
	{
		return namespace;
	}
	
	@Override
	public int hashCode() 
	{
		// Both fields are non-null and set only here, so this matches equals.
		return name.hashCode() ^ namespace.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean r = false;
		if (obj instanceof QualifiedName)
		{
			QualifiedName that = (QualifiedName) obj;
			r = this.name.equals(that.name) && this.namespace.equals(that.namespace);
		}
		
		return r;
	}
	
	@Override
	public String toString() 
	{
		// Renders as namespace:name, e.g. "urn:x" and "Item" give "urn:x:Item".
		return getNamespace() + ':' + getName();
	}
}
