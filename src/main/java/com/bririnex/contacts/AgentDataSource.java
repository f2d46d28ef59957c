/*
 * Supplies the agent list for a picker dialog. fetchPage sets the loading flag on the UI thread,
 * fetches all agent summaries in one background call, and replaces the data with the result. The
 * previous call handle is passed along with each new call.
 */
package com.bririnex.contacts;

import com.cybebex.App;
import com.cybebex.CybebexActivity;
import com.cybebex.async.AsyncHandle;
import com.cybebex.widgets.PagedDataSource;
import com.bririnex.LiteSvc;
import com.bririnex.webservices.lite.AgentSummary;
import com.bririnex.webservices.lite.LiteClient;

import java.util.ArrayList;

public class AgentDataSource extends PagedDataSource<AgentSummary> {
	private AsyncHandle call;
	private CybebexActivity activity;

	/**
	 * The agents passed as 'selected' become the starting data of the paged base.
	 */
	public AgentDataSource(CybebexActivity activity, ArrayList<AgentSummary> selected) {
		super(selected);
		this.activity = activity;
	}

	@Override
	public void fetchPage() {
		App.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AgentDataSource.this.setLoading(true);
			}
		});
		call = LiteSvc.call(new LiteSvc.LiteCall(activity) {
			private ArrayList<AgentSummary> data;

			@Override
			public void execute(LiteClient client) throws Throwable {
				data = client.FetchAgentSummaries(true, false);
			}

			@Override
			public void success() {
				// The data is replaced with update instead of appended, because the request
				// carries no page number and returns the whole list.
				AgentDataSource.this.update(data);
				AgentDataSource.this.setLoading(false);
				super.success();
			}

			@Override
			public void failure() {
				AgentDataSource.this.setLoading(false);
				super.failure();
			}

		}, call);

	}

}
