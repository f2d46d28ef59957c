/*
 * Works like Binding but for a SOAP 1.2 binding. It reads the transport from the wsdlsoap12
 * binding element and builds Operation12 objects. Its getters wrap any Throwable, not only XPath
 * errors, in ServiceDescriptionException. Each value is cached after its first lookup, and a null
 * result is cached as well.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.schema.QualifiedName;
import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

public class Binding12 extends DocumentationNode {

	/**
	 * The flag tells "looked up, no transport" apart from "never looked up", so a missing
	 * attribute is queried only once.
	 */
	boolean transportFetched = false;
	String transport;
	boolean typeFetched = false;
	QualifiedName type;
	boolean portTypeNodeFetched = false;
	XPathNode portTypeNode;
	ArrayList<Operation12> operations;
	ServiceDescription serviceDescription;

	Binding12(ServiceDescription serviceDescription, XPathNode node) {
		super(node);
		this.serviceDescription = serviceDescription;
	}

	public String getTransport() throws ServiceDescriptionException {
		try {
			if(!transportFetched) {
				XPathNode transportNode = getNode("./wsdlsoap12:binding/@transport", node);
				if(transportNode != null) {
					transport = transportNode.getTextContent();
				}
				transportFetched = true;
			}
			
			return this.transport;
		} catch (Throwable e) {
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
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}

	XPathNode getPortTypeNode() throws Throwable {
		if(!portTypeNodeFetched) {
			// A binding without a type makes getType return null, so this throws. getOperations
			// then reports it as ServiceDescriptionException.
			portTypeNode = getNode("/wsdl:definitions/wsdl:portType[@name='" + getType().getName() + "']", node);
			portTypeNodeFetched = true;
		}
		
		return portTypeNode;
	}

	public ArrayList<Operation12> getOperations() throws ServiceDescriptionException {
		try {
			// The list is built once from the wsdl:operation children. On failure it stays null,
			// so the next call tries again.
			if(this.operations == null) {
				ArrayList<Operation12> operations = new ArrayList<Operation12>();
				for(XPathNode operationNode : getNodes("./wsdl:operation", node)) {
					operations.add(new Operation12(this.serviceDescription, operationNode, getPortTypeNode()));
				}
				this.operations = operations;
			}
			
			return this.operations;
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}
}
