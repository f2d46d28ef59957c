package com.cybebex.soap;

import com.cybebex.xml.Namespaces;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A SOAP 1.1 Fault sent back by the service; the message is "faultcode: faultstring".
 */
public class ServiceClientSoapFaultException extends ServiceClientException {

	private static final long serialVersionUID = 5519741390364532218L;

	public ServiceClientSoapFaultException(String message) {
		super(message);
	}

	/**
	 * Throws when the stream holds no soap:Fault.
	 */
	public static ServiceClientSoapFaultException deserialize(InputStream inputStream) throws XmlPullParserException, IOException, ServiceClientException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputStream, null);
		boolean fault = false;
		String faultCode = null;
		String faultString = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG)
				continue;
			if (Namespaces.SOAP.equals(parser.getNamespace()) && "Fault".equals(parser.getName()))
				fault = true;
			else if (fault && "faultcode".equals(parser.getName()))
				faultCode = parser.nextText();
			else if (fault && "faultstring".equals(parser.getName()))
				faultString = parser.nextText();
		}
		if (!fault)
			throw new ServiceClientException("The response is not a SOAP fault.");
		return new ServiceClientSoapFaultException(faultCode + ": " + faultString);
	}
}
