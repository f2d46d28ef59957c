/*
 * Shows one property of a showcase presentation as a page of the host activity's property pager.
 * onCreate reads the page's MandateSummary from its arguments and borrows the pager, the showcase
 * and a mandate cache from the host ShowcasePresentationActivity. When the full Mandate is not in
 * the cache, it is fetched through LiteSvc and stored there. afterViewCreated fills a few summary
 * fields behind a loading indicator while the Mandate is pending. bind fills the full details once
 * both the view and the Mandate exist, whichever comes last, and the prev and next buttons page
 * the shared pager.
 */
package com.bririnex.showcases;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.Formats;
import com.cybebex.InjectView;
import com.bririnex.LiteSvc;
import com.bririnex.BririNexFragment;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.Mandate;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.Showcase;
import com.bririnex.widgets.ViewPager;

public class ShowcasePropertyFragment extends BririNexFragment implements View.OnClickListener {
	@InjectView(R.id.topPanel) View topPanel;
	@InjectView(R.id.bottomPanel) View bottomPanel;
	@InjectView(R.id.prev) View prev;
	@InjectView(R.id.next) View next;
	@InjectView(R.id.imagePager) ViewPager imagePager;
	@InjectView(R.id.price) TextView price;
	@InjectView(R.id.title) TextView title;
	@InjectView(R.id.descriptionTitle) TextView descriptionTitle;
	@InjectView(R.id.description) TextView description;
	@InjectView(R.id.beds) TextView beds;
	@InjectView(R.id.baths) TextView baths;
	@InjectView(R.id.garages) TextView garages;
	@InjectView(R.id.levies) TextView levies;
	@InjectView(R.id.parking) TextView parking;
	@InjectView(R.id.floorSize) TextView floorSize;
	@InjectView(R.id.rates) TextView rates;
	@InjectView(R.id.erfSize) TextView erfSize;
	@InjectView(R.id.loading) View loading;
	
	private MandateSummary summary;
	/**
	 * Null until the full Mandate is taken from the cache or fetched; bind does nothing while it
	 * is null.
	 */
	private Mandate property;
	private Showcase showcase;
	private ShowcasePropertyPager pager;
	private ShowcasePresentationActivity showcasePresentationActivity;

	public ShowcasePropertyFragment() {
		super(R.layout.showcase_presentation_property);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// A missing argument, a failed parse or a host that is not a
			// ShowcasePresentationActivity lands in the catch below, which only shows a toast and
			// logs.
			this.summary = App.instance().deserialize(getArguments().getString("ShowcasePresentationActivity.property"), MandateSummary.class);
			this.showcasePresentationActivity = (ShowcasePresentationActivity) getActivity();
			this.pager = this.showcasePresentationActivity.propertyPager;
			this.showcase = showcasePresentationActivity.showcase;
			
			// The cache is keyed by MandateId and shared by every page, so a page built again for
			// a property already seen reuses its Mandate instead of fetching it.
			if (!showcasePresentationActivity.mandateCache.containsKey(summary.MandateId)) {
				LiteSvc.call(new LiteSvc.LiteCall(showcasePresentationActivity) {
					@Override
					public void execute(LiteClient client) throws Throwable {
						property = client.FetchMandate(summary.MandateId).Mandate;
						showcasePresentationActivity.mandateCache.put(summary.MandateId, property);
					}					
					@Override
					public void success() {
						// If this arrives before the view exists, bind returns at once;
						// afterViewCreated then finds property set and binds.
						bind();
					}
				});
				
			} else {
				this.property = showcasePresentationActivity.mandateCache.get(summary.MandateId);
			}
		} catch (Throwable e) {
			App.toast("an error occured while loading the property");
			App.error(e);
		}
	}
	
	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		
		// Both buttons go to onClick, which tells them apart by view id.
		next.setOnClickListener(this);
		prev.setOnClickListener(this);
		
		if (property == null) {
			loading.setVisibility(View.VISIBLE);
			// These are placeholders taken from the summary until the full Mandate arrives; here
			// Suburb is plain text, while on the Mandate it is an object read through SuburbName.
			beds.setText(Formats.numberDisplay(summary.Bedrooms));
			baths.setText(Formats.numberDisplay(summary.Bathrooms));
			price.setText(Formats.currencyDisplay(summary.ListPrice));
			
			if (showcase.DisplayAddress) {
				title.setText(summary.StreetAddress + ", " + summary.Suburb);
				
			} else {
				title.setText(summary.Suburb);
			}
			
		} else {
			bind();
		}
	}
	
	void bind() {
		try {
			if (isViewCreated && property != null) {
				loading.setVisibility(View.GONE);
				// Panels are hidden while the host is fullscreen and shown otherwise.
				togglePanels(!showcasePresentationActivity.fullscreen);
				
				imagePager.setAdapter(new ShowcasePresentationActivity.PropertyImageAdapter(getChildFragmentManager(), property));
				// Selecting any image page switches the host to fullscreen, skipping the call when
				// it already is.
				imagePager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
					@Override public void onPageSelected(int arg0) {
						if (!showcasePresentationActivity.fullscreen) {
							showcasePresentationActivity.setFullscreen(true);
						}
					}
					@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
					@Override public void onPageScrollStateChanged(int arg0) {}
				});
				price.setText(Formats.currencyDisplay(property.ListPrice));
				
				if (showcase.DisplayAddress) {
					title.setText(property.StreetAddress + ", " + property.Suburb.SuburbName);
					
				} else {
					title.setText(property.Suburb.SuburbName);
				}
				
				descriptionTitle.setText(property.MarketingHeading);
				// Lets a long marketing description scroll inside its TextView.
				description.setMovementMethod(new ScrollingMovementMethod());
				description.setText(property.MarketingDescription);
				
				
				// Concatenating with an empty string passes text to setText, since an int would be
				// read as a string resource id.
				beds.setText("" + BririNexUtils.bedroomCount(property));
				baths.setText("" + BririNexUtils.bathroomCount(property));
				garages.setText("" + BririNexUtils.garagesCount(property));
				parking.setText("" + BririNexUtils.parkingCount(property));
				levies.setText(Formats.currencyDisplay(property.Levy));
				rates.setText(Formats.currencyDisplay(property.Rates));
				floorSize.setText(Formats.squareMeter(property.FloorSize));
				erfSize.setText(Formats.squareMeter(property.ErfSize));
				
				// Next is disabled on the last property and Prev on the first, by this page's own
				// position, as the pager also binds the pages beside the current one; with 3
				// properties at index 2, only Prev is enabled.
				int position = getArguments().getInt(ShowcasePresentationActivity.POSITION);
				next.setEnabled(position != (pager.getAdapter().getCount() - 1));
				prev.setEnabled(position == 0 ? false : true);
			}
			
		} catch (Throwable t) {
			App.error(t);
			App.toast("an error occured while loading the property");
		}
	}
	
	public void togglePanels(boolean show) {
		// Skipped until the view is created; both panels always share the same visibility.
		if (isViewCreated) {
			for (View view : new View[]{ topPanel, bottomPanel }) {
				view.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tapped buttons belong to the page shown at the time of the click.
		int position = pager.getCurrentItem();
		switch (v.getId()) {
		case R.id.prev: {
			// At the first page Prev is a no-op; otherwise the move is smooth scrolled.
			if (pager.getCurrentItem() > 0) {
				pager.setCurrentItem(pager.getCurrentItem() - 1, true);
			}
			break;
		}
		case R.id.next: {
			// At the last page Next is a no-op; with 3 pages, only items 0 and 1 can advance.
			if (pager.getCurrentItem() != pager.getAdapter().getCount() - 1) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
			break;
		}
		}
		
		// Re-evaluated after every click, so the buttons reflect this fragment's own position
		// rather than the page the pager moved to.
		next.setEnabled(position != (pager.getAdapter().getCount() - 1));
		prev.setEnabled(position == 0 ? false : true);
	}
}
