/*
 * Maps the schema guid and serialGuid types to java.util.UUID, reading the element text with
 * UUID.fromString and writing it back with UUID.toString.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;
import java.util.UUID;

import org.xmlpull.v1.XmlSerializer;

public class GuidSerializer implements ISimpleTypeSerializer {

	@Override
	public Object read(Object currentValue, XmlDeserializer deserializer) throws SerializerException {
		try
		{
			// Only a failed text read is wrapped here; malformed text makes UUID.fromString throw
			// IllegalArgumentException, which leaves the method as is.
			return UUID.fromString(deserializer.readText());
		} catch (XmlDeserializerException e)
		{
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object value) throws SerializerException {
		try
		{
			// A null or non-UUID value writes no text.
			if(value != null && value instanceof UUID)
				serializer.text(((UUID)value).toString());
		}
		catch(Exception exp)
		{
			throw new SerializerException(exp.getMessage(), exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		// UUID is a reference type, so every null style gets the same class.
		return UUID.class;
	}
	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.guidType);
		list.add(SimpleType.serialGuidType);
		return list;
	}

}
