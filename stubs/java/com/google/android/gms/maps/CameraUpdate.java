// Stand-in for the Google Maps Android API v2 class of the same name (play-services-maps is not
// used): a plain map model with no rendering, holding only what PropertyPropIdMap calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	/** null keeps the current zoom. */
	final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
