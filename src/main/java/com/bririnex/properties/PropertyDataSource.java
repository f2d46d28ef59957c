/*
 * Pages through mandate summaries from the lite service using one search criteria object, built
 * lazily from defaults and saved preferences. Callers change that object and then call
 * criteriaChanged, which saves sort field, sort direction and scope as preferences, clears the
 * loaded rows, fetches a page and notifies listeners. Each fetch asks for the page after the
 * current one and only advances the page count and appends rows on success. The handle of the
 * running call is kept in currentCall and passed along with each new call.
 */
package com.bririnex.properties;

import com.cybebex.App;
import com.cybebex.CybebexActivity;
import com.cybebex.StringUtils;
import com.cybebex.async.AsyncHandle;
import com.cybebex.query.$F;
import com.cybebex.query.$Q;
import com.cybebex.widgets.PagedDataSource;
import com.bririnex.LiteSvc;
import com.bririnex.webservices.lite.BooleanState;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.MandateSearchCriteria;
import com.bririnex.webservices.lite.MandateSearchCriteriaSortField;
import com.bririnex.webservices.lite.MandateStatus;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.MandateSummaryPagedResult;
import com.bririnex.webservices.lite.MandateSummarySearchCriteria;
import com.bririnex.webservices.lite.SearchScope;
import com.bririnex.webservices.lite.SharingLevel;

import java.util.ArrayList;

public class PropertyDataSource extends PagedDataSource<MandateSummary> {

    public static interface CriteriaChangeListener { void onCriteriaChange(PropertyDataSource source); }

    /**
     * Preference keys that criteriaChanged writes and getCriteria reads back as the defaults for a
     * new criteria object.
     */
    private static final String SORT               = "PropertyDataSource.SORT";
    private static final String SORT_DIR           = "PropertyDataSource.SORT_DIR";
    private static final String SEARCH_SCOPE       = "PropertyDataSource.SEARCH_SCOPE";
    private static final String PROPERTY_TYPE      = "PropertyDataSource.PROPERTY_TYPE";

    AsyncHandle currentCall;
    private MandateSummarySearchCriteria criteria;
    private CybebexActivity activity;
    ArrayList<CriteriaChangeListener> criteriaChangeListeners = new ArrayList<PropertyDataSource.CriteriaChangeListener>();


    public PropertyDataSource(CybebexActivity activity) {
        super(new ArrayList<MandateSummary>());
        // getCriteria does not use activity, so it is safe to build the criteria before activity
        // is assigned.
        criteria = getCriteria();
        this.activity = activity;
    }

    /**
     * Builds the defaults once: ActiveSale status only, no sharing level, and scope, sort field
     * and direction from preferences, falling back to Mine, LastUpdated and ascending. Later calls
     * return the same object, which callers mutate in place.
     */
    public MandateSummarySearchCriteria getCriteria() {
        if (criteria != null)
            return criteria;

        criteria = new MandateSummarySearchCriteria();
        criteria.Status = new ArrayList<MandateStatus>();
        criteria.Status.add(MandateStatus.ActiveSale);
        criteria.SearchScope = App.getEnumPref(SEARCH_SCOPE, SearchScope.Mine, SearchScope.class);
        criteria.SharingLevel = SharingLevel.None;
        criteria.SortField = App.getEnumPref(SORT, MandateSearchCriteriaSortField.LastUpdated, MandateSearchCriteriaSortField.class);
        criteria.SortAscending = App.getEnumPref(SORT_DIR, BooleanState.True, BooleanState.class);
        criteria.MandateSearchCriteria = new MandateSearchCriteria();

        return criteria;
    }

    /**
     * Only sort field, direction and scope are saved; status, sharing level and the filter fall
     * back to defaults when the criteria are next built.
     */
    public void criteriaChanged() {
        App.setPref(SORT, getCriteria().SortField);
        App.setPref(SORT_DIR, getCriteria().SortAscending);
        App.setPref(SEARCH_SCOPE, getCriteria().SearchScope);

        clear();
        fetchPage();

        // All listeners run in one try, so an exception from one listener skips the ones after it
        // and is only reported through App.error.
        if (criteriaChangeListeners.size() > 0) {
            try {
                for (CriteriaChangeListener l : criteriaChangeListeners)
                    l.onCriteriaChange(this);

            } catch (Exception e) {
                App.error(e);
            }
        }
    }

    @Override
    public void fetchPage() {
        // A blank search query sends a null filter rather than an empty string.
        getCriteria().Filter = StringUtils.isNotEmpty(searchQuery) ? searchQuery : null;
        // Requests the page after the current one, e.g. with 2 pages loaded it asks for page 3;
        // because setCurrentPage only runs in success, a failed fetch asks for the same page next
        // time.
        final int page = getCurrentPage()+1;
        setLoading(true);
        currentCall = LiteSvc.call(new LiteSvc.LiteCall(activity) {
            private MandateSummaryPagedResult data;

            @Override
            public void execute(LiteClient client) throws Throwable {
                data = client.FetchMandateSummariesPage(criteria, page, getPageSize());
            }

            @Override
            public void success() {
                setCurrentPage(page);
                // Rows are appended, not replaced, so pages build up in the order they arrive.
                append(data.MandateSummaries);
                setLoading(false);
            }

            @Override
            public void failure() {
                super.failure();
                // Loading is cleared on failure too, so the source can fetch again.
                setLoading(false);
                App.toast("an error occured while loading property");
            }

        }, currentCall);
    }


    /**
     * True whenever scope is not All or a sharing level is set, so the default Mine scope already
     * counts as filtered.
     */
    public boolean isFiltered() {
        MandateSummarySearchCriteria criteria = getCriteria();
        return criteria.SearchScope != SearchScope.All || criteria.SharingLevel != SharingLevel.None;
    }


    /**
     * Looks only through rows already loaded and returns the first match; a mandate on a page not
     * yet fetched is not found.
     */
    public MandateSummary findById(final Integer mandateId) {
        return new $Q<MandateSummary>(data()).first(new $F<MandateSummary, Boolean>() {
            @Override
            public Boolean run(MandateSummary in) {
                return in.MandateId == mandateId;
            }
        });
    }


    /**
     * Swaps the criteria object without saving preferences or refetching; criteriaChanged must
     * follow for the change to take effect.
     */
    public void setCriteria(MandateSummarySearchCriteria criteria) {
        this.criteria = criteria;
    }


    public void addOnCriteriaChangedListener(CriteriaChangeListener l) {
        criteriaChangeListeners.add(l);
    }

}
