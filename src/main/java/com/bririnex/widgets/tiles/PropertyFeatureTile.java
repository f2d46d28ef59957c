/*
 * Shows one property feature, with its type and tags, in a fixed 200x100dp tile. It has a remove
 * control that reports clicks through RemoveListener. setFeature stores the feature and calls
 * update. update builds the type label, adding a count for bedrooms and bathrooms, and shows the
 * joined option tags.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;
import android.view.View;

import com.cybebex.LParams;
import com.cybebex.StringUtils;
import com.cybebex.Units;
import com.cybebex.widgets.ViewUtils;
import com.bririnex.LiteSvc;
import com.bririnex.R;
import com.bririnex.webservices.lite.FeatureType;
import com.bririnex.webservices.lite.MandateFeature;

public class PropertyFeatureTile extends Tile {

    private MandateFeature feature;
    /**
     * Public so callers can reach the remove view and set removeListener directly.
     */
    public View remove;
    public RemoveListener removeListener;

    public PropertyFeatureTile(Context c) {
        super(c, R.layout.tile_property_feature);
        getView().setLayoutParams(LParams.linear(Units.dp(200), Units.dp(100)).build());
        remove = getView().findViewById(R.id.remove);
        // Enlarges the small remove control's touch area by 10dp so it is easier to tap.
        ViewUtils.increaseHitArea(remove, Units.dp(10));
        remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set. The listener gets the current
                // feature and the tile's root view, not the remove view that was clicked.
                if (removeListener != null) {
                    removeListener.onRemove(feature, getView());
                }
            }
        });
    }

    public PropertyFeatureTile(Context c, MandateFeature feature) {
        this(c);
        setFeature(feature);
    }

    public void update() {
        String type = StringUtils.convert(feature.FeatureType);
        // Only bedrooms and bathrooms get a count suffix, for example "(1)" or "(½)" for Half. A
        // count other than Half, One or Zero leaves empty parentheses.
        if (feature.FeatureType == FeatureType.Bathroom || feature.FeatureType == FeatureType.Bedroom) {
            type += " (";
            switch (feature.FeatureCount) {
                case Half:
                    type += "\u00bd";
                    break;
                case One:
                    type += "1";
                    break;
                case Zero:
                    type += "0";
                    break;
            }
            type += ")";
        }
        this.setText(R.id.type, type, "");
        // Option tag ids are turned into tag names by LiteSvc.getTags for this feature type and
        // then joined into one string.
        this.setText(R.id.tags, StringUtils.join(LiteSvc.getTags(this.feature.FeatureType, this.feature.OptionTagIds)));
    }

    public MandateFeature getFeature() {
        return feature;
    }

    public void setFeature(MandateFeature feature) {
        this.feature = feature;
        update();
    }

    public interface RemoveListener {
        void onRemove(MandateFeature feature, View v);
    }
}
