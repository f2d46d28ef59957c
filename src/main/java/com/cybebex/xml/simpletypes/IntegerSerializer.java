/*
 * Maps the schema integer, int and unsignedInt types to Java int by parsing and printing decimal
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

public class IntegerSerializer implements ISimpleTypeSerializer {

	@Override
	public Object read(Object currentValue,XmlDeserializer deserializer) throws SerializerException {
		try
		{
			// Integer.parseInt accepts only -2147483648 to 2147483647 and no surrounding spaces,
			// so "3000000000" throws NumberFormatException, which is wrapped below.
			return Integer.parseInt(deserializer.readText());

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
	public void write(XmlSerializer serializer, Object value) throws SerializerException {
		try
		{
			// A null or non-Integer value throws inside the try and is rethrown as
			// SerializerException.
			serializer.text(((Integer)value).toString());
		}
		catch(Exception exp)
		{
			throw SerializerException.create(exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		// DISALLOW gives primitive int; other styles get Integer, so null can be held.
		return nullStyle == NullStyle.DISALLOW ? Integer.TYPE : Integer.class;
	}
	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.integerType);
		list.add(SimpleType.intType);
		list.add(SimpleType.unsignedIntType);
		return list;
	}

}
