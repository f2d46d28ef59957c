/*
 * Wraps an XPath node and reads its name lazily. It also offers helpers that run XPath queries on
 * the node's document and resolve prefixed names against the node's namespace scope.
 */
package com.cybebex.xml.xpath;

import com.cybebex.schema.QualifiedName;

import java.security.InvalidParameterException;
import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

public class NamedNode {
	protected XPathNode node;
	String name;
	boolean nameFetched = false;
	
	protected NamedNode(XPathNode node) {
		ensureNodeDefined(node);
		this.node = node;
	}
	
	public String toString() {
		try {
			return getName();
		}
		catch(Throwable t) {
			throw new RuntimeException(t);
		}
	}
	
	protected void ensureNodeDefined(XPathNode node) {
		if (node == null)
			throw new InvalidParameterException("node");
	}
	
	/**
	 * Reads the name attribute on the first call and caches it. nameFetched is set even when the
	 * attribute is absent, so a missing name stays null without repeating the query.
	 */
	public String getName() throws Throwable {
		if (!nameFetched) {
			XPathNode nameNode = node.getXPathDocument().getNode("./@name", node);
			if (nameNode != null) {
				name = nameNode.getTextContent();
			}
			nameFetched = true;
		}
		return name;
	}

	protected ArrayList<XPathNode> getNodes(String expression)  throws XPathExpressionException {
		return node.getXPathDocument().getNodes(expression);
	}
	
	protected ArrayList<XPathNode> getNodes(String expression, Object origin)  throws XPathExpressionException {
		return node.getXPathDocument().getNodes(expression, origin);
	}
	
	
	protected XPathNode getNode(String expression) throws XPathExpressionException {
		return node.getXPathDocument().getNode(expression);
	}

	protected XPathNode getNode(String expression, Object origin) throws XPathExpressionException {
		return node.getXPathDocument().getNode(expression, origin);
	}

	protected QualifiedName translateQName(String qName) {
		return translateQName(node, qName);
	}
	
	/**
	 * For "xs:string", the prefix xs is looked up on the node and string becomes the local part.
	 * An unprefixed name uses the default namespace from lookupNamespaceURI(null).
	 */
	protected static QualifiedName translateQName(XPathNode node, String qName) {
		int pos = qName.indexOf(":");
		
		if (pos == -1)
			return new QualifiedName(node.lookupNamespaceURI(null), qName);
		else
			return new QualifiedName(node.lookupNamespaceURI(qName.substring(0, pos)), qName.substring(pos + 1));
	}

	/**
	 * Uses the attribute's own text as the prefixed name and resolves its prefix in the attribute
	 * node's scope.
	 */
	protected static QualifiedName translateQName(XPathNode attributeNode) {
		return translateQName(attributeNode, attributeNode.getTextContent());
	}

}
