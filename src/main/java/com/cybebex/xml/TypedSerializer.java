/*
 * Wraps Serializer for one class. The constructor derives construction settings from the class's
 * Serialize annotation. The string methods run an XmlPullParser factory against the superclass's
 * rootTypeMetadata, and the byte[] methods add charset encoding and optional gzip on top of them.
 * Every failure surfaces as a SerializerException.
 */
package com.cybebex.xml;

import com.cybebex.utilities.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Serializes one @Serialize type as an XML document whose root element is named after the type.
 * The byte[] forms encode that text in the given charset, gzipped for SerializerCompression.GZIP.
 */
public class TypedSerializer<T> extends Serializer {

    public TypedSerializer(Class<T> type) throws SerializerException {
        super(type, createConstructionContext(type));
    }

    static SerializerConstructionContext createConstructionContext(Class<?> type) {
        Serialize serialize = type.getAnnotation(Serialize.class);
        if (serialize == null)
            return new SerializerConstructionContext(null, null, null, null, SerializationContext.Type);
        // Action is null in both branches. Only name, namespace and known types come from the
        // annotation.
        return new SerializerConstructionContext(serialize.name(), serialize.namespace(), null, serialize.knownTypes(), SerializationContext.Type);
    }

    public String serialize(T obj) throws SerializerException {
        try {
            StringWriter writer = new StringWriter();
            XmlSerializer xmlSerializer = xmlPullParserFactory.newSerializer();
            xmlSerializer.setOutput(writer);
            // DEFAULT_XML_ENCODING only labels the declaration, because a StringWriter holds
            // characters, not bytes.
            xmlSerializer.startDocument(DEFAULT_XML_ENCODING, true);
            // The prefix is bound before the root start tag, so its declaration lands on the root
            // element.
            xmlSerializer.setPrefix("xsi", Namespaces.XML_SCHEMA_INSTANCE);
            rootTypeMetadata.serializeObject(xmlSerializer, obj);
            xmlSerializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw SerializerException.create(e);
        }
    }

    @SuppressWarnings("unchecked")
    public T deserialize(String xml) throws SerializerException {
        try {
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setInput(new StringReader(xml));
            return (T) rootTypeMetadata.deserializeObject(new XmlDeserializer(xmlPullParser));
        } catch (Exception e) {
            throw SerializerException.create(e);
        }
    }

    public byte[] serialize(T obj, SerializerCompression serializerCompression, String encoding) throws SerializerException {
        try {
            // The caller's charset may differ from the one named in the XML declaration. An
            // unknown charset name becomes a SerializerException.
            byte[] data = serialize(obj).getBytes(encoding);
            // Any value other than GZIP, including null, returns the plain bytes.
            if (serializerCompression != SerializerCompression.GZIP)
                return data;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
            gzipOutputStream.write(data);
            // close finishes the gzip stream and writes its trailer. Reading the buffer before
            // this would give truncated data.
            gzipOutputStream.close();
            return outputStream.toByteArray();
        } catch (Exception e) {
            throw SerializerException.create(e);
        }
    }

    public T deserialize(byte[] xmlData, SerializerCompression serializerCompression, String encoding) throws SerializerException {
        try {
            // Null, like NONE, skips decompression. The charset must match the one used to
            // serialize.
            if (serializerCompression == SerializerCompression.GZIP)
                xmlData = IOUtils.toByteArray(new GZIPInputStream(new ByteArrayInputStream(xmlData)));
            return deserialize(new String(xmlData, encoding));
        } catch (Exception e) {
            throw SerializerException.create(e);
        }
    }
}
