package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.NamedNode;
import com.cybebex.xml.xpath.XPathNode;

/**
 * A named node that may carry wsdl:documentation, or xsd:annotation/xsd:documentation in a schema.
 */
public class DocumentationNode extends NamedNode {
	protected String documentation;
	boolean documentationFetched = false;

	public DocumentationNode(XPathNode node) {
		super(node);
	}

	/**
	 * Null when there is none, or the node is null (built-in types).
	 */
	public String getDocumentation() throws ServiceDescriptionException {
		try {
			if (!documentationFetched && documentation == null && node != null) {
				XPathNode documentationNode = getNode("./wsdl:documentation | ./xsd:annotation/xsd:documentation", node);
				if (documentationNode != null)
					documentation = documentationNode.getTextContent();
			}
			documentationFetched = true;
			return documentation;
		} catch (Throwable t) {
			throw ServiceDescriptionException.create(t);
		}
	}
}
