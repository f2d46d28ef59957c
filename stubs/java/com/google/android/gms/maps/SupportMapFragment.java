// Stand-in for the Google Maps Android API v2 class of the same name (play-services-maps is not
// used): a plain map model with no rendering, holding only what PropertyPropIdMap calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows an empty view; getMap() is null until that view exists, as with the real fragment.
 */
public class SupportMapFragment extends Fragment {

	private static final String ARG_MAP_TYPE = "mapType";

	private GoogleMap map;

	public static SupportMapFragment newInstance(GoogleMapOptions options) {
		SupportMapFragment fragment = new SupportMapFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_MAP_TYPE, options.getMapType());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GoogleMapOptions options = new GoogleMapOptions();
		if (getArguments() != null)
			options.mapType(getArguments().getInt(ARG_MAP_TYPE, GoogleMap.MAP_TYPE_NORMAL));
		map = new GoogleMap(options);
		return new FrameLayout(inflater.getContext());
	}

	public GoogleMap getMap() {
		return map;
	}
}
