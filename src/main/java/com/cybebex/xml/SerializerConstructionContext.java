/*
 * Bundles the root name, namespace, action, known types and serialization context for the
 * Serializer constructor. The first four may be null, as TypedSerializer passes them for an
 * unannotated type.
 */
package com.cybebex.xml;

/**
 * What a Serializer needs to build its root type metadata.
 */
public class SerializerConstructionContext {
	public String name;
	public String namespace;
	public String action;
	public Class<?>[] knownTypes;
	public Serializer.SerializationContext serializationContext;

	public SerializerConstructionContext(String name, String namespace, String action, Class<?>[] knownTypes, Serializer.SerializationContext serializationContext) {
		this.name = name;
		this.namespace = namespace;
		this.action = action;
		this.knownTypes = knownTypes;
		this.serializationContext = serializationContext;
	}
}
