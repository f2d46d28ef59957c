/*
 * Sends one SOAP request over HTTP and maps the reply. It either turns the reply into a typed
 * response or throws a typed exception. call gives makeCall three callbacks. The first writes the
 * request: it sets headers, including SOAPAction taken from the request serializer, and then
 * serializes the body as UTF-8. The second deserializes a successful reply. The third tries to
 * read a SOAP fault from an error reply. When the request or response trace filenames are set, the
 * full body is buffered and written to that file before it is sent or parsed.
 */
package com.cybebex.soap;

import com.cybebex.http.HttpClient;
import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.utilities.IOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URI;

public class ServiceClient extends HttpClient {

	public ServiceClient(URI serviceUrl) {
		super(serviceUrl);
	}

	protected <I, O> O call(final String operation, final Class<I> requestMessageType, final I requestMessage, final Class<O> responseMessageType) throws HttpClientHttpResponseException, ServiceClientSoapFaultException, ServiceClientException {
		try {
			// Returns the success field of the result that makeCall builds from these callbacks.
			return makeCall(new HttpCall<O, Object>() {

				@Override
				public void makeRequest(final HttpURLConnection httpURLConnection) throws MessageSerializerException, IOException {
					httpURLConnection.setDoOutput(true);
					httpURLConnection.setRequestProperty("content-type", "text/xml; charset=utf-8");
					
					// serialize into the request stream
					serializeRequest(httpURLConnection, requestMessageType, requestMessage, new PreSerializeRequest<I>() {

						@Override
						void preSerialize(TypedMessageSerializer<I> serializer) {
							String soapAction = serializer.getAction();
							if (soapAction != null) {
								// The action is sent wrapped in double quotes. It must be set
								// here, before serializeRequest opens the output stream, because
								// HttpURLConnection rejects header changes once it has connected.
								httpURLConnection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
							}
						}});
				}

				@Override
				public O handleSuccess(final HttpURLConnection httpURLConnection, final InputStream successStream) throws Throwable {
					return deserializeResponse(successStream, responseMessageType);
				}

				@Override
				public Object handleError(final HttpURLConnection httpURLConnection, final InputStream errorStream, final HttpClientHttpResponseException defaultException) throws Throwable {
					ServiceClientSoapFaultException e;
					try 
					{
						// If the error body cannot be read as a SOAP fault, the plain HTTP
						// exception that makeCall supplied is thrown in its place.
						e = ServiceClientSoapFaultException.deserialize(errorStream);
					}
					catch(Exception ex) 
					{
						throw defaultException;
					}
					throw e;
				}
			}).success;
		}
		catch(ServiceClientSoapFaultException ex)
		{
			throw ex;
		}
		catch(HttpClientHttpResponseException ex)
		{
			throw ex;
		}
		catch(RuntimeException ex)
		{
			throw ex;
		}
		catch(Throwable ex)
		{
			throw ServiceClientException.create(ex);
		}
	}

	/**
	 * When this is non-null, each request body is also written to this path. The file is
	 * overwritten on every call, because FileOutputStream is opened without append.
	 */
	String requestTraceFilename;
	
	public String getResponseTraceFilename() {
		return responseTraceFilename;
	}

	public void setResponseTraceFilename(String responseTraceFilename) {
		this.responseTraceFilename = responseTraceFilename;
	}

	/**
	 * When this is non-null, each successful response body is copied to this path, replacing the
	 * file's earlier contents.
	 */
	String responseTraceFilename;
	
	private <O> O deserializeResponse(InputStream successStream, Class<O> responseMessageType) throws IOException, MessageSerializerException {
		if(responseTraceFilename != null) {
			// The whole response is read into memory, so the same bytes can go to the trace file
			// and then be parsed from a fresh stream.
			byte[] bytes = IOUtils.toByteArray(successStream);
			successStream = new ByteArrayInputStream(bytes);
			
			FileOutputStream fos = new FileOutputStream(responseTraceFilename);
			try {
				fos.write(bytes);
			}
			finally {
				fos.close();
			}
		}
		
		// Decoding uses UTF-8.
		Reader reader = new BufferedReader(new InputStreamReader(successStream, "UTF-8"));
		try {
			TypedMessageSerializer<O> serializer = MessageSerializer.createMessageSerializer(responseMessageType);
			return serializer.deserialize(reader);
		}
		finally {
			reader.close();
		}
	}

	/**
	 * A hook that receives the request serializer before any body bytes are written. This is the
	 * last point at which headers may still be set.
	 */
	abstract class PreSerializeRequest<I> {
		abstract void preSerialize(TypedMessageSerializer<I> serializer);
	}
	
	public String getRequestTraceFilename() {
		return requestTraceFilename;
	}

	public void setRequestTraceFilename(String requestTraceFilename) {
		this.requestTraceFilename = requestTraceFilename;
	}

	private <I> void serializeRequest(HttpURLConnection httpURLConnection, Class<I> requestMessageType, I requestMessage, PreSerializeRequest<I> preSerializeRequest) throws MessageSerializerException, IOException {
		TypedMessageSerializer<I> serializer = MessageSerializer.createMessageSerializer(requestMessageType);
		if(preSerializeRequest != null) {
			preSerializeRequest.preSerialize(serializer);
		}
		// Opening the output stream connects, so the preSerialize hook has to run before this
		// line.
		OutputStream outputStream = httpURLConnection.getOutputStream();
		if(requestTraceFilename == null) {
			Writer writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
			try {
				serializer.serialize(requestMessage, writer);
			}
			finally {
				// Closing the writer also closes the connection's output stream, which ends the
				// request body.
				writer.close();
			}
		}
		else {
			// The body is serialized into memory first, so the exact bytes can be traced. The file
			// is written before the request is sent, so if that write fails, nothing is sent.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Writer writer = new BufferedWriter(new OutputStreamWriter(baos, "UTF-8"));
			try {
				serializer.serialize(requestMessage, writer);
			}
			finally {
				writer.close();
			}
			
			byte[] bytes = baos.toByteArray();
			FileOutputStream fos = new FileOutputStream(requestTraceFilename);
			try {
				fos.write(bytes);
			}
			finally {
				fos.close();
			}
			
			outputStream.write(bytes);
		}
	}
}
