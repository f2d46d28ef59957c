/*
 * Steps an XmlPullParser through a document tag by tag and checks that each tag is the one
 * expected, for code that reads elements in a known order. The read methods move first and then
 * check. The ensure, is and get methods only look at the parser's current event. A caller
 * typically reads a start tag, looks at its name and attributes, reads its text or skips it, and
 * then reads its end tag. All position state lives in the wrapped parser, and mismatches carry the
 * found tag and its position in the message.
 */
package com.cybebex.xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * Moves a namespace-aware XmlPullParser from tag to tag, skipping text between tags, and checks
 * the tags it lands on. Every failure is an XmlDeserializerException.
 */
public class XmlDeserializer {

    /**
     * Which kind of tag the parser is on, as returned by getTag; text and document events have no
     * value here and make getTag throw.
     */
    public enum Tag {
        START, END
    }

    /**
     * Holds all the reading state; this class keeps none of its own, so calls made on the parser
     * directly also move this reader.
     */
    XmlPullParser xmlPullParser;

    public XmlDeserializer(XmlPullParser xmlPullParser) {
        this.xmlPullParser = xmlPullParser;
    }

    /**
     * Moves to the next start or end tag. The end of the document is an error.
     */
    public void readTag() throws XmlDeserializerException {
        if (next() == XmlPullParser.END_DOCUMENT)
            throw new XmlDeserializerException("Unexpected end of document.");
    }

    /**
     * Same move as readTag, but reaching the end of the document is not an error; callers tell the
     * two apart afterwards, for example with isStartTag, or with getTag, which throws on the end
     * event.
     */
    public void readTagOrEndDocument() throws XmlDeserializerException {
        next();
    }

    int next() throws XmlDeserializerException {
        try {
            int eventType;
            do {
                // XmlPullParser.next reports only start tags, end tags, text and document
                // boundaries, so the loop drops text, including whitespace between elements; for
                // <a> <b/></a> read from <a>, the whitespace is skipped and START_TAG b is
                // returned.
                eventType = xmlPullParser.next();
            } while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT);
            return eventType;
        } catch (Exception e) {
            // Parser and I/O errors keep their message and become the cause.
            throw new XmlDeserializerException(e.getMessage(), e);
        }
    }

    public void readStartTag() throws XmlDeserializerException {
        readTag();
        // Accepts a start tag of any name; an end tag found here, such as the parent closing
        // early, is reported with its name and position.
        if (!isStartTag())
            throw new XmlDeserializerException("Expected a start tag but found " + describe() + ".");
    }

    public void readStartTag(String namespace, String name) throws XmlDeserializerException {
        readTag();
        ensureStartTag(namespace, name);
    }

    public void readEndTag(String namespace, String name) throws XmlDeserializerException {
        readTag();
        ensureEndTag(namespace, name);
    }

    public void ensureStartTag(String namespace, String name) throws XmlDeserializerException {
        // Looks only at the current event, so it can check a tag reached by an earlier read
        // without moving.
        if (!isStartTag() || !isNamespaceName(namespace, name))
            throw new XmlDeserializerException(String.format("Expected start tag {%s}%s but found %s.", namespace, name, describe()));
    }

    public void ensureEndTag(String namespace, String name) throws XmlDeserializerException {
        if (!isEndTag() || !isNamespaceName(namespace, name))
            throw new XmlDeserializerException(String.format("Expected end tag {%s}%s but found %s.", namespace, name, describe()));
    }

    /**
     * Checks the local name only.
     */
    public void ensureName(String name) throws XmlDeserializerException {
        // Compares against the local name in any namespace; name must not be null, since equals is
        // called on it.
        if (!name.equals(getNodeName()))
            throw new XmlDeserializerException(String.format("Expected element %s but found %s.", name, describe()));
    }

    public boolean isStartTag() throws XmlDeserializerException {
        return eventType() == XmlPullParser.START_TAG;
    }

    boolean isEndTag() throws XmlDeserializerException {
        return eventType() == XmlPullParser.END_TAG;
    }

    /**
     * A null namespace matches the empty one.
     */
    public boolean isNamespaceName(String namespace, String name) {
        String ns = xmlPullParser.getNamespace();
        // A null or empty expected namespace matches a tag with no namespace:
        // isNamespaceName(null, "x") is true for <x> when the parser reports "" or null as its
        // namespace. Names compare exactly, case included.
        return name.equals(xmlPullParser.getName()) && (namespace == null ? "" : namespace).equals(ns == null ? "" : ns);
    }

    public boolean isNil() throws XmlDeserializerException {
        // On an end tag readAttributeValue gives null, so the result there is false.
        String nil = readAttributeValue(Namespaces.XML_SCHEMA_INSTANCE, "nil");
        // Accepts the two true forms of xs:boolean; "false", "0", any other text or a missing
        // attribute give false.
        return "true".equals(nil) || "1".equals(nil);
    }

    /**
     * Null when the current tag has no such attribute, or the parser is not on a start tag.
     */
    public String readAttributeValue(String namespace, String name) throws XmlDeserializerException {
        // The guard keeps the attribute lookup to start tags, the only events that carry
        // attributes.
        return isStartTag() ? xmlPullParser.getAttributeValue(namespace, name) : null;
    }

    public String getNodeName() {
        return xmlPullParser.getName();
    }

    public Tag getTag() throws XmlDeserializerException {
        // The default branch covers end of document and text, such as after readTagOrEndDocument
        // has reached the end.
        switch (eventType()) {
            case XmlPullParser.START_TAG:
                return Tag.START;
            case XmlPullParser.END_TAG:
                return Tag.END;
            default:
                throw new XmlDeserializerException("Expected a tag but found " + describe() + ".");
        }
    }

    /**
     * Reads the text of the current element, "" when it is empty, and stays on its end tag.
     */
    public String readText() throws XmlDeserializerException {
        try {
            // nextText must start on a start tag; it consumes the text, lands on the matching end
            // tag and fails if the element holds a child element.
            return xmlPullParser.nextText();
        } catch (Exception e) {
            throw new XmlDeserializerException(e.getMessage(), e);
        }
    }

    /**
     * Skips the current element with everything inside it and stays on its end tag.
     */
    public void skipNode() throws XmlDeserializerException {
        try {
            // A start tag and its matching end tag report the same depth: from <a> at depth 2, <b>
            // and </b> are at 3, and the loop stops at </a>. Called on an end tag, it returns at
            // once.
            int depth = xmlPullParser.getDepth();
            while (!(xmlPullParser.getEventType() == XmlPullParser.END_TAG && xmlPullParser.getDepth() == depth))
                if (xmlPullParser.next() == XmlPullParser.END_DOCUMENT)
                    throw new XmlDeserializerException("Unexpected end of document.");
        } catch (XmlDeserializerException e) {
            // Passes its own end-of-document error through as is, instead of wrapping it again in
            // the generic branch below.
            throw e;
        } catch (Exception e) {
            throw new XmlDeserializerException(e.getMessage(), e);
        }
    }

    int eventType() throws XmlDeserializerException {
        try {
            // getEventType declares XmlPullParserException, so it is wrapped like the other parser
            // errors.
            return xmlPullParser.getEventType();
        } catch (Exception e) {
            throw new XmlDeserializerException(e.getMessage(), e);
        }
    }

    String describe() {
        try {
            // Builds text such as "START_TAG {ns}name at <position>" for error messages, using the
            // event type as an index into XmlPullParser.TYPES.
            return XmlPullParser.TYPES[xmlPullParser.getEventType()] + " {" + xmlPullParser.getNamespace() + "}" + xmlPullParser.getName() + " at " + xmlPullParser.getPositionDescription();
        } catch (Exception e) {
            // If building the description fails, the position alone still gives the message
            // something to show.
            return xmlPullParser.getPositionDescription();
        }
    }
}
