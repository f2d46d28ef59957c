package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

/**
 * A wsdl:service. Only its SOAP 1.1 ports (those with a wsdlsoap:address) are listed.
 */
public class Service extends DocumentationNode {
	ArrayList<Port> ports;
	ServiceDescription serviceDescription;

	Service(ServiceDescription serviceDescription, XPathNode node) {
		super(node);
		this.serviceDescription = serviceDescription;
	}

	public ArrayList<Port> getPorts() throws ServiceDescriptionException {
		try {
			if(ports == null) {
				ArrayList<Port> lPorts = new ArrayList<Port>();
				for(XPathNode nPort : getNodes("./wsdl:port[wsdlsoap:address]", node)) {
					lPorts.add(new Port(serviceDescription, nPort));
				}
				ports = lPorts;
			}
			return ports;
		} catch(Throwable t) {
			throw ServiceDescriptionException.create(t);
		}
	}
}
