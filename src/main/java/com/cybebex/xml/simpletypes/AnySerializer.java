/*
 * Passes arbitrary XML content through in both directions: reading hands back the value it was
 * given, and writing lets an XmlSource emit its own markup. It reports XmlSource as its Java type
 * and lists no schema simple types.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlSource;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class AnySerializer implements ISimpleTypeSerializer {

	@Override
	public Object read(Object currentValue, XmlDeserializer deserializer)
			throws SerializerException {
		// No text is read from the deserializer; the incoming value is returned as is.
		return currentValue;
	}

	@Override
	public void write(XmlSerializer serializer, Object value)
			throws SerializerException {
		try
		{
			// A null or non-XmlSource value writes nothing.
			if(value instanceof XmlSource)
				((XmlSource)value).write(serializer);
		}
		catch(Exception exp)
		{
			throw SerializerException.create(exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		return XmlSource.class;
	}

	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		return list;
	}
	
}
