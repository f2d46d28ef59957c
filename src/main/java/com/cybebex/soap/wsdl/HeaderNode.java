/*
 * Wraps a WSDL header reference that names a message and a part. The message and part attributes
 * are cached after their first read. getMessagePart joins them: it finds the wsdl:message with the
 * message's name and then its wsdl:part with the part name, wrapping the result as a MessagePart.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.schema.QualifiedName;
import com.cybebex.xml.xpath.XPathNode;

public class HeaderNode extends DocumentationNode {
	boolean messageFetched = false;
	QualifiedName message;
	boolean partFetched = false;
	String part;
	/**
	 * Left at Java's default of false, so the first getMessagePart call does the lookup.
	 */
	boolean messagePartFetched;
	MessagePart messagePart;
	ServiceDescription serviceDescription;

	public HeaderNode(ServiceDescription serviceDescription, XPathNode node) {
		super(node);

		this.serviceDescription = serviceDescription;
	}

	public QualifiedName getMessage() throws ServiceDescriptionException {
		try {
			if(!messageFetched) {
				XPathNode messageNode = getNode(
						"./@message",
						node);
				if(messageNode != null) {
					message = translateQName(messageNode);
				}
				
				messageFetched = true;
			}
			
			return this.message;
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}

	public MessagePart getMessagePart() throws ServiceDescriptionException {
		try {
			if(!messagePartFetched) {
				// If there is no message attribute, getMessage returns null and this line throws.
				// The flag stays unset, so a later call tries again.
				messagePart = new MessagePart(serviceDescription, getNode("/wsdl:definitions/wsdl:message[@name='" + getMessage().getName() + "']/wsdl:part[@name='" + getPart() + "']"));
				messagePartFetched = true;
			}
			
			return this.messagePart;
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}

	public String getPart() throws ServiceDescriptionException {
		try {
			if(!partFetched) {
				XPathNode partNode = getNode(
						"./@part",
						node);
				if(partNode != null) {
					part = partNode.getTextContent();
				}
				
				partFetched = true;
			}
			
			return this.part;
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}
}
