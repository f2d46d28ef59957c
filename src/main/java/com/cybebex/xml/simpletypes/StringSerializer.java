/*
 * Maps the schema string type to Java String, passing element text through unchanged in both
 * directions.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class StringSerializer implements ISimpleTypeSerializer {
public Object read(Object currentValue,XmlDeserializer deserializer) throws SerializerException
{
	try {
		// The text is returned as read; no trimming is done here.
		return deserializer.readText();
	} catch (XmlDeserializerException e) {
		throw SerializerException.create(e);
	}
}

@Override
public void write(XmlSerializer serializer, Object value) throws SerializerException {
	try
	{
		// A non-String value fails the cast and is rethrown as SerializerException.
		serializer.text((String)value);
	}
	catch(Exception exp)
	{
		throw new SerializerException(exp.getMessage(), exp);
	}
}

@Override
public Class<?> getClassType(NullStyle nullStyle) {
	// String is a reference type, so the null style does not change the answer.
	return String.class;
}

@Override
public ArrayList<SimpleType> getSimpleTypes() {
	ArrayList<SimpleType> list = new ArrayList<SimpleType>();
	list.add(SimpleType.stringType);
	return list;
}

}
