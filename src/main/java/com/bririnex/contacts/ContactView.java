/*
 * Shows one contact on screen: identity fields, phone numbers and email, a tile per buyer, tenant
 * and owner profile, notes and associated agents. The host passes a contact to setContact. Until
 * the views exist, setContact only stores it; after that, bindUI copies the contact into the views
 * and rebuilds the tile and note data sources. Tapping a tile opens a popup menu or the contact
 * editor, and the empty-tile link adds a first buyer profile. The fragment is retained across
 * configuration changes, so the stored contact survives and is bound again when the activity is
 * recreated.
 */
package com.bririnex.contacts;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.Formats;
import com.cybebex.ImageCache;
import com.cybebex.InjectView;
import com.cybebex.PopupUtils;
import com.cybebex.StringUtils;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.ListDataSource;
import com.bririnex.Analytics;
import com.bririnex.BririNexFragment;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.edit.EditSectionType;
import com.bririnex.properties.PropertyListActivity;
import com.bririnex.webservices.lite.BuyerProfile;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactProfileType;
import com.bririnex.webservices.lite.Note;
import com.bririnex.webservices.lite.TenantProfile;
import com.bririnex.widgets.NoteList;
import com.bririnex.widgets.tiles.OwnerTile;
import com.bririnex.widgets.tiles.ProfileTile;
import com.bririnex.widgets.tiles.Tile;
import com.bririnex.widgets.tiles.TileList;

import java.util.ArrayList;

public class ContactView extends BririNexFragment {

    /**
     * Popup menu labels. The listener in showProfileTileMenu matches the chosen item against these
     * same strings with equals, so renaming one changes both the label and the match.
     */
    public static final String OPEN = "Open";
    public static final String FINDMATCHES = "Find Matches";
    public static final String SEARCHP24 = "Search Property24";

    @InjectView(R.id.image) ImageView image;
    @InjectView(R.id.name) TextView name;
    @InjectView(R.id.id_no) TextView idNo;
    @InjectView(R.id.company) TextView company;
    @InjectView(R.id.birthday) TextView birthday;
    @InjectView(R.id.email) TextView email;
    @InjectView(R.id.tel) TextView tel;
    @InjectView(R.id.tel2) TextView tel2;
    @InjectView(R.id.addNote) View addNote;
    @InjectView(R.id.tileList) TileList tiles;
    @InjectView(R.id.noteList) NoteList notes;
    @InjectView(R.id.agents) TextView agents;

    /**
     * Last contact passed to setContact. It may arrive before the views exist and is bound later.
     */
    private Contact contact;

    /**
     * Backing lists for the tile and note widgets, created in afterViewCreated. bindUI mutates
     * them, so it cannot run before they exist.
     */
    private ListDataSource<Tile> tileSource;
    private ListDataSource<Note> noteSource;

    public ContactView() {
        super(R.layout.contact_view);
        // Retaining the instance keeps the contact field when the activity is recreated, and
        // onActivityCreated then binds it again.
        setRetainInstance(true);
    }

    @Override public void afterViewCreated() {
        super.afterViewCreated();

        // The tile list's empty view carries the "add one" link set in bindUI. Taps are ignored
        // when there is no contact or it is read-only, which matches the link-less empty text
        // shown in that case.
        tiles.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getContact() == null || getContact().IsReadOnly) {
                    return;
                }

                Analytics.track(  Analytics.CONTACTS_CATEGORY, "ContactAddProfile_ET", "BuyerProfile");

                // Adds a buyer profile before opening the editor on the buyer section at index 0,
                // which is the slot of the first buyer profile because the tile list was empty.
                ContactEditActivity.addProfileToContact(getContact(), ContactProfileType.Buyer);
                ContactEditActivity.start(getActivity(), getContact(), EditSectionType.BuyerProfile, 0, false);
            }
        });

        tiles.setDataSource(tileSource = new ListDataSource<Tile>(new ArrayList<Tile>()));
        tiles.setOnItemClickListener(new LinearLayoutList.OnItemClickListener<Tile>() {
            @Override public void onItemClick(View view, Tile item) {
                // Profile tiles open the action popup. The owner tile opens the owner section
                // directly with index -1, since a contact holds a single OwnerProfile rather than
                // a list.
                if (item instanceof ProfileTile) {
                    showProfileTileMenu((ProfileTile)item);
                } else if (item instanceof OwnerTile) {
                    ContactEditActivity.start(getActivity(), getContact(), EditSectionType.OwnerProfile, -1, false);
                }
            }
        });

        notes.setDataSource(noteSource = new ListDataSource<Note>(new ArrayList<Note>()));

        addNote.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                 Analytics.track(  Analytics.CONTACTS_CATEGORY, "ContactQuickNote");
                 ContactEditActivity.start(getActivity(), getContact(), EditSectionType.Notes, -1, false);
            }
        });

        // These listeners only record analytics events.
        tel.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactCall");
        }});

        tel2.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactCall");
        }});

        email.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            Analytics.track(  Analytics.CONTACTS_CATEGORY, "ContactEmail");
        }});

        // Passes on a contact that arrived before the views existed.
        if (contact != null) {
            setContact(contact);
        }
    }

    protected void showProfileTileMenu(final ProfileTile tile) {
        // The popup is anchored to the tile's price range view rather than to the whole tile.
        View view = tile.getView().findViewById(R.id.priceRange);
        PopupUtils.showMenu(view, new Object[] { OPEN, FINDMATCHES, SEARCHP24 }, new LinearLayoutList.OnItemClickListener<Object>() {
            public void onItemClick(View view, Object item) {
                if (OPEN.equals(item)) {
                     // Buyer and tenant tiles share ProfileTile, so the profile's runtime type
                     // picks the editor section. The tile's index counts within that type's own
                     // list; for example, the second tenant opens TenantProfile at index 1.
                     EditSectionType type = tile.getProfile() instanceof BuyerProfile ? EditSectionType.BuyerProfile : EditSectionType.TenantProfile;

                     Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactProfileTile", type == EditSectionType.BuyerProfile ? "BuyerProfile" : "TenantProfile");
                     ContactEditActivity.start(getActivity(), getContact(), type, tile.getProfileIndex(), false);
                } else if (FINDMATCHES.equals(item)) {
                     // Both search actions use the profile's Preferences as their criteria.
                     PropertyListActivity.findMatches(getActivity(), tile.getProfile().Preferences, "ContactOverview");
                } else if (SEARCHP24.equals(item)) {
                    BririNexUtils.searchP24(getCybebexActivity(), tile.getProfile().Preferences, "ContactProfileTile");
                }
            }
        });
    }

    public void setContact(Contact c) {
        // Before the views are created the contact is only stored. Afterwards, bindUI runs only
        // when the new contact is not equal to the current one, so passing in an equal contact
        // does not rebind.
        if (!isViewCreated) {
            this.contact = c;
        } else {
            if (!c.equals(this.contact)) {
                this.contact = c;
                bindUI();
            }
        }
    }

    public void bindUI() {
        // Only editable contacts get the "add one" link in the empty tile text, and the empty
        // view's click handler acts on that link.
        if (contact.IsReadOnly) {
             tiles.setEmptyText("this contact has no profiles setup");
        } else {
             tiles.setEmptyText("this contact has no profiles setup, <a href='#'>add one</a>");
        }

        BririNexUtils.loadImageView(image, contact.ImageGuid, ImageCache.ImageSize.MEDIUM, R.drawable.profile);

        // Individuals show first and last name, birthday, id number and company. Legal entities
        // reuse the name and id rows for company name and registration number, and hide the
        // birthday and company rows.
        if (contact.IsIndividual) {
             name.setText(String.format("%s %s", contact.Individual.FirstName, contact.Individual.LastName));
             setFieldVisibility(name, View.VISIBLE);

            if (contact.Individual.Birthday != null) {
                setFieldVisibility(birthday, View.VISIBLE);
                birthday.setText(Formats.shortDate(contact.Individual.Birthday));
            } else {
                setFieldVisibility(birthday, View.GONE);
            }

            // setTextField hides the whole row when the value is empty; for example, an individual
            // with no company name loses the company row.
            setTextField(idNo, contact.Individual.IdNumber);
            setTextField(company, contact.Individual.CompanyName);
        }
        else{
             setTextField(name, contact.LegalEntity.CompanyName);
             setTextField(idNo, contact.LegalEntity.RegistrationNumber);
             setFieldVisibility(birthday, View.GONE);
             setFieldVisibility(company, View.GONE);
        }

         // Email and phone lines go through setText, which hides only the text view itself. With
         // one stored number, tel shows it formatted, while tel2 receives an empty string and is
         // hidden.
         setText(email, contact.Email);
         setText(tel,  contact.Numbers.size() > 0 ? Formats.tel(contact.Numbers.get(0).Number) : "");
         setText(tel2, contact.Numbers.size() > 1 ? Formats.tel(contact.Numbers.get(1).Number) : "");

         // Tiles are rebuilt from scratch in order: buyers, then tenants, then the owner. For
         // example, two buyers and one tenant give indexes 0, 1 and 0.
         tileSource.data().clear();

        // each profile tile carries its index within its own profile list
        int buyerIndex = 0;
        for (BuyerProfile p : contact.BuyerProfiles) {
             tileSource.data().add(new ProfileTile(getActivity(), p, buyerIndex++));
        }

        int tenantIndex = 0;
        for (TenantProfile p : contact.TenantProfiles) {
             tileSource.data().add(new ProfileTile(getActivity(), p, tenantIndex++));
        }

        if (contact.OwnerProfile != null) {
             tileSource.data().add(new OwnerTile(getActivity(), contact.OwnerProfile));
        }

        // Listeners are notified once, after the tile list is complete.
        tileSource.fireChanged();

        // Notes are ordered by sortNotes before display. A null note list empties the widget
        // instead of leaving the previous contact's notes in place.
        if (contact.Notes != null) {
             noteSource.update(BririNexUtils.sortNotes(contact.Notes));
        } else {
             noteSource.clear();
        }

        addNote.setVisibility(contact.IsReadOnly ? View.GONE : View.VISIBLE);

        // The agents row is hidden when there are no associated agents, but its text is filled
        // either way.
        setFieldVisibility(agents, contact.AssociatedAgents.size() > 0 ? View.VISIBLE : View.GONE);
        BririNexUtils.associatedAgentsDisplayText(agents, contact.AssociatedAgents);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds again when the activity is recreated and the retained fragment already holds a
        // contact.
        if (contact != null) {
            bindUI();
        }
    }

    /**
     * Shows or hides the field's parent row and trims the value. An empty value hides the row and
     * leaves the old text in the view.
     */
    private void setTextField(TextView field, String val) {
        if (StringUtils.isEmpty(val)) {
            setFieldVisibility(field, View.GONE);
        } else {
            setFieldVisibility(field, View.VISIBLE);
            field.setText(val.trim());
        }
    }

    /**
     * Unlike setTextField, this toggles the text view itself and always sets its text, using an
     * empty string for null.
     */
    private void setText(TextView field, String val) {
        field.setVisibility(StringUtils.isEmpty(val) ? View.GONE : View.VISIBLE);
        field.setText(val != null ? val.trim() : "");
    }

    /**
     * Acts on the parent, not the field. The cast requires that parent to be a ViewGroup, and
     * anything else inside it is shown or hidden along with the field.
     */
    private void setFieldVisibility(TextView field, int visibility) {
        ViewGroup parent = (ViewGroup)field.getParent();
        parent.setVisibility(visibility);
    }

    public Contact getContact() {
        return contact;
    }
}
