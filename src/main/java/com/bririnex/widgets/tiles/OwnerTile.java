/*
 * Shows an owner's file reference and property count in a tile built from tile_owner. setProfile
 * stores the profile and calls update at once.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;

import com.bririnex.R;
import com.bririnex.webservices.lite.OwnerProfile;

public class OwnerTile extends Tile {

    private OwnerProfile profile;

    public OwnerTile(Context c) {
        super(c, R.layout.tile_owner);
    }

    public OwnerTile(Context c, OwnerProfile profile) {
        super(c, R.layout.tile_owner);
        setProfile(profile);
    }

    public OwnerProfile getProfile() {
        return profile;
    }

    public void setProfile(OwnerProfile profile) {
        this.profile = profile;
        update();
    }

    public void update() {
        this.setText(R.id.fileRef, profile.FileReference, "file reference not set");
        int propCount = profile.Properties.size();
        // Passing "" for a count of zero makes setText show "no properties" in the disabled
        // colour. A count of 3 shows "3 properties". profile.Properties must not be null.
        this.setText(R.id.propertyCount, propCount == 0 ? "" : propCount + " properties", "no properties");
    }

}
