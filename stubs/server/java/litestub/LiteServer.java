/*
 * Stand-in for the Lite service: a small SOAP 1.1 server on 127.0.0.1 that speaks the wire
 * protocol of the real service (see shared/gaps/wire-spec.md) for the operations the app calls.
 * Requests are read and responses written with the app's own message classes and serializer;
 * the data lives in memory (LiteData), seeded from seed.xml. Not part of the app.
 *
 * Run by itself: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=litestub.LiteServer -Dexec.args="8080 [minimumVersion e.g. 1.2.0.0]"
 */
package litestub;

import com.bririnex.webservices.lite.*;
import com.cybebex.soap.MessageSerializer;
import com.cybebex.soap.TypedMessageSerializer;
import com.cybebex.utilities.IOUtils;
import com.cybebex.xml.Namespaces;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LiteServer {

	public static final String PATH = "/v2/Lite.svc";
	static final String PKG = "com.bririnex.webservices.lite.";
	static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;

	/** The operations the app calls; any other SOAPAction is answered with a fault. */
	static final Set<String> OPERATIONS = new HashSet<>(Arrays.asList(
			"Authenticate_BririNex_Credentials", "FetchUserInfo", "FetchTags", "FetchContactSummariesPage",
			"FetchMandateSummariesPage", "FetchContact", "NewContact", "SaveContact", "FindPotentialDuplicates",
			"FetchAgentSummaries", "FindSuburbs", "FetchSuburb", "FetchMandate", "NewMandate", "SaveMandate",
			"CalculateCommission", "GetProperty24SearchUrl", "FindPotentialBuyers", "PropIdCoordinateSearch",
			"PropIdIdentitySearch", "UploadImage", "FetchShowcaseSummariesPage", "FetchShowcase", "SaveShowcase",
			"LogClientException"));

	/** One LogClientException call as the server kept it. */
	public static class ClientException {
		public final String username, exceptionType, message;
		public final Date date;

		ClientException(String username, String exceptionType, String message) {
			this.username = username;
			this.exceptionType = exceptionType;
			this.message = message;
			this.date = new Date();
		}

		@Override
		public String toString() {
			return username + "\t" + exceptionType + "\t" + message;
		}
	}

	static class Session {
		LiteData.User user;
		Date expiry;
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final Version minimumClientVersion;
	final LiteData data;
	private final Map<String, Session> sessions = new HashMap<>();
	private final List<ClientException> clientExceptions = Collections.synchronizedList(new ArrayList<ClientException>());

	private LiteServer(int port, Version minimumClientVersion) throws Exception {
		this.minimumClientVersion = minimumClientVersion;
		InputStream seed = LiteServer.class.getResourceAsStream("seed.xml");
		if (seed == null)
			seed = new FileInputStream(new File(System.getProperty("litestub.seed", "stubs/server/java/litestub/seed.xml")));
		try {
			data = new LiteData(seed);
		} finally {
			seed.close();
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(PATH, this::handle);
		executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		http.start();
	}

	public static LiteServer start(int port) throws Exception {
		return start(port, null);
	}

	/** Clients whose ClientSourceHeader version is below the minimum get HTTP 410. */
	public static LiteServer start(int port, Version minimumClientVersion) throws Exception {
		return new LiteServer(port, minimumClientVersion);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The exceptions clients sent with LogClientException, oldest first. */
	public List<ClientException> clientExceptions() {
		synchronized (clientExceptions) {
			return new ArrayList<>(clientExceptions);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		LiteServer server = start(port, args.length > 1 ? parseVersion(args[1]) : null);
		System.out.println(server.url());
		Thread.currentThread().join();
	}

	/** "major.minor[.build[.revision]]" */
	static Version parseVersion(String s) {
		String[] p = (s + ".0.0.0").split("\\.");
		return new Version(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[3]));
	}

	static int compare(Version a, Version b) {
		int[] x = { a._Major, a._Minor, a._Build, a._Revision }, y = { b._Major, b._Minor, b._Build, b._Revision };
		for (int i = 0; i < 4; i++)
			if (x[i] != y[i])
				return Integer.compare(x[i], y[i]);
		return 0;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith(PATH + "/Image/"))
				serveImage(ex, path.substring((PATH + "/Image/").length()));
			else if ("GET".equals(ex.getRequestMethod()) && path.equals(PATH + "/ClientExceptions"))
				send(ex, 200, "text/plain; charset=utf-8", String.join("\n", listExceptions()).getBytes(StandardCharsets.UTF_8));
			else if ("POST".equals(ex.getRequestMethod()) && path.equals(PATH))
				soap(ex);
			else
				send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private List<String> listExceptions() {
		List<String> r = new ArrayList<>();
		for (ClientException e : clientExceptions())
			r.add(e.toString());
		return r;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream o = ex.getResponseBody();
			o.write(body);
			o.close();
		}
	}

	private void serveImage(HttpExchange ex, String id) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String size = query != null && query.startsWith("size=") ? query.substring(5) : "LARGE";
		if (!Arrays.asList("SMALL", "MEDIUM", "LARGE").contains(size)) {
			send(ex, 400, "text/plain; charset=utf-8", ("Unknown size " + size).getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] bytes;
		Date modified;
		synchronized (data) {
			UUID uuid;
			try {
				uuid = UUID.fromString(id);
			} catch (IllegalArgumentException e) {
				uuid = null;
			}
			bytes = uuid == null ? null : data.images.get(uuid);
			modified = uuid == null ? null : data.imageDates.get(uuid);
		}
		if (bytes == null) {
			send(ex, 404, "text/plain; charset=utf-8", "No such image".getBytes(StandardCharsets.UTF_8));
			return;
		}
		SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		http.setTimeZone(TimeZone.getTimeZone("GMT"));
		ex.getResponseHeaders().set("Last-Modified", http.format(modified));
		ex.getResponseHeaders().set("Expires", http.format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)));
		String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
		try {
			if (since != null && !modified.after(http.parse(since))) {
				ex.sendResponseHeaders(304, -1);
				return;
			}
		} catch (java.text.ParseException ignored) {
		}
		send(ex, 200, imageType(bytes), bytes);
	}

	static String imageType(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
			return "image/png";
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
			return "image/jpeg";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
			return "image/gif";
		return "application/octet-stream";
	}

	// ---------------------------------------------------------------- SOAP

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void soap(HttpExchange ex) throws Exception {
		String action = ex.getRequestHeaders().getFirst("SOAPAction");
		String op = action == null ? "" : action.replace("\"", "").trim();
		op = op.substring(op.lastIndexOf('/') + 1);
		if (!OPERATIONS.contains(op)) {
			fault(ex, "Client", "The operation '" + op + "' is not supported.");
			return;
		}
		String xml = new String(IOUtils.toByteArray(ex.getRequestBody()), StandardCharsets.UTF_8);
		Object request;
		Object[] headers;
		try {
			headers = readHeaders(xml);
		} catch (Exception e) {
			fault(ex, "Client", "The SOAP headers could not be read: " + e.getMessage());
			return;
		}
		ClientSourceHeader source = (ClientSourceHeader) headers[0];
		if (minimumClientVersion != null && (source == null || source.Version == null || compare(source.Version, minimumClientVersion) < 0)) {
			Version v = minimumClientVersion;
			send(ex, 410, "text/plain; charset=utf-8", ("Upgrade required: the minimum client version is "
					+ v._Major + "." + v._Minor + "." + v._Build + "." + v._Revision).getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			Class<?> requestType = Class.forName(PKG + op + "Message");
			TypedMessageSerializer requestSerializer = MessageSerializer.createMessageSerializer(requestType);
			// The headers were read above, for the version check, so the serializer is given an
			// empty soap:Header and the header fields are set from them.
			request = requestSerializer.deserialize(HEADER_CONTENT.matcher(xml).replaceFirst("$1$3"));
			for (Field f : requestType.getFields())
				if (f.getType() == ClientSourceHeader.class || f.getType() == CredentialsHeader.class)
					f.set(request, f.getType() == ClientSourceHeader.class ? source : headers[1]);
		} catch (Exception e) {
			e.printStackTrace();
			fault(ex, "Client", "The request could not be read: " + e.getMessage());
			return;
		}
		Object result;
		try {
			synchronized (data) {
				result = call(op, request);
			}
		} catch (LiteData.Fault f) {
			fault(ex, "Client", f.getMessage());
			return;
		}
		Class responseType = Class.forName(PKG + op + "ResponseMessage");
		Object response = responseType.getDeclaredConstructor().newInstance();
		try {
			responseType.getField(op + "Result").set(response, result);
		} catch (NoSuchFieldException voidOperation) {
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		TypedMessageSerializer responseSerializer = MessageSerializer.createMessageSerializer(responseType);
		responseSerializer.serialize(response, body);
		send(ex, 200, "text/xml; charset=utf-8", body.toByteArray());
	}

	static final Pattern HEADER_CONTENT = Pattern.compile("(<([\\w.-]+:|)Header\\b(?:[^>]*[^/>])?>).*?(</\\2Header>)", Pattern.DOTALL);

	/** The request's ClientSourceHeader and CredentialsHeader, read from its soap:Header. */
	static Object[] readHeaders(String xml) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(new StringReader(xml));
		ClientSourceHeader source = null;
		CredentialsHeader credentials = null;
		boolean inHeader = false;
		for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
			if (event == XmlPullParser.END_TAG && inHeader && p.getName().equals("Header"))
				break;
			if (event != XmlPullParser.START_TAG)
				continue;
			boolean nil = String.valueOf(p.getAttributeValue(Namespaces.XML_SCHEMA_INSTANCE, "nil")).matches("true|1");
			String name = p.getName();
			if (name.equals("Header") && p.getNamespace().equals(Namespaces.SOAP))
				inHeader = true;
			else if (!inHeader)
				continue;
			else if (name.equals("ClientSourceHeader"))
				source = nil ? null : new ClientSourceHeader(null, null);
			else if (name.equals("CredentialsHeader"))
				credentials = nil ? null : new CredentialsHeader();
			else if (source != null && name.equals("Source"))
				source.Source = nil ? null : ClientSource.valueOf(p.nextText());
			else if (source != null && name.equals("Version"))
				source.Version = nil ? null : new Version();
			else if (source != null && source.Version != null && name.startsWith("_"))
				Version.class.getField(name).setInt(source.Version, Integer.parseInt(p.nextText().trim()));
			else if (credentials != null && name.equals("IsP24Credentials"))
				credentials.IsP24Credentials = nil ? null : p.nextText().trim().matches("(?i)true|1");
			else if (credentials != null && name.equals("Password"))
				credentials.Password = nil ? null : p.nextText();
			else if (credentials != null && name.equals("Username"))
				credentials.Username = nil ? null : p.nextText();
		}
		return new Object[] { source, credentials };
	}

	private static Object field(Object message, String name) throws Exception {
		Field f = message.getClass().getField(name);
		return f.get(message);
	}

	/** The signed-in user of the request's token, or a fault when the token is missing or stale. */
	private LiteData.User user(Object request) throws Exception {
		CredentialsHeader c = (CredentialsHeader) field(request, "CredentialsHeader");
		Session s = c == null || c.Password == null ? null : sessions.get(c.Password);
		if (s == null || !s.expiry.after(new Date()) || c.Username == null || !s.user.username.equalsIgnoreCase(c.Username.trim()))
			throw new LiteData.Fault("The session token is missing, invalid or expired. Please sign in again.");
		return s.user;
	}

	private Object call(String op, Object request) throws Exception {
		if (op.equals("Authenticate_BririNex_Credentials")) {
			Authenticate_BririNex_CredentialsMessage m = (Authenticate_BririNex_CredentialsMessage) request;
			String token = UUID.randomUUID().toString().replace("-", "");
			Date expiry = new Date((System.currentTimeMillis() + TOKEN_LIFE) / 1000 * 1000);
			AuthenticationResult r = data.authenticate(m.credentials, token, expiry);
			if (r.Authenticated) {
				Session s = new Session();
				s.user = data.user(m.credentials.UserName);
				s.expiry = expiry;
				sessions.put(token, s);
			}
			return r;
		}
		LiteData.User u = user(request);
		switch (op) {
			case "FetchUserInfo":
				return data.userInfo(u);
			case "FetchTags":
				return data.fetchTags(((FetchTagsMessage) request).tagTypes);
			case "FetchContactSummariesPage": {
				FetchContactSummariesPageMessage m = (FetchContactSummariesPageMessage) request;
				return data.fetchContactSummariesPage(m.criteria, m.pageNumber, m.pageSize, u);
			}
			case "FetchMandateSummariesPage": {
				FetchMandateSummariesPageMessage m = (FetchMandateSummariesPageMessage) request;
				return data.fetchMandateSummariesPage(m.criteria, m.pageNumber, m.pageSize, u);
			}
			case "FetchContact":
				return data.fetchContact(((FetchContactMessage) request).id);
			case "NewContact": {
				NewContactMessage m = (NewContactMessage) request;
				return data.newContact(m.type, m.isIndividual);
			}
			case "SaveContact":
				return data.saveContact(((SaveContactMessage) request).contact, u);
			case "FindPotentialDuplicates": {
				FindPotentialDuplicatesMessage m = (FindPotentialDuplicatesMessage) request;
				return data.findPotentialDuplicates(m.individual, m.legalEntity, m.numbers, m.email, m.excludedContactIds);
			}
			case "FetchAgentSummaries": {
				FetchAgentSummariesMessage m = (FetchAgentSummariesMessage) request;
				return data.fetchAgentSummaries(m.include3rdPartyAgents, m.includeDisabledAgents);
			}
			case "FindSuburbs":
				return data.findSuburbs(((FindSuburbsMessage) request).filter);
			case "FetchSuburb": {
				FetchSuburbMessage m = (FetchSuburbMessage) request;
				return data.fetchSuburb(m.suburb, m.city);
			}
			case "FetchMandate":
				return data.fetchMandate(((FetchMandateMessage) request).mandateId);
			case "NewMandate":
				return data.newMandate(((NewMandateMessage) request).type, u);
			case "SaveMandate":
				return data.saveMandate(((SaveMandateMessage) request).mandate, u);
			case "CalculateCommission": {
				CalculateCommissionMessage m = (CalculateCommissionMessage) request;
				return LiteData.calculateCommission(m.commission, m.listPrice);
			}
			case "GetProperty24SearchUrl":
				return LiteData.searchUrl(((GetProperty24SearchUrlMessage) request).criteria);
			case "FindPotentialBuyers":
				return data.findPotentialBuyers(((FindPotentialBuyersMessage) request).mandateId);
			case "PropIdCoordinateSearch":
				return data.propIdCoordinateSearch(((PropIdCoordinateSearchMessage) request).location);
			case "PropIdIdentitySearch":
				return data.propIdIdentitySearch(((PropIdIdentitySearchMessage) request).searchReference);
			case "UploadImage":
				return data.uploadImage(((UploadImageMessage) request).data);
			case "FetchShowcaseSummariesPage": {
				FetchShowcaseSummariesPageMessage m = (FetchShowcaseSummariesPageMessage) request;
				return data.fetchShowcaseSummariesPage(m.criteria, m.pageNumber, m.pageSize);
			}
			case "FetchShowcase":
				return data.fetchShowcase(((FetchShowcaseMessage) request).showcaseId);
			case "SaveShowcase":
				return data.saveShowcase(((SaveShowcaseMessage) request).showcase);
			case "LogClientException": {
				LogClientExceptionMessage m = (LogClientExceptionMessage) request;
				clientExceptions.add(new ClientException(u.username, m.exceptionType, m.message));
				return null;
			}
			default:
				throw new LiteData.Fault("The operation '" + op + "' is not supported.");
		}
	}

	private static void fault(HttpExchange ex, String code, String message) throws IOException {
		String text = message == null ? "" : message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
				+ "<faultcode>s:" + code + "</faultcode><faultstring xml:lang=\"en-US\">" + text + "</faultstring>"
				+ "<detail><ClientFault xmlns=\"https://www.bririnex.com/v2\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<Message>" + text + "</Message></ClientFault></detail>"
				+ "</s:Fault></s:Body></s:Envelope>";
		send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}
}
