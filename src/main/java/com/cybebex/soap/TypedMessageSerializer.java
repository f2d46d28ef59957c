/*
 * Gives MessageSerializer a typed API that turns a T into UTF-8 XML and back using XmlPull. Every
 * serialize overload ends in the package-private BufferedWriter one. That method makes a
 * serializer from the inherited factory and writes the document start. It then lets
 * rootTypeMetadata write the message and ends the document. Every deserialize overload ends in the
 * Reader one, which feeds a pull parser to rootTypeMetadata. Checked failures along either path
 * are rethrown as MessageSerializerException.
 */
package com.cybebex.soap;

import com.cybebex.xml.SerializerException;
import com.cybebex.xml.XmlDeserializer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class TypedMessageSerializer<T> extends MessageSerializer {

	public TypedMessageSerializer(Class<T> messageType) throws SerializerException {
		super(messageType);
	}
	
	public String serialize(T serializableMessage) throws MessageSerializerException {
		StringWriter stringWriter = new StringWriter();
		serialize(serializableMessage, stringWriter);
		return stringWriter.toString();
	}
	
	public void serialize(T serializableMessage, OutputStream outputStream) throws MessageSerializerException {
		try {
            // The writer is closed when done, and this also closes the caller's outputStream.
            OutputStreamWriter stream = new OutputStreamWriter(outputStream, "UTF8");
            try {
            	serialize(serializableMessage, stream);
            }
            finally {
            	stream.close();
            }
		}
		catch(IOException ex) {
			throw MessageSerializerException.create(ex);
		}
	}

	/**
	 * This closes the caller's writer, through the BufferedWriter close, so nothing more can be
	 * written to it afterwards.
	 */
	public void serialize(T serializableMessage, Writer writer) throws MessageSerializerException {
		try {
	    	BufferedWriter bufferedWriter = new BufferedWriter(writer);
	    	try {
	    		// The static type BufferedWriter selects the package-private overload. With a
	    		// plain Writer, this call would resolve to this same method and recurse.
	    		serialize(serializableMessage, bufferedWriter);
	    	}
	    	finally {
	    		bufferedWriter.close();
	    	}
		}
		catch(IOException ex) {
			throw MessageSerializerException.create(ex);
		}
	}

	void serialize(T serializableMessage, BufferedWriter writer) throws MessageSerializerException {
		try {
			XmlSerializer xmlSerializer = xmlPullParserFactory.newSerializer();
			xmlSerializer.setOutput(writer);
			// Writes an XML declaration with UTF-8 encoding and standalone set to yes.
			xmlSerializer.startDocument("UTF-8", true);
			rootTypeMetadata.serializeMessage(xmlSerializer, serializableMessage);
			xmlSerializer.endDocument();
		}
		catch(SerializerException ex) {
			throw MessageSerializerException.create(ex); 
		}
		catch(IOException ex) {
			throw MessageSerializerException.create(ex); 
		}
		catch(XmlPullParserException ex) {
			throw MessageSerializerException.create(ex); 
		}
	}
	
	public T deserialize(String xml) throws MessageSerializerException {
		StringReader reader = new StringReader(xml);
		return deserialize(reader);
	}
	
	public T deserialize(Reader reader) throws MessageSerializerException {
		try {
			XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
			xmlPullParser.setInput(reader);
			XmlDeserializer xmlDeserializer = new XmlDeserializer(xmlPullParser);
			// This is an unchecked cast, so a root type that does not match T fails only later,
			// where the result is used.
			return (T)rootTypeMetadata.deserializeMessage(xmlDeserializer);
		}
		catch(XmlPullParserException ex) {
			throw MessageSerializerException.create(ex);
		}
		catch(SerializerException ex) {
			throw MessageSerializerException.create(ex);
		}
	}
	
	public T deserialize(InputStream serializedMessage) throws MessageSerializerException {
		try {
			// The bytes are always decoded as UTF-8, whatever encoding the XML prolog declares,
			// and the stream is left open.
			InputStreamReader reader = new InputStreamReader(serializedMessage, "UTF8");
			return deserialize(reader);
		} catch (UnsupportedEncodingException e) {
			throw MessageSerializerException.create(e);
		}
	}

	/**
	 * ServiceClient sends this value as the SOAPAction header whenever it is non-null.
	 */
	public String getAction() {
		return rootTypeMetadata.getAction();
	}
}
