package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

/**
 * A soap:header of an operation's input or output; HeaderNode resolves its message part.
 */
public class Header extends HeaderNode {

	public Header(ServiceDescription serviceDescription, XPathNode node) {
		super(serviceDescription, node);
	}
}
