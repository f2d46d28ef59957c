/*
 * Shows a mandate as a larger 400x250dp showcase tile with its image, address, price and
 * description in white text. It forwards clicks on the tile to an OnClick callback together with
 * the property. setProperty stores the summary and calls update.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;
import android.view.View;

import com.cybebex.App;
import com.cybebex.Formats;
import com.cybebex.ImageCache;
import com.cybebex.LParams;
import com.cybebex.Units;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.MandateSummary;

public class ShowcasePropertyTile extends Tile {

    private MandateSummary property;
    public OnClick onClick;

    public ShowcasePropertyTile(Context c) {
        super(c, R.layout.tile_showcase_property);
        // Overrides the 300x200dp default that Tile's constructor sets.
        getView().setLayoutParams(LParams.linear(Units.dp(400), Units.dp(250)).build());
    }

    public ShowcasePropertyTile(Context c, MandateSummary Property) {
        this(c);
        setProperty(Property);
    }

    public void update() {
        // Sets both colours to white before any setText call, because the text is drawn over the
        // image. As a result, placeholders look the same colour as real values.
        textColor = emptyTextColor = App.color(R.color.white);
        this.setText(R.id.address, property.StreetAddress, "address not set");
        this.setText(R.id.price, Formats.currencyDisplay(property.ListPrice), "R --");
        BririNexUtils.loadImageView(getImage(R.id.image), property.ImageGuid, ImageCache.ImageSize.MEDIUM, R.drawable.thumb_none_medium);
        this.setText(R.id.desc, String.format("%s in %s", property.PropertyType, property.Suburb), "");
    }

    public MandateSummary getProperty() {
        return property;
    }

    public void setProperty(MandateSummary Property) {
        this.property = Property;
        update();
    }

    /**
     * Tile registers itself as the root view's click listener, so this override receives taps on
     * the whole tile. Nothing happens when onClick is unset.
     */
    @Override
    public void onClick(View v) {
        if (onClick != null)
            onClick.onClick(property);
    }

    public interface OnClick {
        void onClick(MandateSummary property);
    }

}
