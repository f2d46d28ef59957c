/*
 * Lazily reads a port element through XPath, caching each value after its first call: the
 * wsdlsoap12 address location as a plain string, the binding attribute as a qualified name, and
 * the named binding wrapped as Binding12.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.schema.QualifiedName;
import com.cybebex.xml.xpath.XPathNode;

/** Port element */
public class Port12 extends DocumentationNode {
	boolean addressFetched=false;
	String address;
	/** soap address location */
	public String getAddress() throws ServiceDescriptionException {
		try	{
			if(!addressFetched) {
				XPathNode attr;
				if((attr=getNode("./wsdlsoap12:address/@location",node))!=null)	{
					// Kept as the raw text, so a malformed location is returned as it is instead
					// of failing URI parsing.
					address=attr.getTextContent();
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
	/** binding attribute */
	public QualifiedName getBindingName() throws ServiceDescriptionException {
		try	{
			// Looked up once; a missing attribute leaves null, and the flag stops further queries.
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
	
	Binding12 binding;
	public Binding12 getBinding() throws ServiceDescriptionException {
		try	{
			if(binding==null)	{
				// Finds wsdl:binding by the name from getBindingName(), so that name must resolve
				// first; any failure comes back as ServiceDescriptionException.
				binding=new Binding12(serviceDescription,getNode("/wsdl:definitions/wsdl:binding[@name='"+getBindingName().getName()+"']"));
			}
			return binding;
		} catch(Throwable t) {
			throw ServiceDescriptionException.create(t);
		}
	}
	
	ServiceDescription serviceDescription;
	Port12(ServiceDescription serviceDescription,XPathNode node) {
		super(node);
		this.serviceDescription=serviceDescription;
	}
}
