/*
 * Models XML Schema simple types in two forms. One form is the fixed built-in instances,
 * registered when the class loads in a list and in a map keyed by qualified name. The other is
 * types backed by an xsd:simpleType node of a loaded XmlSchema. A node-backed type reads its name
 * from the node and its namespace from the owning schema's target namespace, while the other
 * constructors store both directly. The list item type and the restriction are looked up from the
 * node on first request and cached, including a null result. The static getKnownType lookups are
 * the fallback XmlSchema.getType uses when a name is not declared in a schema.
 */
package com.cybebex.schema;

import com.cybebex.xml.Namespaces;
import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;
import java.util.HashMap;

public class SimpleType extends SchemaType {

    /**
     * Each built-in instance is created once and shared. The static block below relies on all of
     * these fields being set first, which Java guarantees because static initialisers run in
     * textual order.
     */
    public static KnownSimpleType stringType = new KnownSimpleType("string");
    public static KnownSimpleType booleanType = new KnownSimpleType("boolean");
    public static KnownSimpleType decimalType = new KnownSimpleType("decimal");
    public static KnownSimpleType floatType = new KnownSimpleType("float");
    public static KnownSimpleType doubleType = new KnownSimpleType("double");
    public static KnownSimpleType durationType = new KnownSimpleType("duration");
    public static KnownSimpleType dateTimeType = new KnownSimpleType("dateTime");
    public static KnownSimpleType timeType = new KnownSimpleType("time");
    public static KnownSimpleType dateType = new KnownSimpleType("date");
    public static KnownSimpleType gYearMonthType = new KnownSimpleType("gYearMonth");
    public static KnownSimpleType gYearType = new KnownSimpleType("gYear");
    public static KnownSimpleType gMonthDayType = new KnownSimpleType("gMonthDay");
    public static KnownSimpleType gDayType = new KnownSimpleType("gDay");
    public static KnownSimpleType gMonthType = new KnownSimpleType("gMonth");
    public static KnownSimpleType hexBinaryType = new KnownSimpleType("hexBinary");
    public static KnownSimpleType base64BinaryType = new KnownSimpleType("base64Binary");
    public static KnownSimpleType anyURIType = new KnownSimpleType("anyURI");
    public static KnownSimpleType QNameType = new KnownSimpleType("QName");
    public static KnownSimpleType NOTATIONType = new KnownSimpleType("NOTATION");
    public static KnownSimpleType normalizedStringType = new KnownSimpleType("normalizedString");
    public static KnownSimpleType tokenType = new KnownSimpleType("token");
    public static KnownSimpleType languageType = new KnownSimpleType("language");
    public static KnownSimpleType NMTOKENType = new KnownSimpleType("NMTOKEN");
    public static KnownSimpleType NMTOKENSType = new KnownSimpleType("NMTOKENS");
    public static KnownSimpleType NameType = new KnownSimpleType("Name");
    public static KnownSimpleType NCNameType = new KnownSimpleType("NCName");
    public static KnownSimpleType IDType = new KnownSimpleType("ID");
    public static KnownSimpleType IDREFType = new KnownSimpleType("IDREF");
    public static KnownSimpleType IDREFSType = new KnownSimpleType("IDREFS");
    public static KnownSimpleType ENTITYType = new KnownSimpleType("ENTITY");
    public static KnownSimpleType ENTITIESType = new KnownSimpleType("ENTITIES");
    public static KnownSimpleType integerType = new KnownSimpleType("integer");
    public static KnownSimpleType nonPositiveIntegerType = new KnownSimpleType("nonPositiveInteger");
    public static KnownSimpleType negativeInteger = new KnownSimpleType("negativeInteger");
    public static KnownSimpleType longType = new KnownSimpleType("long");
    public static KnownSimpleType intType = new KnownSimpleType("int");
    public static KnownSimpleType shortType = new KnownSimpleType("short");
    public static KnownSimpleType byteType = new KnownSimpleType("byte");
    public static KnownSimpleType nonNegativeIntegerType = new KnownSimpleType("nonNegativeInteger");
    public static KnownSimpleType unsignedLongType = new KnownSimpleType("unsignedLong");
    public static KnownSimpleType unsignedIntType = new KnownSimpleType("unsignedInt");
    public static KnownSimpleType unsignedShortType = new KnownSimpleType("unsignedShort");
    public static KnownSimpleType unsignedByteType = new KnownSimpleType("unsignedByte");
    public static KnownSimpleType positiveIntegerType = new KnownSimpleType("positiveInteger");
    /**
     * The two guid types share the local name guid and differ only in namespace, so each needs its
     * own namespace-qualified key in the map below.
     */
    public static KnownSimpleType guidType = new KnownSimpleType(Namespaces.MS_WSDL_TYPES, "guid");
    public static KnownSimpleType serialGuidType = new KnownSimpleType(Namespaces.MS_SERIALIZATION, "guid");

    /**
     * Registry of built-in types filled by the static block. The list serves isKnownType and the
     * map serves getKnownType.
     */
    static ArrayList<KnownSimpleType> knownSimpleTypes = new ArrayList();
    static HashMap<QualifiedName, KnownSimpleType> knownSimpleTypesHashMap = new HashMap();
    static {
        knownSimpleTypes.add(stringType);
        knownSimpleTypes.add(booleanType);
        knownSimpleTypes.add(decimalType);
        knownSimpleTypes.add(floatType);
        knownSimpleTypes.add(doubleType);
        knownSimpleTypes.add(durationType);
        knownSimpleTypes.add(dateTimeType);
        knownSimpleTypes.add(timeType);
        knownSimpleTypes.add(dateType);
        knownSimpleTypes.add(gYearMonthType);
        knownSimpleTypes.add(gYearType);
        knownSimpleTypes.add(gMonthDayType);
        knownSimpleTypes.add(gDayType);
        knownSimpleTypes.add(gMonthType);
        knownSimpleTypes.add(hexBinaryType);
        knownSimpleTypes.add(base64BinaryType);
        knownSimpleTypes.add(anyURIType);
        knownSimpleTypes.add(QNameType);
        knownSimpleTypes.add(NOTATIONType);
        knownSimpleTypes.add(normalizedStringType);
        knownSimpleTypes.add(tokenType);
        knownSimpleTypes.add(languageType);
        knownSimpleTypes.add(NMTOKENType);
        knownSimpleTypes.add(NMTOKENSType);
        knownSimpleTypes.add(NameType);
        knownSimpleTypes.add(NCNameType);
        knownSimpleTypes.add(IDType);
        knownSimpleTypes.add(IDREFType);
        knownSimpleTypes.add(IDREFSType);
        knownSimpleTypes.add(ENTITYType);
        knownSimpleTypes.add(ENTITIESType);
        knownSimpleTypes.add(integerType);
        knownSimpleTypes.add(nonPositiveIntegerType);
        knownSimpleTypes.add(negativeInteger);
        knownSimpleTypes.add(longType);
        knownSimpleTypes.add(intType);
        knownSimpleTypes.add(shortType);
        knownSimpleTypes.add(byteType);
        knownSimpleTypes.add(nonNegativeIntegerType);
        knownSimpleTypes.add(unsignedLongType);
        knownSimpleTypes.add(unsignedIntType);
        knownSimpleTypes.add(unsignedShortType);
        knownSimpleTypes.add(unsignedByteType);
        knownSimpleTypes.add(positiveIntegerType);
        knownSimpleTypes.add(guidType);
        knownSimpleTypes.add(serialGuidType);

        // The loop is wrapped because a static initialiser cannot throw checked exceptions. Any
        // failure while building a key becomes an ExceptionInInitializerError on first use of the
        // class.
        try {
            for (KnownSimpleType knownType : knownSimpleTypes) {
                // A later entry with an equal qualified name would replace an earlier one in the
                // map, while both stay in the list.
                knownSimpleTypesHashMap.put(knownType.getQualifiedName(), knownType);
            }
        }
        catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    // List type of the simple type.
    SimpleType listType;
    /**
     * The fetched flags let a null result be cached; without them, a type with no list child would
     * run the XPath query on every call.
     */
    Boolean listTypeFetched = false;

    Restriction restriction;
    boolean restrictionFetched = false;

    String name;
    String namespace;
    XmlSchema xmlSchema;

    /**
     * Builds a detached type in the XML Schema namespace. With no schema or node, getListType and
     * getRestriction always return null for it.
     */
    public SimpleType(String name) {
        this(Namespaces.XML_SCHEMA, name);
    }

    /**
     * super(null) means there is no backing node, so getName and getNamespace must answer from the
     * stored fields.
     */
    public SimpleType(String namespace, String name) {
        super(null);
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Node-backed form: name and namespace stay null here and are derived on demand from the node
     * and the schema.
     */
    public SimpleType(XmlSchema xmlSchema, XPathNode node) {
        super(node);
        this.xmlSchema = xmlSchema;
    }

    @Override
    public String getName() throws Throwable {
        // A null schema marks a detached type; only node-backed types defer to the superclass.
        if (xmlSchema == null) {
            return name;
        }
        return super.getName();
    }

    @Override
    public String getNamespace() throws XmlSchemException  {
        // A node-backed type takes the namespace of its declaring schema, so a type declared in a
        // schema without a targetNamespace attribute reports null.
        return (xmlSchema == null) ? namespace : xmlSchema.getTargetNamespace();
    }

    /**
     * Returns the anonymous item type declared inline under xsd:list, built against the same
     * schema; a list without an inline xsd:simpleType child yields null. Any failure is converted
     * to XmlSchemException.
     */
    public SimpleType getListType() throws XmlSchemException  {
        try {
            if (!listTypeFetched) {
                if (xmlSchema != null) {
                    XPathNode node = this.getNode("./xsd:list/xsd:simpleType", this.node);
                    if (node != null) {
                        this.listType = new SimpleType(this.xmlSchema, node);
                    }
                }
                // Set even when nothing was found so the lookup is not repeated. An exception
                // before this line leaves the flag false, so the next call retries.
                this.listTypeFetched = true;
            }

            return this.listType;
        }
        catch (Throwable t) {
            throw XmlSchemException.create(t);
        }
    }

    /**
     * Finds the xsd:restriction child of this type's node once and wraps it in a Restriction tied
     * to the same schema. Detached types and types without a restriction child return null.
     */
    public Restriction getRestriction() throws XmlSchemException  {
        try {
            if (!restrictionFetched) {
                if (xmlSchema != null) {
                XPathNode node = this.getNode("./xsd:restriction", this.node);
                if (node != null) {
                    this.restriction = new Restriction(this.xmlSchema, node);
                }
            }
            this.restrictionFetched = true;
            }

            return this.restriction;
        }
        catch (Throwable t) {
            throw XmlSchemException.create(t);
        }
    }

    /**
     * Exact lookup by qualified name in the built-in map. An unknown name is not returned as null
     * but thrown as an XmlSchemException whose message names the type, and XmlSchema.getType
     * passes that on to its caller.
     */
    public static KnownSimpleType getKnownType(QualifiedName name)
            throws XmlSchemException {
        try {
            KnownSimpleType type = knownSimpleTypesHashMap.get(name);
            if (type == null) {
                throw new Exception(String.format("Type %1$s not found.", name.toString()));
            }
            return type;
        }
        catch (Throwable t) {
            throw XmlSchemException.create(t);
        }
    }

    public static KnownSimpleType getKnownType(String namespace, String name)
            throws XmlSchemException {
        return getKnownType(new QualifiedName(namespace, name));
    }

    /**
     * Uses the list's equals-based search over the built-in instances rather than a name lookup in
     * the map.
     */
    public static boolean isKnownType(SimpleType type) {
        return knownSimpleTypes.contains(type);
    }
}
