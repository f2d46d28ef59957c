/*
 * Converts the schema dateTime, date and time types to and from java.util.Date, handing parsing
 * and formatting to ISO8601DateParser.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.datetime.ISO8601DateParser;
import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;

import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class DateTimeSerializer implements ISimpleTypeSerializer {

	@Override
	public Object read(Object currentValue, XmlDeserializer deserializer) throws SerializerException {
		try
		{
			// Any Throwable from reading or parsing, errors included, is wrapped as
			// SerializerException below.
			return ISO8601DateParser.parse(deserializer.readText());
		}catch(Throwable exp)
		{
			throw SerializerException.create(exp);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object value) throws SerializerException {
		try
		{
			// A non-Date value fails the cast and is rethrown as SerializerException.
			serializer.text(ISO8601DateParser.getDate((Date)value));
		}
		catch(Exception exp)
		{
			throw new SerializerException(exp.getMessage(), exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		// Date is a reference type, so the null style does not change the answer.
		return Date.class;
	}
	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.dateTimeType);
		list.add(SimpleType.dateType);
		list.add(SimpleType.timeType);
		return list;
	}

}
