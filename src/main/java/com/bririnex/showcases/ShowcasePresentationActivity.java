/*
 * Presents a showcase full screen: the showcase arrives serialized in the intent, and the activity
 * finishes with a toast if it cannot be read. A ShowcasePropertyPager holds one
 * ShowcasePropertyFragment per entry of showcase.Mandates, and each page gets its summary and
 * position as arguments. Each property page can page through its images with PropertyImageAdapter,
 * which makes one ImagePage per image. setFullscreen hides the action bar and the panels of the
 * property pages. Back leaves fullscreen before it closes the activity.
 */
package com.bririnex.showcases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.ImageCache;
import com.cybebex.InjectView;
import com.bririnex.BririNexActivity;
import com.bririnex.BririNexFragment;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.Mandate;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.Showcase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Full-screen presentation of a showcase: one ShowcasePropertyFragment page per property, each
 * with its own pager of the property's images.
 */
public class ShowcasePresentationActivity extends BririNexActivity {
	/**
	 * Keys inside this activity's intent and fragment arguments; POSITION is package-visible so
	 * that property pages can read it.
	 */
	private static final String SHOWCASE = "showcase";
	private static final String START_INDEX = "startIndex";
	private static final String PROPERTY = "ShowcasePresentationActivity.property";
	static final String POSITION = "ShowcasePresentationActivity.position";
	private static final String IMAGE = "image";
	private static final String IMAGE_NUMBER = "imageNumber";

	ShowcasePropertyPager propertyPager;
	Showcase showcase;
	/**
	 * Mandates fetched by the property pages, by MandateId, so each is fetched once.
	 */
	Map<Integer, Mandate> mandateCache = new HashMap<Integer, Mandate>();
	/**
	 * Read by onBackPressed to decide whether back leaves fullscreen or the activity.
	 */
	boolean fullscreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			showcase = App.instance().deserialize(getIntent().getStringExtra(SHOWCASE), Showcase.class);
		} catch (Throwable e) {
			App.toast("an error occured while loading the showcase");
			App.error(e);
			finish();
			return;
		}
		getSupportActionBar().setTitle(showcase.Name);

		propertyPager = new ShowcasePropertyPager(this);
		// The adapter adds page fragments into the container with this id, so a pager built in
		// code needs one.
		propertyPager.setId(R.id.content);
		setContentView(propertyPager);
		propertyPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// One page per mandate; a showcase without mandates gives an empty pager.
				return showcase.Mandates.size();
			}

			@Override
			public Fragment getItem(int position) {
				// Each page gets its summary serialized, and its position, under the keys
				// ShowcasePropertyFragment reads.
				Bundle args = new Bundle();
				args.putInt(POSITION, position);
				try {
					// If serializing fails, the error is logged and the page is still created
					// without the PROPERTY argument.
					args.putString(PROPERTY, App.instance().serialize(showcase.Mandates.get(position), MandateSummary.class));
				} catch (Throwable e) {
					App.error(e);
				}
				Fragment page = new ShowcasePropertyFragment();
				page.setArguments(args);
				return page;
			}
		});
		// START_INDEX defaults to 0, which is also what start(activity, showcase) passes.
		propertyPager.setCurrentItem(getIntent().getIntExtra(START_INDEX, 0));
	}

	/**
	 * Fullscreen hides the action bar and the panels of every property page.
	 */
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
		if (fullscreen)
			getSupportActionBar().hide();
		else
			getSupportActionBar().show();
		// Only the property pages that the fragment manager holds at this moment are toggled.
		for (Fragment f : getSupportFragmentManager().getFragments())
			if (f instanceof ShowcasePropertyFragment)
				((ShowcasePropertyFragment) f).togglePanels(!fullscreen);
	}

	@Override
	public void onBackPressed() {
		// Back leaves fullscreen first, then the presentation.
		if (fullscreen)
			setFullscreen(false);
		else
			super.onBackPressed();
	}

	public static void start(Activity activity, Showcase showcase) {
		// Starts the presentation at the first property.
		start(activity, showcase, 0);
	}

	/**
	 * A showcase that fails to serialize is logged and toasted, and no activity is started.
	 */
	public static void start(Activity activity, Showcase showcase, int startIndex) {
		try {
			Intent i = new Intent(activity, ShowcasePresentationActivity.class);
			i.putExtra(SHOWCASE, App.instance().serialize(showcase, Showcase.class));
			i.putExtra(START_INDEX, startIndex);
			activity.startActivity(i);
		} catch (Throwable t) {
			App.error(t);
			App.toast("an error occured while loading a showcase");
		}
	}

	/**
	 * Pages through the images of one mandate, one ImagePage each.
	 */
	public static class PropertyImageAdapter extends FragmentStatePagerAdapter {
		private final Mandate mandate;

		public PropertyImageAdapter(FragmentManager fm, Mandate mandate) {
			super(fm);
			this.mandate = mandate;
		}

		@Override
		public int getCount() {
			// One ImagePage per image of the mandate.
			return mandate.Images.size();
		}

		@Override
		public Fragment getItem(int position) {
			Bundle args = new Bundle();
			// The GUID is stored as a Serializable and cast back to UUID in ImagePage.
			args.putSerializable(IMAGE, mandate.Images.get(position).ImageGuid);
			// Positions count from zero, so position 0 of 3 images reads "1 / 3".
			args.putString(IMAGE_NUMBER, (position + 1) + " / " + getCount());
			Fragment page = new ImagePage();
			page.setArguments(args);
			return page;
		}
	}

	/**
	 * One image of a property with its number, e.g. "2 / 5".
	 */
	public static class ImagePage extends BririNexFragment {
		@InjectView(R.id.image) ImageView image;
		@InjectView(R.id.imageNumber) TextView imageNumber;

		/**
		 * BririNexFragment is given the page layout that holds the image and imageNumber views.
		 */
		public ImagePage() {
			super(R.layout.showcase_presentation_image);
		}

		@Override
		public void afterViewCreated() {
			super.afterViewCreated();
			// A missing image shows the large placeholder drawable.
			BririNexUtils.loadImageView(image, (UUID) getArguments().getSerializable(IMAGE), ImageCache.ImageSize.LARGE, R.drawable.thumb_none_large);
			imageNumber.setText(getArguments().getString(IMAGE_NUMBER));
		}
	}
}
