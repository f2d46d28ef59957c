package litestub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bririnex.webservices.lite.AuthenticationResult;
import com.bririnex.webservices.lite.BooleanState;
import com.bririnex.webservices.lite.ClientSource;
import com.bririnex.webservices.lite.ClientSourceHeader;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactSearchCriteriaSortField;
import com.bririnex.webservices.lite.ContactSummary;
import com.bririnex.webservices.lite.ContactSummaryPagedResult;
import com.bririnex.webservices.lite.ContactSummarySearchCriteria;
import com.bririnex.webservices.lite.Credentials;
import com.bririnex.webservices.lite.Coordinate;
import com.bririnex.webservices.lite.CredentialsHeader;
import com.bririnex.webservices.lite.Erf;
import com.bririnex.webservices.lite.ImageOrientation;
import com.bririnex.webservices.lite.LiteClientImpl;
import com.bririnex.webservices.lite.PropIdResponse;
import com.bririnex.webservices.lite.SearchScope;
import com.bririnex.webservices.lite.ValidationResult;
import com.bririnex.webservices.lite.Version;
import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.soap.ServiceClientSoapFaultException;
import com.cybebex.utilities.IOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** LiteClientImpl, set up as LiteSvc.createClient sets it up, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiteServerTest {

	LiteServer server;

	@Before
	public void start() throws Exception {
		server = LiteServer.start(0, new Version(0, 1, 0, 0));
	}

	@After
	public void stop() {
		server.stop();
	}

	LiteClientImpl client(Version version) throws Exception {
		LiteClientImpl client = new LiteClientImpl();
		client.setUri(new URI(server.url()));
		client.ClientSourceHeader = new ClientSourceHeader(ClientSource.AndroidTablet, version);
		return client;
	}

	AuthenticationResult signIn(LiteClientImpl client, String password) throws Exception {
		Credentials cred = new Credentials();
		cred.UserName = "demo";
		cred.Password = password;
		AuthenticationResult r = client.Authenticate_BririNex_Credentials(cred);
		if (r.Authenticated) {
			CredentialsHeader header = new CredentialsHeader();
			header.Username = "demo";
			header.Password = r.Token;
			client.CredentialsHeader = header;
		}
		return r;
	}

	@Test
	public void signInChecksThePassword() throws Exception {
		AuthenticationResult wrong = signIn(client(new Version(0, 1, 0, 0)), "nope");
		assertFalse(wrong.Authenticated);
		assertNotNull(wrong.Message);

		AuthenticationResult right = signIn(client(new Version(0, 1, 0, 0)), "demo123");
		assertTrue(right.Authenticated);
		assertNotNull(right.Token);
		assertTrue(right.TokenExpiry.after(new Date()));
	}

	@Test
	public void contactPageIsSearchedSortedAndPaged() throws Exception {
		LiteClientImpl client = client(new Version(0, 1, 0, 0));
		signIn(client, "demo123");
		ContactSummarySearchCriteria criteria = new ContactSummarySearchCriteria();
		criteria.Filter = "smith";
		criteria.IsActive = BooleanState.True;
		criteria.SearchScope_2 = SearchScope.All;
		criteria.SortField = ContactSearchCriteriaSortField.LastName;
		criteria.SortAscending = BooleanState.True;

		assertEquals("[Smith John, Smithers Mark]", names(client.FetchContactSummariesPage(criteria, 1, 20)));
		assertEquals("[Smithers Mark]", names(client.FetchContactSummariesPage(criteria, 2, 1)));
		criteria.SearchScope_2 = SearchScope.Mine;
		assertEquals("[Smith John]", names(client.FetchContactSummariesPage(criteria, 1, 20)));
	}

	static String names(ContactSummaryPagedResult page) {
		List<String> names = new ArrayList<>();
		for (ContactSummary s : page.ContactSummaries)
			names.add(s.DisplayName);
		return names.toString();
	}

	@Test
	public void saveContactValidatesThenGivesAnId() throws Exception {
		LiteClientImpl client = client(new Version(0, 1, 0, 0));
		signIn(client, "demo123");
		Contact contact = client.NewContact(null, true);
		contact.Email = "not an address";
		assertEquals(2, client.SaveContact(contact).ValidationErrors.size());

		contact.Individual.LastName = "Zulu";
		contact.Email = "zulu@mail.example";
		ValidationResult saved = client.SaveContact(contact);
		assertTrue(saved.PassedValidation);
		assertEquals("Zulu", client.FetchContact(saved.Id).Individual.LastName);
	}

	@Test
	public void propIdFindsTheErfHoldingThePoint() throws Exception {
		LiteClientImpl client = client(new Version(0, 1, 0, 0));
		signIn(client, "demo123");
		PropIdResponse hit = client.PropIdCoordinateSearch(UUID.randomUUID(), new Coordinate(-26.1398, 28.0172));
		assertEquals(1, hit.ResponseItems.size());
		Erf erf = (Erf) hit.ResponseItems.get(0).Results.get(0).DeedsOfficeDescription;
		assertEquals("1310", erf.ErfNumber);
		assertEquals(0, client.PropIdCoordinateSearch(UUID.randomUUID(), new Coordinate(-26.2, 28.1)).ResponseItems.size());
	}

	@Test
	public void uploadedImageIsServedAtTheImageUrl() throws Exception {
		LiteClientImpl client = client(new Version(0, 1, 0, 0));
		signIn(client, "demo123");
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 13, 10 };
		UUID id = client.UploadImage(png, ImageOrientation.Portrait);
		HttpURLConnection get = (HttpURLConnection) new URL(server.url() + "/Image/" + id + "?size=SMALL").openConnection();
		assertEquals(200, get.getResponseCode());
		assertEquals("image/png", get.getContentType());
		assertArrayEquals(png, IOUtils.toByteArray(get.getInputStream()));
	}

	@Test
	public void callWithoutTokenIsRefusedWithFault() throws Exception {
		try {
			client(new Version(0, 1, 0, 0)).FetchUserInfo();
			fail();
		} catch (ServiceClientSoapFaultException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("token"));
		}
	}

	@Test
	public void oldClientVersionGets410() throws Exception {
		try {
			signIn(client(new Version(0, 0, 9, 0)), "demo123");
			fail();
		} catch (HttpClientHttpResponseException e) {
			assertEquals(410, e.getStatusCode());
		}
	}
}
