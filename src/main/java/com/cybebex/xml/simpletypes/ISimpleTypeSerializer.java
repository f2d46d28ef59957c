/*
 * Contract for simple-type converters: read element text into a value, write a value as text, give
 * its Java class for a null style, and list the schema types handled.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public interface ISimpleTypeSerializer {
	Object read(Object currentValue, XmlDeserializer deserializer) throws SerializerException;
	void write(XmlSerializer serializer, Object value) throws SerializerException;
	Class<?> getClassType(NullStyle nullStyle);
	ArrayList<SimpleType> getSimpleTypes();
}
