/*
 * Shows a map where a tap, or a typed place name, looks up the property parcels at that point and
 * lets the user pick one. afterViewCreated installs the map fragment and the map-type spinner.
 * onActivityCreated restores the saved camera and search text, then initMap polls until the map
 * exists and initLocation places the camera. A tap goes to onMapClick, which runs a coordinate
 * search, draws the parcel outline and fills the results panel. Picking a row runs an identity
 * search and opens InfoDialog, whose OK button passes the result to propIdSelectListener.
 */
package com.bririnex.properties;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.cybebex.App;
import com.cybebex.Callback;
import com.cybebex.GeoUtil;
import com.cybebex.InjectView;
import com.cybebex.LParams;
import com.cybebex.StringUtils;
import com.cybebex.Units;
import com.cybebex.async.AsyncHandle;
import com.cybebex.widgets.LabelField;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.ListFilter;
import com.cybebex.widgets.Searchable;
import com.cybebex.widgets.SectionLabel;
import com.cybebex.widgets.ViewUtils;
import com.bririnex.Analytics;
import com.bririnex.LiteSvc;
import com.bririnex.BririNexActivity;
import com.bririnex.BririNexFragment;
import com.bririnex.BririNexSettings;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.Coordinate;
import com.bririnex.webservices.lite.CoordinateCollection;
import com.bririnex.webservices.lite.DeedsOfficeDescription;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.PropIdOwnerSummary;
import com.bririnex.webservices.lite.PropIdResponse;
import com.bririnex.webservices.lite.PropIdResult;
import com.bririnex.webservices.lite.PropIdResultGroup;
import com.bririnex.webservices.lite.SectionalSchemeUnit;
import com.bririnex.widgets.MapFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class PropertyPropIdMap extends BririNexFragment implements Searchable,
        GoogleMap.OnMapClickListener, LinearLayoutList.OnItemClickListener<PropIdResult> {
    /**
     * Spinner choices; their order matters because the selection listener maps spinner position p
     * to MapTypes[p-1] and the default picks index 0 or 1.
     */
    static MapType[] MapTypes = new MapType[] { new MapType("Road Map",
            GoogleMap.MAP_TYPE_NORMAL), new MapType("Satellite",
            GoogleMap.MAP_TYPE_HYBRID), };
    final static String STATE_LOC = "state_location";
    final static String STATE_ZOOM = "state_zoom";
    final static String STATE_SEARCH = "state_search";
    /**
     * Static, so one random id is made per class load and sent with every coordinate and identity
     * search from any instance.
     */
    static UUID sessionId = UUID.randomUUID();
    @InjectView(R.id.search)
    ListFilter searchBox;
    @InjectView(R.id.results)
    ViewGroup results;
    @InjectView(R.id.progress)
    ProgressBar progress;
    @InjectView(R.id.mapType)
    Spinner mapType;

    /**
     * Time in milliseconds when the current wait for the map began; 0 means no wait is running.
     */
    long firstMapCheck = 0;

    private SupportMapFragment mapFrag;
    private LatLng location;

    /**
     * Default camera zoom; replaced by restored state, or set to 5 when initLocation falls back to
     * its fixed coordinate.
     */
    float zoom = 18;

    public PropertyPropIdMap() {
        super(R.layout.property_propid_map);
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        // mapFrag is assigned inside this call, and getMap reads it, so this must run before
        // initMap.
        this.setFragment(
                R.id.content,
                mapFrag = MapFragment
                        .newInstance(new GoogleMapOptions().zoomControlsEnabled(
                                false).mapType(BririNexSettings.mapType())));

        searchBox.setSearchable(this);
        // Preselects Road Map only when the stored type is normal; any other stored type shows as
        // Satellite.
        ViewUtils.bindSpinner(
                mapType,
                MapTypes,
                BririNexSettings.mapType() == GoogleMap.MAP_TYPE_NORMAL ? MapTypes[0]
                        : MapTypes[1]);
        mapType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1,
                    int pos, long arg3) {
                // Row 0 is the spinner's empty row, so map type i sits at position i+1.
                if (pos == 0) {
                    return;
                }
                // The choice is stored even when the map is not ready yet, and initMap applies the
                // stored type once it is.
                BririNexSettings.mapType(MapTypes[pos - 1].mapType);
                if (getMap() != null) {
                    getMap().setMapType(MapTypes[pos - 1].mapType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Retries every 300 ms until getMap returns a map, then applies the stored type, hides the
     * progress bar, positions the camera and starts listening for taps.
     */
    protected void initMap() {
        if (firstMapCheck == 0) {
            firstMapCheck = Calendar.getInstance().getTimeInMillis();
        } else if (Calendar.getInstance().getTimeInMillis() > firstMapCheck + 5000) {
            firstMapCheck = 0;
            return;
        }
        // Runs on the main looper because Google Maps objects are used only from the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                App.debug(PropertyPropIdMap.this, "init map");
                if (getMap() == null) {
                    App.debug(PropertyPropIdMap.this, "map not ready yet");
                    // Re-entering initMap checks the 5 second window again rather than retrying
                    // forever.
                    initMap();
                } else {
                    getMap().setMapType(BririNexSettings.mapType());
                    progress.setVisibility(View.GONE);
                    initLocation();
                    // The tap listener is attached only here, so taps do nothing until the map has
                    // been found.
                    getMap().setOnMapClickListener(PropertyPropIdMap.this);
                }
            }
        }, 300);

    }

    private Marker marker;
    protected Polygon poly;
    private AsyncHandle searchRequest;
    private boolean showMarker;
    private LocationManager locationService;
    private LocationListener locationListener;

    /**
     * Three cases: a preset location (restored, or given by setLocation) moves the camera there
     * and may add a marker. With no location, a last known fix animates the camera and returns
     * early, with no marker. Otherwise it jumps to a fixed fallback point at zoom 5 and waits for
     * a location update.
     */
    private void initLocation() {
        try {
            getMap().setMyLocationEnabled(true);
            getMap().getUiSettings().setMyLocationButtonEnabled(false);
            if (location == null) { // init map the first time
                App.debug(this, "getting user location");
                App.toast("searching for location...");
                final LocationManager service = (LocationManager) getActivity()
                        .getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // With enabledOnly false the chosen provider may be switched off, so
                // getLastKnownLocation may return null and updates may never come.
                String provider = service.getBestProvider(criteria, false);
                Location l = service.getLastKnownLocation(provider);
                if (l != null) {
                    location = new LatLng(l.getLatitude(), l.getLongitude());
                    getMap().animateCamera(
                            CameraUpdateFactory.newLatLngZoom(location, zoom));
                    return;
                } else {
                    // Fixed fallback point at zoom 5 so the camera has a place to go until a real
                    // fix arrives; execution then falls through to the moveCamera below.
                    location = new LatLng(-30.58, 25.2);
                    zoom = 5;
                    locationService = service;
                    // Asks for updates at most every 800 ms and 1 m. The listener is stored so
                    // onDestroyView can unregister it if no fix has come yet.
                    service.requestLocationUpdates(provider, 800, 1,
                            locationListener = new LocationListener() {
                                @Override
                                public void onLocationChanged(Location l) {
                                    // Uses the zoom field, which is 5 on this path, and
                                    // unregisters after the first fix, so later movement does not
                                    // pull the camera.
                                    getMap().moveCamera(
                                            CameraUpdateFactory
                                                    .newLatLngZoom(
                                                            new LatLng(l
                                                                    .getLatitude(),
                                                                    l.getLongitude()),
                                                            zoom));
                                    service.removeUpdates(this);
                                }

                                @Override
                                public void onProviderDisabled(String provider) {
                                }

                                @Override
                                public void onProviderEnabled(String provider) {
                                }

                                @Override
                                public void onStatusChanged(String provider,
                                        int status, Bundle extras) {
                                }
                            });
                }
            }
            if (location != null) {
                App.debug(this, "zooming to location %s,%s - zoom: %s",
                        location.latitude, location.longitude, zoom);
                getMap().moveCamera(
                        CameraUpdateFactory.newLatLngZoom(location, zoom));

                // showMarker is set only through setLocation, so a restored location alone never
                // adds a marker.
                if (showMarker) {
                    if (marker == null) {
                        marker = getMap().addMarker(
                                new MarkerOptions().position(location));
                    } else {
                        marker.setPosition(location);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a missing location permission, is logged and the camera stays
            // where it was.
            App.error(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the framework bundle; onActivityCreated runs later and overwrites these values
        // when the activity holds saved state.
        if (savedInstanceState != null) {
            location = (LatLng) savedInstanceState.getParcelable(STATE_LOC);
            zoom = savedInstanceState.getFloat(STATE_ZOOM, zoom);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // State goes into a separate bundle kept by the activity under this class name, not into
        // savedInstanceState.
        Bundle b = new Bundle();
        // When the map is not ready, no camera is saved, so the restored location is null and
        // initLocation looks up the device location again.
        if (getMap() != null) {
            b.putParcelable(STATE_LOC, getMap().getCameraPosition().target);
            b.putFloat(STATE_ZOOM, getMap().getCameraPosition().zoom);
        }
        b.putString(STATE_SEARCH, searchBox.getSearchText());
        ((BririNexActivity) getActivity()).putState(getClass().getName(), b);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores from the activity-kept bundle; getFloat keeps the current zoom when the key is
        // absent.
        Bundle b = ((BririNexActivity) getActivity()).getState(getClass()
                .getName());
        if (b != null) {
            location = b.getParcelable(STATE_LOC);
            zoom = b.getFloat(STATE_ZOOM, zoom);
            searchBox.setSearchText(b.getString(STATE_SEARCH));
        }
        initMap();
    }

    private GoogleMap map;

    /**
     * Caches the map on first success and returns null until the map fragment has one;
     * onDestroyView clears the cache so a new view looks it up again.
     */
    public GoogleMap getMap() {
        if (map == null) {
            map = mapFrag.getMap();
        }
        return map;
    }

    @Override
    public void onDestroyView() {
        // Resetting both fields lets the next view start a fresh map wait instead of using a stale
        // map or timer.
        map = null;
        firstMapCheck = 0;
        if (locationListener != null) {
            locationService.removeUpdates(locationListener);
            locationListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void search(final String searchText) {
        // Empty input is ignored, with no geocoding and no analytics event.
        if (StringUtils.isEmpty(searchText)) {
            return;
        }
        Analytics.track(Analytics.PROPERTY_EDIT_CATEGORY, "PropID",
                "PropIDAreaSearch");
        // The query gets ", South Africa" appended, and only the first geocoder match is used.
        GeoUtil.geocode(searchText.trim() + ", South Africa", getActivity(),
                new Callback<List<Address>>() {
                    @Override
                    public void onResult(List<Address> result) {
                        Address ll;
                        if (result.size() == 0) {
                            App.toast("no location found matching: `"
                                    + searchText.trim() + "`");
                            Analytics
                                    .track(Analytics.PROPERTY_EDIT_CATEGORY,
                                            "PropID",
                                            "PropIDAreaSearchNoResults");
                        } else {
                            ll = result.get(0);

                            // Animates to zoom 15 (getZoom ignores the address), then acts as if
                            // the user had tapped that point. If the results panel is open, that
                            // tap only closes it and no property search runs.
                            getMap().animateCamera(
                                    CameraUpdateFactory
                                            .newLatLngZoom(
                                                    new LatLng(ll.getLatitude(),
                                                            ll.getLongitude()),
                                                    getZoom(ll)));
                            onMapClick(new LatLng(ll.getLatitude(), ll
                                    .getLongitude()));
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        App.error(error);
                        App.toast("an error occured while locating address");
                    }
                });
    }

    private float getZoom(Address address) {
        return 15;
    }

    @Override
    public void onMapClick(final LatLng arg0) {
        try {
            App.debug(this, "onMapClick");
            // A tap while the results panel is open only closes it; a second tap is needed to
            // search.
            if (results.getVisibility() == View.VISIBLE) {
                results.setVisibility(View.GONE);
                return;
            }

            results.setVisibility(View.GONE);
            // The first tap creates the marker without moving the camera; later taps move the
            // marker and pan to it.
            if (marker == null) {
                marker = getMap().addMarker(new MarkerOptions().position(arg0));
            } else {
                marker.setPosition(arg0);
                getMap().animateCamera(CameraUpdateFactory.newLatLng(arg0));
            }
            marker.setTitle("loading");
            marker.setSnippet("...");
            // The previous parcel outline is removed before the new search, so at most one outline
            // is drawn.
            if (poly != null) {
                poly.remove();
            }
            Analytics.track(Analytics.PROPERTY_EDIT_CATEGORY, "PropID",
                    "PropIDSearch");
            // The previous searchRequest handle is passed back in, the progress bar is handed
            // over, and the field is replaced by the new call's handle.
            searchRequest = LiteSvc.call(new LiteSvc.LiteCall(getCybebexActivity(), progress) {
                PropIdResponse result;

                @Override
                public void execute(LiteClient client) throws Throwable {
                    Coordinate coord = new Coordinate(arg0.latitude, arg0.longitude);
                    // The response is kept in the field so success can read it.
                    result = client.PropIdCoordinateSearch(sessionId, coord);
                }

                @Override
                public void success() {
                    super.success();
                    if (result.ResponseItems.size() > 0) {
                        // 0x50 alpha gives about 31% opaque red fill with a solid red 2 px border.
                        PolygonOptions o = new PolygonOptions()
                                .fillColor(Color.parseColor("#50EF0000"))
                                .strokeColor(Color.parseColor("#FF0000"))
                                .strokeWidth(2);
                        // The outline comes only from the first result of the first group, and all
                        // its coordinate rings are joined into one polygon.
                        for (CoordinateCollection r : result.ResponseItems.get(
                                0).Results.get(0).Boundary) {
                            for (Coordinate coord : r.Coordinates) {
                                o.add(new LatLng(coord.Latitude,
                                        coord.Longitude));
                            }
                        }
                        poly = getMap().addPolygon(o);
                        // One group shows its address and deeds description in the marker; several
                        // show a count such as "3 results" with an empty snippet.
                        if (result.ResponseItems.size() == 1) {
                            marker.setTitle(result.ResponseItems.get(0).AddressString);
                            marker.setSnippet(result.ResponseItems.get(0).DeedsOfficeDescriptionString);
                        } else {
                            marker.setTitle(result.ResponseItems.size() + " results");
                            marker.setSnippet("");
                        }
                        showResults(result.ResponseItems);
                    } else {
                        Analytics.track(Analytics.PROPERTY_EDIT_CATEGORY,
                                "PropID", "PropIDSearchNoResults");
                        marker.setTitle("unknown location");
                        marker.setSnippet("no properties found at this location");
                        App.toast("no results found");
                    }
                }
            }, searchRequest);
        } catch (Exception e) {
			App.error(e);
		}
    }

    /**
     * InfoDialog reads this field straight from its host fragment when OK is pressed; it may be
     * null.
     */
    protected PropIdSelectListener propIdSelectListener;

    /**
     * Stores the callback that InfoDialog's OK button calls with the chosen result; leaving it
     * unset makes OK do nothing.
     */
    public void setPropIdSelectListener(PropIdSelectListener propIdSelectListener) {
        this.propIdSelectListener = propIdSelectListener;
    }

    public static interface PropIdSelectListener {
        void OnPropIdSelected(PropIdResult result);
    }

    /**
     * For each group, adds a header built from the first result's deeds description, then one row
     * per result. A group [A, B] gives header(A), A, B.
     */
    private void showResults(ArrayList<PropIdResultGroup> responseItems) {
        results.setBackgroundResource(R.drawable.drop_shadow);
        results.removeAllViews();
        for (PropIdResultGroup g : responseItems) {
            results.addView(new HeaderList(g.Results.get(0).DeedsOfficeDescription));
            results.addView(new ResultList(g.Results));
        }
        results.setVisibility(View.VISIBLE);
    }

    /**
     * Dialog listing one property's street address, deeds fields and owners; OK hands the result
     * to the host map's listener.
     */
    public static class InfoDialog extends BririNexFragment implements
            View.OnClickListener {

        @InjectView(R.id.formCt)
        LinearLayout form;
        @InjectView(R.id.okButton)
        Button okButton;

        private PropertyPropIdMap propertyPropIdMap;
        private PropIdResult result;

        /**
         * Empty constructor for the framework to recreate the fragment; the host is then found
         * through getParentFragment.
         */
        @SuppressWarnings("unused")
        public InfoDialog() {
        }

        public InfoDialog(PropIdResult result,
                PropertyPropIdMap propertyPropIdMap) {
            super(R.layout.property_propid_form);
            // Retaining the instance keeps result and the host reference across configuration
            // changes.
            setRetainInstance(true);
            this.result = result;
            this.propertyPropIdMap = propertyPropIdMap;
        }

        @Override
        public void afterViewCreated() {
            super.afterViewCreated();
            // Removes the dialog's title bar.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            okButton.setOnClickListener(this);

            // This works because onItemClick shows the dialog on the map's child fragment manager,
            // making the map its parent.
            if (propertyPropIdMap == null) {
                propertyPropIdMap = (PropertyPropIdMap) getParentFragment();
            }

            // Clearing first stops a recreated view from listing the fields twice.
            form.removeAllViews();
            ArrayList<Pair<String, String>> fields = new ArrayList<Pair<String, String>>();
            fields.add(new Pair<String, String>("Street Address",
                    result.StreetAddress));
            fields.addAll(BririNexUtils
                    .getDeedsOfficeDescriptionDisplayFields(result.DeedsOfficeDescription));
            for (Pair<String, String> label : fields) {
                form.addView(
                        new LabelField(getActivity(), label.first, label.second),
                        LParams.linear().matchWrap().build());
            }

            form.addView(new SectionLabel(getActivity(), "Owners"));

            // An individual owner shows as first name plus last name; any other owner shows as the
            // company name.
            for (PropIdOwnerSummary o : result.Owners) {
                String s = (o.IsIndividual ? o.Individual.FirstName + " "
                        + o.Individual.LastName : o.LegalEntity.CompanyName);
                form.addView(new LabelField(getActivity(), "owner", s),
                        LParams.linear().matchWrap().build());
            }
            // 20 dp padding on all sides, turned into pixels for this screen's density.
            int padd = Units.dp(20);
            form.setPadding(padd, padd, padd, padd);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.okButton: {
                // This handler does not dismiss the dialog; it only notifies the listener when one
                // is set.
                if (propertyPropIdMap.propIdSelectListener != null) {
                    propertyPropIdMap.propIdSelectListener.OnPropIdSelected(result);
                }
                break;
            }
            }
        }
    }

    /**
     * Spinner item pairing a label with a GoogleMap type constant; toString supplies the text the
     * spinner shows.
     */
    public static class MapType {
        public MapType(String name, int mapType) {
            this.name = name;
            this.mapType = mapType;
        }

        @Override
        public String toString() {
            return name;
        }

        public String name;
        public int mapType;
    }

    /**
     * Clickable rows for one group's results; clicks go to the fragment's onItemClick.
     */
    class ResultList extends LinearLayoutList<PropIdResult> {

        public ResultList(ArrayList<PropIdResult> results) {
            super(PropertyPropIdMap.this.getActivity());
            setOnItemClickListener(PropertyPropIdMap.this);
            setOrientation(LinearLayout.VERTICAL);
            setDataSource(results);
        }

        @Override
        public View getView(PropIdResult item, int position) {
            String text = item.StreetAddress;
            // Sectional scheme units get a prefix, so unit 12 reads "Unit 12 " followed by the
            // street address.
            if (item.DeedsOfficeDescription instanceof SectionalSchemeUnit) {
                text = "Unit "
                        + ((SectionalSchemeUnit) item.DeedsOfficeDescription).UnitNumber
                        + " " + text;
            }
            View v = inflate(R.layout.map_result_item);
            ((TextView) v.findViewById(R.id.value)).setText(text);
            return v;
        }
    }

    /**
     * Runs a second lookup by the row's SearchReference to get the full record, which the dialog
     * needs to show owners.
     */
    @Override
    public void onItemClick(View v, final PropIdResult item) {
        LiteSvc.call(new LiteSvc.LiteCall(getCybebexActivity(),
                "loading result") {
            private PropIdResult result;

            @Override
            public void execute(LiteClient client) throws Throwable {
                result = client.PropIdIdentitySearch(sessionId, item.SearchReference);
            }

			@Override
			public void success() {
				InfoDialog info = new InfoDialog(result, PropertyPropIdMap.this);
		        // Shown on the child fragment manager so the dialog can find this fragment as its
		        // parent after recreation.
		        info.show(getChildFragmentManager(), "");
			}
        });
    }

    /**
     * Read-only label/value rows for one group's deeds description, with 10 dp extra space above
     * the first row and below the last.
     */
    class HeaderList extends LinearLayoutList<Pair<String, String>> {

        public HeaderList(DeedsOfficeDescription deedsOfficeDescription) {
            super(PropertyPropIdMap.this.getActivity());
            setOrientation(LinearLayout.VERTICAL);
            setDataSource(BririNexUtils
                    .getDeedsOfficeDescriptionDisplayFields(deedsOfficeDescription));
        }

        @Override
        public View getView(Pair<String, String> item, int position) {
            View v = inflate(R.layout.map_result_header);
            ((TextView) v.findViewById(R.id.label)).setText(item.first);
            ((TextView) v.findViewById(R.id.value)).setText(item.second);
            // With a single field, position 0 is also the last position, so that row gets both
            // paddings.
            if (position == 0) {
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + Units.dp(10),
                        v.getPaddingRight(), v.getPaddingBottom());
            }
            if(position == getDataSource().size()-1) {
            	v.setPadding(v.getPaddingLeft(), v.getPaddingTop(),
                        v.getPaddingRight(), v.getPaddingBottom() + Units.dp(10));
            }
            return v;
        }

    }

	/**
	 * Takes effect only if called before initLocation runs; afterwards it neither moves the camera
	 * nor adds a marker.
	 */
	public void setLocation(LatLng latLng, boolean showMarker) {
		this.location = latLng;
		this.showMarker = showMarker;
	}
}
