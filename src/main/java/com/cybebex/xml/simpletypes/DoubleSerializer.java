/*
 * Maps the schema decimal and double types to Java double, parsing element text on read and
 * writing plain decimal text on write.
 */
package com.cybebex.xml.simpletypes;

import com.cybebex.schema.SimpleType;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;
import com.cybebex.xml.XmlDeserializerException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class DoubleSerializer implements ISimpleTypeSerializer {

	@Override
	public Object read(Object currentValue, XmlDeserializer deserializer) throws SerializerException {
		try
		{
			// Double.parseDouble ignores surrounding whitespace and accepts forms such as "1e3",
			// "NaN" and "Infinity".
			return Double.parseDouble(deserializer.readText());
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
			// Plain decimal text with a dot separator, so Double.parseDouble can read the text back in
			// any default locale; 1.5 gives "1.5".
			double d = ((Number) value).doubleValue();
			// NaN and infinities have no BigDecimal form, so they go through String.format, which
			// prints "NaN" or a signed "Infinity". Finite values keep the digits of
			// Double.toString but never an exponent, so 1e20 gives "100000000000000000000".
			serializer.text(Double.isNaN(d) || Double.isInfinite(d) ? String.format(Locale.US,"%f",value) : BigDecimal.valueOf(d).toPlainString());

		}
		catch(Exception exp)
		{
			throw new SerializerException(exp.getMessage(), exp);
		}
	}

	@Override
	public Class<?> getClassType(NullStyle nullStyle) {
		// DISALLOW gives primitive double; other styles get Double.
		return nullStyle == NullStyle.DISALLOW ? Double.TYPE : Double.class;
	}
	@Override
	public ArrayList<SimpleType> getSimpleTypes() {
		ArrayList<SimpleType> list = new ArrayList<SimpleType>();
		list.add(SimpleType.decimalType);
		list.add(SimpleType.doubleType);
		return list;
	}

}
