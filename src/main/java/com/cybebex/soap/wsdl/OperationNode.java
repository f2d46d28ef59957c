/*
 * Forms the shared base for a binding operation. The constructor finds the portType operation with
 * the same name and borrows that operation's documentation when the binding's copy has none. The
 * style and the input and output messages are read lazily and cached. The messages come from the
 * portType operation's input and output elements: the message attribute picks a wsdl:message by
 * name, and an optional wsaw:Action supplies the SOAP action.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

import javax.xml.xpath.XPathExpressionException;

public class OperationNode extends DocumentationNode {
	
	protected XPathNode operationPortTypeNode;
	protected ServiceDescription serviceDescription;
	/**
	 * Starts as DOCUMENT, so an operation without a style attribute reports DOCUMENT.
	 */
	ServiceDescription.OperationStyle operationStyle = ServiceDescription.OperationStyle.DOCUMENT;
	boolean operationStyleFetched = false;
	boolean inputMessageFetched = false;
	Message inputMessage;
	boolean outputMessageFetched = false;
	Message outputMessage;
	
	protected OperationNode(ServiceDescription serviceDescription, XPathNode operationNode, XPathNode portTypeNode) throws ServiceDescriptionException {
		super(operationNode);
		try {
			this.serviceDescription = serviceDescription;
			this.operationPortTypeNode = getNode("./wsdl:operation[@name='" + getName() + "']", portTypeNode);
			
			// Documentation on the binding operation wins; the portType copy is used only when it
			// is missing.
			if(getDocumentation() == null) {
				XPathNode documentationNode = getNode("./wsdl:documentation", this.operationPortTypeNode);
				if(documentationNode != null) {
					this.documentation = documentationNode.getTextContent();
				}
			}
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}

	public ServiceDescription.OperationStyle getOperationStyle() throws ServiceDescriptionException {
		try {
			if(!operationStyleFetched) {
				// The style sits on the SOAP operation element; without one the DOCUMENT default stands.
				XPathNode locationNode = getNode("./*/@style", node);
				if(locationNode != null) {
					String style = locationNode.getTextContent();
					// The match ignores case, so "RPC" and "Rpc" both select RPC.
					if(style.equalsIgnoreCase("document")) {
						operationStyle = ServiceDescription.OperationStyle.DOCUMENT;
					}
					else if(style.equalsIgnoreCase("rpc")) {
						operationStyle = ServiceDescription.OperationStyle.RPC;
					}
					else {
						// For any other value, an XPathExpressionException is thrown only to be
						// wrapped below. The flag stays false, so each later call reads the value
						// and throws again.
						throw new XPathExpressionException("Unknown operation style encountered.");
					}
				}
				operationStyleFetched = true;
			}
			
			return this.operationStyle;
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}

	public Message getInputMessage() throws ServiceDescriptionException {
		try {
			if(!inputMessageFetched) {
				XPathNode inputNode = getNode("./wsdl:input", this.operationPortTypeNode);
				// A missing wsdl:input element or message attribute leaves inputMessage null, and
				// that null is cached.
				if(inputNode != null) {
					XPathNode inputMessageNode = getNode("./@message", inputNode);
					if(inputMessageNode != null) {
						String soapAction = null;
						// The action is null when the attribute is absent, and Message receives it
						// that way.
						XPathNode actionNode = getNode("./@wsaw:Action", inputNode);
						if(actionNode != null) {
							soapAction = actionNode.getTextContent();
						}
						// The wsdl:message is matched on the QName's name alone, so its namespace
						// plays no part in the query.
						inputMessage = new Message(this.serviceDescription, getNode("/wsdl:definitions/wsdl:message[@name='" + translateQName(inputMessageNode).getName() + "']"), soapAction);
					}
				}
				
				inputMessageFetched = true;
			}
			
			return this.inputMessage;
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}

	public Message getOutputMessage() throws ServiceDescriptionException {
		try {
			if(!outputMessageFetched) {
				XPathNode outputNode = getNode("./wsdl:output", this.operationPortTypeNode);
				// With no wsdl:output element, or no message attribute on it, getOutputMessage
				// returns a cached null.
				if(outputNode != null) {
					XPathNode outputMessageNode = getNode("./@message", outputNode);
					if(outputMessageNode != null) {
						String soapAction = null;
						XPathNode actionNode = getNode("./@wsaw:Action", outputNode);
						if(actionNode != null) {
							soapAction = actionNode.getTextContent();
						}
						// As with the input, the action may be null, and the message is found by
						// name only, searching from the document root.
						outputMessage = new Message(this.serviceDescription, getNode("/wsdl:definitions/wsdl:message[@name='" + translateQName(outputMessageNode).getName() + "']"), soapAction);
					}
				}
				
				outputMessageFetched = true;
			}
			
			return this.outputMessage;
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}
}
