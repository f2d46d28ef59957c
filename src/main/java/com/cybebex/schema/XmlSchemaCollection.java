/*
 * Holds at most one XmlSchema per target namespace and implements IXmlSchemaProvider, so schemas
 * created with it as their provider reuse registered schemas for their imports. Adding a schema
 * also adds, depth first, the schemas it imports whose namespace is new.
 */
package com.cybebex.schema;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlSchemaCollection implements IXmlSchemaProvider {

    HashMap<String, XmlSchema> schemas = new HashMap<String, XmlSchema>();

    public XmlSchemaCollection(XmlSchema... schemas) throws XmlSchemException {
        for (XmlSchema schema : schemas) {
            this.add(schema);
        }
    }

    public void add(XmlSchema schema) throws XmlSchemException {
        String targetNamespace = schema.getTargetNamespace();
        // The containsKey check keeps the first schema for a namespace and stops recursion when
        // imports form a cycle.
        if (!this.schemas.containsKey(targetNamespace)) {
            this.schemas.put(targetNamespace, schema);

            for (XmlSchema importedSchema : schema.getImports().values()) {
                this.add(importedSchema);
            }
        }
    }

    public XmlSchema get(String targetNamespace) {
        return this.schemas.get(targetNamespace);
    }

    public Element getElement(QualifiedName qualifiedName) throws XmlSchemException {
        // Routes only by namespace; a name whose namespace is not registered gives null.
        XmlSchema schema = this.schemas.get(qualifiedName.namespace);
        return (schema == null) ? null : schema.getElement(qualifiedName);
    }

    public ArrayList<SchemaType> getTypes() throws XmlSchemException {
        ArrayList<SchemaType> types = new ArrayList<SchemaType>();
        for (XmlSchema schema : this.schemas.values()) {
            types.addAll(schema.getTypes());
        }

        return types;
    }
}
