/*
 * Maps the schema long and unsignedLong types to Java long by parsing and printing decimal element
 * text.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class LongSerializer implements ISimpleTypeSerializer {

	@Override
	public Object read(Object currentValue, XmlDeserializer deserializer)
			throws SerializerException {
		try
		{
			// Text outside the long range, or text that is not a number, throws
			// NumberFormatException, rethrown as SerializerException.
			return Long.parseLong(deserializer.readText());
		} catch (NumberFormatException e)
		{
			throw SerializerException.create(e);
		} catch (XmlDeserializerException e)
		{
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object value)
			throws SerializerException {
		try
		{
			// A null or non-Long value throws inside the try and is rethrown as
			// SerializerException with the original message; 42L writes "42".
			serializer.text(((Long)value).toString().toLowerCase());
		}
		catch(Exception exp)
		{
			throw new SerializerException(exp.getMessage(), exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		// DISALLOW gives primitive long; other styles get Long, so null can be held.
		return nullStyle == NullStyle.DISALLOW ? Long.TYPE : Long.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		// Both schema types share this converter, so each reads through Long.parseLong with its
		// range of -9223372036854775808 to 9223372036854775807.
		list.add(SimpleType.longType);
		list.add(SimpleType.unsignedLongType);	
		return list;
	}
	
}
