/*
 * Shows a buyer or tenant search profile in a tile. setProfile stores the profile and refreshes
 * the tile through update. update shows the preferences, such as property types, room counts,
 * price range and suburbs, each with its own placeholder. It also picks a buy or rent icon from
 * the profile's runtime class.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;

import com.cybebex.Formats;
import com.cybebex.StringUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.BuyerProfile;
import com.bririnex.webservices.lite.BuyerTenantBaseProfile;

public class ProfileTile extends Tile {

    private BuyerTenantBaseProfile profile;
    /**
     * update never reads this. It is only stored so callers can find out which profile the tile
     * shows.
     */
    private int profileIndex;

    public ProfileTile(Context c) {
        super(c, R.layout.tile_profile);
    }

    public ProfileTile(Context c, BuyerTenantBaseProfile profile, int profileIndex) {
        this(c);
        // update runs inside setProfile, so the profile must be valid by then, and profileIndex is
        // set only afterwards.
        setProfile(profile);
        setProfileIndex(profileIndex);
    }

    public void update() {
        this.setText(R.id.fileRef, profile.FileReference, "profile name not set");
        this.setText(R.id.propertyType, StringUtils.join(profile.Preferences.PropertyTypes), "property type not specified");
        // Each count goes through Formats.numberDisplay, and an empty result falls back to "--" in
        // the disabled colour.
        this.setText(R.id.beds, Formats.numberDisplay(profile.Preferences.Bedrooms), "--");
        this.setText(R.id.baths, Formats.numberDisplay(profile.Preferences.Bathrooms), "--");
        this.setText(R.id.garages, Formats.numberDisplay(profile.Preferences.Garages), "--");
        this.setText(R.id.parking, Formats.numberDisplay(profile.Preferences.ParkingBays), "--");
        // When both bounds are null, "" is passed so the placeholder appears. When only one is
        // null, that side reads "Any". For example, a profile with only PriceTo set shows "Any to
        // " followed by the formatted upper bound.
        if (profile.Preferences.PriceFrom == null && profile.Preferences.PriceTo == null) {
            this.setText(R.id.priceRange, "", "price range not specified");
        } else {
            String from = profile.Preferences.PriceFrom == null ? "Any" : Formats.numberDisplay(profile.Preferences.PriceFrom);
            String to = profile.Preferences.PriceTo == null ? "Any" : Formats.numberDisplay(profile.Preferences.PriceTo);
            this.setText(R.id.priceRange, from + " to " + to);
        }
        this.setText(R.id.location, StringUtils.join(profile.Preferences.Suburbs), "location not specified");
        // A BuyerProfile gets the buy icon. Any other subclass of BuyerTenantBaseProfile gets the
        // rent icon.
        getImage(R.id.indicator).setImageResource(profile instanceof BuyerProfile ? R.drawable.icon_buy_tile : R.drawable.icon_rent_tile);
    }

    public BuyerTenantBaseProfile getProfile() {
        return profile;
    }

    public void setProfile(BuyerTenantBaseProfile profile) {
        this.profile = profile;
        update();
    }

    public int getProfileIndex() {
        return profileIndex;
    }

    public void setProfileIndex(int profileIndex) {
        this.profileIndex = profileIndex;
    }
}
