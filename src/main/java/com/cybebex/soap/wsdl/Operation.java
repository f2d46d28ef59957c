package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

/**
 * A SOAP 1.1 binding operation, with the soap headers of its input and output.
 */
public class Operation extends OperationNode {
	ArrayList<Header> inputHeaders;
	ArrayList<Header> outputHeaders;

	Operation(ServiceDescription serviceDescription, XPathNode operationNode, XPathNode portTypeNode) throws ServiceDescriptionException {
		super(serviceDescription, operationNode, portTypeNode);
	}

	/**
	 * The prefix of the SOAP binding namespace the headers are read from.
	 */
	String getSoapPrefix() {
		return "wsdlsoap";
	}

	public ArrayList<Header> getInputHeaders() throws ServiceDescriptionException {
		if(inputHeaders == null) {
			inputHeaders = getHeaders("./wsdl:input/" + getSoapPrefix() + ":header");
		}
		return inputHeaders;
	}

	public ArrayList<Header> getOutputHeaders() throws ServiceDescriptionException {
		if(outputHeaders == null) {
			outputHeaders = getHeaders("./wsdl:output/" + getSoapPrefix() + ":header");
		}
		return outputHeaders;
	}

	ArrayList<Header> getHeaders(String expression) throws ServiceDescriptionException {
		try {
			ArrayList<Header> headers = new ArrayList<Header>();
			for(XPathNode headerNode : getNodes(expression, node)) {
				headers.add(new Header(serviceDescription, headerNode));
			}
			return headers;
		} catch(Throwable t) {
			throw ServiceDescriptionException.create(t);
		}
	}
}
