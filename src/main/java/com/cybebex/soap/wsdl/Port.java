/*
 * Lazily reads a WSDL port element through XPath: the wsdlsoap address location as a URI, the
 * binding attribute as a qualified name, and the matching top-level binding element wrapped as a
 * Binding. Each value is looked up on its first call and cached, and every failure is rethrown as
 * ServiceDescriptionException.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.schema.QualifiedName;
import com.cybebex.xml.xpath.XPathNode;

import java.net.URI;

public class Port extends DocumentationNode {
	boolean addressFetched=false;
	URI address;
	public URI getAddress() throws ServiceDescriptionException {
		try	{
			// The flag, not a null check, marks the lookup as done, so a port without an address
			// keeps returning null without querying again.
			if(!addressFetched) {
				XPathNode attr;
				if((attr=getNode("./wsdlsoap:address/@location",node))!=null)	{
					address=new URI(attr.getTextContent());
				}
				addressFetched=true;
			}
			
			return address;		
		} catch(Throwable t) {
			throw ServiceDescriptionException.create(t);
		}
	}

	boolean bindingNameFetched=false;
	QualifiedName bindingName;
	public QualifiedName getBindingName() throws ServiceDescriptionException {
		try	{
			if(!bindingNameFetched)	{
				XPathNode attr;
				if((attr=getNode("./@binding",node))!=null)	{
					bindingName=translateQName(attr);
				}
				bindingNameFetched=true;
			}
			return bindingName;		
		} catch(Throwable t) {
			throw ServiceDescriptionException.create(t);
		}
	}
	
	Binding binding;
	public Binding getBinding() throws ServiceDescriptionException {
		try	{
			if(binding==null)	{
				// Needs the binding name first; a port without a binding attribute throws here,
				// wrapped like any other error.
				binding=new Binding(serviceDescription,getNode("/wsdl:definitions/wsdl:binding[@name='"+getBindingName().getName()+"']"));
			}
			return binding;
		} catch(Throwable t) {
			throw ServiceDescriptionException.create(t);
		}
	}
	
	ServiceDescription serviceDescription;
	Port(ServiceDescription serviceDescription,XPathNode node) {
		super(node);
		this.serviceDescription=serviceDescription;
	}

}
