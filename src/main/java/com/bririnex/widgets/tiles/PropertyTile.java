/*
 * Shows a mandate summary as a list tile from tile_property, with address, currency-formatted list
 * price, type and suburb, status description and signed date. setProperty stores the summary and
 * calls update.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;

import com.cybebex.Formats;
import com.bririnex.R;
import com.bririnex.webservices.lite.MandateSummary;

public class PropertyTile extends Tile {

    private MandateSummary property;

    public PropertyTile(Context c) {
        super(c, R.layout.tile_property);
    }

    public PropertyTile(Context c, MandateSummary Property) {
        this(c);
        setProperty(Property);
    }

    public void update() {
        this.setText(R.id.address, property.StreetAddress, "address not set");
        this.setText(R.id.price, Formats.currencyDisplay(property.ListPrice), "price not set");
        // String.format always gives at least " in ", so this line never falls back to "none".
        this.setText(R.id.propertyType, String.format("%s in %s", property.PropertyType, property.Suburb), "none");
        this.setText(R.id.status, property.Status.getDescription(), "status not set");
        // Uses the two-argument setText, so a missing date leaves the field blank in the disabled
        // colour.
        this.setText(R.id.signedDate, Formats.shortDate(property.SignedDate));
    }

    public MandateSummary getProperty() {
        return property;
    }

    public void setProperty(MandateSummary Property) {
        this.property = Property;
        update();
    }
}
