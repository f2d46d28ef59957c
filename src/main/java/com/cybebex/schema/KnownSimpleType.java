package com.cybebex.schema;

import com.cybebex.xml.xpath.XPathNode;

/**
 * A built-in simple type, known by namespace and name alone; it has no schema node.
 */
public class KnownSimpleType extends SimpleType {

    public KnownSimpleType(String name) {
        super(name);
    }

    public KnownSimpleType(String namespace, String name) {
        super(namespace, name);
    }

    /**
     * Built-in types pass a null node, which is allowed here.
     */
    @Override
    protected void ensureNodeDefined(XPathNode node) {
    }
}
