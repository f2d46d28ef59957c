// Stand-in for the Google Maps Android API v2 class of the same name (play-services-maps is not
// used): a plain map model with no rendering, holding only what PropertyPropIdMap calls.
package com.google.android.gms.maps;

public final class GoogleMapOptions {

	private int mapType = GoogleMap.MAP_TYPE_NORMAL;
	private boolean zoomControlsEnabled = true;

	public GoogleMapOptions mapType(int mapType) {
		this.mapType = mapType;
		return this;
	}

	public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		return this;
	}

	public int getMapType() {
		return mapType;
	}

	public boolean getZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
