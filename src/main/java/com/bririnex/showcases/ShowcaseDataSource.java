package com.bririnex.showcases;

import com.cybebex.App;
import com.cybebex.CybebexActivity;
import com.cybebex.async.AsyncHandle;
import com.cybebex.query.$F;
import com.cybebex.query.$Q;
import com.cybebex.widgets.PagedDataSource;
import com.bririnex.LiteSvc;
import com.bririnex.webservices.lite.BooleanState;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.ShowcaseSummary;
import com.bririnex.webservices.lite.ShowcaseSummaryPagedResult;
import com.bririnex.webservices.lite.ShowcaseSummarySearchCriteria;

import java.util.ArrayList;

/**
 * Paged list of the active showcases.
 */
public class ShowcaseDataSource extends PagedDataSource<ShowcaseSummary> {

	private ShowcaseSummarySearchCriteria criteria = new ShowcaseSummarySearchCriteria(null, BooleanState.True);
	private AsyncHandle asyncCall;
	private CybebexActivity activity;

	public ShowcaseDataSource(CybebexActivity activity) {
		super(new ArrayList<ShowcaseSummary>());
		this.activity = activity;
	}

	@Override
	public void fetchPage() {
		// The current page only advances on success, so after a failure the same page is asked for.
		final int page = getCurrentPage() + 1;
		setLoading(true);
		asyncCall = LiteSvc.call(new LiteSvc.LiteCall(activity) {
			private ShowcaseSummaryPagedResult data;

			@Override
			public void execute(LiteClient client) throws Throwable {
				data = client.FetchShowcaseSummariesPage(criteria, page, getPageSize());
			}

			@Override
			public void success() {
				setCurrentPage(page);
				append(data.ShowcaseSummaries);
				setLoading(false);
			}

			@Override
			public void failure() {
				super.failure();
				App.toast("an error occured while loading showcases");
				setLoading(false);
			}
		}, asyncCall);
	}

	public ShowcaseSummary findById(final Integer id) {
		return new $Q<ShowcaseSummary>(data()).first(new $F<ShowcaseSummary, Boolean>() {
			@Override
			public Boolean run(ShowcaseSummary in) {
				return in.Id.equals(id);
			}
		});
	}
}
