/*
 * Converts between the schema byte and unsignedByte types and Java byte values by parsing and
 * printing the element's decimal text.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class ByteSerializer implements ISimpleTypeSerializer {
	
	@Override
	public Object read(Object currentValue,XmlDeserializer deserializer) throws SerializerException {
		try
		{
			// Byte.parseByte accepts only -128 to 127 and no surrounding spaces, so "200" or " 5"
			// throws NumberFormatException, which is wrapped below.
			return Byte.parseByte(deserializer.readText());
		}
		catch(NumberFormatException exp)
		{
			throw SerializerException.create(exp);
		}
		catch (XmlDeserializerException e) {
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object value) throws SerializerException {
		try
		{
			// A null or non-Byte value throws inside the try and is rethrown as
			// SerializerException.
			serializer.text(((Byte)value).toString());
		}
		catch(Exception exp)
		{
			throw SerializerException.create(exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		// DISALLOW gives primitive byte; other styles get Byte, so null stays possible.
		return nullStyle == NullStyle.DISALLOW ? Byte.TYPE : Byte.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.byteType);
		list.add(SimpleType.unsignedByteType);
		return list;
	}
}
