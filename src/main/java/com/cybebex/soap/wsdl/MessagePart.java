/*
 * Wraps a wsdl:part. It turns the part's element attribute into a QName and then resolves that
 * QName to a schema Element through the service description's schemas. Both results are cached
 * after the first successful lookup.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.schema.Element;
import com.cybebex.schema.QualifiedName;
import com.cybebex.xml.xpath.XPathNode;

public class MessagePart extends DocumentationNode {

	boolean elementNameFetched = false;
	QualifiedName elementName;
	boolean elementFetched = false;
	Element element;
	ServiceDescription serviceDescription;
	
	public MessagePart(ServiceDescription serviceDescription, XPathNode node) {
		super(node);
		
		this.serviceDescription = serviceDescription;
	}

	QualifiedName getElementName() throws ServiceDescriptionException {
		try {
			if(!elementNameFetched) {
				// If there is no element attribute, elementName stays null, and that null is
				// cached and passed on to the schema lookup.
				XPathNode elementNode = getNode("./@element", node);
				if(elementNode != null) {
					elementName = translateQName(elementNode);
				}
				
				elementNameFetched = true;
			}
			
			return this.elementName;
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}

	public Element getElement() throws ServiceDescriptionException {
		try {
			if(!elementFetched) {
				// A failed lookup leaves elementFetched false, so the next call queries the
				// schemas again.
				element = serviceDescription.getSchemas().getElement(getElementName());
				elementFetched = true;
			}
			
			return this.element;
		} catch (Throwable e) {
			throw ServiceDescriptionException.create(e);
		}
	}
}
