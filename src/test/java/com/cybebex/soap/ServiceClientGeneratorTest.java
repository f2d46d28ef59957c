/*
 * Runs the generator's main on the test resource wsdl/notes.wsdl and checks the exact set of
 * generated sources. It compiles them in-process with the system Java compiler against the test
 * classpath, loads them through a URLClassLoader and calls GetNote by reflection against a
 * loopback HttpServer. The handler stores the SOAPAction header and the request body in fields and
 * replies with RESPONSE. The test then parses the stored request to find the id argument and the
 * session token in the SOAP header, and reads the result's fields to check what was deserialised.
 */
package com.cybebex.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.cybebex.utilities.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLClassLoader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;

/**
 * Generates a client from test resource wsdl/notes.wsdl through main, compiles it against the
 * framework and calls it against a loopback SOAP endpoint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceClientGeneratorTest {

	/**
	 * Priority High must match a constant of the generated Priority type, and Tags, a sequence of
	 * string elements, must come back as a list equal to asList("dairy", "shop").
	 */
	static final String RESPONSE = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
			+ "<GetNoteResponse xmlns=\"urn:example:notes\"><GetNoteResult><Title>Milk</Title><Priority>High</Priority>"
			+ "<Tags><string>dairy</string><string>shop</string></Tags></GetNoteResult></GetNoteResponse>"
			+ "</s:Body></s:Envelope>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Written on the server thread; they are read only after the synchronous invoke has returned
	 * the reply.
	 */
	String request;
	String soapAction;

	@Test
	public void generatedOperationSendsRequestAndReturnsResult() throws Exception {
		File source = folder.newFolder("src");
		// Options are passed as single -name:value arguments.
		ServiceClientGenerator.main(new String[] { "-wsdluri:" + getClass().getResource("/wsdl/notes.wsdl").toURI(),
				"-outputfolder:" + source, "-packagename:com.example.notes" });

		File[] files = source.listFiles();
		// listFiles gives no fixed order, so the files are sorted before their names are compared.
		Arrays.sort(files);
		assertEquals("[GetNoteMessage.java, GetNoteResponseMessage.java, Note.java, NotesClient.java, NotesClientImpl.java, Priority.java, SaveNoteMessage.java, SaveNoteResponseMessage.java, Session.java]",
				names(files));

		File classes = folder.newFolder("classes");
		// The test classpath lets the generated code compile against the framework, and -d sends
		// the classes to the folder the loader reads. run returns 0 only on success, and
		// ToolProvider gives null without a JDK.
		List<String> args = new ArrayList<String>(Arrays.asList("-nowarn", "-classpath", System.getProperty("java.class.path"), "-d", classes.getPath()));
		for (File file : files) {
			args.add(file.getPath());
		}
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/notes", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
				request = read(exchange.getRequestBody());
				byte[] body = RESPONSE.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			// The test's loader is the parent, so the generated classes use the same framework
			// classes they were compiled against.
			ClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader());
			Class<?> clientType = loader.loadClass("com.example.notes.NotesClientImpl");
			Object client = clientType.newInstance();
			clientType.getMethod("setUri", URI.class).invoke(client, new URI("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/notes"));
			Class<?> sessionType = loader.loadClass("com.example.notes.Session");
			Object session = sessionType.newInstance();
			sessionType.getField("Token").set(session, "t0k3n");
			// Session and Token are public fields; the token set here is expected in the request's
			// header.
			clientType.getField("Session").set(client, session);

			// GetNote is looked up on the NotesClient interface and invoked on the implementation.
			Method getNote = loader.loadClass("com.example.notes.NotesClient").getMethod("GetNote", int.class);
			Object note = getNote.invoke(client, 7);

			// The SOAPAction header value includes its surrounding quotes.
			assertEquals("\"urn:example:notes/Notes/GetNote\"", soapAction);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for getElementsByTagNameNS with "*" to match by local
			// name.
			factory.setNamespaceAware(true);
			Document sent = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.getBytes("UTF-8")));
			assertEquals("7", text(sent, "id"));
			assertEquals("t0k3n", text(sent, "Token"));
			// Token's parent's parent is Header, so the token sits inside an element in the SOAP
			// Header, not in the Body.
			assertEquals("Header", sent.getElementsByTagNameNS("*", "Token").item(0).getParentNode().getParentNode().getLocalName());

			assertEquals("Milk", note.getClass().getField("Title").get(note));
			// The field holds an enum constant, and toString gives its name.
			assertEquals("High", note.getClass().getField("Priority").get(note).toString());
			assertEquals(Arrays.asList("dairy", "shop"), note.getClass().getField("Tags").get(note));
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Gives the names in array order in List.toString form, such as "[a, b]".
	 */
	static String names(File[] files) {
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		return names.toString();
	}

	/**
	 * Returns the text of the first element with this local name in any namespace; throws
	 * NullPointerException if there is none.
	 */
	static String text(Document document, String localName) {
		return document.getElementsByTagNameNS("*", localName).item(0).getTextContent();
	}

	/**
	 * Decodes the whole stream as UTF-8.
	 */
	static String read(InputStream in) throws java.io.IOException {
		return new String(IOUtils.toByteArray(in), "UTF-8");
	}
}
