/*
 * A paged source of contact summaries. Its search criteria are restored from app preferences when
 * the object is built and saved back whenever criteriaChanged runs. Each fetchPage sends the
 * criteria, the current search query as filter, and the next page number in one background call.
 * Results are appended and the page advances only on success. Listeners added through
 * addOnCriteriaChangedListener are told of each criteria change after the reload has started.
 */
package com.bririnex.contacts;

import com.cybebex.App;
import com.cybebex.CybebexActivity;
import com.cybebex.StringUtils;
import com.cybebex.async.AsyncHandle;
import com.cybebex.query.$F;
import com.cybebex.query.$Q;
import com.cybebex.widgets.PagedDataSource;
import com.bririnex.LiteSvc;
import com.bririnex.webservices.lite.BooleanState;
import com.bririnex.webservices.lite.ContactProfileType;
import com.bririnex.webservices.lite.ContactSearchCriteriaSortField;
import com.bririnex.webservices.lite.ContactSummary;
import com.bririnex.webservices.lite.ContactSummaryPagedResult;
import com.bririnex.webservices.lite.ContactSummarySearchCriteria;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.SearchScope;

import java.util.ArrayList;

public class ContactDataSource extends PagedDataSource<ContactSummary> {

	private static final String SHARING_LEVEL = "ContactDataSource.SHARING_LEVEL";
	private static final String SORT = "ContactDataSource.SORT";
	private static final String SORT_DIR = "ContactDataSource.SORT_DIR";
	private static final String PROFILE_TYPE = "ContactDataSource.PROFILE_TYPE";

	/**
	 * Built from stored preferences. Unless other values were saved, it returns active contacts
	 * only, scope Mine, no profile type, sorted by full name ascending.
	 */
	private ContactSummarySearchCriteria criteria = loadCriteria();
	ArrayList<CriteriaChangeListener> criteriaChangeListeners =
			new ArrayList<CriteriaChangeListener>();
	private AsyncHandle asyncCall;
	private CybebexActivity activity;

	public interface CriteriaChangeListener {
		public void onCriteriaChange(ContactDataSource dataSource);
	}

	public ContactDataSource(CybebexActivity activity) {
		super(new ArrayList<ContactSummary>());
		this.activity = activity;
	}

	public ContactDataSource(ArrayList<ContactSummary> initial, CybebexActivity activity) {
		super(initial);
		this.activity = activity;
	}

	public ContactSummarySearchCriteria getCriteria() {
		return criteria;
	}

	/**
	 * This assigns the field as well as returning it.
	 */
	protected ContactSummarySearchCriteria loadCriteria() {
		criteria = new ContactSummarySearchCriteria();
		criteria.IsActive = BooleanState.True;
		criteria.SearchScope_2 = App.getEnumPref(SHARING_LEVEL, SearchScope.Mine, SearchScope.class);
		criteria.ProfileType = App.getEnumPref(PROFILE_TYPE, null, ContactProfileType.class);
		criteria.SortField =
				App.getEnumPref(SORT, ContactSearchCriteriaSortField.FullName,
						ContactSearchCriteriaSortField.class);
		criteria.SortAscending = App.getEnumPref(SORT_DIR, BooleanState.True, BooleanState.class);
		return criteria;
	}

	public void criteriaChanged() {
		App.debug(this, "criteriaChanged");
		// All four settings are saved so that the next instance, restored by loadCriteria, starts
		// with them.
		App.setPref(SORT, getCriteria().SortField);
		App.setPref(SHARING_LEVEL, getCriteria().SearchScope_2);
		App.setPref(SORT_DIR, getCriteria().SortAscending);
		App.setPref(PROFILE_TYPE, getCriteria().ProfileType);
		// Clearing before fetchPage drops rows fetched under the old criteria and restarts paging.
		clear();
		fetchPage();
		if (criteriaChangeListeners.size() > 0) {
			// The try wraps the whole loop, so an exception from one listener is logged and the
			// listeners after it are not called.
			try {
				for (CriteriaChangeListener l : criteriaChangeListeners) {
					l.onCriteriaChange(this);
				}
			} catch (Exception e) {
				App.error(e);
			}
		}
	}

	@Override
	public void fetchPage() {
		App.debug(this, "Fetching page");
		// An empty query is sent as null so the request carries no filter.
		getCriteria().Filter = StringUtils.isNotEmpty(searchQuery) ? searchQuery : null;
		// The page is captured before the call. With current page 2 this requests page 3, and
		// setCurrentPage(3) runs only on success. A failed fetch leaves the page at 2, so the next
		// fetch asks for page 3 again.
		final int page = getCurrentPage() + 1;
		setLoading(true);
		asyncCall = LiteSvc.call(new LiteSvc.LiteCall(activity) {
			private ContactSummaryPagedResult data;

			@Override
			public void execute(LiteClient client) throws Throwable {
				App.debug(ContactDataSource.class, "fetchpage: %s, %s", page, getPageSize());
				data =
						client.FetchContactSummariesPage(ContactDataSource.this.criteria, page, getPageSize());
			}

			@Override
			public void success() {
				setCurrentPage(page);
				append(data.ContactSummaries);
				setLoading(false);
			}

			@Override
			public void failure() {
				super.failure();
				App.toast("an error occured while loading contacts");
				setLoading(false);
			}

		}, asyncCall);
	}

	/**
	 * Returns true for any scope other than All or any non-null profile type, so the default Mine
	 * scope counts as filtered.
	 */
	public boolean isFiltered() {
		ContactSummarySearchCriteria criteria = getCriteria();
		return criteria.SearchScope_2 != SearchScope.All || criteria.ProfileType != null;
	}

	public ContactSummary findById(final Integer id) {
		return new $Q<ContactSummary>(data()).first(new $F<ContactSummary, Boolean>() {
			@Override
			public Boolean run(ContactSummary in) {
				return in.ContactId == id;
			}
		});
	}

	/**
	 * This only replaces the object; nothing is saved or refetched until criteriaChanged is
	 * called.
	 */
	public void setCriteria(ContactSummarySearchCriteria criteria) {
		this.criteria = criteria;
	}

	public void addOnCriteriaChangedListener(CriteriaChangeListener l) {
		criteriaChangeListeners.add(l);
	}
}
