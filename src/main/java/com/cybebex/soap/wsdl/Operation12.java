package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

/**
 * A SOAP 1.2 binding operation: as Operation, with the headers read from wsdlsoap12:header.
 */
public class Operation12 extends Operation {

	Operation12(ServiceDescription serviceDescription, XPathNode operationNode, XPathNode portTypeNode) throws ServiceDescriptionException {
		super(serviceDescription, operationNode, portTypeNode);
	}

	@Override
	String getSoapPrefix() {
		return "wsdlsoap12";
	}
}
