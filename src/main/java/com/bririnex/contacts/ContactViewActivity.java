/*
 * Hosts the contact detail screen. It receives a contact serialized as a string extra,
 * deserializes it into a ContactView fragment, and wires the options menu to edit, archive or
 * create contacts. When the contact editor returns, its result carries an updated serialized
 * contact, which is pushed into the same fragment. Deleting marks the contact inactive, saves it
 * through the lite service and returns to the contact list. Menu items are shown according to the
 * contact's read-only flag and whether the current user may create contacts.
 */
package com.bririnex.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cybebex.App;
import com.cybebex.Ids;
import com.cybebex.StringUtils;
import com.cybebex.widgets.DialogUtils;
import com.bririnex.Analytics;
import com.bririnex.LiteSvc;
import com.bririnex.Navigation;
import com.bririnex.BririNexActivity;
import com.bririnex.BririNexUser;
import com.bririnex.R;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactProfileType;
import com.bririnex.webservices.lite.LiteClient;

public class ContactViewActivity extends BririNexActivity {

    /**
     * Intent extra key used both for the contact sent in by start and for the edited contact read
     * back in onActivityResult.
     */
    private static final String CONTACT = "contact";
    public static final int ACTIVITY_ID = Ids.next();
    private ContactView contactView;

    public static final String RESULT_ACTION = "contactview.result";
    public static final int RESULT_ACTION_UPDATE = 1;
    public static final int RESULT_ACTION_DELETE = 17;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        getSupportActionBar().setLogo(R.drawable.icon_contacts_light);

        addSlideMenu(Navigation.Contacts);

        // The fragment is attached before the contact is set, so setContact just stores the
        // contact if the fragment's views are not built yet.
        setFragment(R.id.content, contactView = new ContactView());

        try {
            // Any failure to deserialize the extra shows a message and closes the screen rather
            // than showing an empty view.
            contactView.setContact(App.instance().deserialize(getIntent().getStringExtra(CONTACT), Contact.class));
        } catch (Throwable e) {
            App.toast("an error occured while loading the contact");
            App.error(e);
            finish();
        }
    }

    @Override public void onHomePress() {
        ContactListActivity.start(this);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Open appears for read-only contacts and Edit for editable ones, and both lead to the
            // contact editor.
            case R.id.open:
            case R.id.edit:
                 Analytics.track(  Analytics.CONTACTS_CATEGORY, "ContactEdit");
                 ContactEditActivity.start(this, contactView.getContact());
                 break;

            case R.id.delete:
                 Analytics.track(  Analytics.CONTACTS_CATEGORY, "ContactDelete");

                // Captured before the dialog opens, so the callbacks act on the contact that was
                // shown when delete was chosen.
                final Contact contact = contactView.getContact();

                DialogUtils.showModal(this, "Confirm delete", "Are you sure you want to archive this contact?", new DialogUtils.DialogCallback() {
                    @Override public void onOk() {
                        LiteSvc.call(new LiteSvc.LiteCall(ContactViewActivity.this, "deleting contact") {
                            @Override public void execute(LiteClient client) throws Throwable {
                                // Deletion is an archive: the contact is flagged inactive and
                                // saved, which matches the dialog's wording.
                                contact.Active = false;
                                client.SaveContact(contact);
                            }
                            @Override public void success() {
                                super.success();
                                // If opening the list with the deleted contact fails, the error is
                                // logged and the plain list is opened, so the user still leaves
                                // the archived contact's screen.
                                try {
                                    ContactListActivity.start(ContactViewActivity.this, ContactListActivity.ACTION_DELETED, contact);
                                } catch (Throwable e) {
                                    App.error(e);
                                    ContactListActivity.start(ContactViewActivity.this);
                                }
                            }
                        });
                    }
                });
                break;

            // "Add" offers the kinds of contact that the contact list's "Add" creates.
            case R.id.addOwner:
            case R.id.addBuyer:
            case R.id.addTenant:
            case R.id.addGeneral:
                // Maps the pressed item to a profile type. addGeneral maps to null, which is
                // tracked as "GeneralProfile" and passed to create as null; addBuyer, for example,
                // is tracked as "BuyerProfile".
                ContactProfileType type = item.getItemId() == R.id.addOwner ? ContactProfileType.Owner
                        : item.getItemId() == R.id.addBuyer ? ContactProfileType.Buyer
                        : item.getItemId() == R.id.addTenant ? ContactProfileType.Tenant : null;
                Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactCreate", (type != null ? type.name() : "General") + "Profile");
                ContactEditActivity.create(this, type);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the contact editor is handled here. An empty contact extra
        // leaves the displayed contact unchanged, and a parse failure is only logged.
        if (requestCode == ContactEditActivity.ACTIVITY_ID && resultCode == RESULT_OK) {
            String contactXml = data.getStringExtra(CONTACT);
            if (StringUtils.isNotEmpty(contactXml)) {
                try {
                    Contact c = App.instance().deserialize(contactXml, Contact.class);
                    contactView.setContact(c);
                } catch (Throwable e) {
                    App.error(e);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Serializes the contact into the intent. If serialization fails, the error is logged and a
     * toast is shown instead of starting the screen.
     */
    public static void start(Activity sender, Contact contact) {
        try {
            Intent intent = new Intent(sender, ContactViewActivity.class);
            intent.putExtra(CONTACT, App.instance().serialize(contact, Contact.class));
            sender.startActivity(intent);
        } catch (Throwable t) {
            App.error(t);
            App.toast("an error occured while loading a contact");
        }
    }




    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_view, menu);
        return true;
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        // readOnly defaults to false while there is no fragment or contact, so the editable items
        // show.
        boolean readOnly = contactView != null &&  contactView.getContact() != null && contactView.getContact().IsReadOnly;

        setMenuItemVisible(menu, R.id.edit, !readOnly);
        setMenuItemVisible(menu, R.id.open, readOnly);
        setMenuItemVisible(menu, R.id.delete, !readOnly);
        // The create item depends only on the current user's permission, not on the contact.
        setMenuItemVisible(menu, R.id.create, BririNexUser.current().canCreateContacts());

        return super.onPrepareOptionsMenu(menu);
    }

}
