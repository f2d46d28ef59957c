package com.cybebex.soap;

import com.cybebex.xml.Serializer;
import com.cybebex.xml.SerializerConstructionContext;
import com.cybebex.xml.SerializerException;

import java.util.HashMap;

/**
 * Serializer for a whole SOAP envelope whose root is a @Message class. Keeps its own cache, since
 * Serializer.serializers holds only TypedSerializers.
 */
public class MessageSerializer extends Serializer {

	static HashMap<Class<?>, TypedMessageSerializer<?>> messageSerializers = new HashMap<Class<?>, TypedMessageSerializer<?>>();

	public MessageSerializer(Class<?> messageType) throws SerializerException {
		super(messageType, createConstructionContext(messageType));
	}

	private static SerializerConstructionContext createConstructionContext(Class<?> messageType) {
		Message message = messageType.getAnnotation(Message.class);
		return message == null ? new SerializerConstructionContext(null, null, null, null, SerializationContext.Message)
				: new SerializerConstructionContext(message.name(), message.namespace(), message.action(), null, SerializationContext.Message);
	}

	@SuppressWarnings("unchecked")
	public static <T> TypedMessageSerializer<T> createMessageSerializer(Class<T> messageType) throws MessageSerializerException {
		synchronized (messageSerializers) {
			TypedMessageSerializer<T> serializer = (TypedMessageSerializer<T>) messageSerializers.get(messageType);
			if (serializer != null)
				return serializer;
		}
		TypedMessageSerializer<T> result;
		try {
			result = new TypedMessageSerializer<T>(messageType);
		} catch (SerializerException e) {
			throw MessageSerializerException.create(e);
		}
		synchronized (messageSerializers) {
			messageSerializers.put(messageType, result);
		}
		return result;
	}
}
