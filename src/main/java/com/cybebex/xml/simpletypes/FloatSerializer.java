/*
 * Maps the schema float type to Java float, parsing the element text on read and printing the
 * value with String.valueOf on write.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class FloatSerializer implements ISimpleTypeSerializer {

	@Override
	public Object read(Object currentValue, XmlDeserializer deserializer) throws SerializerException {
		try
		{
			// Float.parseFloat trims surrounding whitespace, and values beyond float range become
			// Infinity rather than failing, so "1e40" reads as Infinity.
			return Float.parseFloat(deserializer.readText());
		} catch (XmlDeserializerException e)
		{
			throw SerializerException.create(e);
		} catch (NumberFormatException e)
		{
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object value) throws SerializerException {
		try
		{
			// String.valueOf keeps a dot separator whatever the default locale and every digit needed to read the value back; 0.25f gives "0.25".
			serializer.text(String.valueOf(value));
		}
		catch(Exception exp)
		{
			// Any failure from the XmlSerializer call is rethrown as SerializerException carrying
			// the original message.
			throw new SerializerException(exp.getMessage(), exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		// DISALLOW gives primitive float, which cannot be null; other styles get the boxed Float.
		return nullStyle == NullStyle.DISALLOW ? Float.TYPE : Float.class;
	}
	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.floatType);
		return list;
	}

}
