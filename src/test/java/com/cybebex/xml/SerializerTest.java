/*
 * Checks that lite data objects survive a write and read through Serializer unchanged, and that
 * hand-built SOAP responses read through MessageSerializer.createMessageSerializer into the
 * expected objects. Each test builds either an object or an XML string, passes it through, and
 * then compares the result by equality or by selected fields. The cases cover nil versus omitted
 * values, exact doubles, dates with an offset and a long fraction, base64 bytes, subtypes named by
 * xsi:type, and the errors for a missing required value. The tests share no state apart from the
 * ENVELOPE format string. They run under Robolectric with a plain Application.
 */
package com.cybebex.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bririnex.webservices.lite.AgriculturalHolding;
import com.bririnex.webservices.lite.ClientSource;
import com.bririnex.webservices.lite.ClientSourceHeader;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactNumber;
import com.bririnex.webservices.lite.ContactSummary;
import com.bririnex.webservices.lite.Coordinate;
import com.bririnex.webservices.lite.CredentialsHeader;
import com.bririnex.webservices.lite.DeedsOfficeDescription;
import com.bririnex.webservices.lite.DeedsOfficePropertyType;
import com.bririnex.webservices.lite.DownloadFileResponseMessage;
import com.bririnex.webservices.lite.Erf;
import com.bririnex.webservices.lite.Farm;
import com.bririnex.webservices.lite.FetchBranchMessage;
import com.bririnex.webservices.lite.FetchContactSummariesPageResponseMessage;
import com.bririnex.webservices.lite.MandateImage;
import com.bririnex.webservices.lite.Note;
import com.bririnex.webservices.lite.NumberType;
import com.bririnex.webservices.lite.PropIdOwnerSummary;
import com.bririnex.webservices.lite.PropIdResult;
import com.bririnex.webservices.lite.Registrar;
import com.bririnex.webservices.lite.SectionalSchemeUnit;
import com.bririnex.webservices.lite.Version;
import com.cybebex.soap.MessageSerializer;
import com.cybebex.soap.TypedMessageSerializer;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The lite data classes through Serializer (as App.serialize/deserialize use it) and hand-written
 * responses in the wire spec's shape through the message serializer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerializerTest {

	/**
	 * The single %s is filled by String.format with the response element, which wraps it in the
	 * Envelope and Body that the message serializer reads.
	 */
	static final String ENVELOPE = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>%s</s:Body></s:Envelope>";

	@Test
	public void contactRoundTrips() throws Exception {
		Contact contact = new Contact();
		contact.Id = 7;
		contact.Active = true;
		// Email is set to null on purpose, so the check below expects an Email element carrying
		// nil="true" rather than no element at all.
		contact.Email = null;
		contact.ImageGuid = UUID.randomUUID();
		// The second number has a null Id and the text "<&>", so a null inside a list item and
		// markup characters that must be escaped both have to survive.
		contact.Numbers = new ArrayList<ContactNumber>(Arrays.asList(new ContactNumber(1, NumberType.Mobile, "0821234567"), new ContactNumber(null, NumberType.Work, "<&>")));
		// The date has a 123 ms part, so the round trip must keep milliseconds as well as seconds.
		contact.Notes = new ArrayList<Note>(Arrays.asList(new Note(3, 4, "jdoe", "Visit", "Called", new Date(1700000000123L))));

		String xml = Serializer.serialize(Contact.class, contact);
		// The XML is the assertion message, so a failure prints the whole written document.
		assertTrue(xml, xml.contains("Email") && xml.contains("nil=\"true\""));
		Contact back = Serializer.deserialize(Contact.class, xml);

		assertEquals(contact, back);
		assertEquals(NumberType.Mobile, back.Numbers.get(0).NumberType_2);
		assertEquals(1700000000123L, back.Notes.get(0).Date.getTime());
		assertNull(back.Email);
	}

	@Test
	public void omittedValueIsNotWrittenAndReadsAsNull() throws Exception {
		// Unlike Contact.Email, the null here must leave its element out entirely, and reading the
		// document back must still give an equal header, so an absent element reads as null.
		CredentialsHeader header = new CredentialsHeader(null, "6f1c", "jdoe");

		String xml = Serializer.serialize(CredentialsHeader.class, header);
		assertFalse(xml, xml.contains("IsP24Credentials"));
		assertEquals(header, Serializer.deserialize(CredentialsHeader.class, xml));
	}

	@Test
	public void everyDigitOfADoubleAndAnOmittedEnumRoundTrip() throws Exception {
		// Seven decimal places: the written text must hold enough digits that parsing gives back
		// the identical double.
		Coordinate point = new Coordinate(-26.1234567, 28.0000001);
		assertEquals(point, Serializer.deserialize(Coordinate.class, Serializer.serialize(Coordinate.class, point)));
		// Both values are null, one of them an enum, and the header must still read back equal.
		ClientSourceHeader source = new ClientSourceHeader(null, null);
		assertEquals(source, Serializer.deserialize(ClientSourceHeader.class, Serializer.serialize(ClientSourceHeader.class, source)));
	}

	@Test
	public void messageHeadersRoundTrip() throws Exception {
		FetchBranchMessage message = new FetchBranchMessage();
		message.ClientSourceHeader = new ClientSourceHeader(ClientSource.AndroidTablet, new Version(0, 1, 2, 0));
		message.CredentialsHeader = new CredentialsHeader(null, "6f1c", "jdoe");
		message.branchId = 5;
		// A single typed serializer both writes and reads, so the headers and the body value
		// branchId are checked against what the same serializer produced.
		TypedMessageSerializer<FetchBranchMessage> serializer = MessageSerializer.createMessageSerializer(FetchBranchMessage.class);

		FetchBranchMessage back = serializer.deserialize(serializer.serialize(message));
		assertEquals(message.ClientSourceHeader, back.ClientSourceHeader);
		assertEquals(message.CredentialsHeader, back.CredentialsHeader);
		assertEquals(5, back.branchId);
	}

	@Test
	public void readsWireSpecPagedResponse() throws Exception {
		// PageCount and ContactSummaries carry the a: prefix of a second namespace, while
		// ContactSummary and its children inherit the response's default namespace, so the reader
		// has to match elements in both.
		String xml = String.format(ENVELOPE, "<FetchContactSummariesPageResponse xmlns=\"https://www.bririnex.com/v2\">"
				+ "<FetchContactSummariesPageResult xmlns:a=\"https://www.listings.example/v2\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<a:PageCount>1</a:PageCount><a:ContactSummaries><ContactSummary>"
				+ "<ContactId>1001</ContactId><IsIndividual>true</IsIndividual><DisplayName>Jane Doe</DisplayName>"
				+ "<FirstName>Jane</FirstName><LastName>Doe</LastName><Email>jane@example.org</Email>"
				+ "<CellNum>0821234567</CellNum><ActiveProfiles>Buyer</ActiveProfiles><Active>true</Active>"
				+ "<ImageGuid i:nil=\"true\"/></ContactSummary></a:ContactSummaries>"
				+ "</FetchContactSummariesPageResult></FetchContactSummariesPageResponse>");

		FetchContactSummariesPageResponseMessage response = MessageSerializer.createMessageSerializer(FetchContactSummariesPageResponseMessage.class).deserialize(xml);

		assertEquals(1, response.FetchContactSummariesPageResult.PageCount);
		ContactSummary summary = response.FetchContactSummariesPageResult.ContactSummaries.get(0);
		// The nil ImageGuid must become the null last argument.
		assertEquals(new ContactSummary(1001, true, "Jane Doe", "Jane", "Doe", "jane@example.org", "0821234567", "Buyer", true, null), summary);
	}

	@Test
	public void readsDotNetDateTimeWithOffsetAndLongFraction() throws Exception {
		// This Note is read directly, without an envelope. Every string field is nil, so only Id
		// and Date carry values.
		String xml = "<Note xmlns=\"https://www.bririnex.com/v2\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<Id>1</Id><UserId i:nil=\"true\"/><UserName i:nil=\"true\"/><Subject i:nil=\"true\"/><Body i:nil=\"true\"/>"
				+ "<Date>2024-03-01T10:15:30.1234567+02:00</Date></Note>";

		Note note = Serializer.deserialize(Note.class, xml);

		// 10:15:30 at +02:00 is 08:15:30 UTC on 2024-03-01, which is 1709280930 s after the epoch;
		// the fraction .1234567 keeps only 123 ms, giving 1709280930123.
		assertEquals(1709280930123L, note.Date.getTime());
	}

	@Test
	public void readsBase64Bytes() throws Exception {
		String xml = String.format(ENVELOPE, "<DownloadFileResponse xmlns=\"https://www.listings.example/v2\"><DownloadFileResult>AAEC/w==</DownloadFileResult></DownloadFileResponse>");

		DownloadFileResponseMessage response = MessageSerializer.createMessageSerializer(DownloadFileResponseMessage.class).deserialize(xml);

		// 0xff is cast to byte, so the last expected value is -1; this checks that byte values
		// above 127 are read correctly.
		assertArrayEquals(new byte[] { 0, 1, 2, (byte) 0xff }, response.DownloadFileResult);
	}

	@Test
	public void readsKnownSubtypeNamedByPrefixedXsiType() throws Exception {
		// The xsi:type value uses the prefix b, which is declared on the same element, so the
		// reader must resolve it there to pick SectionalSchemeUnit over the declared field type.
		String xml = "<PropIdResult xmlns=\"https://www.bririnex.com/v2\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<SearchReference>5</SearchReference>"
				+ "<DeedsOfficeDescription i:type=\"b:SectionalSchemeUnit\" xmlns:b=\"https://www.bririnex.com/v2\">"
				+ "<b:PropertyType>SectionalSchemeUnit</b:PropertyType><b:DeedsOffice>Pretoria</b:DeedsOffice><b:VerifiedByPropID>true</b:VerifiedByPropID>"
				+ "<b:SchemeName>Sea View</b:SchemeName><b:SchemeNumber i:nil=\"true\"/><b:UnitNumber>12</b:UnitNumber><b:SchemeYear>1999</b:SchemeYear>"
				+ "</DeedsOfficeDescription></PropIdResult>";

		PropIdResult result = Serializer.deserialize(PropIdResult.class, xml);

		assertEquals(5, result.SearchReference);
		// The cast throws ClassCastException if the reader built the declared base type instead of
		// the subtype.
		SectionalSchemeUnit unit = (SectionalSchemeUnit) result.DeedsOfficeDescription;
		assertEquals("Sea View", unit.SchemeName);
		// SchemeYear is compared as an Integer object, and its 1999 comes from the prefixed child
		// element.
		assertEquals(Integer.valueOf(1999), unit.SchemeYear);
		assertTrue(unit.VerifiedByPropID);
	}

	@Test
	public void everyKnownDeedsOfficeKindRoundTrips() throws Exception {
		// The four kinds are Erf, SectionalSchemeUnit, Farm and AgriculturalHolding. Each one is
		// stored in the DeedsOfficeDescription field, so writing must record which subtype it is,
		// or reading cannot rebuild it.
		SectionalSchemeUnit unit = new SectionalSchemeUnit("Fourth Avenue Court", "SS 41/2003", "3", 2003);
		unit.PropertyType = DeedsOfficePropertyType.SectionalSchemeUnit;
		unit.DeedsOffice = Registrar.Johannesburg;
		unit.VerifiedByPropID = true;
		Farm farm = new Farm("IR", "61", "4", "Rietfontein");
		farm.PropertyType = DeedsOfficePropertyType.Farm;
		AgriculturalHolding holding = new AgriculturalHolding("Glen Austin", "12", null);
		holding.PropertyType = DeedsOfficePropertyType.AgriculturalHolding;

		// The Erf leaves PropertyType unset, and the holding passes a null third value, so unset
		// fields must round-trip as well.
		for (DeedsOfficeDescription description : Arrays.asList(new Erf("Parkhurst", "1203", "0"), unit, farm, holding)) {
			// The owner list is empty and the last two values are null. Equality then covers the
			// empty list as well as the subtype.
			PropIdResult result = new PropIdResult(9, description, new ArrayList<PropIdOwnerSummary>(), "12 Fourth Avenue", "Parkhurst", "Johannesburg", null, null);
			assertEquals(result, Serializer.deserialize(PropIdResult.class, Serializer.serialize(PropIdResult.class, result)));
		}
	}

	@Test
	public void requiredNullAndUnexpectedElementAreErrors() throws Exception {
		try {
			// Writing with a null first value must throw SerializerException naming ImageGuid;
			// reaching fail means the null was written instead.
			Serializer.serialize(MandateImage.class, new MandateImage(null, "front"));
			fail("a null DISALLOW value was written");
		} catch (SerializerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("ImageGuid"));
		}
		try {
			// The XML has no ImageGuid element at all, and reading it must throw a
			// SerializerException that names ImageGuid.
			Serializer.deserialize(MandateImage.class, "<MandateImage xmlns=\"https://www.bririnex.com/v2\"><Caption>x</Caption></MandateImage>");
			fail("a missing required element was accepted");
		} catch (SerializerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("ImageGuid"));
		}
	}
}
