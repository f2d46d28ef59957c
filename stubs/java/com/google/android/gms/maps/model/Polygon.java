// Stand-in for the Google Maps Android API v2 class of the same name (play-services-maps is not
// used): a plain map model with no rendering, holding only what PropertyPropIdMap calls.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {

	private final List<LatLng> points;
	private final List<Polygon> owner;

	/**
	 * owner is the map's polygon list; remove() takes this polygon out of it.
	 */
	public Polygon(PolygonOptions options, List<Polygon> owner) {
		this.points = options.getPoints();
		this.owner = owner;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void remove() {
		owner.remove(this);
	}
}
