/*
 * Shows a contact summary in a tile built from tile_contact. setContact stores the summary and
 * calls update at once. update fills in the name, email and formatted cell number, each with a
 * "none" placeholder, and loads the image with the profile drawable as the fallback.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;

import com.cybebex.Formats;
import com.cybebex.ImageCache;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.ContactSummary;

public class ContactTile extends Tile {

    private ContactSummary contact;

    /**
     * Leaves contact null, so update must not run before setContact supplies one.
     */
    public ContactTile(Context c) {
        super(c, R.layout.tile_contact);
    }

    public ContactTile(Context c, ContactSummary Contact) {
        super(c, R.layout.tile_contact);
        setContact(Contact);
    }

    public void update() {
        this.setText(R.id.displayName, contact.DisplayName, "none");
        this.setText(R.id.email, contact.Email, "none");
        this.setText(R.id.phone1, Formats.tel(contact.CellNum), "none");
        BririNexUtils.loadImageView(getImage(R.id.image), contact.ImageGuid, ImageCache.ImageSize.MEDIUM, R.drawable.profile);
    }

    public ContactSummary getContact() {
        return contact;
    }

    public void setContact(ContactSummary Contact) {
        this.contact = Contact;
        update();
    }

}
