package com.cybebex.schema;

/**
 * Finds an already known schema by target namespace; null when there is none.
 */
public interface IXmlSchemaProvider {
    XmlSchema get(String targetNamespace);
}
