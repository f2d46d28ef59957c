package com.cybebex.xml.xpath;

import org.w3c.dom.Node;

/**
 * A DOM node together with the document it was found in, so further queries can start from it.
 */
public class XPathNode {
	XPathDocument xpathDocument;
	Node node;

	public XPathNode(XPathDocument xpathDocument, Node node) {
		this.xpathDocument = xpathDocument;
		this.node = node;
	}

	public XPathDocument getXPathDocument() {
		return xpathDocument;
	}

	public Node getNode() {
		return node;
	}

	public String getTextContent() {
		return node.getTextContent();
	}

	/**
	 * Null when the node is not an element or has no such attribute.
	 */
	public String getAttribute(String name) {
		if (node.getNodeType() != Node.ELEMENT_NODE || !((org.w3c.dom.Element) node).hasAttribute(name))
			return null;
		return ((org.w3c.dom.Element) node).getAttribute(name);
	}

	/**
	 * A null prefix gives the default namespace in scope.
	 */
	public String lookupNamespaceURI(String prefix) {
		return node.lookupNamespaceURI(prefix);
	}
}
