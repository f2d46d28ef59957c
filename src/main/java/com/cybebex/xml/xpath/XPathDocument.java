/*
 * Parses the document at a URI into a namespace-aware DOM and answers XPath queries on it. Each
 * match is wrapped in an XPathNode tied to this document, so a later query can start from a found
 * node. A fixed prefix table serves as the namespace context, so expressions use those prefixes,
 * not the document's own. Parse failures become ServiceDescriptionException, and bad expressions
 * throw XPathExpressionException from the query methods.
 */
package com.cybebex.xml.xpath;

import com.cybebex.soap.wsdl.ServiceDescriptionException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A namespace-aware DOM document queried with XPath. Expressions may use the prefixes xsd, wsdl,
 * wsdlsoap, wsdlsoap12 and wsaw.
 */
public class XPathDocument {
	/**
	 * Static and filled once at class load; a prefix not in the table resolves to null. XPath 1.0
	 * gives unprefixed names no namespace, so elements in these namespaces need a prefix in
	 * expressions.
	 */
	static final HashMap<String, String> prefixes = new HashMap<String, String>();
	static {
		prefixes.put("xsd", "http://www.w3.org/2001/XMLSchema");
		prefixes.put("wsdl", "http://schemas.xmlsoap.org/wsdl/");
		prefixes.put("wsdlsoap", "http://schemas.xmlsoap.org/wsdl/soap/");
		prefixes.put("wsdlsoap12", "http://schemas.xmlsoap.org/wsdl/soap12/");
		prefixes.put("wsaw", "http://www.w3.org/2006/05/addressing/wsdl");
	}

	Document document;
	XPath xpath;

	public XPathDocument(URI uri) throws ServiceDescriptionException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// With these three features the parser does not fetch external entities or the
			// external DTD. setFeature throws if the parser lacks a feature, and the catch below
			// turns that into ServiceDescriptionException.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = factory.newDocumentBuilder().parse(uri.toString());
		} catch (Exception e) {
			throw ServiceDescriptionException.create(e);
		}
		// Created only after a successful parse, since a failed parse has already thrown.
		xpath = XPathFactory.newInstance().newXPath();
		xpath.setNamespaceContext(new NamespaceContext() {
			@Override
			public String getNamespaceURI(String prefix) {
				return prefixes.get(prefix);
			}

			@Override
			public String getPrefix(String namespaceURI) {
				// Only the prefix-to-URI direction is supplied; both reverse lookups return null.
				return null;
			}

			@Override
			public Iterator<String> getPrefixes(String namespaceURI) {
				return null;
			}
		});
	}

	public XPathDocument(String uri) throws ServiceDescriptionException, URISyntaxException {
		this(new URI(uri));
	}

	/**
	 * The document element.
	 */
	public XPathNode getNode() {
		return new XPathNode(this, document.getDocumentElement());
	}

	public XPathNode getNode(String expression) throws XPathExpressionException {
		return getNode(expression, null);
	}

	/**
	 * The first match, or null. A null origin evaluates against the document.
	 */
	public XPathNode getNode(String expression, Object origin) throws XPathExpressionException {
		// NODE gives the first match in document order, or null when nothing matches, which passes
		// through as a null result.
		Node node = (Node) xpath.evaluate(expression, context(origin), XPathConstants.NODE);
		return node == null ? null : new XPathNode(this, node);
	}

	public ArrayList<XPathNode> getNodes(String expression) throws XPathExpressionException {
		return getNodes(expression, null);
	}

	public ArrayList<XPathNode> getNodes(String expression, Object origin) throws XPathExpressionException {
		NodeList nodes = (NodeList) xpath.evaluate(expression, context(origin), XPathConstants.NODESET);
		ArrayList<XPathNode> result = new ArrayList<XPathNode>();
		// An empty node set gives an empty list, never null.
		for (int i = 0; i < nodes.getLength(); i++)
			result.add(new XPathNode(this, nodes.item(i)));
		return result;
	}

	/**
	 * A null origin means the whole document, an XPathNode is unwrapped to its DOM node, and any
	 * other object, such as a raw DOM node, goes to evaluate as it is.
	 */
	Object context(Object origin) {
		if (origin == null)
			return document;
		return origin instanceof XPathNode ? ((XPathNode) origin).node : origin;
	}
}
