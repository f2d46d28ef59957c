package com.bririnex.widgets;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The PropID map's fragment. Only the inherited static newInstance(GoogleMapOptions) is used.
 */
public class MapFragment extends SupportMapFragment {
}
