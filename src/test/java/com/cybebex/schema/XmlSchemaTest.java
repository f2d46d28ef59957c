/*
 * Writes XSD files to a temporary folder and reads them through XmlSchema. The first test checks
 * documentation, enumeration order and three kinds of restriction base: a built-in type, a type
 * from the same schema, and none. It also checks that a built-in type is found under its namespace
 * constant. The second test has two schemas import each other by relative location; the
 * constructor returning and both elements resolving show the cycle is followed without looping.
 */
package com.cybebex.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cybebex.xml.Namespaces;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A schema file read through XmlSchema (XPathDocument, DocumentationNode, Enumeration and the
 * built-in KnownSimpleTypes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlSchemaTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsEnumerationTypeWithBuiltInBase() throws Throwable {
		File file = folder.newFile("colours.xsd");
		FileWriter writer = new FileWriter(file);
		// The import names a namespace but gives no schemaLocation, so the guid lookup below can
		// only come from the built-in types.
		writer.write("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"urn:colours\" targetNamespace=\"urn:colours\">"
				+ "<xsd:import namespace=\"http://microsoft.com/wsdl/types/\"/>"
				+ "<xsd:simpleType name=\"Colour\"><xsd:annotation><xsd:documentation>Paint colour</xsd:documentation></xsd:annotation>"
				+ "<xsd:restriction base=\"xsd:string\"><xsd:enumeration value=\"Red\"/><xsd:enumeration value=\"Blue\"/></xsd:restriction>"
				+ "</xsd:simpleType>"
				+ "<xsd:simpleType name=\"Warm\"><xsd:restriction base=\"tns:Colour\"><xsd:enumeration value=\"Red\"/></xsd:restriction></xsd:simpleType>"
				+ "<xsd:simpleType name=\"Code\"><xsd:restriction><xsd:simpleType><xsd:restriction base=\"xsd:string\"/></xsd:simpleType></xsd:restriction></xsd:simpleType>"
				+ "</xsd:schema>");
		writer.close();

		// The file URI is also the base against which relative schemaLocation values resolve.
		XmlSchema schema = new XmlSchema(file.toURI());
		SimpleType colour = (SimpleType) schema.getType("Colour");

		assertEquals("Paint colour", colour.getDocumentation());
		// assertSame, because built-in types are shared instances compared by identity.
		assertSame(SimpleType.stringType, colour.getRestriction().getBaseType());
		ArrayList<String> names = new ArrayList<String>();
		for (Enumeration enumeration : colour.getRestriction().getEnumerations())
			names.add(enumeration.getName());
		// Enumerations come back in document order.
		assertEquals("[Red, Blue]", names.toString());
		// The guid type is found through the Namespaces constant, which the import above names.
		assertSame(SimpleType.guidType, schema.getType(Namespaces.MS_WSDL_TYPES, "guid"));
		// A base declared in the schema, and a restriction with no base attribute.
		assertSame(colour, ((SimpleType) schema.getType("Warm")).getRestriction().getBaseType());
		// Code's restriction has no base attribute, only a nested anonymous type, so getBaseType
		// is null.
		assertNull(((SimpleType) schema.getType("Code")).getRestriction().getBaseType());
	}

	@Test
	public void schemasImportingEachOtherByRelativeLocationAreReadOnce() throws Throwable {
		// a.xsd imports urn:b from b.xsd, and b.xsd imports urn:a from a.xsd, so each names the
		// other.
		File a = schema("a.xsd", "urn:a", "x", "urn:b", "b.xsd");
		schema("b.xsd", "urn:b", "y", "urn:a", "a.xsd");

		XmlSchema schema = new XmlSchema(a.toURI());

		assertEquals("y", schema.getElement("urn:b", "y").getName());
		assertEquals("x", schema.getElement("urn:a", "x").getName());
	}

	/**
	 * Writes a schema with one element of type xsd:string and one import of another namespace at
	 * the given location; newFile throws if the name already exists in the folder.
	 */
	private File schema(String name, String namespace, String element, String imported, String location) throws Throwable {
		File file = folder.newFile(name);
		FileWriter writer = new FileWriter(file);
		writer.write("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"" + namespace + "\">"
				+ "<xsd:import namespace=\"" + imported + "\" schemaLocation=\"" + location + "\"/>"
				+ "<xsd:element name=\"" + element + "\" type=\"xsd:string\"/></xsd:schema>");
		writer.close();
		return file;
	}
}
