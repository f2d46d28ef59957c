package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

/**
 * A wsdl:message with its single part and the SOAP action given for it, if any.
 */
public class Message extends DocumentationNode {
	ServiceDescription serviceDescription;
	String action;
	MessagePart messagePart;

	public Message(ServiceDescription serviceDescription, XPathNode node, String soapAction) {
		super(node);
		this.serviceDescription = serviceDescription;
		this.action = soapAction;
	}

	/**
	 * Null when the message has no action.
	 */
	public String getAction() {
		return action;
	}

	public MessagePart getMessagePart() throws ServiceDescriptionException {
		try {
			if(messagePart == null) {
				messagePart = new MessagePart(serviceDescription, getNode("./wsdl:part", node));
			}
			return messagePart;
		} catch(Throwable t) {
			throw ServiceDescriptionException.create(t);
		}
	}
}
