/*
 * Stand-in for the Lite service: the in-memory data of litestub.LiteServer and the work of each
 * operation the app calls. Seeded from seed.xml beside this file; nothing is written to disk.
 */
package litestub;

import com.bririnex.webservices.lite.*;
import com.cybebex.utilities.RSAIdNumber;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.xml.parsers.DocumentBuilderFactory;

class LiteData {

	/** Raised for a request the service refuses; LiteServer answers it with a SOAP fault. */
	static class Fault extends RuntimeException {
		Fault(String message) { super(message); }
	}

	static final double VAT_RATE = 0.15;

	static class User {
		int id, agentId;
		String username, password, firstName, lastName;
	}

	static class ErfRecord {
		PropIdResult result;
		int suburbId;
	}

	final Map<String, User> users = new LinkedHashMap<>();
	AgencySummary agency = new AgencySummary();
	final List<BranchSummary> contactBranches = new ArrayList<>(), mandateBranches = new ArrayList<>();
	final List<SharingGroupSummary> sharingGroups = new ArrayList<>();
	final Map<Integer, Suburb> suburbs = new LinkedHashMap<>();
	final Map<Integer, AgentSummary> agents = new LinkedHashMap<>();
	final List<Tag> tags = new ArrayList<>();
	final Map<Integer, Contact> contacts = new LinkedHashMap<>();
	final Map<Integer, Date[]> contactDates = new HashMap<>(); // created, updated
	final Map<Integer, Mandate> mandates = new LinkedHashMap<>();
	final Map<Integer, MandateStatus> mandateStatus = new HashMap<>();
	final Map<Integer, ErfRecord> erfs = new LinkedHashMap<>();
	final Map<Integer, Showcase> showcases = new LinkedHashMap<>();
	final Map<UUID, byte[]> images = new HashMap<>();
	final Map<UUID, Date> imageDates = new HashMap<>();
	int nextId = 10000;

	// ---------------------------------------------------------------- seed

	LiteData(InputStream seed) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(seed);
		Element root = doc.getDocumentElement();
		Element a = first(root, "agency");
		agency.AgencyId = num(a, "id");
		agency.Name = a.getAttribute("name");
		agency.Email = a.getAttribute("email");
		for (Element e : all(root, "branch")) {
			if (bool(e, "contacts"))
				contactBranches.add(new BranchSummary(num(e, "id"), e.getAttribute("name"), false));
			if (bool(e, "mandates"))
				mandateBranches.add(new BranchSummary(num(e, "id"), e.getAttribute("name"), false));
		}
		for (Element e : all(root, "sharingGroup")) {
			SharingGroupSummary g = new SharingGroupSummary();
			g.SharingGroupId = num(e, "id");
			g.Name = e.getAttribute("name");
			sharingGroups.add(g);
		}
		for (Element e : all(root, "suburb"))
			suburbs.put(num(e, "id"), new Suburb(num(e, "id"), e.getAttribute("name"), e.getAttribute("city"),
					e.getAttribute("province"), e.getAttribute("postalCode"), "South Africa"));
		for (Element e : all(root, "agent")) {
			AgentSummary s = new AgentSummary();
			s.ContactId = num(e, "id");
			s.IsIndividual = true;
			s.FirstName = e.getAttribute("first");
			s.LastName = e.getAttribute("last");
			s.DisplayName = s.FirstName + " " + s.LastName;
			s.Email = e.getAttribute("email");
			s.CellNum = e.getAttribute("cell");
			s.Active = bool(e, "active");
			s.Branches = new ArrayList<>();
			for (int b : ints(e.getAttribute("branch")))
				for (BranchSummary m : mandateBranches)
					if (m.BranchId == b)
						s.Branches.add(new BranchSummary(b, m.Name, true));
			s.AgentType_2 = AgentType.valueOf(e.getAttribute("type"));
			agents.put(s.ContactId, s);
		}
		for (Element e : all(root, "user")) {
			User u = new User();
			u.id = num(e, "id");
			u.agentId = num(e, "agent");
			u.username = e.getAttribute("username");
			u.password = e.getAttribute("password");
			u.firstName = e.getAttribute("first");
			u.lastName = e.getAttribute("last");
			users.put(u.username.toLowerCase(Locale.US), u);
		}
		for (Element e : all(root, "tag"))
			tags.add(new Tag(num(e, "id"), e.getAttribute("description"), TagType.valueOf(e.getAttribute("type"))));
		for (Element e : all(root, "contact"))
			seedContact(e);
		for (Element e : all(root, "erf"))
			seedErf(e);
		for (Element e : all(root, "mandate"))
			seedMandate(e);
		for (Element e : all(root, "showcase")) {
			Showcase s = new Showcase();
			s.Id = num(e, "id");
			s.Name = e.getAttribute("name");
			s.Description = e.getAttribute("description");
			s.Active = !"false".equals(e.getAttribute("active"));
			s.DateCreated = s.DateUpdated = new Date();
			s.DisplayAddress = true;
			s.Mandates = new ArrayList<>();
			for (int id : ints(e.getAttribute("mandates")))
				s.Mandates.add(mandateSummary(mandates.get(id)));
			s.Contacts = new ArrayList<>();
			for (int id : ints(e.getAttribute("contacts")))
				s.Contacts.add(contactSummary(contacts.get(id), null));
			s.FirstImages = firstImages(s);
			showcases.put(s.Id, s);
		}
		for (int id : contacts.keySet()) nextId = Math.max(nextId, id + 1);
		for (int id : mandates.keySet()) nextId = Math.max(nextId, id + 1);
	}

	private void seedContact(Element e) throws Exception {
		Contact c = blankContact(!e.hasAttribute("company"));
		c.Id = num(e, "id");
		c.AgencyId = agency.AgencyId;
		c.Active = !"false".equals(e.getAttribute("active"));
		c.Email = e.getAttribute("email");
		if (c.IsIndividual) {
			c.Individual.FirstName = e.getAttribute("first");
			c.Individual.LastName = e.getAttribute("last");
			c.Individual.IdNumber = attr(e, "idNumber");
			c.Individual.Gender = e.hasAttribute("gender") ? Gender.valueOf(e.getAttribute("gender")) : null;
		} else {
			c.LegalEntity.CompanyName = e.getAttribute("company");
			c.LegalEntity.RegistrationNumber = attr(e, "regNumber");
		}
		ContactNumber n = new ContactNumber();
		n.Id = ++nextId;
		n.NumberType_2 = NumberType.Mobile;
		n.Number = e.getAttribute("cell");
		c.Numbers.add(n);
		for (BranchSummary b : contactBranches)
			c.Branches.add(new BranchSummary(b.BranchId, b.Name, true));
		AssociatedAgent aa = new AssociatedAgent();
		aa.Agent = agents.get(num(e, "agent"));
		aa.Role = ContactAgentRole.Primary;
		Date created = date(e.getAttribute("created"));
		aa.AssociatedDate = created;
		c.AssociatedAgents.add(aa);
		for (Element p : all(e, "owner")) {
			c.OwnerProfile = new OwnerProfile();
			profileBasics(c.OwnerProfile, created);
			c.OwnerProfile.ProspectSource = ProspectSource.valueOf(p.getAttribute("source"));
			c.OwnerProfile.Properties = new ArrayList<>();
		}
		for (Element p : all(e, "buyer")) {
			BuyerProfile b = new BuyerProfile();
			profileBasics(b, created);
			b.Preferences = preferences(p, MandateType.Sale);
			b.Urgency = Urgency.valueOf(p.getAttribute("urgency"));
			b.FinancialStatus = FinancialStatus.valueOf(p.getAttribute("financial"));
			c.BuyerProfiles.add(b);
		}
		for (Element p : all(e, "tenant")) {
			TenantProfile t = new TenantProfile();
			profileBasics(t, created);
			t.Preferences = preferences(p, MandateType.Rental);
			c.TenantProfiles.add(t);
		}
		for (Element p : all(e, "note")) {
			Note note = new Note();
			note.Id = ++nextId;
			note.Subject = p.getAttribute("subject");
			note.Body = p.getAttribute("body");
			note.Date = date(p.getAttribute("date"));
			c.Notes.add(note);
		}
		contacts.put(c.Id, c);
		contactDates.put(c.Id, new Date[] { created, created });
	}

	private void profileBasics(ContactProfile p, Date created) {
		p.Id = ++nextId;
		p.IsActive = true;
		p.DateCreated = created;
	}

	private MandateSearchCriteria preferences(Element p, MandateType type) {
		MandateSearchCriteria m = blankCriteria();
		m.MandateType = type;
		for (String t : list(p.getAttribute("types")))
			m.PropertyTypes.add(PropertyType.valueOf(t));
		for (int s : ints(p.getAttribute("suburbs")))
			m.Suburbs.add(suburbs.get(s));
		m.PriceFrom = dbl(p, "priceFrom");
		m.PriceTo = dbl(p, "priceTo");
		m.Bedrooms = dbl(p, "bedrooms");
		return m;
	}

	private void seedErf(Element e) {
		ErfRecord r = new ErfRecord();
		PropIdResult p = r.result = new PropIdResult();
		p.SearchReference = num(e, "ref");
		Erf erf = new Erf(e.getAttribute("township"), e.getAttribute("erfNumber"), e.getAttribute("portion"));
		erf.PropertyType = DeedsOfficePropertyType.Erf;
		erf.DeedsOffice = Registrar.valueOf(e.getAttribute("registrar"));
		erf.VerifiedByPropID = true;
		p.DeedsOfficeDescription = erf;
		PropIdOwnerSummary o = new PropIdOwnerSummary();
		o.IsIndividual = !e.hasAttribute("ownerCompany");
		if (o.IsIndividual) {
			o.Individual = new PropIdIndividualContact();
			o.Individual.FirstName = e.getAttribute("ownerFirst");
			o.Individual.LastName = e.getAttribute("ownerLast");
			o.Individual.IdNumber = e.getAttribute("ownerId");
			RSAIdNumber id = RSAIdNumber.parse(o.Individual.IdNumber);
			o.Individual.Birthday = id == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(id.dob);
		} else {
			o.LegalEntity = new PropIdLegalEntityContact();
			o.LegalEntity.CompanyName = e.getAttribute("ownerCompany");
			o.LegalEntity.RegistrationNumber = e.getAttribute("ownerReg");
		}
		p.Owners = new ArrayList<>(Collections.singletonList(o));
		p.StreetAddress = e.getAttribute("address");
		r.suburbId = num(e, "suburb");
		p.Suburb = suburbs.get(r.suburbId).SuburbName;
		p.City = suburbs.get(r.suburbId).City;
		ArrayList<Coordinate> corners = new ArrayList<>();
		double lat = 0, lon = 0;
		for (String pt : e.getAttribute("boundary").trim().split("\\s+")) {
			String[] ll = pt.split(",");
			corners.add(new Coordinate(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
			lat += Double.parseDouble(ll[0]);
			lon += Double.parseDouble(ll[1]);
		}
		p.Location = new Coordinate(lat / corners.size(), lon / corners.size());
		p.Boundary = new ArrayList<>(Collections.singletonList(new CoordinateCollection(corners)));
		erfs.put(p.SearchReference, r);
	}

	private void seedMandate(Element e) throws Exception {
		User owner = null;
		for (User u : users.values())
			if (u.agentId == num(e, "agent"))
				owner = u;
		Mandate m = blankMandate(MandateType.Sale, owner);
		m.MandateId = num(e, "id");
		m.Agents.clear();
		m.Agents.add(agents.get(num(e, "agent")));
		ErfRecord erf = erfs.get(num(e, "erf"));
		m.StreetAddress = erf.result.StreetAddress;
		m.Suburb = suburbs.get(erf.suburbId);
		m.DeedsOfficeDescription = erf.result.DeedsOfficeDescription;
		m.Location = erf.result.Location;
		m.PropertyType = PropertyType.valueOf(e.getAttribute("propertyType"));
		m.OwnershipType = OwnershipType.FullAndFreeTitle;
		m.ListPrice = dbl(e, "price");
		m.ErfSize = dbl(e, "erfSize");
		m.FloorSize = dbl(e, "floorSize");
		m.BranchId = num(e, "branch");
		m.SignedDate = date(e.getAttribute("signed"));
		m.ExpiryDate = date(e.getAttribute("expiry"));
		m.DateCreated = m.LastUpdated = m.SignedDate;
		m.AgreementType = MandateAgreementType.Sole;
		m.Commission.Value = 7.5;
		m.Commission.VatIncluded = VatInclusionType.VatExcluded;
		m.MarketingHeading = e.getAttribute("heading");
		m.MarketingDescription = e.getAttribute("description");
		addFeatures(m, FeatureType.Bedroom, num(e, "bedrooms"));
		addFeatures(m, FeatureType.Bathroom, num(e, "bathrooms"));
		addFeatures(m, FeatureType.Garage, num(e, "garages"));
		addFeatures(m, FeatureType.Pool, bool(e, "pool") ? 1 : 0);
		m.DescriptionTagIds.addAll(ints(e.getAttribute("descriptionTags")));
		m.LifestyleTagIds.addAll(ints(e.getAttribute("lifestyleTags")));
		if (bool(e, "shared"))
			for (SharingGroupSummary g : sharingGroups)
				m.SharingGroups.add(sharingGroup(g, true));
		for (int id : ints(e.getAttribute("owners")))
			m.Owners.add(contactSummary(contacts.get(id), null));
		mandates.put(m.MandateId, m);
		mandateStatus.put(m.MandateId, MandateStatus.valueOf(e.getAttribute("status")));
		for (int id : ints(e.getAttribute("owners")))
			if (contacts.get(id).OwnerProfile != null)
				contacts.get(id).OwnerProfile.Properties.add(mandateSummary(m));
	}

	private void addFeatures(Mandate m, FeatureType type, int count) {
		for (int i = 0; i < count; i++) {
			MandateFeature f = new MandateFeature();
			f.Id = ++nextId;
			f.FeatureType = type;
			f.FeatureCount = FeatureCount.One;
			f.OptionTagIds = new ArrayList<>();
			m.Features.add(f);
		}
	}

	// ---------------------------------------------------------------- sign-in

	AuthenticationResult authenticate(Credentials cred, String token, Date expiry) {
		AuthenticationResult r = new AuthenticationResult();
		User u = cred == null || cred.UserName == null ? null : users.get(cred.UserName.trim().toLowerCase(Locale.US));
		r.TokenExpiry = expiry;
		if (u == null || cred.Password == null || !u.password.equals(cred.Password)) {
			r.Authenticated = false;
			r.Message = "The username or password is incorrect.";
		} else {
			r.Authenticated = true;
			r.Token = token;
		}
		return r;
	}

	User user(String username) {
		return username == null ? null : users.get(username.trim().toLowerCase(Locale.US));
	}

	UserInfo userInfo(User u) {
		UserInfo info = new UserInfo();
		info.User = new UserSummary();
		info.User.UserId = u.id;
		info.User.UserName = u.username;
		info.User.FirstName = u.firstName;
		info.User.LastName = u.lastName;
		info.Agency = agency;
		info.ContactBranches = new ArrayList<>(contactBranches);
		info.MandateBranches = new ArrayList<>(mandateBranches);
		info.MandateSharingGroups = new ArrayList<>(sharingGroups);
		info.Agents = fetchAgentSummaries(false, false);
		return info;
	}

	ArrayList<Tag> fetchTags(List<TagType> types) {
		ArrayList<Tag> r = new ArrayList<>();
		for (Tag t : tags)
			if (types == null || types.isEmpty() || types.contains(t.TagType))
				r.add(t);
		return r;
	}

	ArrayList<AgentSummary> fetchAgentSummaries(boolean include3rdParty, boolean includeDisabled) {
		ArrayList<AgentSummary> r = new ArrayList<>();
		for (AgentSummary a : agents.values())
			if ((include3rdParty || a.AgentType_2 != AgentType.ExternalAgent) && (includeDisabled || a.Active))
				r.add(a);
		return r;
	}

	// ---------------------------------------------------------------- suburbs

	ArrayList<Suburb> findSuburbs(String filter) {
		String f = filter == null ? "" : filter.trim().toLowerCase(Locale.US);
		ArrayList<Suburb> r = new ArrayList<>();
		for (Suburb s : suburbs.values())
			if (s.SuburbName.toLowerCase(Locale.US).contains(f) || s.City.toLowerCase(Locale.US).contains(f) || s.PostalCode.startsWith(f))
				r.add(s);
		Collections.sort(r, (x, y) -> x.SuburbName.compareToIgnoreCase(y.SuburbName));
		return r;
	}

	Suburb fetchSuburb(String suburb, String city) {
		for (Suburb s : suburbs.values())
			if (s.SuburbName.equalsIgnoreCase(trim(suburb)) && (city == null || s.City.equalsIgnoreCase(city.trim())))
				return s;
		return null;
	}

	// ---------------------------------------------------------------- contacts

	static Contact blankContact(boolean isIndividual) {
		Contact c = new Contact();
		c.Active = true;
		c.IsIndividual = isIndividual;
		c.Branches = new ArrayList<>();
		c.Notes = new ArrayList<>();
		c.Numbers = new ArrayList<>();
		c.BuyerProfiles = new ArrayList<>();
		c.TenantProfiles = new ArrayList<>();
		c.AssociatedAgents = new ArrayList<>();
		if (isIndividual)
			c.Individual = new IndividualContact();
		else
			c.LegalEntity = new LegalEntityContact();
		return c;
	}

	Contact newContact(ContactProfileType type, boolean isIndividual) {
		Contact c = blankContact(isIndividual);
		c.AgencyId = agency.AgencyId;
		for (BranchSummary b : contactBranches)
			c.Branches.add(new BranchSummary(b.BranchId, b.Name, contactBranches.size() == 1));
		if (type == ContactProfileType.Owner) {
			c.OwnerProfile = new OwnerProfile();
			c.OwnerProfile.IsActive = true;
			c.OwnerProfile.DateCreated = new Date();
			c.OwnerProfile.Properties = new ArrayList<>();
		} else if (type == ContactProfileType.Buyer) {
			BuyerProfile b = new BuyerProfile();
			b.IsActive = true;
			b.DateCreated = new Date();
			b.Preferences = blankCriteria();
			c.BuyerProfiles.add(b);
		} else if (type == ContactProfileType.Tenant) {
			TenantProfile t = new TenantProfile();
			t.IsActive = true;
			t.DateCreated = new Date();
			t.Preferences = blankCriteria();
			c.TenantProfiles.add(t);
		}
		return c;
	}

	Contact fetchContact(int id) {
		Contact c = contacts.get(id);
		if (c == null)
			throw new Fault("No contact with id " + id);
		return c;
	}

	static String activeProfiles(Contact c) {
		List<String> p = new ArrayList<>();
		if (c.OwnerProfile != null && c.OwnerProfile.IsActive)
			p.add("Owner");
		for (BuyerProfile b : nn(c.BuyerProfiles))
			if (b.IsActive) { p.add("Buyer"); break; }
		for (TenantProfile t : nn(c.TenantProfiles))
			if (t.IsActive) { p.add("Tenant"); break; }
		return String.join(", ", p);
	}

	static String firstName(Contact c) {
		return c.IsIndividual ? c.Individual.FirstName : c.LegalEntity.CompanyName;
	}

	static String lastName(Contact c) {
		return c.IsIndividual ? c.Individual.LastName : null;
	}

	static <T extends ContactSummary> T fillSummary(T s, Contact c, ContactSearchCriteriaSortField sort) {
		s.ContactId = c.Id;
		s.IsIndividual = c.IsIndividual;
		s.FirstName = firstName(c);
		s.LastName = lastName(c);
		if (!c.IsIndividual)
			s.DisplayName = s.FirstName;
		else if (sort == ContactSearchCriteriaSortField.LastName)
			s.DisplayName = join(s.LastName, s.FirstName);
		else
			s.DisplayName = join(s.FirstName, s.LastName);
		s.Email = c.Email;
		for (ContactNumber n : nn(c.Numbers))
			if (s.CellNum == null || n.NumberType_2 == NumberType.Mobile && !isMobile(c, s.CellNum))
				s.CellNum = n.Number;
		s.ActiveProfiles = activeProfiles(c);
		s.Active = c.Active;
		s.ImageGuid = c.ImageGuid;
		return s;
	}

	private static boolean isMobile(Contact c, String number) {
		for (ContactNumber n : c.Numbers)
			if (number.equals(n.Number))
				return n.NumberType_2 == NumberType.Mobile;
		return false;
	}

	static ContactSummary contactSummary(Contact c, ContactSearchCriteriaSortField sort) {
		return fillSummary(new ContactSummary(), c, sort);
	}

	private static String join(String a, String b) {
		return ((a == null ? "" : a) + " " + (b == null ? "" : b)).trim();
	}

	boolean isMine(Contact c, User u) {
		for (AssociatedAgent a : nn(c.AssociatedAgents))
			if (a.Agent != null && a.Agent.ContactId == u.agentId)
				return true;
		return false;
	}

	ContactSummaryPagedResult fetchContactSummariesPage(ContactSummarySearchCriteria cr, int pageNumber, int pageSize, User u) {
		if (cr == null)
			cr = new ContactSummarySearchCriteria();
		final ContactSearchCriteriaSortField sortField = cr.SortField == null ? ContactSearchCriteriaSortField.FullName : cr.SortField;
		List<Contact> found = new ArrayList<>();
		for (Contact c : contacts.values()) {
			if (cr.IsActive == BooleanState.True && !c.Active || cr.IsActive == BooleanState.False && c.Active)
				continue;
			if (cr.SearchScope_2 == SearchScope.Mine && !isMine(c, u))
				continue;
			if (cr.ProfileType != null && !activeProfiles(c).contains(cr.ProfileType.name()))
				continue;
			if (!matchesText(c, cr.Filter) || !matchesAgents(c, cr.Agents) || !matchesWanted(c, cr))
				continue;
			found.add(c);
		}
		Comparator<Contact> cmp;
		switch (sortField) {
			case LastName: cmp = Comparator.comparing((Contact c) -> lower(lastName(c) == null ? firstName(c) : lastName(c))).thenComparing(c -> lower(firstName(c))); break;
			case LastUpdated: cmp = Comparator.comparing((Contact c) -> contactDates.get(c.Id)[1]); break;
			case DateCreated: cmp = Comparator.comparing((Contact c) -> contactDates.get(c.Id)[0]); break;
			default: cmp = Comparator.comparing((Contact c) -> lower(contactSummary(c, sortField).DisplayName));
		}
		found.sort(cr.SortAscending == BooleanState.False ? cmp.reversed() : cmp);
		ContactSummaryPagedResult r = new ContactSummaryPagedResult();
		r.ContactSummaries = new ArrayList<>();
		for (Contact c : page(found, pageNumber, pageSize))
			r.ContactSummaries.add(contactSummary(c, sortField));
		r.PageCount = pageCount(found.size(), pageSize);
		return r;
	}

	private static boolean matchesText(Contact c, String filter) {
		if (filter == null || filter.trim().isEmpty())
			return true;
		String f = filter.trim().toLowerCase(Locale.US);
		String digits = f.replaceAll("\\D", "");
		List<String> hay = new ArrayList<>(Arrays.asList(firstName(c), lastName(c), join(firstName(c), lastName(c)), c.Email));
		if (c.IsIndividual)
			hay.add(c.Individual.IdNumber);
		for (String h : hay)
			if (h != null && h.toLowerCase(Locale.US).contains(f))
				return true;
		if (digits.length() >= 3)
			for (ContactNumber n : nn(c.Numbers))
				if (n.Number != null && n.Number.replaceAll("\\D", "").contains(digits))
					return true;
		return false;
	}

	private static boolean matchesAgents(Contact c, List<AgentSummary> wanted) {
		if (wanted == null || wanted.isEmpty())
			return true;
		for (AgentSummary w : wanted)
			for (AssociatedAgent a : nn(c.AssociatedAgents))
				if (a.Agent != null && a.Agent.ContactId == w.ContactId)
					return true;
		return false;
	}

	/** Contact criteria on property types, price and suburbs look at the buyer/tenant preferences. */
	private static boolean matchesWanted(Contact c, ContactSummarySearchCriteria cr) {
		boolean types = cr.PropertyTypes != null && !cr.PropertyTypes.isEmpty(), subs = cr.Suburbs != null && !cr.Suburbs.isEmpty();
		if (!types && !subs && cr.PriceFrom == null && cr.PriceTo == null)
			return true;
		List<BuyerTenantBaseProfile> profiles = new ArrayList<>(nn(c.BuyerProfiles));
		profiles.addAll(nn(c.TenantProfiles));
		for (BuyerTenantBaseProfile p : profiles) {
			MandateSearchCriteria m = p.Preferences;
			if (!p.IsActive || m == null)
				continue;
			if (types && (m.PropertyTypes == null || Collections.disjoint(m.PropertyTypes, cr.PropertyTypes)))
				continue;
			if (subs && (m.Suburbs == null || Collections.disjoint(suburbIds(m.Suburbs), suburbIds(cr.Suburbs))))
				continue;
			if (cr.PriceFrom != null && m.PriceTo != null && m.PriceTo < cr.PriceFrom || cr.PriceTo != null && m.PriceFrom != null && m.PriceFrom > cr.PriceTo)
				continue;
			return true;
		}
		return false;
	}

	ValidationResult saveContact(Contact c, User u) {
		if (c == null)
			throw new Fault("No contact given");
		List<ValidationError> errors = new ArrayList<>();
		if (c.Id != null && !contacts.containsKey(c.Id))
			errors.add(error("Id", "The contact no longer exists."));
		if (c.IsIndividual) {
			if (c.Individual == null || blank(c.Individual.FirstName) && blank(c.Individual.LastName))
				errors.add(error("LastName", "A first name or last name is required.", "Individual"));
			else if (!blank(c.Individual.IdNumber) && RSAIdNumber.parse(c.Individual.IdNumber) == null)
				errors.add(error("IdNumber", "The ID number is not a valid South African ID number.", "Individual"));
		} else if (c.LegalEntity == null || blank(c.LegalEntity.CompanyName))
			errors.add(error("CompanyName", "A company name is required.", "LegalEntity"));
		if (!blank(c.Email) && !c.Email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			errors.add(error("Email", "The email address is not valid."));
		List<ContactNumber> numbers = nn(c.Numbers);
		for (int i = 0; i < numbers.size(); i++) {
			String d = numbers.get(i).Number == null ? "" : numbers.get(i).Number.replaceAll("\\D", "");
			if (!blank(numbers.get(i).Number) && (d.length() < 7 || d.length() > 15))
				errors.add(error("Number", "A phone number needs 7 to 15 digits.", "Numbers", i));
		}
		boolean branch = false;
		for (BranchSummary b : nn(c.Branches))
			branch |= b.IsChecked;
		if (!branch)
			errors.add(error("Branches", "Select at least one branch."));
		if (!errors.isEmpty())
			return validation(false, null, errors, null);

		boolean isNew = c.Id == null;
		if (isNew)
			c.Id = ++nextId;
		c.AgencyId = agency.AgencyId;
		if (c.Branches == null) c.Branches = new ArrayList<>();
		if (c.Notes == null) c.Notes = new ArrayList<>();
		if (c.Numbers == null) c.Numbers = new ArrayList<>();
		c.Numbers.removeIf(n -> blank(n.Number));
		if (c.BuyerProfiles == null) c.BuyerProfiles = new ArrayList<>();
		if (c.TenantProfiles == null) c.TenantProfiles = new ArrayList<>();
		if (c.AssociatedAgents == null) c.AssociatedAgents = new ArrayList<>();
		for (ContactNumber n : c.Numbers)
			if (n.Id == null) n.Id = ++nextId;
		for (Note n : c.Notes) {
			if (n.Id == null) n.Id = ++nextId;
			if (n.UserId == null) { n.UserId = u.id; n.UserName = u.username; }
			if (n.Date == null) n.Date = new Date();
		}
		List<ContactProfile> profiles = new ArrayList<>(c.BuyerProfiles);
		profiles.addAll(c.TenantProfiles);
		if (c.OwnerProfile != null) {
			profiles.add(c.OwnerProfile);
			if (c.OwnerProfile.Properties == null) c.OwnerProfile.Properties = new ArrayList<>();
		}
		for (ContactProfile p : profiles) {
			if (p.Id == null) p.Id = ++nextId;
			if (p.DateCreated == null) p.DateCreated = new Date();
		}
		if (c.AssociatedAgents.isEmpty()) {
			AssociatedAgent a = new AssociatedAgent();
			a.Agent = agents.get(u.agentId);
			a.AssociatedDate = new Date();
			a.Role = ContactAgentRole.Primary;
			c.AssociatedAgents.add(a);
		}
		Date now = new Date();
		contactDates.put(c.Id, new Date[] { isNew ? now : contactDates.get(c.Id)[0], now });
		contacts.put(c.Id, c);
		return validation(true, c.Id, errors, null);
	}

	ArrayList<DuplicateSummary> findPotentialDuplicates(IndividualContact ind, LegalEntityContact le, List<ContactNumber> numbers, String email, List<Integer> excluded) {
		Set<String> digits = new HashSet<>();
		for (ContactNumber n : nn(numbers))
			if (n.Number != null && n.Number.replaceAll("\\D", "").length() >= 7)
				digits.add(tail(n.Number));
		ArrayList<DuplicateSummary> r = new ArrayList<>();
		for (Contact c : contacts.values()) {
			if (excluded != null && excluded.contains(c.Id))
				continue;
			boolean dup = !blank(email) && email.trim().equalsIgnoreCase(trim(c.Email));
			for (ContactNumber n : nn(c.Numbers))
				dup |= n.Number != null && digits.contains(tail(n.Number));
			if (ind != null && c.IsIndividual) {
				dup |= !blank(ind.IdNumber) && ind.IdNumber.replaceAll("\\s", "").equals(trim(c.Individual.IdNumber));
				dup |= !blank(ind.FirstName) && !blank(ind.LastName) && ind.FirstName.trim().equalsIgnoreCase(trim(c.Individual.FirstName))
						&& ind.LastName.trim().equalsIgnoreCase(trim(c.Individual.LastName));
			}
			if (le != null && !c.IsIndividual) {
				dup |= !blank(le.CompanyName) && le.CompanyName.trim().equalsIgnoreCase(trim(c.LegalEntity.CompanyName));
				dup |= !blank(le.RegistrationNumber) && le.RegistrationNumber.trim().equalsIgnoreCase(trim(c.LegalEntity.RegistrationNumber));
			}
			if (dup) {
				DuplicateSummary d = fillSummary(new DuplicateSummary(), c, null);
				d.IdRegNum = c.IsIndividual ? c.Individual.IdNumber : c.LegalEntity.RegistrationNumber;
				r.add(d);
			}
		}
		return r;
	}

	private static String tail(String number) {
		String d = number.replaceAll("\\D", "");
		return d.length() > 9 ? d.substring(d.length() - 9) : d;
	}

	ArrayList<ContactSummary> findPotentialBuyers(int mandateId) {
		Mandate m = fetchMandateOnly(mandateId);
		Set<Integer> owners = new HashSet<>();
		for (ContactSummary o : nn(m.Owners))
			owners.add(o.ContactId);
		ArrayList<ContactSummary> r = new ArrayList<>();
		for (Contact c : contacts.values()) {
			if (!c.Active || owners.contains(c.Id))
				continue;
			List<? extends BuyerTenantBaseProfile> profiles = m.MandateType == MandateType.Rental ? nn(c.TenantProfiles) : nn(c.BuyerProfiles);
			for (BuyerTenantBaseProfile p : profiles)
				if (p.IsActive && p.Preferences != null && matches(m, p.Preferences)) {
					r.add(contactSummary(c, null));
					break;
				}
		}
		return r;
	}

	// ---------------------------------------------------------------- mandates

	static MandateSearchCriteria blankCriteria() {
		MandateSearchCriteria m = new MandateSearchCriteria();
		m.PropertyTypes = new ArrayList<>();
		m.DescriptionTagIds = new ArrayList<>();
		m.LifestyleTagIds = new ArrayList<>();
		m.Suburbs = new ArrayList<>();
		return m;
	}

	static SharingGroupSummary sharingGroup(SharingGroupSummary g, boolean checked) {
		SharingGroupSummary s = new SharingGroupSummary();
		s.SharingGroupId = g.SharingGroupId;
		s.Name = g.Name;
		s.IsChecked = checked;
		s.SharingGroupType = g.SharingGroupType;
		return s;
	}

	Mandate blankMandate(MandateType type, User u) {
		Mandate m = new Mandate();
		m.MandateType = type == null ? MandateType.Sale : type;
		m.DescriptionTagIds = new ArrayList<>();
		m.LifestyleTagIds = new ArrayList<>();
		m.Features = new ArrayList<>();
		m.Images = new ArrayList<>();
		m.Agents = new ArrayList<>();
		if (u != null)
			m.Agents.add(agents.get(u.agentId));
		m.SharingGroups = new ArrayList<>();
		m.Listings = new ArrayList<>();
		m.Notes = new ArrayList<>();
		m.Owners = new ArrayList<>();
		m.WaiveRequirements = new ArrayList<>();
		Date now = new Date();
		m.SignedDate = now;
		m.ExpiryDate = new Date(now.getTime() + 90L * 24 * 3600 * 1000);
		m.DateCreated = m.LastUpdated = now;
		m.PropIdSessionGuid = new UUID(0, 0);
		m.Commission = new Commission();
		m.Commission.CommissionValueType_2 = CommissionValueType.Percentage;
		m.Commission.VatIncluded = VatInclusionType.VatExcluded;
		m.BranchId = mandateBranches.isEmpty() ? null : mandateBranches.get(0).BranchId;
		m.AgencyName = agency.Name;
		m.CreatedBy = u == null ? null : u.username;
		m.ShowOnMap = m.ShowAddress = true;
		return m;
	}

	MandateContainer container(Mandate m) {
		MandateContainer c = new MandateContainer();
		c.Mandate = m;
		c.Branches = new ArrayList<>();
		c.BranchListings = new ArrayList<>();
		for (BranchSummary b : mandateBranches) {
			// The same summaries as the user's MandateBranches, which the mandate section matches them against.
			c.Branches.add(new BranchSummary(b.BranchId, b.Name, b.IsChecked));
			BranchListings bl = new BranchListings();
			bl.BranchId = b.BranchId;
			bl.Listings = new ArrayList<>();
			int feedId = 1;
			for (FeedOutType feed : new FeedOutType[] { FeedOutType.Property24, FeedOutType.IOL }) {
				ListingSummary l = null;
				for (ListingSummary have : nn(m.Listings))
					if (have.FeedOutType == feed && m.BranchId != null && m.BranchId == b.BranchId)
						l = have;
				if (l == null) {
					l = new ListingSummary();
					l.FeedId = feedId;
					l.FeedName = feed.name();
					l.FeedOutType = feed;
					l.ListingState = ListingState.NotListedYet;
				}
				bl.Listings.add(l);
				feedId++;
			}
			c.BranchListings.add(bl);
		}
		return c;
	}

	MandateContainer newMandate(MandateType type, User u) {
		return container(blankMandate(type, u));
	}

	Mandate fetchMandateOnly(int id) {
		Mandate m = mandates.get(id);
		if (m == null)
			throw new Fault("No mandate with id " + id);
		return m;
	}

	MandateContainer fetchMandate(int id) {
		return container(fetchMandateOnly(id));
	}

	static double featureCount(Mandate m, FeatureType type) {
		double count = 0;
		for (MandateFeature f : nn(m.Features))
			if (f.FeatureType == type)
				count += type != FeatureType.Bedroom && type != FeatureType.Bathroom ? 1
						: f.FeatureCount == FeatureCount.One ? 1 : f.FeatureCount == FeatureCount.Half ? 0.5 : 0;
		return count;
	}

	static boolean isShared(Mandate m) {
		for (SharingGroupSummary g : nn(m.SharingGroups))
			if (g.IsChecked)
				return true;
		return false;
	}

	MandateSummary mandateSummary(Mandate m) {
		MandateSummary s = new MandateSummary();
		s.MandateId = m.MandateId;
		s.ImageGuid = m.Images == null || m.Images.isEmpty() ? null : m.Images.get(0).ImageGuid;
		s.StreetAddress = m.StreetAddress;
		s.Suburb = m.Suburb == null ? null : m.Suburb.SuburbName;
		s.ListPrice = m.ListPrice;
		s.PropertyType = m.PropertyType == null ? PropertyType.House : m.PropertyType;
		s.MandateType = m.MandateType;
		s.Bedrooms = featureCount(m, FeatureType.Bedroom);
		s.Bathrooms = featureCount(m, FeatureType.Bathroom);
		s.AgencyName = m.AgencyName;
		s.IsShared = isShared(m);
		s.Status = mandateStatus.get(m.MandateId);
		s.SignedDate = m.SignedDate;
		return s;
	}

	/** Whether a mandate fits a set of search preferences (buyer profiles and list filters alike). */
	static boolean matches(Mandate m, MandateSearchCriteria p) {
		if (p.MandateType != null && p.MandateType != m.MandateType)
			return false;
		if (p.PriceFrom != null && m.ListPrice < p.PriceFrom || p.PriceTo != null && p.PriceTo > 0 && m.ListPrice > p.PriceTo)
			return false;
		if (!inRange(m.ErfSize, p.ErfSizeFrom, p.ErfSizeTo) || !inRange(m.FloorSize, p.FloorSizeFrom, p.FloorSizeTo))
			return false;
		if (p.PropertyTypes != null && !p.PropertyTypes.isEmpty() && !p.PropertyTypes.contains(m.PropertyType))
			return false;
		if (p.Suburbs != null && !p.Suburbs.isEmpty() && (m.Suburb == null || !suburbIds(p.Suburbs).contains(m.Suburb.Id)))
			return false;
		if (!atLeast(m, FeatureType.Bedroom, p.Bedrooms) || !atLeast(m, FeatureType.Bathroom, p.Bathrooms)
				|| !atLeast(m, FeatureType.Garage, p.Garages) || !atLeast(m, FeatureType.Parking, p.ParkingBays))
			return false;
		if (p.Pools == BooleanState.True && featureCount(m, FeatureType.Pool) == 0 || p.Pools == BooleanState.False && featureCount(m, FeatureType.Pool) > 0)
			return false;
		if (p.DescriptionTagIds != null && !nn(m.DescriptionTagIds).containsAll(p.DescriptionTagIds))
			return false;
		return p.LifestyleTagIds == null || nn(m.LifestyleTagIds).containsAll(p.LifestyleTagIds);
	}

	private static boolean inRange(Double v, Double from, Double to) {
		return v == null ? from == null && to == null : (from == null || v >= from) && (to == null || to <= 0 || v <= to);
	}

	private static boolean atLeast(Mandate m, FeatureType type, Double min) {
		return min == null || featureCount(m, type) >= min;
	}

	boolean isMine(Mandate m, User u) {
		for (AgentSummary a : nn(m.Agents))
			if (a != null && a.ContactId == u.agentId)
				return true;
		return false;
	}

	MandateSummaryPagedResult fetchMandateSummariesPage(MandateSummarySearchCriteria cr, int pageNumber, int pageSize, User u) {
		if (cr == null)
			cr = new MandateSummarySearchCriteria();
		List<Mandate> found = new ArrayList<>();
		for (Mandate m : mandates.values()) {
			if (cr.Status != null && !cr.Status.isEmpty() && !cr.Status.contains(mandateStatus.get(m.MandateId)))
				continue;
			if (cr.SearchScope == SearchScope.Mine && !isMine(m, u))
				continue;
			SharingLevel level = cr.SharingLevel == null ? SharingLevel.None : cr.SharingLevel;
			if (level == SharingLevel.Personal && !m.IsPersonal || level == SharingLevel.Office && (m.IsPersonal || isShared(m))
					|| level == SharingLevel.Shared && !isShared(m) || level == SharingLevel.SharedByMe && !(isShared(m) && isMine(m, u)))
				continue;
			if (cr.MandateSearchCriteria != null && !matches(m, cr.MandateSearchCriteria))
				continue;
			if (cr.Agents != null && !cr.Agents.isEmpty()) {
				boolean any = false;
				for (AgentSummary a : cr.Agents)
					for (AgentSummary have : nn(m.Agents))
						any |= have != null && have.ContactId == a.ContactId;
				if (!any)
					continue;
			}
			if (!blank(cr.Filter)) {
				String f = cr.Filter.trim().toLowerCase(Locale.US);
				String text = (m.StreetAddress + " " + (m.Suburb == null ? "" : m.Suburb.SuburbName) + " " + m.ComplexName + " " + m.MarketingHeading + " " + m.MandateId).toLowerCase(Locale.US);
				if (!text.contains(f))
					continue;
			}
			found.add(m);
		}
		Comparator<Mandate> cmp;
		MandateSearchCriteriaSortField sort = cr.SortField == null ? MandateSearchCriteriaSortField.StreetAddress : cr.SortField;
		switch (sort) {
			case Price: cmp = Comparator.comparing((Mandate m) -> m.ListPrice); break;
			case LastUpdated: cmp = Comparator.comparing((Mandate m) -> m.LastUpdated); break;
			default: cmp = Comparator.comparing((Mandate m) -> lower(m.StreetAddress));
		}
		found.sort(cr.SortAscending == BooleanState.False ? cmp.reversed() : cmp);
		MandateSummaryPagedResult r = new MandateSummaryPagedResult();
		r.MandateSummaries = new ArrayList<>();
		for (Mandate m : page(found, pageNumber, pageSize))
			r.MandateSummaries.add(mandateSummary(m));
		r.PageCount = pageCount(found.size(), pageSize);
		return r;
	}

	ValidationResult saveMandate(Mandate m, User u) {
		if (m == null)
			throw new Fault("No mandate given");
		List<ValidationError> errors = new ArrayList<>();
		if (m.MandateId != null && !mandates.containsKey(m.MandateId))
			errors.add(error("MandateId", "The property no longer exists."));
		if (m.PropertyType == null)
			errors.add(error("PropertyType", "Select a property type."));
		if (blank(m.StreetAddress))
			errors.add(error("StreetAddress", "A street address is required."));
		if (m.Suburb == null || !suburbs.containsKey(m.Suburb.Id))
			errors.add(error("Suburb", "Select a suburb."));
		if (!(m.ListPrice > 0))
			errors.add(error("ListPrice", "The list price must be more than zero."));
		if (m.SignedDate == null || m.ExpiryDate == null || !m.ExpiryDate.after(m.SignedDate))
			errors.add(error("ExpiryDate", "The expiry date must be after the signed date."));
		boolean branch = false;
		for (BranchSummary b : mandateBranches)
			branch |= m.BranchId != null && m.BranchId == b.BranchId;
		if (!branch)
			errors.add(error("BranchId", "Select a branch."));
		if (m.Commission != null && m.Commission.Value != null && (m.Commission.Value < 0
				|| m.Commission.CommissionValueType_2 == CommissionValueType.Percentage && m.Commission.Value > 100))
			errors.add(error("Value", "The commission is out of range.", "Commission"));
		if (!errors.isEmpty())
			return validation(false, null, errors, null);

		boolean isNew = m.MandateId == null;
		if (isNew) {
			m.MandateId = ++nextId;
			m.DateCreated = new Date();
			m.CreatedBy = u.username;
			mandateStatus.put(m.MandateId, m.MandateType == MandateType.Rental ? MandateStatus.ActiveRental : MandateStatus.ActiveSale);
		} else
			m.DateCreated = mandates.get(m.MandateId).DateCreated;
		m.LastUpdated = new Date();
		m.AgencyName = agency.Name;
		m.Suburb = suburbs.get(m.Suburb.Id);
		Mandate blank = blankMandate(m.MandateType, u);
		if (m.DescriptionTagIds == null) m.DescriptionTagIds = blank.DescriptionTagIds;
		if (m.LifestyleTagIds == null) m.LifestyleTagIds = blank.LifestyleTagIds;
		if (m.Features == null) m.Features = blank.Features;
		if (m.Images == null) m.Images = blank.Images;
		if (m.Agents == null || m.Agents.isEmpty()) m.Agents = blank.Agents;
		if (m.SharingGroups == null) m.SharingGroups = blank.SharingGroups;
		if (m.Listings == null) m.Listings = blank.Listings;
		if (m.Notes == null) m.Notes = blank.Notes;
		if (m.Owners == null) m.Owners = blank.Owners;
		if (m.WaiveRequirements == null) m.WaiveRequirements = blank.WaiveRequirements;
		if (m.PropIdSessionGuid == null) m.PropIdSessionGuid = blank.PropIdSessionGuid;
		for (MandateFeature f : m.Features)
			if (f.Id == null) f.Id = ++nextId;
		for (Note n : m.Notes) {
			if (n.Id == null) n.Id = ++nextId;
			if (n.UserId == null) { n.UserId = u.id; n.UserName = u.username; }
			if (n.Date == null) n.Date = new Date();
		}
		for (ListingSummary l : m.Listings)
			if (l.IsChecked && l.ListingId == null) {
				l.ListingId = ++nextId;
				l.ListingState = ListingState.Listed;
			}
		mandates.put(m.MandateId, m);
		for (ContactSummary o : m.Owners) {
			Contact c = contacts.get(o.ContactId);
			if (c != null && c.OwnerProfile != null) {
				c.OwnerProfile.Properties.removeIf(p -> p.MandateId == m.MandateId);
				c.OwnerProfile.Properties.add(mandateSummary(m));
			}
		}
		String extra = null;
		boolean waived = m.WaiveRequirements.contains(ValidationRequirement.VerifiedDeedsOfficeDescription);
		if (!waived && (m.DeedsOfficeDescription == null || !m.DeedsOfficeDescription.VerifiedByPropID))
			extra = "Saved. The deeds office description has not been verified with PropID yet.";
		return validation(true, m.MandateId, errors, extra);
	}

	static CommissionCalculationResult calculateCommission(Commission c, double listPrice) {
		if (c == null || c.Value == null)
			throw new Fault("No commission given");
		double base = c.CommissionValueType_2 == CommissionValueType.Currency ? c.Value : listPrice * c.Value / 100.0;
		CommissionCalculationResult r = new CommissionCalculationResult();
		if (c.VatIncluded == VatInclusionType.VatIncluded) {
			r.CommissionExcludingVAT = round(base / (1 + VAT_RATE));
			r.VAT = round(base - r.CommissionExcludingVAT);
		} else {
			r.CommissionExcludingVAT = round(base);
			r.VAT = c.VatIncluded == VatInclusionType.VatExcluded ? round(base * VAT_RATE) : 0;
		}
		r.TotalCommission = round(r.CommissionExcludingVAT + r.VAT);
		return r;
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** A listings-portal search address with the profile's wishes as query parameters. */
	static String searchUrl(MandateSearchCriteria p) throws Exception {
		if (p == null)
			p = blankCriteria();
		StringBuilder b = new StringBuilder("https://search.listings.example/")
				.append(p.MandateType == MandateType.Rental ? "to-rent" : "for-sale").append("?");
		List<String> q = new ArrayList<>();
		if (p.PriceFrom != null) q.add("minprice=" + (long) (double) p.PriceFrom);
		if (p.PriceTo != null) q.add("maxprice=" + (long) (double) p.PriceTo);
		if (p.Bedrooms != null) q.add("bedrooms=" + (long) Math.ceil(p.Bedrooms));
		if (p.Bathrooms != null) q.add("bathrooms=" + (long) Math.ceil(p.Bathrooms));
		if (p.Garages != null) q.add("garages=" + (long) Math.ceil(p.Garages));
		if (p.Pools == BooleanState.True) q.add("pool=true");
		List<String> types = new ArrayList<>();
		for (PropertyType t : nn(p.PropertyTypes)) types.add(t.name());
		if (!types.isEmpty()) q.add("propertytypes=" + URLEncoder.encode(String.join(",", types), "UTF-8"));
		List<String> subs = new ArrayList<>();
		for (Suburb s : nn(p.Suburbs)) subs.add(s.SuburbName == null ? String.valueOf(s.Id) : s.SuburbName);
		if (!subs.isEmpty()) q.add("suburbs=" + URLEncoder.encode(String.join(",", subs), "UTF-8"));
		return b.append(String.join("&", q)).toString();
	}

	// ---------------------------------------------------------------- PropID

	PropIdResponse propIdCoordinateSearch(Coordinate at) {
		if (at == null)
			throw new Fault("No location given");
		PropIdResponse r = new PropIdResponse();
		r.ValidationResult = true;
		r.Errors = new ArrayList<>();
		r.ResponseItems = new ArrayList<>();
		for (ErfRecord e : erfs.values())
			if (contains(e.result.Boundary.get(0).Coordinates, at)) {
				PropIdResultGroup g = new PropIdResultGroup();
				g.Results = new ArrayList<>(Collections.singletonList(e.result));
				Erf erf = (Erf) e.result.DeedsOfficeDescription;
				g.DeedsOfficeDescriptionString = "Erf " + erf.ErfNumber + " portion " + erf.Portion + ", " + erf.Township;
				g.AddressString = e.result.StreetAddress + ", " + e.result.Suburb;
				List<String> owners = new ArrayList<>();
				for (PropIdOwnerSummary o : e.result.Owners)
					owners.add(o.IsIndividual ? o.Individual.FirstName + " " + o.Individual.LastName : o.LegalEntity.CompanyName);
				g.OwnersString = String.join(", ", owners);
				r.ResponseItems.add(g);
			}
		return r;
	}

	/** Ray casting: whether the point lies inside the polygon. */
	static boolean contains(List<Coordinate> poly, Coordinate p) {
		boolean in = false;
		for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
			Coordinate a = poly.get(i), b = poly.get(j);
			if ((a.Latitude > p.Latitude) != (b.Latitude > p.Latitude)
					&& p.Longitude < (b.Longitude - a.Longitude) * (p.Latitude - a.Latitude) / (b.Latitude - a.Latitude) + a.Longitude)
				in = !in;
		}
		return in;
	}

	PropIdResult propIdIdentitySearch(int ref) {
		ErfRecord e = erfs.get(ref);
		if (e == null)
			throw new Fault("No property with search reference " + ref);
		return e.result;
	}

	// ---------------------------------------------------------------- images

	UUID uploadImage(byte[] data) {
		if (data == null || data.length == 0)
			throw new Fault("No image data given");
		UUID id = UUID.randomUUID();
		images.put(id, data);
		imageDates.put(id, new Date(System.currentTimeMillis() / 1000 * 1000));
		return id;
	}

	// ---------------------------------------------------------------- showcases

	ArrayList<UUID> firstImages(Showcase s) {
		ArrayList<UUID> r = new ArrayList<>();
		for (MandateSummary ms : nn(s.Mandates)) {
			Mandate m = mandates.get(ms.MandateId);
			if (m != null && !m.Images.isEmpty() && r.size() < 4)
				r.add(m.Images.get(0).ImageGuid);
		}
		return r;
	}

	ShowcaseSummaryPagedResult fetchShowcaseSummariesPage(ShowcaseSummarySearchCriteria cr, int pageNumber, int pageSize) {
		List<Showcase> found = new ArrayList<>();
		for (Showcase s : showcases.values()) {
			if (cr != null && (cr.IsActive == BooleanState.True && !s.Active || cr.IsActive == BooleanState.False && s.Active))
				continue;
			if (cr != null && !blank(cr.Name) && !lower(s.Name).contains(cr.Name.trim().toLowerCase(Locale.US)))
				continue;
			found.add(s);
		}
		found.sort(Comparator.comparing((Showcase s) -> s.DateUpdated).reversed());
		ShowcaseSummaryPagedResult r = new ShowcaseSummaryPagedResult();
		r.ShowcaseSummaries = new ArrayList<>();
		for (Showcase s : page(found, pageNumber, pageSize)) {
			ShowcaseSummary sum = new ShowcaseSummary();
			sum.Id = s.Id;
			sum.Name = s.Name;
			sum.PropertyCount = nn(s.Mandates).size();
			sum.Active = s.Active;
			sum.FirstImage = s.FirstImages == null || s.FirstImages.isEmpty() ? null : s.FirstImages.get(0);
			r.ShowcaseSummaries.add(sum);
		}
		r.PageCount = pageCount(found.size(), pageSize);
		return r;
	}

	Showcase fetchShowcase(int id) {
		Showcase s = showcases.get(id);
		if (s == null)
			throw new Fault("No showcase with id " + id);
		return s;
	}

	ValidationResult saveShowcase(Showcase s) {
		if (s == null)
			throw new Fault("No showcase given");
		List<ValidationError> errors = new ArrayList<>();
		if (s.Id != null && !showcases.containsKey(s.Id))
			errors.add(error("Id", "The showcase no longer exists."));
		if (blank(s.Name))
			errors.add(error("Name", "A name is required."));
		for (MandateSummary m : nn(s.Mandates))
			if (!mandates.containsKey(m.MandateId))
				errors.add(error("Mandates", "Property " + m.MandateId + " does not exist."));
		if (!errors.isEmpty())
			return validation(false, null, errors, null);
		Date now = new Date();
		if (s.Id == null) {
			s.Id = ++nextId;
			s.DateCreated = now;
		} else
			s.DateCreated = showcases.get(s.Id).DateCreated;
		s.DateUpdated = now;
		ArrayList<MandateSummary> ms = new ArrayList<>();
		for (MandateSummary m : nn(s.Mandates))
			ms.add(mandateSummary(mandates.get(m.MandateId)));
		s.Mandates = ms;
		if (s.Contacts == null)
			s.Contacts = new ArrayList<>();
		s.FirstImages = firstImages(s);
		showcases.put(s.Id, s);
		return validation(true, s.Id, errors, null);
	}

	// ---------------------------------------------------------------- helpers

	static ValidationError error(String property, String message, Object... path) {
		ValidationError e = new ValidationError();
		e.Message = message;
		e.PropertyName = property;
		e.ValidationNodes = new ArrayList<>();
		for (int i = 0; i < path.length; i++) {
			ValidationNode n = new ValidationNode();
			n.Name = (String) path[i];
			if (i + 1 < path.length && path[i + 1] instanceof Integer)
				n.Index = (Integer) path[++i];
			e.ValidationNodes.add(n);
		}
		ValidationNode last = new ValidationNode();
		last.Name = property;
		e.ValidationNodes.add(last);
		return e;
	}

	static ValidationResult validation(boolean passed, Integer id, List<ValidationError> errors, String extra) {
		ValidationResult r = new ValidationResult();
		r.PassedValidation = passed;
		r.Id = id;
		r.ValidationErrors = new ArrayList<>(errors);
		r.ExtraInformation = extra;
		return r;
	}

	static <T> List<T> page(List<T> all, int pageNumber, int pageSize) {
		if (pageSize <= 0)
			return all;
		int from = Math.max(0, (pageNumber - 1) * pageSize);
		return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + pageSize));
	}

	static int pageCount(int n, int pageSize) {
		return pageSize <= 0 ? 1 : (n + pageSize - 1) / pageSize;
	}

	static Set<Integer> suburbIds(List<Suburb> list) {
		Set<Integer> r = new HashSet<>();
		for (Suburb s : list)
			if (s != null)
				r.add(s.Id);
		return r;
	}

	static <T> List<T> nn(List<T> l) {
		return l == null ? Collections.<T>emptyList() : l;
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String trim(String s) {
		return s == null ? null : s.trim();
	}

	static String lower(String s) {
		return s == null ? "" : s.toLowerCase(Locale.US);
	}

	private static List<Element> all(Element parent, String name) {
		List<Element> r = new ArrayList<>();
		NodeList nl = parent.getElementsByTagName(name);
		for (int i = 0; i < nl.getLength(); i++)
			r.add((Element) nl.item(i));
		return r;
	}

	private static Element first(Element parent, String name) {
		return all(parent, name).get(0);
	}

	private static String attr(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static int num(Element e, String name) {
		return Integer.parseInt(e.getAttribute(name).trim());
	}

	private static Double dbl(Element e, String name) {
		return e.hasAttribute(name) ? Double.valueOf(e.getAttribute(name)) : null;
	}

	private static boolean bool(Element e, String name) {
		return "true".equals(e.getAttribute(name));
	}

	private static List<String> list(String s) {
		List<String> r = new ArrayList<>();
		for (String p : s.split(","))
			if (!p.trim().isEmpty())
				r.add(p.trim());
		return r;
	}

	private static List<Integer> ints(String s) {
		List<Integer> r = new ArrayList<>();
		for (String p : list(s))
			r.add(Integer.parseInt(p));
		return r;
	}

	private static Date date(String s) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.parse(s);
	}
}
