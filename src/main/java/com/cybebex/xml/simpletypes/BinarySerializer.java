/*
 * Converts between byte arrays and Base64 element text: read decodes the element's text, write
 * encodes a byte[] as text, and the type is listed for base64Binary.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.encoding.Base64;
import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class BinarySerializer implements ISimpleTypeSerializer {

	@Override
	public Object read(Object currentValue,XmlDeserializer deserializer) throws SerializerException {
		try
		{
			// Only XmlDeserializerException is wrapped here; anything else thrown during decoding
			// leaves the method as is.
			return Base64.decode(deserializer.readText());
		} catch (XmlDeserializerException e)
		{
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object value) throws SerializerException {
		try
		{
			// A null or non-byte[] value writes no text at all.
			if(value != null && value instanceof byte[])
				serializer.text(Base64.encode((byte[])value));
		}
		catch(Exception exp)
		{
			throw new SerializerException(exp.getMessage(), exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		return byte[].class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.base64BinaryType);
		return list;
	}

}
