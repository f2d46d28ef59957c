package com.cybebex.xml;

import org.xmlpull.v1.XmlSerializer;

/**
 * Raw XML content (xs:any) that writes itself.
 */
public interface XmlSource {
	void write(XmlSerializer xmlSerializer) throws Exception;
}
