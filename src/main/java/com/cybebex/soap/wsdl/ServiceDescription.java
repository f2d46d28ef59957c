/*
 * Loads a WSDL document by URI and exposes its services and embedded XML schemas, each built on
 * first request and cached on the instance. Schemas are keyed by target namespace and built
 * through a provider that creates them on demand, so one schema can refer to another in the same
 * types section whatever their order. All errors are rethrown as ServiceDescriptionException.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.schema.IXmlSchemaProvider;
import com.cybebex.schema.XmlSchema;
import com.cybebex.schema.XmlSchemaCollection;
import com.cybebex.xml.xpath.XPathDocument;
import com.cybebex.xml.xpath.XPathNode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public class ServiceDescription extends XPathDocument {

	public ServiceDescription(URI uri)	throws ServiceDescriptionException
	{
		super(uri);
	}

	public ServiceDescription(String uri) throws ServiceDescriptionException, URISyntaxException
	{
		super(uri);
		
	}
	
	ArrayList<Service> services;
	public ArrayList<Service> getServices() throws ServiceDescriptionException
	{
		try	{
			if(services==null)	{
				ArrayList<Service> lServices=new ArrayList<Service>();
				// The // path picks up service elements of any wsdl:definitions in the document.
				for(XPathNode nService:getNodes("//wsdl:definitions/wsdl:service"))	{
					lServices.add(new Service(this, nService));
				}
				services=lServices;
			}
			return services;		
		} catch(Throwable t) {
			throw ServiceDescriptionException.create(t);
		}
	}

	
	// <types>
	//   <xsd:schema targetNamespace="...">
	//     <xsd... >
	//   </xsd:schema>
	// </types>
	class XmlSchemaInfo	{
		String namespace;
		XPathNode node;
		XmlSchema xmlSchema;
	}
	XmlSchemaCollection schemas;
	public XmlSchemaCollection getSchemas() throws ServiceDescriptionException {
		try {
			if(schemas==null)	{
				XmlSchemaCollection lSchemas=new XmlSchemaCollection();
				
				final HashMap<String,XmlSchemaInfo> schemaInfos=new HashMap<String,XmlSchemaInfo>();

				for(XPathNode nSchema:getNodes("/wsdl:definitions/wsdl:types/xsd:schema")) {
					XmlSchemaInfo info=new XmlSchemaInfo();
					info.namespace=nSchema.getAttribute("targetNamespace");
					info.node=nSchema;
					// A second schema with the same targetNamespace replaces the first in the map,
					// so only the last one is built.
					schemaInfos.put(info.namespace,info);
				}
				
				// Hands itself to each schema it builds, so nested namespace lookups go through
				// the same cache.
				IXmlSchemaProvider xmlSchemaProvider=new IXmlSchemaProvider()	{
					@Override
					public XmlSchema get(String targetNamespace) {
						XmlSchema schema;
						XmlSchemaInfo xmlschemaInfo = schemaInfos.get(targetNamespace);
						if(xmlschemaInfo==null)	{
							schema=null;
						} else	{
							if(xmlschemaInfo.xmlSchema==null)	{
								xmlschemaInfo.xmlSchema=new XmlSchema(xmlschemaInfo.node, this);
							}
							schema=xmlschemaInfo.xmlSchema;
						}
						return schema;
					}
				};

				// create all xml schemas
				for(XmlSchemaInfo xmlSchemeInfo:schemaInfos.values())	{
					// Skips schemas that were already built on demand while an earlier schema was
					// being constructed.
					if(xmlSchemeInfo.xmlSchema==null)	{
						xmlSchemeInfo.xmlSchema=new XmlSchema(xmlSchemeInfo.node, xmlSchemaProvider);
					}
				}
				
				// Schemas are added in the map's iteration order, which need not match document
				// order.
				for(XmlSchemaInfo xmlSchemeInfo:schemaInfos.values())	{
					lSchemas.add(xmlSchemeInfo.xmlSchema);
				}
				
				schemas=lSchemas;
			}
			return this.schemas;
		} catch(Throwable t) {
			throw ServiceDescriptionException.create(t);
		}

	}
	
	public enum OperationStyle	{
		DOCUMENT,
		RPC
	}
}
