/*
 * Maps the schema boolean type to Java boolean, reading lenient text and writing lowercase "true"
 * or "false", so written values read back unchanged.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class BooleanSerializer implements ISimpleTypeSerializer {

	/**
	 * Yields true for "true" in any case or "1", ignoring surrounding whitespace; "yes" and null
	 * give false.
	 */
	@Override
	public Object read(Object currentValue, XmlDeserializer deserializer) throws SerializerException {
		try
		{
			String text = deserializer.readText();
			// Trimming first lets " TRUE " parse as true, since parseBoolean does not strip spaces
			// itself.
			if (text != null)
				text = text.trim();
			return "1".equals(text) || Boolean.parseBoolean(text);
		} catch (XmlDeserializerException e)
		{
			throw SerializerException.create(e);
		}
	}

	@Override
	public void write(XmlSerializer serializer, Object value) throws SerializerException {
		try
		{
			// A null or non-Boolean value throws inside the try and is rethrown as
			// SerializerException.
			serializer.text(((Boolean)value).toString().toLowerCase());
		}
		catch(Exception exp)
		{
			throw new SerializerException(exp.getMessage(), exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		// DISALLOW selects the primitive boolean type, which cannot hold null; any other style
		// gets the boxed Boolean.
		return nullStyle == NullStyle.DISALLOW ? Boolean.TYPE : Boolean.class;
	}
	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.booleanType);
		return list;
	}

}
