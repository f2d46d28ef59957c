/*
 * Copies the eight shared settings of a Serialize, Body or Header annotation into plain fields, so
 * later code reads one type whichever annotation a member carries.
 */
package com.cybebex.xml;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;

/**
 * The settings of a @Serialize, @Body or @Header annotation as plain fields.
 */
public class SerializerAttribute {
	public String name;
	public String namespace;
	public int order;
	public Class<?> itemType;
	public String itemName;
	public String itemNamespace;
	public Class<?> enumType;
	public NullStyle nullStyle;

	public SerializerAttribute(Serialize a) {
		// Serialize's knownTypes has no field here and is not copied.
		this(a.name(), a.namespace(), a.order(), a.itemType(), a.itemName(), a.itemNamespace(), a.enumType(), a.nullStyle());
	}

	public SerializerAttribute(Body a) {
		this(a.name(), a.namespace(), a.order(), a.itemType(), a.itemName(), a.itemNamespace(), a.enumType(), a.nullStyle());
	}

	public SerializerAttribute(Header a) {
		this(a.name(), a.namespace(), a.order(), a.itemType(), a.itemName(), a.itemNamespace(), a.enumType(), a.nullStyle());
	}

	/**
	 * Values arrive as they are: Serialize's defaults, such as order -1 and itemType Object.class,
	 * are kept rather than turned into null.
	 */
	SerializerAttribute(String name, String namespace, int order, Class<?> itemType, String itemName, String itemNamespace, Class<?> enumType, NullStyle nullStyle) {
		this.name = name;
		this.namespace = namespace;
		this.order = order;
		this.itemType = itemType;
		this.itemName = itemName;
		this.itemNamespace = itemNamespace;
		this.enumType = enumType;
		this.nullStyle = nullStyle;
	}
}
