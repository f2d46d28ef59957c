/*
 * Paged list source of suburbs that fetches matches for the current search text through a LiteSvc
 * call and shows each suburb by its name. search stores the text and clears the data, then
 * fetchPage starts the call, passing in the previous async handle. On success the result goes
 * through update, and on failure a toast is shown.
 */
package com.bririnex;

import com.cybebex.App;
import com.cybebex.CybebexActivity;
import com.cybebex.StringUtils;
import com.cybebex.async.AsyncHandle;
import com.cybebex.widgets.PagedDataSource;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.Suburb;

import java.util.ArrayList;
import java.util.Arrays;

public class SuburbDataSource extends PagedDataSource<Suburb> {

	private String searchText;

	private CybebexActivity activity;

	AsyncHandle currentAsync;
	
	public SuburbDataSource() {
	}

	public SuburbDataSource(ArrayList<Suburb> startingData, CybebexActivity activity) {
		super(startingData);
		this.activity = activity;
	}

	/**
	 * A non-null starting value is loaded as the only item, so it shows before any search.
	 */
	public SuburbDataSource(Suburb startingValue, CybebexActivity activity) {
		if (startingValue != null) {
			update(new ArrayList<Suburb>(Arrays.asList(startingValue)));
		}
		this.activity = activity;
	}

	@Override
	public void fetchPage() {

		// The previous handle is passed along with the new call, and the returned handle replaces
		// it for the next fetch.
		currentAsync = LiteSvc.call(new LiteSvc.LiteCall(activity) {

			private ArrayList<Suburb> data;

			@Override
			public void execute(LiteClient client) throws Throwable {
				data = client.FindSuburbs(searchText);
			}

			public void success() {
				update(data);
			}

			public void failure() {
				super.failure();
				App.toast("an error occured while loading suburbs");
			}

		}, currentAsync);

	}

	@Override
	public String toString(Object item) {
		if (item instanceof Suburb) {
			return ((Suburb) item).SuburbName;
		}
		return super.toString(item);
	}

	@Override
	public void search(String search) {
		this.searchText = search;
		clear();
		// Null or empty text leaves the list cleared and makes no call.
		if (StringUtils.isNotEmpty(searchText)) {
			fetchPage();
		}
	}

}
