/*
 * Wraps an XML Schema document, loaded from a URI or supplied as a node, and lazily builds cached
 * views of its target namespace, imports, top-level elements and types. Elements and types are
 * collected from this schema first and then from each imported schema, whose own getElements and
 * getTypes pull in their imports in turn. Imports are resolved through an optional provider, then
 * through the chain of importer links back toward the schema that started loading, and only then
 * by downloading. A failure while building elements or types clears that list so the next call
 * rebuilds it.
 */
package com.cybebex.schema;

import com.cybebex.xml.Namespaces;
import com.cybebex.xml.xpath.NamedNode;
import com.cybebex.xml.xpath.XPathDocument;
import com.cybebex.xml.xpath.XPathNode;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

public class XmlSchema extends NamedNode {

    /**
     * Lazy caches in which null means not yet built. The lists keep declaration order while the
     * maps serve lookups by qualified name.
     */
    ArrayList<SchemaType> types;
    HashMap<QualifiedName, SchemaType> typesHashMap;
    ArrayList<Element> elements;
    HashMap<QualifiedName, Element> elementsHashMap;
    HashMap<String, XmlSchema> imports;
    IXmlSchemaProvider xmlSchemaProvider;
    /**
     * The schema whose import loaded this one, or null for a schema created directly. getImports
     * walks these links to reuse a schema already being loaded instead of downloading it again.
     */
    XmlSchema importer;
    protected String targetNamespace;
    boolean targetNamespaceFetched = false;

    public XmlSchema(XPathNode node) {
        this(node, null);
    }

    public XmlSchema(XPathNode node, IXmlSchemaProvider xmlSchemaProvider) {
        super(node);
        this.xmlSchemaProvider = xmlSchemaProvider;
    }

    /**
     * Static so the URI constructor can call it inside super(...), before the instance exists. It
     * prints the URI to standard output and returns the node the XPathDocument gives back.
     */
    static XPathNode load(URI uri) throws XmlSchemException {
        try {
            System.out.println(String.format("Downloading schema: %1s.", uri.toString()));
            System.out.println();

            XPathDocument xpathDocument = new XPathDocument(uri);
            return xpathDocument.getNode();
        }
        catch (Throwable t) {
            throw XmlSchemException.create(t);
        }
    }

    public XmlSchema(URI uri) throws XmlSchemException {
        this(uri, null);
    }

    public XmlSchema(URI uri, IXmlSchemaProvider xmlSchemaProvider) throws XmlSchemException {
        super(XmlSchema.load(uri));
        this.xmlSchemaProvider = xmlSchemaProvider;
    }

    public String getTargetNamespace() throws XmlSchemException {
        try {
            // An absent targetNamespace attribute leaves null cached, and SimpleType instances
            // declared here then report a null namespace.
            if (!this.targetNamespaceFetched) {
                XPathNode targetNamespaceNode = this.getNode("./@targetNamespace", this.node);
                if (targetNamespaceNode != null) {
                    this.targetNamespace = targetNamespaceNode.getTextContent();
                }

                this.targetNamespaceFetched = true;
            }

            return this.targetNamespace;
        }
        catch (Throwable t) {
            throw XmlSchemException.create(t);
        }
    }

    /**
     * The provider is asked first so that shared schemas are reused. Without it, each import that is
     * not on the chain of importing schemas is downloaded again as a new XmlSchema. A missing
     * namespace always throws. A missing
     * schemaLocation throws only when the import has to be loaded. Two imports of one namespace
     * leave the last one.
     */
    public HashMap<String, XmlSchema> getImports() throws XmlSchemException {
        try {
            // Built once. An exception anywhere in the loop leaves imports null, so a later call
            // starts again and may download schemas that were already fetched.
            if (this.imports == null) {
                HashMap<String, XmlSchema> imports = new HashMap<String, XmlSchema>();
                for (XPathNode importNode : this.getNodes("./xsd:import", this.node)) {
                    String schemaNamespace = importNode.getAttribute("namespace");
                    if (schemaNamespace == null) {
                        throw new XmlSchemException("Import does not define a namespace.");
                    }

                    XmlSchema schema = null;
                    if (this.xmlSchemaProvider != null) {
                        schema = this.xmlSchemaProvider.get(schemaNamespace);
                    }

                    // Walks this schema and its importers. Example: A imports B and B imports A; B
                    // was loaded by A, so B.importer is A, and B's import of A's namespace stops
                    // at A instead of downloading A again.
                    for (XmlSchema ancestor = this; schema == null && ancestor != null; ancestor = ancestor.importer) {
                        if (schemaNamespace.equals(ancestor.getTargetNamespace())) {
                            schema = ancestor;
                        }
                    }

                    if (schema == null) {
                        // We don't load well known namespaces.
                        if (Namespaces.KnownNamespaces.contains(schemaNamespace)) {
                            // A skipped namespace gets no entry in the map, so its types and
                            // elements are not merged in.
                            continue;
                        }

                        String schemaLocation = importNode.getAttribute("schemaLocation");
                        if (schemaLocation == null) {
                            throw new XmlSchemException("Import does not define a schema location.");
                        }

                        // A relative location is taken from the document this schema was read from.
                        schema = new XmlSchema(URI.create(node.getNode().getBaseURI()).resolve(schemaLocation), this.xmlSchemaProvider);
                        // Set right after construction. The new schema reads its own imports only
                        // when asked, so the link is in place before its ancestor walk needs it.
                        schema.importer = this;
                    }

                    imports.put(schemaNamespace, schema);
                }

                this.imports = imports;
            }

            return this.imports;
        }
        catch (Throwable t) {
            throw XmlSchemException.create(t);
        }
    }

    public Element getElement(String name) throws XmlSchemException {
        // Looks in this schema's target namespace; if that is null, the key has a null namespace.
        return this.getElement(this.getTargetNamespace(), name);
    }

    public Element getElement(String namespace, String name) throws XmlSchemException {
        return this.getElement(new QualifiedName(namespace, name));
    }

    public Element getElement(QualifiedName qualifiedName) throws XmlSchemException {
        // Called for its side effect of building elementsHashMap. It returns null when no element
        // has that name, unlike getType, which throws.
        this.getElements();
        return this.elementsHashMap.get(qualifiedName);
    }

    public ArrayList<Element> getElements() throws XmlSchemException {
        try {
            if (this.elements == null) {
                ArrayList<Element> elements = new ArrayList<Element>();
                HashMap<QualifiedName, Element> elementsHashMap = new HashMap<QualifiedName, Element>();

                for (XPathNode elementNode : this.getNodes("./xsd:element", this.node)) {
                    Element element = new Element(this, elementNode);
                    elements.add(element);
                    elementsHashMap.put(element.getQualifiedName(), element);
                }

                // Published before imports are walked, so a cyclic import that comes back to this
                // schema finds a non-null list and returns it instead of recursing without end.
                this.elements = elements;
                this.elementsHashMap = elementsHashMap;

                // Imported elements are appended after local ones. A later element with an equal
                // qualified name replaces the earlier one in the map, though both stay in the
                // list.
                for (XmlSchema schema : this.getImports().values()) {
                    for (Element element : schema.getElements()) {
                        elements.add(element);
                        elementsHashMap.put(element.getQualifiedName(), element);
                    }
                }

                this.elements = elements;
                this.elementsHashMap = elementsHashMap;
            }

            return this.elements;
        }
        catch (Throwable t) {
            // Clearing the list forces a full rebuild on the next call.
            this.elements = null;
            throw XmlSchemException.create(t);
        }
    }

    public SchemaType getType(QualifiedName qualifiedName) throws XmlSchemException {
        try {
            this.getTypes();

            // Schema-declared types, including imported ones, take precedence over built-in types
            // of the same qualified name.
            SchemaType type = this.typesHashMap.get(qualifiedName);
            if (type == null) {
                // Unknown names throw here rather than returning null.
                type = SimpleType.getKnownType(qualifiedName);
            }

            return type;
        }
        catch (Throwable t) {
            throw XmlSchemException.create(t);
        }
    }

    public SchemaType getType(String namespace, String name) throws XmlSchemException {
        return this.getType(new QualifiedName(namespace, name));
    }

    public SchemaType getType(String name) throws Exception {
        return this.getType(this.getTargetNamespace(), name);
    }

    public ArrayList<SchemaType> getTypes() throws XmlSchemException {
        try {
            if (this.types == null) {
                HashMap<QualifiedName, SchemaType> typesHashMap = new HashMap<QualifiedName, SchemaType>();
                ArrayList<SchemaType> types = new ArrayList<SchemaType>();

                // Complex types are added before simple types, so if both share a qualified name
                // the simple type wins in the map.
                for (XPathNode complexTypeNode : this.getNodes("./xsd:complexType", this.node)) {
                    ComplexType type = new ComplexType(this, complexTypeNode);
                    types.add(type);
                    typesHashMap.put(type.getQualifiedName(), type);
                }

                for (XPathNode simpleTypeNode : this.getNodes("./xsd:simpleType", this.node)) {
                    SimpleType type = new SimpleType(this, simpleTypeNode);
                    types.add(type);
                    typesHashMap.put(type.getQualifiedName(), type);
                }

                // Published early for the same cycle reason as in getElements.
                this.types = types;
                this.typesHashMap = typesHashMap;

                for (XmlSchema schema : this.getImports().values()) {
                    for (SchemaType type : schema.getTypes()) {
                        types.add(type);
                        typesHashMap.put(type.getQualifiedName(), type);
                    }
                }

                this.types = types;
                this.typesHashMap = typesHashMap;
            }

            return this.types;
        }
        catch (Throwable t) {
            this.types = null;
            throw XmlSchemException.create(t);
        }
    }
}
