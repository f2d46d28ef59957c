/*
 * Wraps a WSDL binding element and reads its SOAP transport, its type QName and its operations
 * through XPath. Each value is fetched lazily on first use and then cached. getOperations pairs
 * each binding operation with the portType element whose name attribute equals the binding type's
 * name.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.schema.QualifiedName;
import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

public class Binding extends DocumentationNode {

	/**
	 * The flag tells "not yet looked up" apart from "looked up and absent". Without it, a missing
	 * transport would be queried again on every call.
	 */
	boolean transportFetched = false;
	String transport;
	boolean typeFetched = false;
	QualifiedName type;
	boolean portTypeNodeFetched = false;
	XPathNode portTypeNode;
	ArrayList<Operation> operations;
	ServiceDescription serviceDescription;

	Binding(ServiceDescription serviceDescription, XPathNode node) {
		super(node);
		this.serviceDescription = serviceDescription;
	}

	public String getTransport() throws ServiceDescriptionException {
		try {
			if(!transportFetched) {
				XPathNode transportNode = getNode("./wsdlsoap:binding/@transport", node);
				if(transportNode != null) {
					transport = transportNode.getTextContent();
				}
				transportFetched = true;
			}
			
			return this.transport;
		} catch (XPathExpressionException e) {
			throw ServiceDescriptionException.create(e);
		}
	}

	public QualifiedName getType() throws ServiceDescriptionException {
		try {
			if(!typeFetched) {
				XPathNode typeNode = getNode("./@type", node);
				if(typeNode != null) {
					type = translateQName(typeNode);
				}
				
				typeFetched = true;
			}
			
			return this.type;
		} catch (XPathExpressionException e) {
			throw ServiceDescriptionException.create(e);
		}
	}

	XPathNode getPortTypeNode() throws Throwable {
		if(!portTypeNodeFetched) {
			// This searches from the document root and matches the portType on the type's name
			// only. If the binding has no type attribute, getType returns null and this line
			// throws, which getOperations reports as ServiceDescriptionException.
			portTypeNode = getNode("/wsdl:definitions/wsdl:portType[@name='" + getType().getName() + "']", node);
			portTypeNodeFetched = true;
		}
		
		return portTypeNode;
	}

	public ArrayList<Operation> getOperations() throws ServiceDescriptionException {
		try {
			// A null list means it has not been built yet. A binding with no operations caches an
			// empty list. If building fails, the field stays null, so the next call tries again.
			if(this.operations == null) {
				ArrayList<Operation> operations = new ArrayList<Operation>();
				for(XPathNode operationNode : getNodes("./wsdl:operation", node)) {
					operations.add(new Operation(this.serviceDescription, operationNode, getPortTypeNode()));
				}
				this.operations = operations;
			}
			
			return this.operations;
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}
}
