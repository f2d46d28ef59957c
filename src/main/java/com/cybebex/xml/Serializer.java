/*
 * Maps annotated Java classes to and from XML, either as plain elements or wrapped in a SOAP
 * Envelope with Header and Body. Static tables pick a simple-type serializer by Java class or by
 * schema type. Every other class is described by a TypeMetadata, built by reflection over the
 * class and its superclasses, whose field lists are sorted by depth and then by order. Each field
 * kind (simple, complex, collection, enum, enum set) has a FieldMetadata that writes through
 * writeTag or writeSimpleField and reads through readTag or readSimpleField. A NullStyle decides
 * whether a null value is rejected, left out or written as xsi:nil. Built serializers are cached
 * per class in a shared map, and all TypeMetadata of one serializer share its typeMetadataHashMap.
 */
package com.cybebex.xml;

import com.cybebex.data.Ref;
import com.cybebex.schema.QualifiedName;
import com.cybebex.schema.SimpleType;
import com.cybebex.schema.XmlSchemException;
import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.MessageSerializerException;
import com.cybebex.xml.simpletypes.AnySerializer;
import com.cybebex.xml.simpletypes.BinarySerializer;
import com.cybebex.xml.simpletypes.BooleanSerializer;
import com.cybebex.xml.simpletypes.ByteSerializer;
import com.cybebex.xml.simpletypes.DateTimeSerializer;
import com.cybebex.xml.simpletypes.DoubleSerializer;
import com.cybebex.xml.simpletypes.FloatSerializer;
import com.cybebex.xml.simpletypes.GuidSerializer;
import com.cybebex.xml.simpletypes.ISimpleTypeSerializer;
import com.cybebex.xml.simpletypes.IntegerSerializer;
import com.cybebex.xml.simpletypes.LongSerializer;
import com.cybebex.xml.simpletypes.ShortSerializer;
import com.cybebex.xml.simpletypes.StringSerializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Static members are registries and caches shared by every instance; an instance owns one root
 * TypeMetadata plus the metadata of every annotated type reached from it.
 */
public class Serializer {

    /**
     * Charset name the byte[] overloads pass on when the caller gives no encoding.
     */
    public static final String DEFAULT_ENCODING = "UTF8";
    public static final String DEFAULT_XML_ENCODING = "UTF-8";

    /**
     * Typed null, passed as the receiver to Field.get when reading a static enum constant.
     */
    public static final Class<?> NULL_CLASS = null;

    /**
     * Filled only by registerSimpleTypeSerializer, so a later registration replaces an earlier one
     * for the same SimpleType.
     */
    static HashMap<SimpleType, ISimpleTypeSerializer> simpleTypeToSimpleTypeSerializerHashMap = new HashMap<SimpleType, ISimpleTypeSerializer>();
    /**
     * Any class present here counts as simple for isSimpleType and CreateFieldMetadata.
     */
    static HashMap<Class<?>, ISimpleTypeSerializer> classToSimpleTypeSerializersHashMap = new HashMap<Class<?>, ISimpleTypeSerializer>();

    /**
     * Items of a collection of simple values are always written with NIL, so a null item becomes
     * an element with xsi:nil="true", and the collection reader turns that back into a null entry.
     */
    static final NullStyle CollectionItemNullStyle = NullStyle.NIL;

    static {
        // Order matters: a serializer registered later overrides any earlier one that reports the
        // same class or SimpleType, so AnySerializer, registered last, wins any such overlap.
        registerSimpleTypeSerializer(new StringSerializer());
        registerSimpleTypeSerializer(new IntegerSerializer());
        registerSimpleTypeSerializer(new BooleanSerializer());
        registerSimpleTypeSerializer(new DoubleSerializer());
        registerSimpleTypeSerializer(new DateTimeSerializer());
        registerSimpleTypeSerializer(new LongSerializer());
        registerSimpleTypeSerializer(new BinarySerializer());
        registerSimpleTypeSerializer(new GuidSerializer());
        registerSimpleTypeSerializer(new ShortSerializer());
        registerSimpleTypeSerializer(new ByteSerializer());
        registerSimpleTypeSerializer(new FloatSerializer());
        registerSimpleTypeSerializer(new AnySerializer());
    }

    /**
     * Binds the empty prefix to the given namespace unless the lookup already returns that
     * namespace; a null or empty namespace leaves the bindings as they are.
     */
    static void setDefaultNamspace(XmlSerializer xmlSerializer, String namespace) throws IllegalArgumentException, IllegalStateException, IOException {
        if (namespace != null && !namespace.equals("")) {
            String ns = xmlSerializer.getPrefix("", false);
            if (ns == null || !ns.equals(namespace))
                xmlSerializer.setPrefix("", namespace);
        }
    }

    /**
     * Created in the constructor and configured as namespace-aware.
     */
    protected XmlPullParserFactory xmlPullParserFactory;
    /**
     * Metadata of the class this serializer was built for; every other TypeMetadata is reached
     * through its fields.
     */
    protected TypeMetadata rootTypeMetadata;
    /**
     * Cache of every TypeMetadata built for this serializer, keyed by class; access is guarded by
     * locking the map itself.
     */
    protected HashMap<Class<?>, TypeMetadata> typeMetadataHashMap = new HashMap<Class<?>, TypeMetadata>();

    /**
     * Builds the root metadata first, which in turn builds metadata for the types of its annotated
     * fields, transitively. It then creates the pull parser factory; a factory failure is rethrown
     * as a MessageSerializerException.
     */
    protected Serializer(Class<?> type, SerializerConstructionContext constructionContext) throws SerializerException {
        this.rootTypeMetadata = new TypeMetadata(this, type, constructionContext.name, constructionContext.namespace, constructionContext.action,
                constructionContext.knownTypes, constructionContext.serializationContext);
        try {
            this.xmlPullParserFactory = XmlPullParserFactory.newInstance();
        } catch (XmlPullParserException e) {
            throw MessageSerializerException.create(e);
        }
        // Reading matches elements by namespace and name, which needs a namespace-aware parser.
        this.xmlPullParserFactory.setNamespaceAware(true);
    }

    /**
     * Registers one serializer under every Java class it reports and every SimpleType it lists,
     * replacing any earlier entry with the same key.
     */
    static void registerSimpleTypeSerializer(ISimpleTypeSerializer simpleTypeSerializer) {
        // Asking for the class under each NullStyle constant lets one serializer be found by every
        // class it reports, whether or not they differ per style.
        NullStyle[] nullStyles = NullStyle.class.getEnumConstants();
        for (NullStyle nullStyle : nullStyles) {
            classToSimpleTypeSerializersHashMap.put(simpleTypeSerializer.getClassType(nullStyle), simpleTypeSerializer);
        }
        for (SimpleType simpleType : simpleTypeSerializer.getSimpleTypes())
            simpleTypeToSimpleTypeSerializerHashMap.put(simpleType, simpleTypeSerializer);
    }

    /**
     * True only for classes registered by a simple-type serializer.
     */
    public static boolean isSimpleType(Class<?> type) {
        return (classToSimpleTypeSerializersHashMap.containsKey(type));
    }

    static ISimpleTypeSerializer getSimpleTypeSerializer(Class<?> type) {
        return (classToSimpleTypeSerializersHashMap.get(type));
    }

    /**
     * True only for schema types listed by a registered serializer.
     */
    public static boolean isSimpleType(SimpleType simpleType) {
        return (simpleTypeToSimpleTypeSerializerHashMap.containsKey(simpleType));
    }

    static ISimpleTypeSerializer getSimpleTypeSerializer(SimpleType simpleType) {
        return (simpleTypeToSimpleTypeSerializerHashMap.get(simpleType));
    }

    /**
     * Writes one element for a value and applies the null style. A null value throws under
     * DISALLOW, writes nothing under OMIT and writes an empty element with xsi:nil="true" under
     * NIL. A non-null value runs writeContents between the start and end tag. When meta is given,
     * the runtime class must first pass isKnownType or a SerializerException is thrown.
     */
    static void writeTag(XmlSerializer xmlSerializer, NullStyle nullStyle, String name, String namespace, Object value, TypeMetadata.FieldMetadata meta, WriteTagCallback writeContents) throws Exception {
        if (value == null) {
            switch (nullStyle) {
                case DISALLOW:
                    // The message names the element and its namespace so the missing required
                    // field can be located.
                    throw new Exception(String.format("Element \"%1s\" in namespace \"%2s\" is required.", name, namespace));
                case OMIT:
                    return;
                case NIL:
                    break;
                default:
                    throw new Exception("Unknown NullStyle value.");
            }
        }

        // The start tag comes before isKnownType, so the xmlns:kt and xsi:type attributes land on
        // this element ahead of any content.
        xmlSerializer.startTag(namespace, name);
        if (value == null) {
            xmlSerializer.attribute(Namespaces.XML_SCHEMA_INSTANCE, "nil", "true");
        } else if (meta != null && !isKnownType(xmlSerializer, value, meta)) {
            throw new SerializerException(String.format("unknown type: %s is not a known type of %s", value.getClass().getName(), meta.fieldType.getName()));
        } else {
            writeContents.call();
        }

        xmlSerializer.endTag(namespace, name);
    }

    /**
     * Decides whether a non-null value may be written for a complex field, and for a listed known
     * subtype it writes the type attributes as a side effect. It returns true when the runtime
     * class is exactly the declared field type, or when it is listed in knownTypes of the
     * Serialize annotation on the declared type.
     */
    private static boolean isKnownType(XmlSerializer xmlSerializer, Object value, TypeMetadata.FieldMetadata meta) throws IOException, SerializerException {
        boolean isKnown = true;
        if (meta.field.getType() != value.getClass()) {
            Class<?> cls = value.getClass();
            Serialize attr;
            do {
                cls = cls.getSuperclass();
                attr = (Serialize)meta.fieldType.getAnnotation(Serialize.class);
            } while(cls != Object.class && meta.field.getType() != cls);

            // Only an exact class listed in knownTypes is accepted. For example, a field of type
            // Shape with knownTypes {Circle} accepts a Circle but not a subclass of Circle that is
            // not itself listed.
            if (attr != null && attr.knownTypes().length > 0) {
                List<Class<?>> knownTypeList = Arrays.asList(attr.knownTypes());
                int subClass = knownTypeList.indexOf(value.getClass());
                if (subClass != -1) {
                    // The type name is bound to the known type's own namespace, where readers look it up.
                    TypeMetadata knownTypeMetadata = meta.typeMetadata.getTypeMetadata(knownTypeList.get(subClass));
                    // Declares the kt prefix as a plain attribute and then uses it in xsi:type,
                    // giving for example xsi:type="kt:Circle" with kt bound to Circle's namespace.
                    xmlSerializer.attribute(null, "xmlns:kt", knownTypeMetadata.namespace);
                    xmlSerializer.attribute(Namespaces.XML_SCHEMA_INSTANCE, "type", "kt:" + knownTypeMetadata.name);
                    return isKnown;
                }
            }
        }
        // Reached when the runtime class equals the declared type, or when no listed known type
        // matched; only the exact declared class passes.
        isKnown = meta.fieldType == value.getClass();
        return isKnown;
    }

    /**
     * Reads one element under a null style and hands the null decision to readContents. The parser
     * must be on the element's start tag, or, under OMIT, on whatever tag comes next. Afterwards
     * the parser has moved past the element unless it was omitted.
     */
    static void readTag(XmlDeserializer xmlDeserializer, NullStyle nullStyle, String name, String namespace, ReadTagCallback readContents) throws Exception {
        boolean isNull;
        switch (nullStyle) {
            case DISALLOW:
                xmlDeserializer.ensureStartTag(namespace, name);
                isNull = false;
                break;
            case OMIT:
                // Under OMIT, a missing element counts as null and nothing is consumed, so the
                // next field can still match the current tag.
                isNull = !(xmlDeserializer.isStartTag() && xmlDeserializer.isNamespaceName(namespace, name));
                break;
            case NIL:
                xmlDeserializer.ensureStartTag(namespace, name);
                // Under NIL the element must be present; only its xsi:nil attribute makes it null.
                isNull = xmlDeserializer.isNil();
                break;
            default:
                throw new Exception("Unknown NullStyle value.");
        }

        // The callback runs with the parser still on the start tag; for a non-null element it must
        // consume the content so that the parser ends on this element's end tag, which
        // ensureEndTag then checks.
        readContents.call(isNull);

        if (isNull) {
            if (nullStyle == NullStyle.OMIT) {
                // An omitted element was never entered, so there is no end tag to read and no tag
                // to step past.
                return;
            }
            // The content of a nil element was not read, so its end tag still has to be consumed
            // here.
            xmlDeserializer.readEndTag(namespace, name);
        } else {
            xmlDeserializer.ensureEndTag(namespace, name);
        }
        // Steps past this element so the caller sees the next sibling's start tag or the parent's
        // end tag; the method name allows the end of the document as well.
        xmlDeserializer.readTagOrEndDocument();
    }

    /**
     * Passes no field metadata, so a simple value gets no known-type check or xsi:type; the simple
     * serializer writes only the text inside the element.
     */
    void writeSimpleField(final XmlSerializer xmlSerializer, NullStyle nullStyle, String name, String namespace, final Object fieldValue, final ISimpleTypeSerializer simpleTypeSerializer) throws Exception {
        writeTag(xmlSerializer, nullStyle, name, namespace, fieldValue, null,
                new WriteTagCallback() {

                    @Override
                    public void call() throws Exception {
                        simpleTypeSerializer.write(xmlSerializer, fieldValue);
                    }
                });
    }

    /**
     * Applies the same null handling as readTag but returns the parsed value instead of using a
     * callback; currentValue is passed unchanged to the simple serializer's read.
     */
    Object readSimpleField(final Object currentValue, final XmlDeserializer xmlDeserializer, NullStyle nullStyle, String name, String namespace,
                                final ISimpleTypeSerializer simpleTypeSerializer) throws Exception {
        boolean isNull;
        switch (nullStyle) {
            case DISALLOW:
                xmlDeserializer.ensureStartTag(namespace, name);
                isNull = false;
                break;
            case OMIT:
                isNull = !(xmlDeserializer.isStartTag() && xmlDeserializer.isNamespaceName(namespace, name));
                break;
            case NIL:
                xmlDeserializer.ensureStartTag(namespace, name);
                isNull = xmlDeserializer.isNil();
                break;
            default:
                throw new Exception("Unknown NullStyle value.");
        }

        Object o = null;
        if (!isNull) {
            o = simpleTypeSerializer.read(currentValue, xmlDeserializer);
        }

        if (isNull) {
            if (nullStyle == NullStyle.OMIT) {
                // The element is absent, so this returns null and leaves the parser where it is.
                return o;
            }
            xmlDeserializer.readEndTag(namespace, name);
        } else {
            xmlDeserializer.ensureEndTag(namespace, name);
        }
        // Unlike readTag, this advances with readTag rather than readTagOrEndDocument.
        xmlDeserializer.readTag();
        return o;
    }

    /**
     * Returns the Java class a schema type maps to under the given null style, or null when no
     * registered serializer lists that SimpleType.
     */
    public static Class<?> getClassType(SimpleType simpleType, NullStyle nullStyle) {
        ISimpleTypeSerializer simpleTypeSerializer = getSimpleTypeSerializer(simpleType);
        return simpleTypeSerializer == null ? null : simpleTypeSerializer.getClassType(nullStyle);
    }

    /**
     * One serializer per root class for the whole process; guarded by locking the map itself.
     */
    static HashMap<Class<?>, Serializer> serializers = new HashMap<Class<?>, Serializer>();

    /**
     * Returns the cached serializer for a class, or builds and caches a TypedSerializer for it.
     */
    public static <T> TypedSerializer<T> createSerializer(Class<T> type) throws SerializerException {
        TypedSerializer<T> result;
        Serializer serializer;

        // Lookup and insert are two separate locked sections, so two threads that both miss each
        // build their own instance, and the later put replaces the earlier one.
        synchronized (serializers) {
            serializer = serializers.get(type);
            if (serializer != null)
                return (TypedSerializer<T>) serializer;
        }

        try {
            // The whole type graph is reflected here, outside the lock, so a slow build does not
            // hold up lookups of other types.
            result = new TypedSerializer<T>(type);
        } catch (SerializerException e) {
            // A SerializerException from construction is rewrapped as a MessageSerializerException
            // with the same message.
            throw new MessageSerializerException(e.getMessage(), e);
        }

        synchronized (serializers) {
            serializers.put(type, result);
        }
        return (result);
    }

    /**
     * A null object gives a null string without building or caching any serializer.
     */
    public static <T> String serialize(Class<T> type, T obj) throws SerializerException {
        if (obj == null) {
            return (null);
        }
        TypedSerializer<T> serializer = createSerializer(type);
        return (serializer.serialize(obj));
    }

    /**
     * A null string gives null without building or caching any serializer.
     */
    public static <T> T deserialize(Class<T> type, String xml) throws SerializerException {
        if (xml == null) {
            return (null);
        }
        TypedSerializer<T> serializer = createSerializer(type);
        return (serializer.deserialize(xml));
    }

    /**
     * Uses DEFAULT_ENCODING for the byte conversion.
     */
    public static <T> byte[] serialize(Class<T> type, T obj, SerializerCompression serializerCompression) throws SerializerException {
        return (serialize(type, obj, serializerCompression, DEFAULT_ENCODING));
    }

    /**
     * Uses DEFAULT_ENCODING for the byte conversion.
     */
    public static <T> T deserialize(Class<T> type, byte[] xmlData, SerializerCompression serializerCompression) throws SerializerException {
        return (deserialize(type, xmlData, serializerCompression, DEFAULT_ENCODING));
    }

    /**
     * A null object gives null bytes; otherwise compression and encoding are applied by the typed
     * serializer.
     */
    public static <T> byte[] serialize(Class<T> type, T obj, SerializerCompression serializerCompression, String encoding) throws SerializerException {
        if (obj == null) {
            return (null);
        }
        TypedSerializer<T> serializer = createSerializer(type);
        return (serializer.serialize(obj, serializerCompression, encoding));
    }

    /**
     * Null input gives null; otherwise compression and encoding are handled by the typed
     * serializer.
     */
    public static <T> T deserialize(Class<T> type, byte[] xmlData, SerializerCompression serializerCompression, String encoding) throws SerializerException {
        if (xmlData == null) {
            return (null);
        }
        TypedSerializer<T> serializer = createSerializer(type);
        return (serializer.deserialize(xmlData, serializerCompression, encoding));
    }

    protected enum FieldPosition {
        Body, Header,
    }

    /**
     * Selects which annotations TypeMetadata scans: Serialize for plain types, and Body and Header
     * for SOAP messages.
     */
    protected enum SerializationContext {
        Message, Type,
    }


    /**
     * Reflected description of one class: its XML name and namespace, its sorted header and body
     * fields, its enum name mappings and its known subtypes. It holds the recursive read and write
     * logic for instances of that class.
     */
    protected class TypeMetadata {
        /**
         * Both field lists are sorted once, at the end of construction, and are only read after
         * that.
         */
        ArrayList<FieldMetadata> headerFields = new ArrayList<FieldMetadata>();
        ArrayList<FieldMetadata> bodyFields = new ArrayList<FieldMetadata>();
        Class<?> type;
        String name;
        String namespace;
        String action;
        /**
         * Built on first use from namespace and name, then reused.
         */
        QualifiedName qualifiedName;
        ISimpleTypeSerializer stringSerializer;
        /**
         * Enum constant to XML name and back; filled only when this type's own constants carry
         * Serialize in the Type context.
         */
        HashMap<Enum<?>, String> enumToString = new HashMap<Enum<?>, String>();
        HashMap<String, Enum<?>> stringToEnum = new HashMap<String, Enum<?>>();
        /**
         * Known subtypes exactly as given by the annotation or construction context; resolved into
         * knownTypes on first use.
         */
        Class<?>[] knownTypesArray;
        /**
         * Known subtypes keyed by their qualified XML name; null until getKnownTypes first runs.
         */
        HashMap<QualifiedName, Class<?>> knownTypes;
        /**
         * Owning serializer, whose typeMetadataHashMap caches all metadata reached from its root.
         */
        Serializer serializer;

        /**
         * Fills the metadata for one class. The XML name defaults to the simple class name and the
         * namespace to the package or outer class name. The context decides whether Serialize or
         * the Body and Header annotations pick the fields. Any failure, including a duplicate enum
         * mapping or a missing nested metadata, comes out as a SerializerException.
         */
        public TypeMetadata(Serializer owner, Class<?> type, String name, String namespace, String action, Class<?>[] knownTypes,
                            SerializationContext serializationContext) throws SerializerException {
            try {
                this.serializer = owner;
                this.type = type;
                this.knownTypesArray = knownTypes;

                // An empty action is stored as null, so getAction has a single value for no
                // action.
                if ("".equals(action))
                    this.action = null;
                else
                    this.action = action;

                // Registering before the fields are scanned lets a field whose type is this same
                // class, directly or through a cycle, find this unfinished metadata in
                // tryGetTypeMetadata instead of building it again without end.
                synchronized (owner.typeMetadataHashMap) {
                    owner.typeMetadataHashMap.put(type, this);
                }
                if (name == null || name.equals(""))
                    name = type.getSimpleName();
                // The default namespace is the class name with "." and the simple name removed:
                // com.example.Order gives com.example, and nested com.example.Outer$Item gives
                // com.example.Outer.
                if (namespace == null || namespace.equals("")) {
                    String typeName = type.getName();
                    namespace = typeName.substring(0, typeName.length() - type.getSimpleName().length() - 1);
                }

                this.name = name;
                this.namespace = namespace;

                // Superclass fields are visited too, with depth 0 for this class and one less for
                // each level up.
                for (FieldInfo fieldInfo : getFields(type)) {
                    if (serializationContext == SerializationContext.Type) {
                        Serialize serialize = fieldInfo.field.getAnnotation(Serialize.class);
                        if (serialize != null) {
                            // An annotated enum constant is a name mapping, not a field. Its XML
                            // name defaults to the Java constant name, and mapping a constant
                            // twice or reusing a name throws.
                            if (fieldInfo.field.isEnumConstant()) {
                                Enum<?> enumValue = (Enum<?>) fieldInfo.field.get(Serializer.NULL_CLASS);
                                String enumName = serialize.name();
                                if (enumName == null || enumName.equals(""))
                                    enumName = fieldInfo.field.getName();
                                if (this.enumToString.put(enumValue, enumName) != null)
                                    throw new Exception("Duplicate enum mapping.");
                                if (this.stringToEnum.put(enumName, enumValue) != null)
                                    throw new Exception("Duplicate enum mapping.");
                            } else {
                                bodyFields.add(this.CreateFieldMetadata(fieldInfo.depth, fieldInfo.field, new SerializerAttribute(serialize)));
                            }
                        }
                    } else if (serializationContext == SerializationContext.Message) {
                        // In the Message context a field carrying both Body and Header is added to
                        // both lists.
                        Body body = fieldInfo.field.getAnnotation(Body.class);
                        if (body != null)
                            bodyFields.add(this.CreateFieldMetadata(fieldInfo.depth, fieldInfo.field, new SerializerAttribute(body)));
                        Header header = fieldInfo.field.getAnnotation(Header.class);
                        if (header != null)
                            headerFields.add(this.CreateFieldMetadata(fieldInfo.depth, fieldInfo.field, new SerializerAttribute(header)));
                    }
                }

                // The sort puts inherited fields first and then orders by the attribute's order;
                // the sort is stable, so ties keep reflection order.
                Collections.sort(bodyFields);
                Collections.sort(headerFields);
            } catch (Throwable t) {
                throw SerializerException.create(t);
            }
        }

        /**
         * Looks up the String serializer once and caches it for enum text.
         */
        ISimpleTypeSerializer getStringSerializer() {
            if (this.stringSerializer == null) {
                this.stringSerializer = getSimpleTypeSerializer(String.class);
            }
            return (this.stringSerializer);
        }

        /**
         * Appends every declared field of type and then of each superclass up to Object, lowering
         * depth by one per level. getDeclaredFields also returns static and private fields; the
         * constructor keeps only the annotated ones.
         */
        void getFields(ArrayList<FieldInfo> result, Class<?> type, int depth) {
            for (Field field : type.getDeclaredFields()) {
                FieldInfo fieldInfo = new FieldInfo();
                fieldInfo.depth = depth;
                fieldInfo.field = field;
                result.add(fieldInfo);
            }

            Class<?> superClass = type.getSuperclass();
            if (superClass != null && superClass != Object.class) {
                getFields(result, superClass, depth - 1);
            }
        }

        ArrayList<FieldInfo> getFields(Class<?> type) {
            ArrayList<FieldInfo> result = new ArrayList<FieldInfo>();
            getFields(result, type, 0);
            return (result);
        }

        /**
         * Built on first call and cached. Each known class is resolved through getTypeMetadata, so
         * a listed class with neither cached metadata nor a Serialize annotation makes this throw.
         */
        HashMap<QualifiedName, Class<?>> getKnownTypes() throws SerializerException {
            if (this.knownTypes == null) {
                HashMap<QualifiedName, Class<?>> knownTypes = new HashMap<QualifiedName, Class<?>>();
                if (this.knownTypesArray != null) {
                    for (Class<?> knownType : this.knownTypesArray) {
                        knownTypes.put(getTypeMetadata(knownType).getQualifiedName(), knownType);
                    }
                }
                this.knownTypes = knownTypes;
            }
            return (this.knownTypes);
        }

        /**
         * Built lazily and cached; namespace and name are fixed once the constructor has run.
         */
        public QualifiedName getQualifiedName() {
            if (this.qualifiedName == null)
                this.qualifiedName = new QualifiedName(this.namespace, this.name);
            return this.qualifiedName;
        }

        public String toString() {
            return (type.getSimpleName());
        }

        /**
         * Chooses the FieldMetadata kind from the declared field type and the attribute, in this
         * order: enum, enum set, registered simple type, collection, complex. For example, an
         * ArrayList field with itemType String becomes a CollectionFieldMetadata with the String
         * serializer.
         */
        FieldMetadata CreateFieldMetadata(int fieldDepth, Field field, SerializerAttribute serializerAttribute) throws SerializerException {
            // if the type has no xml tag name then use the java field name
            if (name == null || name.equals(""))
                name = field.getName();

            Class<?> fieldType = field.getType();
            FieldMetadata result;
            // Checked first, so an enum-typed field is never treated as simple or complex; a field
            // declared as Enum itself is accepted too and gets its concrete class from enumType.
            if (fieldType.isEnum() || fieldType == Enum.class) {

                result = new EnumFieldMetadata(this, fieldDepth, field, serializerAttribute);
            } else if (fieldType == HashSet.class && serializerAttribute.itemType != null && serializerAttribute.itemType.isEnum()) {
                result = new EnumListFieldMetadata(this, fieldDepth, field, serializerAttribute);
            } else {
                ISimpleTypeSerializer simpleTypeSerializer = getSimpleTypeSerializer(fieldType);
                if (simpleTypeSerializer != null) {
                    result = new SimpleFieldMetadata(this, fieldDepth, field, serializerAttribute, simpleTypeSerializer);
                } else if (ArrayList.class.isAssignableFrom(fieldType) && serializerAttribute.itemType != null) {
                    result = new CollectionFieldMetadata(this, fieldDepth, field, serializerAttribute);
                } else {
                    // Anything else is complex, and its declared type must have metadata or a
                    // Serialize annotation, or construction throws.
                    result = new ComplexFieldMetadata(this, fieldDepth, field, serializerAttribute);
                }
            }
            return (result);
        }

        /**
         * Returns cached metadata, or builds it from the class's Serialize annotation, or returns
         * null for a class that has neither. A newly built TypeMetadata registers itself in the
         * cache from its own constructor.
         */
        TypeMetadata tryGetTypeMetadata(Class<?> type) throws SerializerException {
            TypeMetadata result;
            synchronized (this.serializer.typeMetadataHashMap) {
                result = this.serializer.typeMetadataHashMap.get(type);
            }
            if (result == null) {
                Serialize serializable = type.getAnnotation(Serialize.class);
                if (serializable != null)
                    result = new TypeMetadata(this.serializer, type, serializable.name(), serializable.namespace(), null, serializable.knownTypes(), SerializationContext.Type);
            }
            return (result);
        }

        /**
         * Same as tryGetTypeMetadata, but a class without metadata is an error.
         */
        TypeMetadata getTypeMetadata(Class<?> type) throws SerializerException {
            TypeMetadata result = this.tryGetTypeMetadata(type);
            if (result == null)
                throw new SerializerException(String.format("Type %1$s does not contain a Serializable annotation.", type.getName()));
            return (result);
        }

        /**
         * Writes the full SOAP envelope for value: an optional Header holding the header fields,
         * then a Body holding one element for the object's body fields.
         */
        public void serializeMessage(XmlSerializer xmlSerializer, Object value) throws SerializerException {
            try {
                // The prefixes are bound before the Envelope start tag so their declarations are
                // written on the Envelope.
                xmlSerializer.setPrefix("soap", Namespaces.SOAP);
                xmlSerializer.setPrefix("xsi", Namespaces.XML_SCHEMA_INSTANCE);
                xmlSerializer.setPrefix("xsd", Namespaces.XML_SCHEMA);
                xmlSerializer.startTag(Namespaces.SOAP, "Envelope");
                // A Header element is written only when the type has header fields. A null parent
                // namespace makes each header field use its own type namespace.
                if (this.headerFields.size() > 0) {
                    xmlSerializer.startTag(Namespaces.SOAP, "Header");
                    serializeObjectFields(xmlSerializer, this.headerFields, value, null);
                    xmlSerializer.endTag(Namespaces.SOAP, "Header");
                }
                xmlSerializer.startTag(Namespaces.SOAP, "Body");
                // Inside Body the object is a single element named after this type, in this type's
                // namespace.
                serializeObject(xmlSerializer, NullStyle.NIL, this.bodyFields, value);
                xmlSerializer.endTag(Namespaces.SOAP, "Body");
                xmlSerializer.endTag(Namespaces.SOAP, "Envelope");
            } catch (Throwable t) {
                throw SerializerException.create(t);
            }
        }

        /**
         * Writes value as a single element named after this type, with no SOAP wrapper.
         */
        public void serializeObject(XmlSerializer xmlSerializer, Object value) throws SerializerException {
            try {
                serializeObject(xmlSerializer, NullStyle.NIL, this.bodyFields, value);
            } catch (Throwable t) {
                throw SerializerException.create(t);
            }
        }

        /**
         * Reads a SOAP envelope into a new instance of this type. Header fields are read when the
         * type declares any. The message class needs an accessible no-argument constructor; every
         * failure is wrapped as a SerializerException.
         */
        public Object deserializeMessage(XmlDeserializer xmlDeserializer) throws SerializerException {
            try {
                xmlDeserializer.readStartTag(Namespaces.SOAP, "Envelope");
                Object value = this.type.newInstance();

                if (headerFields.size() > 0) {
                    xmlDeserializer.readStartTag(Namespaces.SOAP, "Header");
                    value = this.deserializeObjectFields(xmlDeserializer, this.headerFields, value);
                    xmlDeserializer.ensureEndTag(Namespaces.SOAP, "Header");
                }
                // Moves to the element after the Header, or after the Envelope start when no
                // header was read.
                xmlDeserializer.readTag();
                // A Header the type did not consume, for example when it declares no header
                // fields, is skipped as a whole.
                if (xmlDeserializer.getNodeName().equals("Header")) {
                    xmlDeserializer.skipNode();
                    xmlDeserializer.readTag();
                }
                xmlDeserializer.ensureStartTag(Namespaces.SOAP, "Body");
                xmlDeserializer.readTag();
                // The body element is read into the same instance that received the header fields.
                value = deserializeObject(xmlDeserializer, NullStyle.NIL, this.bodyFields, value);
                xmlDeserializer.ensureEndTag(Namespaces.SOAP, "Body");
                xmlDeserializer.readEndTag(Namespaces.SOAP, "Envelope");

                return (value);
            } catch (Throwable t) {
                throw SerializerException.create(t);
            }
        }

        /**
         * Reads one element into a new instance of this type; the class needs an accessible
         * no-argument constructor.
         */
        public Object deserializeObject(XmlDeserializer xmlDeserializer) throws SerializerException {
            try {
                Object value = this.type.newInstance();

                xmlDeserializer.readStartTag();
                value = deserializeObject(xmlDeserializer, NullStyle.NIL, this.bodyFields, value);

                return (value);
            } catch (Throwable t) {
                throw SerializerException.create(t);
            }
        }

        /**
         * Binds this type's namespace as the default and writes an element named after the type.
         * An enum type writes its mapped name as text; any other type writes its body fields in
         * this type's namespace.
         */
        void serializeObject(final XmlSerializer xmlSerializer, final NullStyle nullStyle, final ArrayList<FieldMetadata> fields, final Object value) throws Exception {
            setDefaultNamspace(xmlSerializer, this.namespace);
            writeTag(xmlSerializer, nullStyle, this.name, this.namespace, value, null,
                    new WriteTagCallback() {

                        @Override
                        public void call() throws Exception {
                            if (TypeMetadata.this.type.isEnum()) {
                                getStringSerializer().write(xmlSerializer, enumToString.get(value));
                            } else {
                                serializeObjectFields(xmlSerializer, bodyFields, value, namespace);
                            }
                        }
                    });
        }

        /**
         * Writes each field in list order. A non-null parentNamespace is used for every field; a
         * null one, as for SOAP headers, makes each field use its own getTypeNamespace.
         */
        void serializeObjectFields(final XmlSerializer xmlSerializer, final ArrayList<FieldMetadata> fields, final Object value, String parentNamespace) throws SerializerException {
            try {
                for (FieldMetadata fieldMetadata : fields) {
                    String ns = parentNamespace;
                    if (ns == null)
                        ns = fieldMetadata.getTypeNamespace();
                    fieldMetadata.serialize(xmlSerializer, value, ns);
                }
            } catch (Throwable t) {
                throw SerializerException.create(t);
            }
        }

        /**
         * Fills value from the children of the current element and returns it, possibly as a new
         * instance. The parser must be on the element's start tag; on return it is on that
         * element's end tag.
         */
        Object deserializeObjectFields(XmlDeserializer xmlDeserializer, ArrayList<FieldMetadata> fields, Object value) throws SerializerException {
            try {
                // xsi:type is read while the parser is still on the element's start tag, before
                // readTag moves into the content.
                String typeName = xmlDeserializer.readAttributeValue(Namespaces.XML_SCHEMA_INSTANCE, "type");
                if (typeName != null) {
                    // Without a prefix the element's own namespace is used. A prefix such as kt is
                    // resolved against the declarations in scope, which matches how isKnownType
                    // writes it.
                    String namespace = xmlDeserializer.xmlPullParser.getNamespace();
                    int index = typeName.indexOf(':');
                    if (index >= 0) {
                        namespace = xmlDeserializer.xmlPullParser.getNamespace(typeName.substring(0, index));
                        typeName = typeName.substring(index + 1);
                    }

                    // Known types come from the class of the instance passed in. A match swaps in
                    // a new instance of the listed class and that class's body fields; for
                    // example, xsi:type kt:Circle on a Shape element yields a Circle.
                    TypeMetadata valueTypeMetadata = tryGetTypeMetadata(value.getClass());
                    if (valueTypeMetadata != null) {
                        HashMap<QualifiedName, Class<?>> knownTypes = valueTypeMetadata.getKnownTypes();

                        QualifiedName qualifiedName = new QualifiedName(namespace, typeName);
                        Class<?> specificType = knownTypes.get(qualifiedName);

                        if (specificType != null) {
                            value = specificType.newInstance();
                            TypeMetadata instanceTypeMetadata = this.tryGetTypeMetadata(specificType);
                            fields = instanceTypeMetadata.bodyFields;
                        }
                    }
                }
                // Fields are matched by position in sorted order: the i-th field reads whatever
                // start tag is current, so the input must follow that order. An OMIT field that
                // does not match leaves the tag for the next field.
                int size = fields.size();
                xmlDeserializer.readTag();
                for (int i = 0; i < size; i++) {
                    final FieldMetadata fieldMetadata = fields.get(i);
                    switch (xmlDeserializer.getTag()) {
                        case START:
                            fieldMetadata.deserialize(xmlDeserializer, value);
                            break;
                        // An end tag means the element has no more children, so the remaining
                        // fields keep their current values.
                        case END:
                            return (value);
                        default:
                            throw new Exception("Unknown Tag value.");
                    }
                }
                return (value);
            } catch (Throwable t) {
                throw SerializerException.create(t);
            }
        }

        /**
         * Reads this type's element into the given instance. A nil element under NIL returns the
         * passed-in value unchanged, not null. An enum type is not handled here.
         */
        Object deserializeObject(final XmlDeserializer xmlDeserializer, final NullStyle nullStyle, final ArrayList<FieldMetadata> fields, final Object value) throws SerializerException {
            try {
                final Ref<Object> result = new Ref<Object>();
                result.value = value;

                readTag(xmlDeserializer, nullStyle, this.name, this.namespace,
                        new ReadTagCallback() {

                            @Override
                            public void call(boolean isNull) throws Exception {
                                if (!isNull) {
                                    result.value = deserializeObjectFields(xmlDeserializer, fields, value);
                                }
                            }
                        });

                return (result.value);
            } catch (Throwable t) {
                throw SerializerException.create(t);
            }
        }

        /**
         * Creates a new instance for each element, or for an enum type maps the text back through
         * stringToEnum. A nil element or an unmapped enum name gives null. Collection items are
         * read through here.
         */
        Object deserializeObject(final Object currentValue, final XmlDeserializer xmlDeserializer, final NullStyle nullStyle, final ArrayList<FieldMetadata> fields) throws SerializerException {
            try {
                final Ref<Object> result = new Ref<Object>();

                readTag(xmlDeserializer, nullStyle, this.name, this.namespace,
                        new ReadTagCallback() {

                            @Override
                            public void call(boolean isNull) throws Exception {
                                if (!isNull) {
                                    if (TypeMetadata.this.type.isEnum()) {
                                        result.value = stringToEnum.get(getStringSerializer().read(currentValue, xmlDeserializer));
                                    } else {
                                        result.value = deserializeObjectFields(xmlDeserializer, fields, TypeMetadata.this.type.newInstance());
                                    }
                                }
                            }
                        });

                return (result.value);
            } catch (Throwable t) {
                throw SerializerException.create(t);
            }
        }

        /**
         * Returns null when the action was absent or empty.
         */
        public String getAction() {
            return (this.action);
        }

        /**
         * A declared field paired with its inheritance depth: 0 for the class itself, negative for
         * superclasses.
         */
        class FieldInfo {
            public int depth;
            public Field field;
        }

        /**
         * Common data for one annotated field: its XML name and namespace rules and its sort key.
         * Each subclass knows how to write and read one kind of value.
         */
        abstract class FieldMetadata implements Comparable<FieldMetadata> {
            /**
             * The metadata of the class that declares or inherits this field; CreateFieldMetadata
             * always passes the enclosing TypeMetadata.
             */
            TypeMetadata typeMetadata;
            Field field;
            int fieldDepth;
            /**
             * Starts as the declared field type; EnumFieldMetadata may replace it with the
             * attribute's enumType.
             */
            Class<?> fieldType;
            SerializerAttribute serializerAttribute;

            public FieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute) {
                // fall back to the namespace of the given type metadata when this type has none
                if ((TypeMetadata.this.namespace == null || TypeMetadata.this.namespace.equals("")))
                    TypeMetadata.this.namespace = typeMetadata.namespace;
                this.typeMetadata = typeMetadata;
                this.field = field;
                this.fieldDepth = fieldDepth;
                this.fieldType = field.getType();
                this.serializerAttribute = serializerAttribute;
                try {
                    // A failure here is ignored; a field left inaccessible then fails at get or
                    // set time, where the error is wrapped into a SerializerException.
                    if (!field.isAccessible())
                        field.setAccessible(true);
                }
                catch (Throwable t) {
                }
            }

            @Override
            public String toString() {
                return (field.getName());
            }

            /**
             * Uses the attribute's name, falling back to the Java field name when it is null or
             * empty.
             */
            String getName() {
                String result = this.serializerAttribute.name;
                if (result == null || result.equals(""))
                    result = this.field.getName();
                return (result);
            }

            /**
             * Without a namespace of its own, a header field is read in its type's namespace, where
             * serializeMessage writes it; any other field in its parent type's namespace.
             */
            String getNamespace() {
                String result = this.serializerAttribute.namespace;
                if (result == null || result.equals(""))
                    result = headerFields.contains(this) ? this.getTypeNamespace() : TypeMetadata.this.namespace;
                return (result);
            }

            /**
             * Item elements default to the field's own XML name.
             */
            String getItemName() {
                String result = this.serializerAttribute.itemName;
                if (result == null || result.equals(""))
                    result = this.getName();
                return (result);
            }

            /**
             * Item elements default to the field's own namespace.
             */
            String getItemNamespace() {
                String result = this.serializerAttribute.itemNamespace;
                if (result == null || result.equals(""))
                    result = this.getNamespace();
                return (result);
            }

            /**
             * Orders by depth first and then by order, so inherited fields come first: a base
             * field with depth -1 and order 5 against a derived field with depth 0 and order 1
             * gives -1, putting the base field first.
             */
            @Override
            public int compareTo(FieldMetadata another) {
                int depth = this.fieldDepth - another.fieldDepth;
                if (depth == 0)
                    depth = this.serializerAttribute.order - another.serializerAttribute.order;
                return (depth);
            }

            /**
             * The base version throws; every concrete subclass here overrides it.
             */
            public String getTypeNamespace() {
                throw (new RuntimeException("No type namespace available"));
            }

            /**
             * Writes one element for this field of value, in the given namespace.
             */
            abstract void serialize(XmlSerializer xmlSerializer, Object value, String parentNamespace) throws SerializerException;

            /**
             * Reads this field's element at the parser's current position and stores the result
             * into value's field.
             */
            abstract void deserialize(XmlDeserializer xmlDeserializer, Object value) throws SerializerException;

        }

        /**
         * A field whose declared type has a registered simple-type serializer.
         */
        class SimpleFieldMetadata extends FieldMetadata {
            ISimpleTypeSerializer simpleTypeSerializer;

            public SimpleFieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute,
                                       ISimpleTypeSerializer simpleTypeSerializer) {
                super(typeMetadata, fieldDepth, field, serializerAttribute);
                this.simpleTypeSerializer = simpleTypeSerializer;
            }

            @Override
            void serialize(XmlSerializer xmlSerializer, Object value, String parentNamespace) throws SerializerException {
                try {
                    // On write the element namespace comes from the caller's parentNamespace,
                    // while deserialize matches against getNamespace.
                    writeSimpleField(xmlSerializer, serializerAttribute.nullStyle, getName(), parentNamespace, field.get(value), this.simpleTypeSerializer);
                } catch (Throwable t) {
                    throw SerializerException.create(t);
                }
            }

            @Override
            void deserialize(XmlDeserializer xmlDeserializer, Object value) throws SerializerException {
                try {
                    // The field's present value goes to readSimpleField as currentValue; an
                    // omitted OMIT element stores null into the field.
                    field.set(value, readSimpleField(field.get(value), xmlDeserializer, serializerAttribute.nullStyle, getName(), getNamespace(), this.simpleTypeSerializer));
                } catch (Throwable t) {
                    throw SerializerException.create(t);
                }
            }

            @Override
            public String getTypeNamespace() {
                try {
                    // Uses the namespace of the first SimpleType the serializer lists.
                    return (this.simpleTypeSerializer.getSimpleTypes().get(0).getNamespace());
                } catch (XmlSchemException e) {
                    throw (new RuntimeException(e));
                }
            }
        }

        /**
         * A field whose type is an annotated class, written as a nested element holding that
         * class's body fields.
         */
        class ComplexFieldMetadata extends FieldMetadata {
            TypeMetadata fieldTypeMetadata;

            public ComplexFieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute) throws SerializerException {
                super(typeMetadata, fieldDepth, field, serializerAttribute);
                // Resolved at construction, so a field type with neither cached metadata nor a
                // Serialize annotation fails early.
                this.fieldTypeMetadata = getTypeMetadata(this.fieldType);
            }

            @Override
            void serialize(final XmlSerializer xmlSerializer, Object value, String parentNamespace) throws SerializerException {
                try {
                    final Object fieldValue = field.get(value);
                    // Binding the default namespace before writeTag puts the xmlns declaration on
                    // this field's start tag.
                    setDefaultNamspace(xmlSerializer, this.fieldTypeMetadata.namespace);
                    // Passing this as meta turns on the known-type check in writeTag.
                    writeTag(xmlSerializer, serializerAttribute.nullStyle, getName(), parentNamespace, fieldValue, this,
                            new WriteTagCallback() {

                                @Override
                                public void call() throws Exception {
                                    // A different runtime class has already passed isKnownType.
                                    // Its own body fields are written in its own namespace, where
                                    // deserializeObjectFields reads them.
                                    if (fieldType != fieldValue.getClass()) {
                                        TypeMetadata meta = getTypeMetadata(fieldValue.getClass());
                                        serializeObjectFields(xmlSerializer, meta.bodyFields, fieldValue, meta.namespace);
                                    } else {
                                        serializeObjectFields(xmlSerializer, fieldTypeMetadata.bodyFields, fieldValue, fieldTypeMetadata.namespace);
                                    }
                                }
                            });
                } catch (Throwable t) {
                    throw SerializerException.create(t);
                }
            }

            @Override
            void deserialize(final XmlDeserializer xmlDeserializer, final Object value) throws SerializerException {
                try {
                    readTag(xmlDeserializer, this.serializerAttribute.nullStyle, this.getName(), this.getNamespace(),
                            new ReadTagCallback() {

                                @Override
                                public void call(boolean isNull) throws Exception {
                                    Object o = null;

                                    if (!isNull)
                                        o = deserializeObjectFields(xmlDeserializer, fieldTypeMetadata.bodyFields, fieldType.newInstance());

                                    // A null result, from a nil element or an omitted one, clears
                                    // the field.
                                    field.set(value, o);
                                }
                            });
                } catch (Throwable t) {
                    throw SerializerException.create(t);
                }
            }

            @Override
            public String getTypeNamespace() {
                // Field elements with no namespace of their own default to the namespace of the
                // field's type.
                return (this.fieldTypeMetadata.namespace);
            }
        }

        /**
         * An ArrayList field written as one wrapper element containing one element per item.
         */
        class CollectionFieldMetadata extends FieldMetadata {
            ISimpleTypeSerializer simpleTypeSerializer;
            TypeMetadata itemTypeMetadata;

            public CollectionFieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute) throws SerializerException {
                super(typeMetadata, fieldDepth, field, serializerAttribute);

                // Object.class as itemType is rejected.
                if (serializerAttribute.itemType == Object.class) {
                    throw new SerializerException("Item type has not been defined in type metadata.");
                }

                // Simple items use the registered serializer; any other item type must have
                // metadata, or getTypeMetadata throws.
                this.simpleTypeSerializer = getSimpleTypeSerializer(serializerAttribute.itemType);
                if (this.simpleTypeSerializer == null)
                    this.itemTypeMetadata = getTypeMetadata(serializerAttribute.itemType);
            }

            @Override
            void serialize(final XmlSerializer xmlSerializer, Object value, String parentNamespace) throws SerializerException {
                try {
                    final Object fieldValue = field.get(value);

                    // A null list follows the field's null style; a non-null empty list writes an
                    // empty wrapper element.
                    writeTag(xmlSerializer, serializerAttribute.nullStyle, this.getName(), parentNamespace, fieldValue, null,
                            new WriteTagCallback() {

                                @SuppressWarnings("rawtypes")
                                @Override
                                public void call() throws Exception {
                                    if (fieldValue != null) {
                                        ArrayList arrayList = (ArrayList<?>) fieldValue;
                                        if (simpleTypeSerializer != null) {
                                            for (Object object : arrayList) {
                                                // Each simple item is its own element. For example,
                                                // a field tags with no itemName writes
                                                // <tags><tags>a</tags><tags>b</tags></tags>, since
                                                // getItemName falls back to the field name.
                                                writeSimpleField(xmlSerializer, CollectionItemNullStyle, getItemName(), getItemNamespace(), object, simpleTypeSerializer);
                                            }
                                        } else {
                                            for (Object object : arrayList) {
                                                // Complex items are written as elements named after
                                                // the item type, each with NIL, so a null item
                                                // becomes a nil element.
                                                itemTypeMetadata.serializeObject(xmlSerializer, object);
                                            }
                                        }
                                    }
                                }
                            });
                } catch (Throwable t) {
                    throw SerializerException.create(t);
                }
            }

            @Override
            void deserialize(final XmlDeserializer xmlDeserializer, final Object value) throws SerializerException {
                try {
                    readTag(xmlDeserializer, this.serializerAttribute.nullStyle, this.getName(), this.getNamespace(),
                            new ReadTagCallback() {

                                @Override
                                public void call(boolean isNull) throws Exception {
                                    ArrayList arrayList = null;
                                    if (!isNull) {
                                        // An existing list in the field is appended to, not
                                        // replaced.
                                        Object untypedArrayList = field.get(value);
                                        if (untypedArrayList != null)
                                            arrayList = (ArrayList<?>) untypedArrayList;
                                        else
                                            arrayList = new ArrayList();

                                        // Steps from the wrapper's start tag to its first item, or
                                        // to its end tag when the list is empty.
                                        xmlDeserializer.readTag();
                                        if (simpleTypeSerializer != null) {
                                            while (xmlDeserializer.isStartTag()) {
                                                // Only the item name is checked here, not its
                                                // namespace.
                                                xmlDeserializer.ensureName(getItemName());
                                                // A nil item gets one more readTag than a parsed
                                                // item, because no serializer has read its content.
                                                if (xmlDeserializer.isNil()) {
                                                    arrayList.add(null);
                                                    xmlDeserializer.readTag();
                                                } else
                                                    arrayList.add(simpleTypeSerializer.read(null, xmlDeserializer));
                                                xmlDeserializer.readTag();
                                            }
                                        } else {
                                            while (xmlDeserializer.isStartTag()) {
                                                // Each call reads one whole item element and steps
                                                // past it, so the loop ends on the wrapper's end
                                                // tag.
                                                arrayList.add(itemTypeMetadata.deserializeObject(null, xmlDeserializer, NullStyle.NIL, itemTypeMetadata.bodyFields));
                                            }
                                        }
                                    }
                                    // A nil or omitted wrapper stores null in the field.
                                    field.set(value, arrayList);
                                }
                            });
                } catch (Throwable t) {
                    throw SerializerException.create(t);
                }
            }

            @Override
            public String getTypeNamespace() {
                try {
                    // Complex items give their type's namespace; simple items give the namespace
                    // of the serializer's first SimpleType.
                    return (this.itemTypeMetadata != null ? this.itemTypeMetadata.namespace : this.simpleTypeSerializer.getSimpleTypes().get(0).getNamespace());
                } catch (Throwable e) {
                    throw (new RuntimeException(e));
                }
            }
        }

        /**
         * A single enum value written as the text mapped by the enum type's Serialize annotations.
         */
        class EnumFieldMetadata extends FieldMetadata {
            TypeMetadata fieldTypeMetadata;
            ISimpleTypeSerializer stringSerializer;

            public EnumFieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute) throws SerializerException {
                super(typeMetadata, fieldDepth, field, serializerAttribute);

                // A field declared as plain Enum takes its concrete class from enumType, unless
                // enumType is left as Object.class.
                if (this.fieldType == Enum.class && serializerAttribute.enumType != Object.class) {
                    this.fieldType = serializerAttribute.enumType;
                }

                this.fieldTypeMetadata = getTypeMetadata(this.fieldType);
                this.stringSerializer = getSimpleTypeSerializer(String.class);
            }

            @Override
            void serialize(final XmlSerializer xmlSerializer, Object value, String parentNamespace) throws SerializerException {
                try {
                    // A null field and an unmapped constant both give null text, which the field's
                    // null style then handles.
                    writeSimpleField(xmlSerializer, this.serializerAttribute.nullStyle, this.getName(), parentNamespace, this.fieldTypeMetadata.enumToString.get(this.field.get(value)), this.stringSerializer);
                } catch (Throwable t) {
                    throw SerializerException.create(t);
                }
            }

            @Override
            void deserialize(final XmlDeserializer xmlDeserializer, Object value) throws SerializerException {
                try {
                    // An absent element or an unknown name maps to null.
                    field.set(value,
                            this.fieldTypeMetadata.stringToEnum.get(
                                    readSimpleField(field.get(value), xmlDeserializer, this.serializerAttribute.nullStyle, this.getName(), this.getNamespace(), this.stringSerializer)));
                } catch (Throwable t) {
                    throw SerializerException.create(t);
                }
            }

            @Override
            public String getTypeNamespace() {
                try {
                    return (this.fieldTypeMetadata.namespace);
                } catch (Throwable e) {
                    throw (new RuntimeException(e));
                }
            }
        }

        /**
         * A HashSet of enum constants written as one element holding their mapped names separated
         * by spaces.
         */
        class EnumListFieldMetadata extends FieldMetadata {
            TypeMetadata fieldTypeMetadata;
            ISimpleTypeSerializer stringSerializer;

            public EnumListFieldMetadata(TypeMetadata typeMetadata, int fieldDepth, Field field, SerializerAttribute serializerAttribute) throws SerializerException {
                super(typeMetadata, fieldDepth, field, serializerAttribute);

                this.fieldTypeMetadata = getTypeMetadata(serializerAttribute.itemType);
                this.stringSerializer = getSimpleTypeSerializer(String.class);
            }

            @Override
            void serialize(final XmlSerializer xmlSerializer, Object value, String parentNamespace) throws SerializerException {
                try {
                    Object fieldValue = field.get(value);
                    // Stays null when the field is null, so the field's null style decides what is
                    // written.
                    String text = null;
                    if (fieldValue instanceof HashSet<?>) {
                        HashSet<?> hashSet = (HashSet<?>) fieldValue;
                        StringBuilder stringBuilder = new StringBuilder();
                        Boolean first = true;
                        for (Object enumItem : hashSet) {
                            if (first)
                                first = false;
                            else
                                stringBuilder.append(" ");
                            // Names are joined in HashSet iteration order, so {RED, GREEN} mapped
                            // to r and g gives "r g" or "g r"; an unmapped constant adds the text
                            // null.
                            stringBuilder.append(this.fieldTypeMetadata.enumToString.get(enumItem));
                        }
                        text = stringBuilder.toString();
                    }

                    writeSimpleField(xmlSerializer, serializerAttribute.nullStyle, this.getName(), parentNamespace, text, this.stringSerializer);
                } catch (Throwable t) {
                    throw SerializerException.create(t);
                }
            }

            @Override
            void deserialize(final XmlDeserializer xmlDeserializer, Object value) throws SerializerException {
                try {
                    HashSet hashSet = null;
                    Object fieldValue = readSimpleField(field.get(value), xmlDeserializer, this.serializerAttribute.nullStyle, this.getName(), this.getNamespace(), this.stringSerializer);
                    // Only a non-null string builds a set; an absent or nil element stores null.
                    // The text is split at each whitespace character and each token is looked up
                    // in stringToEnum, so an unknown token adds null to the set.
                    if (fieldValue instanceof String) {
                        hashSet = HashSet.class.newInstance();
                        String[] stringValues = ((String) fieldValue).split("\\s");
                        for (String enumValue : stringValues) {
                            hashSet.add(this.fieldTypeMetadata.stringToEnum.get(enumValue));
                        }
                    }
                    field.set(value, hashSet);
                } catch (Throwable t) {
                    throw SerializerException.create(t);
                }
            }

            @Override
            public String getTypeNamespace() {
                try {
                    return (this.fieldTypeMetadata.namespace);
                } catch (Throwable e) {
                    throw (new RuntimeException(e));
                }
            }
        }

    }

    /**
     * Body of an element read through readTag; isNull says the element was nil or omitted, so no
     * content should be read.
     */
    abstract class ReadTagCallback {
        public abstract void call(boolean isNull) throws Exception;
    }

    /**
     * Writes the content of a non-null element between the start and end tag that writeTag emits.
     */
    abstract class WriteTagCallback {
        public abstract void call() throws Exception;
    }

}
