/*
 * Calls the service through the app's LiteClient directly, with no activities, against a
 * LiteServer started in each test and stopped after it. client() makes the client and, given a
 * password, authenticates it. On success, signIn puts the returned token into CredentialsHeader,
 * so later calls carry it. The tests cover the password check, contact search with sort and
 * paging, a fault without a token, and HTTP 410 for a client version below the server's.
 */
package com.bririnex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bririnex.webservices.lite.AuthenticationResult;
import com.bririnex.webservices.lite.BooleanState;
import com.bririnex.webservices.lite.ContactSearchCriteriaSortField;
import com.bririnex.webservices.lite.ContactSummary;
import com.bririnex.webservices.lite.ContactSummaryPagedResult;
import com.bririnex.webservices.lite.ContactSummarySearchCriteria;
import com.bririnex.webservices.lite.Credentials;
import com.bririnex.webservices.lite.CredentialsHeader;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.LiteClientImpl;
import com.bririnex.webservices.lite.SearchScope;
import com.bririnex.webservices.lite.Version;
import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.soap.ServiceClientSoapFaultException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import litestub.LiteServer;

/** The app's own client, LiteSvc.createClient(), pointed at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LiteClientTest {

	LiteServer server;

	@After
	public void stop() {
		server.stop();
	}

	/** Starts the stand-in (which refuses clients older than the app's 1.0) and signs in as demo. */
	LiteClient client(String password) throws Throwable {
		server = AppHost.use(LiteServer.start(0, new Version(0, 1, 0, 0)));
		LiteClient client = LiteSvc.createClient(false);
		// A null password leaves the client without a token header, as
		// callWithoutTokenIsRefusedWithFault needs.
		if (password != null)
			signIn(client, password);
		return client;
	}

	static AuthenticationResult signIn(LiteClient client, String password) throws Throwable {
		Credentials cred = new Credentials();
		cred.UserName = "demo";
		cred.Password = password;
		AuthenticationResult r = client.Authenticate_BririNex_Credentials(cred);
		// The header is set only on success; a failed attempt leaves any earlier header in place.
		// The cast expects createClient to return a LiteClientImpl.
		if (r.Authenticated)
			((LiteClientImpl) client).CredentialsHeader = new CredentialsHeader(false, r.Token, "demo");
		return r;
	}

	@Test
	public void signInChecksThePassword() throws Throwable {
		LiteClient client = client(null);
		AuthenticationResult wrong = signIn(client, "nope");
		assertFalse(wrong.Authenticated);
		assertNotNull(wrong.Message);

		AuthenticationResult right = signIn(client, "demo123");
		assertTrue(right.Authenticated);
		assertNotNull(right.Token);
		// The expiry is compared with the test's own clock, so it must lie after the moment of the
		// call.
		assertTrue(right.TokenExpiry.after(new Date()));
	}

	@Test
	public void contactPageIsSearchedSortedAndPaged() throws Throwable {
		LiteClient client = client("demo123");
		ContactSummarySearchCriteria criteria = new ContactSummarySearchCriteria();
		criteria.Filter = "smith";
		criteria.IsActive = BooleanState.True;
		criteria.SearchScope_2 = SearchScope.All;
		criteria.SortField = ContactSearchCriteriaSortField.LastName;
		criteria.SortAscending = BooleanState.True;

		// "smith" matches both contacts, and sorting by last name ascending puts Smith before
		// Smithers; a page size of 20 holds both.
		assertEquals("[Smith John, Smithers Mark]", names(client.FetchContactSummariesPage(criteria, 1, 20)));
		// Page 2 with size 1 is the second contact in sort order, so page numbers start at 1.
		assertEquals("[Smithers Mark]", names(client.FetchContactSummariesPage(criteria, 2, 1)));
		criteria.SearchScope_2 = SearchScope.Mine;
		// Narrowing the scope to Mine drops Smithers Mark and keeps Smith John.
		assertEquals("[Smith John]", names(client.FetchContactSummariesPage(criteria, 1, 20)));
	}

	/**
	 * Joins display names with List.toString, as "[a, b]"; an empty page gives "[]".
	 */
	static String names(ContactSummaryPagedResult page) {
		List<String> names = new ArrayList<>();
		for (ContactSummary s : page.ContactSummaries)
			names.add(s.DisplayName);
		return names.toString();
	}

	@Test
	public void callWithoutTokenIsRefusedWithFault() throws Throwable {
		try {
			client(null).FetchUserInfo();
			fail();
		} catch (ServiceClientSoapFaultException e) {
			// The message is also the assertion text, so a failure shows what fault came back.
			assertTrue(e.getMessage(), e.getMessage().contains("token"));
		}
	}

	@Test
	public void oldClientVersionGets410() throws Throwable {
		try {
			// BririNexApp.version is static and is set before client(), so the sign-in request
			// carries 0.0.9.0.
			BririNexApp.version = new Version(0, 0, 9, 0);
			client("demo123");
			fail();
		} catch (HttpClientHttpResponseException e) {
			assertEquals(410, e.getStatusCode());
		}
	}
}
