/*
 * Declares the remote operations a client can call on the lite web service: authentication,
 * fetching and searching agents, branches, contacts, mandates, showcases, suburbs, tags and users,
 * saving contacts, mandates and showcases, file and image transfer, PropId searches and logging.
 * Each operation takes its request values as plain parameters and returns a model type, or nothing
 * for the logging calls and the find-it email. Every operation declares the same three exceptions
 * from the SOAP and HTTP client packages. The two logging calls pair with the request and response
 * message classes in this document.
 */
package com.bririnex.webservices.lite;

import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.soap.ServiceClientException;
import com.cybebex.soap.ServiceClientSoapFaultException;

import java.util.ArrayList;
import java.util.UUID;

public interface LiteClient {
	/**
	 * Both authentication methods take the same Credentials type and return an
	 * AuthenticationResult; the logging message classes carry credentials separately in a
	 * CredentialsHeader.
	 */
	AuthenticationResult Authenticate(Credentials Credentials)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	AuthenticationResult Authenticate_BririNex_Credentials(Credentials Credentials)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * The sale price is a double, so amounts travel as binary floating point, not exact decimals.
	 */
	CommissionCalculationResult CalculateCommission(Commission Commission, double SalePrice)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * Returns a boxed Boolean, so a caller unboxing it directly would throw if the result is null.
	 */
	Boolean DeleteFile(UUID FileGuid)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * The three download methods each key the file by a UUID, the same type UploadImage returns;
	 * the custom-size variant adds Width and Height as plain ints.
	 */
	byte[] DownloadFile(UUID FileGuid)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	byte[] DownloadFileCustomSize(UUID FileGuid, int Width, int Height)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	byte[] DownloadThumbnailData(UUID FileGuid)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	String EchoAuthenticated(String Message)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ArrayList<AgentSummary> FetchAgentSummaries(boolean activeAgentsOnly, boolean loadImages)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	AgentSummary FetchAgentSummary(int AgentId)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	BranchSummary FetchBranch(int BranchId)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	Contact FetchContact(int ContactId)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * Each search criteria type comes in two forms: this one returns the whole matching list,
	 * while the Page variant takes the same criteria plus PageSize and PageIndex and returns a
	 * paged result type; mandates and showcases follow the same pattern.
	 */
	ArrayList<ContactSummary> FetchContactSummaries(ContactSummarySearchCriteria SearchCriteria)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ContactSummaryPagedResult FetchContactSummariesPage(ContactSummarySearchCriteria SearchCriteria, int PageSize, int PageIndex)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ContactSummary FetchContactSummary(int ContactId)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * Returns a MandateContainer, as NewMandate does, while SaveMandate accepts a Mandate, so
	 * saving goes through a different type than fetching.
	 */
	MandateContainer FetchMandate(int MandateId)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ArrayList<MandateSummary> FetchMandateSummaries(MandateSummarySearchCriteria SearchCriteria)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	MandateSummaryPagedResult FetchMandateSummariesPage(MandateSummarySearchCriteria SearchCriteria, int PageSize, int PageIndex)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	Showcase FetchShowcase(int ShowcaseId)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ArrayList<ShowcaseSummary> FetchShowcaseSummaries(ShowcaseSummarySearchCriteria SearchCriteria)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ShowcaseSummaryPagedResult FetchShowcaseSummariesPage(ShowcaseSummarySearchCriteria SearchCriteria, int PageSize, int PageIndex)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * Suburbs can be looked up three ways: by suburb and city name for a single result, by a list
	 * of ids, or by a free search term returning a list.
	 */
	Suburb FetchSuburb(String SuburbName, String CityName)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ArrayList<Suburb> FetchSuburbs(ArrayList<Integer> SuburbIds)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ArrayList<Tag> FetchTags(ArrayList<TagType> TagTypes)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	UserSummary FetchUser(int UserId)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	UserInfo FetchUserInfo()
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ArrayList<ContactSummary> FindPotentialBuyers(int MandateId)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * Takes both contact kinds, individual and legal entity, along with contact numbers, an email
	 * address and suburb ids, and returns a list of duplicate summaries.
	 */
	ArrayList<DuplicateSummary> FindPotentialDuplicates(IndividualContact IndividualContact, LegalEntityContact LegalEntityContact, ArrayList<ContactNumber> ContactNumbers, String EmailAddress, ArrayList<Integer> SuburbIds)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ArrayList<Suburb> FindSuburbs(String SearchTerm)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	String GetProperty24SearchUrl(MandateSearchCriteria MandateSearchCriteria)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * Void, matching LogClientExceptionResponseMessage, which has no fields; the two string
	 * parameters correspond in name and order to the exceptionType and message body fields of
	 * LogClientExceptionMessage.
	 */
	void LogClientException(String ExceptionType, String Message)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	void LogMessage(String Message)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * Returns the same Contact type that FetchContact returns and SaveContact accepts, so the
	 * types allow a new contact to be filled in and passed to SaveContact.
	 */
	Contact NewContact(ContactProfileType ContactProfileType, boolean IsButton)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	MandateContainer NewMandate(MandateType MandateType)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * The three PropId searches each take a SearchCommandGuid: the coordinate and criteria
	 * searches return a PropIdResponse, while the identity search takes an int SearchId and
	 * returns a single PropIdResult.
	 */
	PropIdResponse PropIdCoordinateSearch(UUID SearchCommandGuid, Coordinate Coordinate)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	void PropIdFindItEmail(FindItDetails FindItDetails)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	PropIdResult PropIdIdentitySearch(UUID SearchCommandGuid, int SearchId)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	PropIdResponse PropIdSearch(UUID SearchCommandGuid, PropIdSearchCriteria PropIdSearchCriteria)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * The three save methods return a ValidationResult instead of the saved object.
	 */
	ValidationResult SaveContact(Contact Contact)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ValidationResult SaveMandate(Mandate Mandate)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	ValidationResult SaveShowcase(Showcase Showcase)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;

	/**
	 * Sends raw image bytes with an ImageOrientation and returns a UUID, the key type that the
	 * download and delete methods take.
	 */
	UUID UploadImage(byte[] ImageData, ImageOrientation Orientation)
			throws ServiceClientException,
			HttpClientHttpResponseException,
			ServiceClientSoapFaultException;
}
