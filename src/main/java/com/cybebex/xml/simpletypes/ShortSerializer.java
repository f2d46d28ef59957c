/*
 * Maps the schema short and unsignedShort types to Java short by parsing and printing decimal
 * element text.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class ShortSerializer implements ISimpleTypeSerializer {

	@Override
	public Object read(Object currentValue,XmlDeserializer deserializer)throws SerializerException {
		try
		{
			// Short.parseShort accepts only -32768 to 32767 and no surrounding spaces, so "40000"
			// throws NumberFormatException, which is wrapped below.
			return Short.parseShort(deserializer.readText());
		}
		catch(NumberFormatException exp)
		{
			throw SerializerException.create(exp);
		} catch (XmlDeserializerException e)
		{
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object value)throws SerializerException {
		try
		{
			// A null or non-Short value throws inside the try and is rethrown as
			// SerializerException.
			serializer.text(((Short)value).toString());
		}
		catch(Exception exp)
		{
			throw SerializerException.create(exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		// DISALLOW gives primitive short; other styles get Short.
		return nullStyle == NullStyle.DISALLOW ? Short.TYPE : Short.class;
	}
	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.shortType);
		list.add(SimpleType.unsignedShortType);
		return list;
	}

}
