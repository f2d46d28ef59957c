/*
 * Client-side proxy for a remote service, built on the inherited call method. Each public
 * operation puts its arguments into a newly created request message, usually with a client-source
 * header and a credentials header. It then passes that message, the operation name and the request
 * and response classes to call, and returns one result field from the typed response. Each
 * operation has three methods: a private one that makes the call, a public one that takes headers
 * explicitly, and an interface method that fills the headers from this instance's two public
 * fields. Those fields are the only shared state and are read anew on every call.
 */
package com.bririnex.webservices.lite;

import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.soap.ServiceClient;
import com.cybebex.soap.ServiceClientException;
import com.cybebex.soap.ServiceClientSoapFaultException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Apart from the two public header fields, instances keep no state of their own: every operation
 * builds its request message as a local, so arguments from one call never carry over into the
 * next. Sending and decoding are left to the inherited call method; this class only shapes
 * arguments into messages and picks one result field out of each response.
 */
public class LiteClientImpl extends ServiceClient implements LiteClient { 

    /**
     * Each instance is bound to one fixed endpoint, because no constructor accepts another URI;
     * targeting a different endpoint means changing the literal. URISyntaxException is declared
     * because the URI constructor declares it, even though the string is a constant and parses the
     * same way every time.
     */
    public LiteClientImpl() throws URISyntaxException { 
        // super(...) must be the first statement of a constructor, which is why the URI is built
        // inline inside the call rather than in a local variable first.
        super(new URI("https://10.4.1.240/v2/Lite.svc"));  
    } 

    // Headers sent by the overloads that take no explicit headers
    public ClientSourceHeader ClientSourceHeader;
    /**
     * Both fields start as null, Java's default, and no method in this class assigns either of
     * them, so callers must set them before using the header-less overloads, or those overloads
     * put null into every message. Each field has the same name as its type. In the overloads
     * whose parameters share those names, the parameter hides the field, and this. is needed to
     * reach the field.
     */
    public CredentialsHeader CredentialsHeader;


    /**
     * The private single-argument overloads are the only places that go over the wire. The string
     * literal is the operation name handed to call, and it is separate from the Java method name,
     * so renaming one leaves the other unchanged. The two Class arguments tell call which request
     * type it receives and which response type to build. The explicit type witness after super.
     * fixes the generic parameters to that same pair.
     */
    private EchoAuthenticatedResponseMessage EchoAuthenticated(EchoAuthenticatedMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        // The response is returned exactly as call gives it. None of the three declared exception
        // types is caught anywhere in this class, so each reaches the caller of the public
        // overload as thrown.
        return super.<EchoAuthenticatedMessage,EchoAuthenticatedResponseMessage> call("EchoAuthenticated", EchoAuthenticatedMessage.class,  parameters, EchoAuthenticatedResponseMessage.class);
    }

    /**
     * Because the parameters are named after their types, they hide the instance fields here. The
     * message therefore gets exactly the headers passed in, including null, and the fields of this
     * instance are not consulted.
     */
    public String EchoAuthenticated(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, String text) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        EchoAuthenticatedMessage parameters = new EchoAuthenticatedMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.text = text;

        // Only the EchoAuthenticatedResult field of the response is returned and the rest of the
        // response object is dropped. No null check is made on the response, so a null from call
        // would surface here as a NullPointerException.
        return EchoAuthenticated(parameters).EchoAuthenticatedResult;
    }  

    @Override
    public String EchoAuthenticated(String text) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        // The fields are read when this method runs, not captured earlier. Suppose a caller sets
        // CredentialsHeader between EchoAuthenticated("a") and EchoAuthenticated("b"): the new
        // header travels only with "b".
        return EchoAuthenticated(this.ClientSourceHeader, this.CredentialsHeader, text);
    } 


    private AuthenticateResponseMessage Authenticate(AuthenticateMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<AuthenticateMessage,AuthenticateResponseMessage> call("Authenticate", AuthenticateMessage.class,  parameters, AuthenticateResponseMessage.class);
    }

    /**
     * Unlike most operations here, this message carries only the client-source header plus a
     * Credentials object; it has no CredentialsHeader slot to fill.
     */
    public AuthenticationResult Authenticate(ClientSourceHeader ClientSourceHeader, Credentials credentials) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        AuthenticateMessage parameters = new AuthenticateMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.credentials = credentials;

        // The AuthenticationResult is returned as received. This class copies nothing from it into
        // the CredentialsHeader field, so any use of the result for later calls must be arranged
        // by the caller.
        return Authenticate(parameters).AuthenticateResult;
    }  

    @Override
    public AuthenticationResult Authenticate(Credentials credentials) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        // Only this.ClientSourceHeader is read. The CredentialsHeader field is ignored, so it may
        // still be null when this overload is called.
        return Authenticate(this.ClientSourceHeader, credentials);
    } 


    /**
     * Same shape as the Authenticate pair above, but with its own operation name string and
     * message classes. Within this class the two differ only in that name and those types, so any
     * difference in outcome comes from the remote side.
     */
    private Authenticate_BririNex_CredentialsResponseMessage Authenticate_BririNex_Credentials(Authenticate_BririNex_CredentialsMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<Authenticate_BririNex_CredentialsMessage,Authenticate_BririNex_CredentialsResponseMessage> call("Authenticate_BririNex_Credentials", Authenticate_BririNex_CredentialsMessage.class,  parameters, Authenticate_BririNex_CredentialsResponseMessage.class);
    }

    public AuthenticationResult Authenticate_BririNex_Credentials(ClientSourceHeader ClientSourceHeader, Credentials credentials) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        Authenticate_BririNex_CredentialsMessage parameters = new Authenticate_BririNex_CredentialsMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.credentials = credentials;

        // The result type is the same AuthenticationResult as Authenticate returns, so callers can
        // handle either operation's outcome with one code path.
        return Authenticate_BririNex_Credentials(parameters).Authenticate_BririNex_CredentialsResult;
    }  

    @Override
    public AuthenticationResult Authenticate_BririNex_Credentials(Credentials credentials) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        // Like Authenticate's header-less overload, this reads only the client-source field and
        // never the credentials field.
        return Authenticate_BririNex_Credentials(this.ClientSourceHeader, credentials);
    } 


    private FetchUserInfoResponseMessage FetchUserInfo(FetchUserInfoMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchUserInfoMessage,FetchUserInfoResponseMessage> call("FetchUserInfo", FetchUserInfoMessage.class,  parameters, FetchUserInfoResponseMessage.class);
    }

    /**
     * No argument selects the user. The request carries nothing but the two headers, so the result
     * can depend only on those headers and on the remote side.
     */
    public UserInfo FetchUserInfo(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchUserInfoMessage parameters = new FetchUserInfoMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;

        return FetchUserInfo(parameters).FetchUserInfoResult;
    }  

    @Override
    public UserInfo FetchUserInfo() throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        // With both header fields still null, this sends a message whose only two members are
        // null.
        return FetchUserInfo(this.ClientSourceHeader, this.CredentialsHeader);
    } 


    private FetchContactSummaryResponseMessage FetchContactSummary(FetchContactSummaryMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchContactSummaryMessage,FetchContactSummaryResponseMessage> call("FetchContactSummary", FetchContactSummaryMessage.class,  parameters, FetchContactSummaryResponseMessage.class);
    }

    /**
     * contactId is a primitive int sent as given, with no range check here; 0 or a negative id
     * reaches the service unchanged.
     */
    public ContactSummary FetchContactSummary(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, int contactId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchContactSummaryMessage parameters = new FetchContactSummaryMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.contactId = contactId;

        return FetchContactSummary(parameters).FetchContactSummaryResult;
    }  

    @Override
    public ContactSummary FetchContactSummary(int contactId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchContactSummary(this.ClientSourceHeader, this.CredentialsHeader, contactId);
    } 


    private FetchAgentSummaryResponseMessage FetchAgentSummary(FetchAgentSummaryMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchAgentSummaryMessage,FetchAgentSummaryResponseMessage> call("FetchAgentSummary", FetchAgentSummaryMessage.class,  parameters, FetchAgentSummaryResponseMessage.class);
    }

    /**
     * The int argument is named contactId and goes into the message's contactId field, mirroring
     * FetchContactSummary even though the result is an AgentSummary.
     */
    public AgentSummary FetchAgentSummary(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, int contactId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchAgentSummaryMessage parameters = new FetchAgentSummaryMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.contactId = contactId;

        return FetchAgentSummary(parameters).FetchAgentSummaryResult;
    }  

    @Override
    public AgentSummary FetchAgentSummary(int contactId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchAgentSummary(this.ClientSourceHeader, this.CredentialsHeader, contactId);
    } 


    private FetchContactSummariesResponseMessage FetchContactSummaries(FetchContactSummariesMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchContactSummariesMessage,FetchContactSummariesResponseMessage> call("FetchContactSummaries", FetchContactSummariesMessage.class,  parameters, FetchContactSummariesResponseMessage.class);
    }

    /**
     * The criteria object goes into the message by reference. This method makes no copy of it and
     * performs no null check, so a null criteria is passed through as null.
     */
    public ArrayList<ContactSummary> FetchContactSummaries(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, ContactSummarySearchCriteria criteria) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchContactSummariesMessage parameters = new FetchContactSummariesMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.criteria = criteria;

        // The ArrayList is returned as the response holds it. Whether it can be null or empty for
        // no matches depends on the response message and on call, not on anything in this method.
        return FetchContactSummaries(parameters).FetchContactSummariesResult;
    }  

    @Override
    public ArrayList<ContactSummary> FetchContactSummaries(ContactSummarySearchCriteria criteria) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchContactSummaries(this.ClientSourceHeader, this.CredentialsHeader, criteria);
    } 


    private FetchContactSummariesPageResponseMessage FetchContactSummariesPage(FetchContactSummariesPageMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchContactSummariesPageMessage,FetchContactSummariesPageResponseMessage> call("FetchContactSummariesPage", FetchContactSummariesPageMessage.class,  parameters, FetchContactSummariesPageResponseMessage.class);
    }

    /**
     * Both paging numbers are copied verbatim. For example, criteria c with pageNumber 2 and
     * pageSize 25 yields a message with pageNumber 2 and pageSize 25 under operation name
     * FetchContactSummariesPage. Whether numbering starts at 0 or 1, and what a page size of 0
     * means, is not decided here.
     */
    public ContactSummaryPagedResult FetchContactSummariesPage(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, ContactSummarySearchCriteria criteria, int pageNumber, int pageSize) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchContactSummariesPageMessage parameters = new FetchContactSummariesPageMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.criteria = criteria;
        parameters.pageNumber = pageNumber;
        parameters.pageSize = pageSize;

        return FetchContactSummariesPage(parameters).FetchContactSummariesPageResult;
    }  

    @Override
    public ContactSummaryPagedResult FetchContactSummariesPage(ContactSummarySearchCriteria criteria, int pageNumber, int pageSize) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        // Argument order must stay criteria, pageNumber, pageSize. The two ints are easy to swap
        // without a compiler error, because both parameters have the same type.
        return FetchContactSummariesPage(this.ClientSourceHeader, this.CredentialsHeader, criteria, pageNumber, pageSize);
    } 


    private FetchAgentSummariesResponseMessage FetchAgentSummaries(FetchAgentSummariesMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchAgentSummariesMessage,FetchAgentSummariesResponseMessage> call("FetchAgentSummaries", FetchAgentSummariesMessage.class,  parameters, FetchAgentSummariesResponseMessage.class);
    }

    /**
     * Both flags are primitive booleans, so each message field always gets true or false and never
     * null. For example, FetchAgentSummaries(false, true) sets include3rdPartyAgents to false and
     * includeDisabledAgents to true.
     */
    public ArrayList<AgentSummary> FetchAgentSummaries(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, boolean include3rdPartyAgents, boolean includeDisabledAgents) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchAgentSummariesMessage parameters = new FetchAgentSummariesMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.include3rdPartyAgents = include3rdPartyAgents;
        parameters.includeDisabledAgents = includeDisabledAgents;

        return FetchAgentSummaries(parameters).FetchAgentSummariesResult;
    }  

    @Override
    public ArrayList<AgentSummary> FetchAgentSummaries(boolean include3rdPartyAgents, boolean includeDisabledAgents) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchAgentSummaries(this.ClientSourceHeader, this.CredentialsHeader, include3rdPartyAgents, includeDisabledAgents);
    } 


    private FetchBranchResponseMessage FetchBranch(FetchBranchMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchBranchMessage,FetchBranchResponseMessage> call("FetchBranch", FetchBranchMessage.class,  parameters, FetchBranchResponseMessage.class);
    }

    /**
     * branchId is passed unchecked, like the other int identifiers in this class; the result is a
     * BranchSummary taken from FetchBranchResult.
     */
    public BranchSummary FetchBranch(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, int branchId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchBranchMessage parameters = new FetchBranchMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.branchId = branchId;

        return FetchBranch(parameters).FetchBranchResult;
    }  

    @Override
    public BranchSummary FetchBranch(int branchId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchBranch(this.ClientSourceHeader, this.CredentialsHeader, branchId);
    } 


    private FetchContactResponseMessage FetchContact(FetchContactMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchContactMessage,FetchContactResponseMessage> call("FetchContact", FetchContactMessage.class,  parameters, FetchContactResponseMessage.class);
    }

    /**
     * This returns the full Contact type, which is the same type that SaveContact accepts and
     * NewContact returns, whereas FetchContactSummary returns the lighter ContactSummary.
     */
    public Contact FetchContact(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, int id) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchContactMessage parameters = new FetchContactMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.id = id;

        return FetchContact(parameters).FetchContactResult;
    }  

    @Override
    public Contact FetchContact(int id) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchContact(this.ClientSourceHeader, this.CredentialsHeader, id);
    } 


    private FetchUserResponseMessage FetchUser(FetchUserMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchUserMessage,FetchUserResponseMessage> call("FetchUser", FetchUserMessage.class,  parameters, FetchUserResponseMessage.class);
    }

    /**
     * The userId field is the only payload. FetchUserInfo, by contrast, takes no id and returns a
     * different type, UserInfo.
     */
    public UserSummary FetchUser(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, int userId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchUserMessage parameters = new FetchUserMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.userId = userId;

        return FetchUser(parameters).FetchUserResult;
    }  

    @Override
    public UserSummary FetchUser(int userId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchUser(this.ClientSourceHeader, this.CredentialsHeader, userId);
    } 


    private NewContactResponseMessage NewContact(NewContactMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<NewContactMessage,NewContactResponseMessage> call("NewContact", NewContactMessage.class,  parameters, NewContactResponseMessage.class);
    }

    /**
     * type is an object reference and may be null, while isIndividual is a primitive and is always
     * sent as a definite true or false. The new Contact comes back from the remote side; nothing
     * is assembled locally.
     */
    public Contact NewContact(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, ContactProfileType type, boolean isIndividual) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        NewContactMessage parameters = new NewContactMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.type = type;
        parameters.isIndividual = isIndividual;

        return NewContact(parameters).NewContactResult;
    }  

    @Override
    public Contact NewContact(ContactProfileType type, boolean isIndividual) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return NewContact(this.ClientSourceHeader, this.CredentialsHeader, type, isIndividual);
    } 


    private SaveContactResponseMessage SaveContact(SaveContactMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<SaveContactMessage,SaveContactResponseMessage> call("SaveContact", SaveContactMessage.class,  parameters, SaveContactResponseMessage.class);
    }

    /**
     * The Contact is placed into the message as is, with no copy made here. The outcome comes back
     * as a ValidationResult rather than as an exception, so callers must inspect it to learn
     * whether the save was accepted.
     */
    public ValidationResult SaveContact(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, Contact contact) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        SaveContactMessage parameters = new SaveContactMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.contact = contact;

        return SaveContact(parameters).SaveContactResult;
    }  

    @Override
    public ValidationResult SaveContact(Contact contact) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return SaveContact(this.ClientSourceHeader, this.CredentialsHeader, contact);
    } 


    private FindPotentialDuplicatesResponseMessage FindPotentialDuplicates(FindPotentialDuplicatesMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FindPotentialDuplicatesMessage,FindPotentialDuplicatesResponseMessage> call("FindPotentialDuplicates", FindPotentialDuplicatesMessage.class,  parameters, FindPotentialDuplicatesResponseMessage.class);
    }

    /**
     * All five payload arguments go into the message unchanged, and any of the object ones may be
     * null. numbers and excludedContactIds are the caller's own ArrayList instances, so the
     * message refers to those lists and not to copies made in this method.
     */
    public ArrayList<DuplicateSummary> FindPotentialDuplicates(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, IndividualContact individual, LegalEntityContact legalEntity, ArrayList<ContactNumber> numbers, String email, ArrayList<Integer> excludedContactIds) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FindPotentialDuplicatesMessage parameters = new FindPotentialDuplicatesMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.individual = individual;
        parameters.legalEntity = legalEntity;
        parameters.numbers = numbers;
        parameters.email = email;
        parameters.excludedContactIds = excludedContactIds;

        return FindPotentialDuplicates(parameters).FindPotentialDuplicatesResult;
    }  

    @Override
    public ArrayList<DuplicateSummary> FindPotentialDuplicates(IndividualContact individual, LegalEntityContact legalEntity, ArrayList<ContactNumber> numbers, String email, ArrayList<Integer> excludedContactIds) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        // The forwarded argument order must match the seven-parameter overload exactly. individual
        // and legalEntity have different types, but numbers and excludedContactIds are both
        // ArrayLists, so only their element types keep them from being swapped by mistake.
        return FindPotentialDuplicates(this.ClientSourceHeader, this.CredentialsHeader, individual, legalEntity, numbers, email, excludedContactIds);
    } 


    private FetchTagsResponseMessage FetchTags(FetchTagsMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchTagsMessage,FetchTagsResponseMessage> call("FetchTags", FetchTagsMessage.class,  parameters, FetchTagsResponseMessage.class);
    }

    /**
     * tagTypes is sent as the given list, which may be empty or null; the returned Tag list is
     * whatever the response's FetchTagsResult holds.
     */
    public ArrayList<Tag> FetchTags(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, ArrayList<TagType> tagTypes) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchTagsMessage parameters = new FetchTagsMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.tagTypes = tagTypes;

        return FetchTags(parameters).FetchTagsResult;
    }  

    @Override
    public ArrayList<Tag> FetchTags(ArrayList<TagType> tagTypes) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchTags(this.ClientSourceHeader, this.CredentialsHeader, tagTypes);
    } 


    private FindSuburbsResponseMessage FindSuburbs(FindSuburbsMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FindSuburbsMessage,FindSuburbsResponseMessage> call("FindSuburbs", FindSuburbsMessage.class,  parameters, FindSuburbsResponseMessage.class);
    }

    /**
     * This overload searches with a free-text filter string, whereas FetchSuburbs looks suburbs up
     * by a list of ids and FetchSuburb looks up a single suburb by name and city.
     */
    public ArrayList<Suburb> FindSuburbs(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, String filter) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FindSuburbsMessage parameters = new FindSuburbsMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.filter = filter;

        return FindSuburbs(parameters).FindSuburbsResult;
    }  

    @Override
    public ArrayList<Suburb> FindSuburbs(String filter) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FindSuburbs(this.ClientSourceHeader, this.CredentialsHeader, filter);
    } 


    private FetchSuburbsResponseMessage FetchSuburbs(FetchSuburbsMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchSuburbsMessage,FetchSuburbsResponseMessage> call("FetchSuburbs", FetchSuburbsMessage.class,  parameters, FetchSuburbsResponseMessage.class);
    }

    /**
     * Duplicate ids in suburbIds are sent as given, because no filtering is done here.
     */
    public ArrayList<Suburb> FetchSuburbs(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, ArrayList<Integer> suburbIds) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchSuburbsMessage parameters = new FetchSuburbsMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.suburbIds = suburbIds;

        return FetchSuburbs(parameters).FetchSuburbsResult;
    }  

    @Override
    public ArrayList<Suburb> FetchSuburbs(ArrayList<Integer> suburbIds) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchSuburbs(this.ClientSourceHeader, this.CredentialsHeader, suburbIds);
    } 


    private FetchSuburbResponseMessage FetchSuburb(FetchSuburbMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchSuburbMessage,FetchSuburbResponseMessage> call("FetchSuburb", FetchSuburbMessage.class,  parameters, FetchSuburbResponseMessage.class);
    }

    /**
     * Unlike the two list-returning suburb operations, this one returns a single Suburb.
     */
    public Suburb FetchSuburb(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, String suburb, String city) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchSuburbMessage parameters = new FetchSuburbMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.suburb = suburb;
        // suburb and city are both Strings, so swapping them compiles silently. The order suburb,
        // city must be kept in every caller and in the header-less overload.
        parameters.city = city;

        return FetchSuburb(parameters).FetchSuburbResult;
    }  

    @Override
    public Suburb FetchSuburb(String suburb, String city) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchSuburb(this.ClientSourceHeader, this.CredentialsHeader, suburb, city);
    } 


    private UploadImageResponseMessage UploadImage(UploadImageMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<UploadImageMessage,UploadImageResponseMessage> call("UploadImage", UploadImageMessage.class,  parameters, UploadImageResponseMessage.class);
    }

    /**
     * The byte array is stored in the message by reference. The caller should not modify it until
     * this method returns, because this method makes no copy of it.
     */
    public UUID UploadImage(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, byte[] data, ImageOrientation orientation) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        UploadImageMessage parameters = new UploadImageMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.data = data;
        parameters.orientation = orientation;

        // The returned UUID has the same type as the fileId that the download and delete
        // operations below take.
        return UploadImage(parameters).UploadImageResult;
    }  

    @Override
    public UUID UploadImage(byte[] data, ImageOrientation orientation) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return UploadImage(this.ClientSourceHeader, this.CredentialsHeader, data, orientation);
    } 


    private DownloadFileResponseMessage DownloadFile(DownloadFileMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<DownloadFileMessage,DownloadFileResponseMessage> call("DownloadFile", DownloadFileMessage.class,  parameters, DownloadFileResponseMessage.class);
    }

    /**
     * The whole file comes back as one byte array in the response. There is no streaming or
     * chunking in this class, so the full content is in memory once the method returns.
     */
    public byte[] DownloadFile(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, UUID fileId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        DownloadFileMessage parameters = new DownloadFileMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.fileId = fileId;

        return DownloadFile(parameters).DownloadFileResult;
    }  

    @Override
    public byte[] DownloadFile(UUID fileId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return DownloadFile(this.ClientSourceHeader, this.CredentialsHeader, fileId);
    } 


    private DownloadThumbnailDataResponseMessage DownloadThumbnailData(DownloadThumbnailDataMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<DownloadThumbnailDataMessage,DownloadThumbnailDataResponseMessage> call("DownloadThumbnailData", DownloadThumbnailDataMessage.class,  parameters, DownloadThumbnailDataResponseMessage.class);
    }

    /**
     * This is identical in shape to DownloadFile; only the operation name string and the message
     * classes differ.
     */
    public byte[] DownloadThumbnailData(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, UUID fileId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        DownloadThumbnailDataMessage parameters = new DownloadThumbnailDataMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.fileId = fileId;

        return DownloadThumbnailData(parameters).DownloadThumbnailDataResult;
    }  

    @Override
    public byte[] DownloadThumbnailData(UUID fileId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return DownloadThumbnailData(this.ClientSourceHeader, this.CredentialsHeader, fileId);
    } 


    private DownloadFileCustomSizeResponseMessage DownloadFileCustomSize(DownloadFileCustomSizeMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<DownloadFileCustomSizeMessage,DownloadFileCustomSizeResponseMessage> call("DownloadFileCustomSize", DownloadFileCustomSizeMessage.class,  parameters, DownloadFileCustomSizeResponseMessage.class);
    }

    /**
     * width and height are copied as given. For example, DownloadFileCustomSize(id, 320, 240) sets
     * width to 320 and height to 240. Swapping the two ints compiles without complaint, and zero
     * or negative sizes are not rejected here.
     */
    public byte[] DownloadFileCustomSize(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, UUID fileId, int width, int height) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        DownloadFileCustomSizeMessage parameters = new DownloadFileCustomSizeMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.fileId = fileId;
        parameters.width = width;
        parameters.height = height;

        return DownloadFileCustomSize(parameters).DownloadFileCustomSizeResult;
    }  

    @Override
    public byte[] DownloadFileCustomSize(UUID fileId, int width, int height) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return DownloadFileCustomSize(this.ClientSourceHeader, this.CredentialsHeader, fileId, width, height);
    } 


    private DeleteFileResponseMessage DeleteFile(DeleteFileMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<DeleteFileMessage,DeleteFileResponseMessage> call("DeleteFile", DeleteFileMessage.class,  parameters, DeleteFileResponseMessage.class);
    }

    /**
     * The return type is the boxed Boolean, so a null DeleteFileResult is passed on as null.
     * Assigning that result to a primitive boolean would then throw NullPointerException.
     */
    public Boolean DeleteFile(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, UUID fileId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        DeleteFileMessage parameters = new DeleteFileMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.fileId = fileId;

        return DeleteFile(parameters).DeleteFileResult;
    }  

    @Override
    public Boolean DeleteFile(UUID fileId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return DeleteFile(this.ClientSourceHeader, this.CredentialsHeader, fileId);
    } 


    private FetchMandateSummariesResponseMessage FetchMandateSummaries(FetchMandateSummariesMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchMandateSummariesMessage,FetchMandateSummariesResponseMessage> call("FetchMandateSummaries", FetchMandateSummariesMessage.class,  parameters, FetchMandateSummariesResponseMessage.class);
    }

    /**
     * This mirrors FetchContactSummaries, but for mandates: a criteria object in, and an ArrayList
     * of summaries out, taken directly from the response.
     */
    public ArrayList<MandateSummary> FetchMandateSummaries(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, MandateSummarySearchCriteria criteria) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchMandateSummariesMessage parameters = new FetchMandateSummariesMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.criteria = criteria;

        return FetchMandateSummaries(parameters).FetchMandateSummariesResult;
    }  

    @Override
    public ArrayList<MandateSummary> FetchMandateSummaries(MandateSummarySearchCriteria criteria) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchMandateSummaries(this.ClientSourceHeader, this.CredentialsHeader, criteria);
    } 


    private FetchMandateSummariesPageResponseMessage FetchMandateSummariesPage(FetchMandateSummariesPageMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchMandateSummariesPageMessage,FetchMandateSummariesPageResponseMessage> call("FetchMandateSummariesPage", FetchMandateSummariesPageMessage.class,  parameters, FetchMandateSummariesPageResponseMessage.class);
    }

    /**
     * Paging works as in FetchContactSummariesPage: pageNumber and pageSize are sent verbatim, and
     * the paged result object is returned unchanged.
     */
    public MandateSummaryPagedResult FetchMandateSummariesPage(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, MandateSummarySearchCriteria criteria, int pageNumber, int pageSize) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchMandateSummariesPageMessage parameters = new FetchMandateSummariesPageMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.criteria = criteria;
        parameters.pageNumber = pageNumber;
        parameters.pageSize = pageSize;

        return FetchMandateSummariesPage(parameters).FetchMandateSummariesPageResult;
    }  

    @Override
    public MandateSummaryPagedResult FetchMandateSummariesPage(MandateSummarySearchCriteria criteria, int pageNumber, int pageSize) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchMandateSummariesPage(this.ClientSourceHeader, this.CredentialsHeader, criteria, pageNumber, pageSize);
    } 


    private PropIdSearchResponseMessage PropIdSearch(PropIdSearchMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<PropIdSearchMessage,PropIdSearchResponseMessage> call("PropIdSearch", PropIdSearchMessage.class,  parameters, PropIdSearchResponseMessage.class);
    }

    /**
     * PropIdSearch and PropIdCoordinateSearch both take a sessionId and return PropIdResponse.
     * PropIdIdentitySearch also takes a sessionId but returns PropIdResult, so the result types
     * must not be mixed up when adding handling code.
     */
    public PropIdResponse PropIdSearch(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, UUID sessionId, PropIdSearchCriteria criteria) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        PropIdSearchMessage parameters = new PropIdSearchMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.sessionId = sessionId;
        parameters.criteria = criteria;

        return PropIdSearch(parameters).PropIdSearchResult;
    }  

    @Override
    public PropIdResponse PropIdSearch(UUID sessionId, PropIdSearchCriteria criteria) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return PropIdSearch(this.ClientSourceHeader, this.CredentialsHeader, sessionId, criteria);
    } 


    private PropIdCoordinateSearchResponseMessage PropIdCoordinateSearch(PropIdCoordinateSearchMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<PropIdCoordinateSearchMessage,PropIdCoordinateSearchResponseMessage> call("PropIdCoordinateSearch", PropIdCoordinateSearchMessage.class,  parameters, PropIdCoordinateSearchResponseMessage.class);
    }

    /**
     * location is a Coordinate object placed into the message by reference, with no check that it
     * is non-null.
     */
    public PropIdResponse PropIdCoordinateSearch(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, UUID sessionId, Coordinate location) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        PropIdCoordinateSearchMessage parameters = new PropIdCoordinateSearchMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.sessionId = sessionId;
        parameters.location = location;

        return PropIdCoordinateSearch(parameters).PropIdCoordinateSearchResult;
    }  

    @Override
    public PropIdResponse PropIdCoordinateSearch(UUID sessionId, Coordinate location) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return PropIdCoordinateSearch(this.ClientSourceHeader, this.CredentialsHeader, sessionId, location);
    } 


    private PropIdIdentitySearchResponseMessage PropIdIdentitySearch(PropIdIdentitySearchMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<PropIdIdentitySearchMessage,PropIdIdentitySearchResponseMessage> call("PropIdIdentitySearch", PropIdIdentitySearchMessage.class,  parameters, PropIdIdentitySearchResponseMessage.class);
    }

    /**
     * searchReference is a primitive int that is sent unchanged alongside the session id.
     */
    public PropIdResult PropIdIdentitySearch(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, UUID sessionId, int searchReference) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        PropIdIdentitySearchMessage parameters = new PropIdIdentitySearchMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.sessionId = sessionId;
        parameters.searchReference = searchReference;

        return PropIdIdentitySearch(parameters).PropIdIdentitySearchResult;
    }  

    @Override
    public PropIdResult PropIdIdentitySearch(UUID sessionId, int searchReference) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return PropIdIdentitySearch(this.ClientSourceHeader, this.CredentialsHeader, sessionId, searchReference);
    } 


    private PropIdFindItEmailResponseMessage PropIdFindItEmail(PropIdFindItEmailMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<PropIdFindItEmailMessage,PropIdFindItEmailResponseMessage> call("PropIdFindItEmail", PropIdFindItEmailMessage.class,  parameters, PropIdFindItEmailResponseMessage.class);
    }

    /**
     * This returns nothing, and the response message is fetched but never read. Success is
     * signalled only by call returning without one of the declared exceptions.
     */
    public void PropIdFindItEmail(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, FindItDetails details) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        PropIdFindItEmailMessage parameters = new PropIdFindItEmailMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.details = details;

        PropIdFindItEmail(parameters);
    }  

    @Override
    public void PropIdFindItEmail(FindItDetails details) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        PropIdFindItEmail(this.ClientSourceHeader, this.CredentialsHeader, details);
    } 


    private NewMandateResponseMessage NewMandate(NewMandateMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<NewMandateMessage,NewMandateResponseMessage> call("NewMandate", NewMandateMessage.class,  parameters, NewMandateResponseMessage.class);
    }

    /**
     * NewMandate and FetchMandate return a MandateContainer, while SaveMandate takes a Mandate.
     * Converting between the two is therefore left to the caller.
     */
    public MandateContainer NewMandate(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, MandateType type) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        NewMandateMessage parameters = new NewMandateMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.type = type;

        return NewMandate(parameters).NewMandateResult;
    }  

    @Override
    public MandateContainer NewMandate(MandateType type) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return NewMandate(this.ClientSourceHeader, this.CredentialsHeader, type);
    } 


    private FetchMandateResponseMessage FetchMandate(FetchMandateMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchMandateMessage,FetchMandateResponseMessage> call("FetchMandate", FetchMandateMessage.class,  parameters, FetchMandateResponseMessage.class);
    }

    public MandateContainer FetchMandate(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, int mandateId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchMandateMessage parameters = new FetchMandateMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.mandateId = mandateId;

        return FetchMandate(parameters).FetchMandateResult;
    }  

    @Override
    public MandateContainer FetchMandate(int mandateId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchMandate(this.ClientSourceHeader, this.CredentialsHeader, mandateId);
    } 


    private SaveMandateResponseMessage SaveMandate(SaveMandateMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<SaveMandateMessage,SaveMandateResponseMessage> call("SaveMandate", SaveMandateMessage.class,  parameters, SaveMandateResponseMessage.class);
    }

    /**
     * As with SaveContact, a rejected save is reported through the returned ValidationResult
     * rather than by an exception.
     */
    public ValidationResult SaveMandate(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, Mandate mandate) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        SaveMandateMessage parameters = new SaveMandateMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.mandate = mandate;

        return SaveMandate(parameters).SaveMandateResult;
    }  

    @Override
    public ValidationResult SaveMandate(Mandate mandate) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return SaveMandate(this.ClientSourceHeader, this.CredentialsHeader, mandate);
    } 


    private CalculateCommissionResponseMessage CalculateCommission(CalculateCommissionMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<CalculateCommissionMessage,CalculateCommissionResponseMessage> call("CalculateCommission", CalculateCommissionMessage.class,  parameters, CalculateCommissionResponseMessage.class);
    }

    /**
     * listPrice is a primitive double, copied verbatim. For example, CalculateCommission(c,
     * 1500000.0) puts 1500000.0 into the message. NaN, infinities and negative prices are not
     * rejected here.
     */
    public CommissionCalculationResult CalculateCommission(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, Commission commission, double listPrice) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        CalculateCommissionMessage parameters = new CalculateCommissionMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.commission = commission;
        parameters.listPrice = listPrice;

        return CalculateCommission(parameters).CalculateCommissionResult;
    }  

    @Override
    public CommissionCalculationResult CalculateCommission(Commission commission, double listPrice) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return CalculateCommission(this.ClientSourceHeader, this.CredentialsHeader, commission, listPrice);
    } 


    private GetProperty24SearchUrlResponseMessage GetProperty24SearchUrl(GetProperty24SearchUrlMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<GetProperty24SearchUrlMessage,GetProperty24SearchUrlResponseMessage> call("GetProperty24SearchUrl", GetProperty24SearchUrlMessage.class,  parameters, GetProperty24SearchUrlResponseMessage.class);
    }

    /**
     * The returned String is passed on untouched. This class does not parse it as a URI or
     * otherwise check it.
     */
    public String GetProperty24SearchUrl(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, MandateSearchCriteria criteria) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        GetProperty24SearchUrlMessage parameters = new GetProperty24SearchUrlMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.criteria = criteria;

        return GetProperty24SearchUrl(parameters).GetProperty24SearchUrlResult;
    }  

    @Override
    public String GetProperty24SearchUrl(MandateSearchCriteria criteria) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return GetProperty24SearchUrl(this.ClientSourceHeader, this.CredentialsHeader, criteria);
    } 


    private FindPotentialBuyersResponseMessage FindPotentialBuyers(FindPotentialBuyersMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FindPotentialBuyersMessage,FindPotentialBuyersResponseMessage> call("FindPotentialBuyers", FindPotentialBuyersMessage.class,  parameters, FindPotentialBuyersResponseMessage.class);
    }

    /**
     * The mandateId goes in and a list of ContactSummary comes out, which is the same element type
     * that FetchContactSummaries returns.
     */
    public ArrayList<ContactSummary> FindPotentialBuyers(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, int mandateId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FindPotentialBuyersMessage parameters = new FindPotentialBuyersMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.mandateId = mandateId;

        return FindPotentialBuyers(parameters).FindPotentialBuyersResult;
    }  

    @Override
    public ArrayList<ContactSummary> FindPotentialBuyers(int mandateId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FindPotentialBuyers(this.ClientSourceHeader, this.CredentialsHeader, mandateId);
    } 


    private LogMessageResponseMessage LogMessage(LogMessageMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<LogMessageMessage,LogMessageResponseMessage> call("LogMessage", LogMessageMessage.class,  parameters, LogMessageResponseMessage.class);
    }

    /**
     * This returns nothing: the response message is discarded, and only an exception from call
     * reports a failure.
     */
    public void LogMessage(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, String message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        LogMessageMessage parameters = new LogMessageMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.message = message;

        LogMessage(parameters);
    }  

    @Override
    public void LogMessage(String message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        LogMessage(this.ClientSourceHeader, this.CredentialsHeader, message);
    } 


    private LogClientExceptionResponseMessage LogClientException(LogClientExceptionMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<LogClientExceptionMessage,LogClientExceptionResponseMessage> call("LogClientException", LogClientExceptionMessage.class,  parameters, LogClientExceptionResponseMessage.class);
    }

    /**
     * exceptionType and message are both Strings sent in that order, so swapping them compiles
     * silently. As with LogMessage, the response is ignored.
     */
    public void LogClientException(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, String exceptionType, String message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        LogClientExceptionMessage parameters = new LogClientExceptionMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.exceptionType = exceptionType;
        parameters.message = message;

        LogClientException(parameters);
    }  

    @Override
    public void LogClientException(String exceptionType, String message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        LogClientException(this.ClientSourceHeader, this.CredentialsHeader, exceptionType, message);
    } 


    private FetchShowcaseSummariesResponseMessage FetchShowcaseSummaries(FetchShowcaseSummariesMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchShowcaseSummariesMessage,FetchShowcaseSummariesResponseMessage> call("FetchShowcaseSummaries", FetchShowcaseSummariesMessage.class,  parameters, FetchShowcaseSummariesResponseMessage.class);
    }

    /**
     * Showcases follow the same pattern as contacts and mandates: a criteria-based list fetch, a
     * paged fetch, a single fetch by id, and a save that returns a ValidationResult.
     */
    public ArrayList<ShowcaseSummary> FetchShowcaseSummaries(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, ShowcaseSummarySearchCriteria criteria) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchShowcaseSummariesMessage parameters = new FetchShowcaseSummariesMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.criteria = criteria;

        return FetchShowcaseSummaries(parameters).FetchShowcaseSummariesResult;
    }  

    @Override
    public ArrayList<ShowcaseSummary> FetchShowcaseSummaries(ShowcaseSummarySearchCriteria criteria) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchShowcaseSummaries(this.ClientSourceHeader, this.CredentialsHeader, criteria);
    } 


    private FetchShowcaseSummariesPageResponseMessage FetchShowcaseSummariesPage(FetchShowcaseSummariesPageMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchShowcaseSummariesPageMessage,FetchShowcaseSummariesPageResponseMessage> call("FetchShowcaseSummariesPage", FetchShowcaseSummariesPageMessage.class,  parameters, FetchShowcaseSummariesPageResponseMessage.class);
    }

    /**
     * pageNumber and pageSize pass through unchanged, exactly as in the contact and mandate paged
     * operations.
     */
    public ShowcaseSummaryPagedResult FetchShowcaseSummariesPage(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, ShowcaseSummarySearchCriteria criteria, int pageNumber, int pageSize) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchShowcaseSummariesPageMessage parameters = new FetchShowcaseSummariesPageMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.criteria = criteria;
        parameters.pageNumber = pageNumber;
        parameters.pageSize = pageSize;

        return FetchShowcaseSummariesPage(parameters).FetchShowcaseSummariesPageResult;
    }  

    @Override
    public ShowcaseSummaryPagedResult FetchShowcaseSummariesPage(ShowcaseSummarySearchCriteria criteria, int pageNumber, int pageSize) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchShowcaseSummariesPage(this.ClientSourceHeader, this.CredentialsHeader, criteria, pageNumber, pageSize);
    } 


    private FetchShowcaseResponseMessage FetchShowcase(FetchShowcaseMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<FetchShowcaseMessage,FetchShowcaseResponseMessage> call("FetchShowcase", FetchShowcaseMessage.class,  parameters, FetchShowcaseResponseMessage.class);
    }

    /**
     * showcaseId is passed unchecked. The returned Showcase has the same type that SaveShowcase
     * accepts, so a fetched object can be edited and sent back.
     */
    public Showcase FetchShowcase(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, int showcaseId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        FetchShowcaseMessage parameters = new FetchShowcaseMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.showcaseId = showcaseId;

        return FetchShowcase(parameters).FetchShowcaseResult;
    }  

    @Override
    public Showcase FetchShowcase(int showcaseId) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return FetchShowcase(this.ClientSourceHeader, this.CredentialsHeader, showcaseId);
    } 


    private SaveShowcaseResponseMessage SaveShowcase(SaveShowcaseMessage parameters) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        return super.<SaveShowcaseMessage,SaveShowcaseResponseMessage> call("SaveShowcase", SaveShowcaseMessage.class,  parameters, SaveShowcaseResponseMessage.class);
    }

    public ValidationResult SaveShowcase(ClientSourceHeader ClientSourceHeader, CredentialsHeader CredentialsHeader, Showcase showcase) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 

        SaveShowcaseMessage parameters = new SaveShowcaseMessage();
        parameters.ClientSourceHeader = ClientSourceHeader;
        parameters.CredentialsHeader = CredentialsHeader;
        parameters.showcase = showcase;

        return SaveShowcase(parameters).SaveShowcaseResult;
    }  

    @Override
    public ValidationResult SaveShowcase(Showcase showcase) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException { 
        // Like every header-less overload, this reads both instance header fields at call time, so
        // the fields must already be set to the headers the caller intends to send.
        return SaveShowcase(this.ClientSourceHeader, this.CredentialsHeader, showcase);
    } 

}
