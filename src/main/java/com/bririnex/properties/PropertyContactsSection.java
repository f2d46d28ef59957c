/*
 * Edits the owners and agents attached to a mandate as two tile lists, each rebuilt from the
 * mandate's own lists whenever they change. Each add button opens a multi-select dialog whose OK
 * replaces the matching mandate list with the selection, marks the section edited and rebinds that
 * tile list. For owners, the dialog's neutral "new" button creates a contact through the lite
 * service, gives it the Owner profile and opens a contact form. A successful, validated save from
 * that form appends a summary of the contact to the mandate's owners. Tapping an owner tile opens
 * the contact editor, asking first if there are unsaved changes.
 */
package com.bririnex.properties;

import android.annotation.SuppressLint;
import android.view.View;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.cybebex.Selectable;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DataSourceTransform;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.LinearLayoutList;
import com.bririnex.LiteSvc;
import com.bririnex.BririNexUser;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.contacts.ContactDataSource;
import com.bririnex.contacts.ContactEditActivity;
import com.bririnex.contacts.ContactInfoSection;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.AgentSummary;
import com.bririnex.webservices.lite.BooleanState;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactProfileType;
import com.bririnex.webservices.lite.ContactSearchCriteriaSortField;
import com.bririnex.webservices.lite.ContactSummary;
import com.bririnex.webservices.lite.ContactSummarySearchCriteria;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.SearchScope;
import com.bririnex.webservices.lite.ValidationResult;
import com.bririnex.widgets.MultiSelectDialog;
import com.bririnex.widgets.tiles.ContactTile;
import com.bririnex.widgets.tiles.Tile;
import com.bririnex.widgets.tiles.TileList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class PropertyContactsSection extends PropertyEditSection implements View.OnClickListener, LinearLayoutList.OnItemClickListener<Tile> {

    /**
     * Filled only by bindAgents, in the order given by BririNexUtils.sortAgents.
     */
    @InjectView(R.id.agentList) TileList agentList;
    @InjectView(R.id.addAgent)  View addAgent;

    /**
     * Filled only by bindOwners with ContactTile items, which onItemClick relies on when it casts.
     */
    @InjectView(R.id.ownerList) TileList ownerList;
    @InjectView(R.id.addOwner)  View addOwner;

    public PropertyContactsSection() {}

    @SuppressLint("ValidFragment")
    public PropertyContactsSection(EditSection section, MandateContainer mandate) {
        super(section, mandate, R.layout.property_contact_section);
    }

    /**
     * Both lists are rebuilt inside one try, so an exception in bindOwners skips bindAgents and is
     * only reported through App.error; the read-only check below still runs either way.
     */
    @Override
    public void bind() {
        super.bind();
        try {
            bindOwners();
            bindAgents();
        } catch (Throwable e) {
            App.error(e);
        }

        // Read-only mandates lose only the add buttons; owner tiles stay clickable and still open
        // the contact editor.
        if (getMandate().IsReadOnly)
            hideAll(addOwner, addAgent);
    }


    private void bindAgents() {
        // Clearing before refilling lets bind and each dialog OK call this repeatedly without
        // duplicating tiles.
        agentList.getDataSource().data().clear();

        ArrayList<AgentSummary> agents = BririNexUtils.sortAgents(getMandate().Agents);
        for (AgentSummary agent : agents)
            agentList.getDataSource().data().add(new ContactTile(getActivity(), agent));

        // The tiles only redraw once fireChanged is called after the data list is refilled.
        agentList.getDataSource().fireChanged();
    }

    private void bindOwners() {
        ownerList.getDataSource().data().clear();

        // The sort works on an array copy, so the mandate's Owners list keeps its own order.
        ContactSummary[] data = getMandate().Owners.toArray(new ContactSummary[0]);

        // Orders by DisplayName ignoring case, e.g. "alice" sorts before "Bob", which a plain
        // compareTo would reverse.
        Arrays.sort(data, new Comparator<ContactSummary>() {
            @Override
            public int compare(ContactSummary lhs, ContactSummary rhs) {
                return lhs.DisplayName.compareToIgnoreCase(rhs.DisplayName);
            }
        });

        for (ContactSummary owner : data)
            ownerList.getDataSource().data().add(new ContactTile(getActivity(), owner));

        ownerList.getDataSource().fireChanged();
    }


    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        addOwner.setOnClickListener(this);
        addAgent.setOnClickListener(this);
        // Only owner tiles get an item-click handler; agent tiles have none here.
        ownerList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.addOwner:
                showOwnerDialog();
                break;

            case R.id.addAgent: {
                    // Offers the current user's agents, with those already on the mandate
                    // pre-checked; OK replaces Agents with exactly the checked set, so unchecking
                    // an agent removes it.
                    ArrayList<AgentSummary> agents = BririNexUtils.sortAgents(BririNexUser.current().info.Agents);
                    new MultiSelectDialog<AgentSummary>(getActivity(), Selectable.from(agents, getMandate().Agents)) {
                        @Override
                        public void onOk(ArrayList<AgentSummary> selected) {
                            getMandate().Agents = selected;
                            setEdited(true);
                            bindAgents();
                        }

                    }.show("add agent");

                }
                break;
        }
    }


    private void showOwnerDialog() {
        // The picker's contact source starts from the mandate's owners sorted by
        // BririNexUtils.sortContacts, and loadCriteria supplies the Owner-profile search criteria
        // sorted by full name.
        ContactDataSource cds = new ContactDataSource(new ArrayList<ContactSummary>(BririNexUtils.sortContacts(getMandate().Owners)), getCybebexActivity()) {
            @Override
            protected ContactSummarySearchCriteria loadCriteria() {
                return new ContactSummarySearchCriteria(ContactProfileType.Owner, null, BooleanState.Any, SearchScope.All, ContactSearchCriteriaSortField.FullName, null, null, null, null, null, BooleanState.True);
            }
        };

        DataSource<Selectable> ds = new DataSourceTransform<ContactSummary, Selectable>(cds) {
            @Override
            public Selectable transform(ContactSummary item) {
                // A row starts checked when Owners contains the item, which depends on how
                // ContactSummary defines equality.
                return new Selectable(item, getMandate().Owners.contains(item), item.DisplayName);
            }
        };

        MultiSelectDialog<ContactSummary> dlg = new MultiSelectDialog<ContactSummary>(getActivity(), ds) {
            @Override
            public void onOk(ArrayList<ContactSummary> selected) {
                // The selection replaces Owners entirely, so any owner left unchecked is removed
                // from the mandate.
                getMandate().Owners = selected;
                setEdited(true);
                bindOwners();
            }

            @Override
            protected void onNeutral() {
                // The picker is hidden before the service call; the contact is created remotely,
                // given the Owner profile locally, and the form opens only in success.
                hide();
                LiteSvc.call(new LiteSvc.LiteCall(getCybebexActivity(), "Creating Contact") {
                    private Contact contact;

                    @Override
                    public void execute(LiteClient client) throws Throwable {
                        contact = client.NewContact(null, true);
                        ContactEditActivity.addProfileToContact(contact, ContactProfileType.Owner);
                    }

                    @Override
                    public void success() {
                        showContactForm(contact);
                    }

                });
            }
        };
        dlg.setNeutralText("new");
        dlg.show("add owner");
    }


    /**
     * Sets the contact and shows the form; the save click handler and the no-title window feature
     * are installed later, inside the afterView callback.
     */
    protected void showContactForm(Contact contact) {
        final PropertyPropIdInfo.ContactForm sec = new PropertyPropIdInfo.ContactForm();
        sec.afterView = new Runnable() {
            @Override
            public void run() {
                final ContactInfoSection.MandateContactInfoSection self = sec;

                sec.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // save copies the form's fields into its contact before getContact reads
                        // it back for the service call.
                        self.save();
                        final Contact newContact = self.getContact();

                        LiteSvc.call(new LiteSvc.LiteCall(getCybebexActivity(), "saving...") {
                            private ValidationResult result;
                            @Override
                            public void execute(LiteClient client) throws Throwable {
                                result = client.SaveContact(newContact);
                            }

                            @Override
                            public void success() {
                                // On failed validation the form stays open and only the errors are
                                // shown, so the user can correct and save again.
                                if (!result.PassedValidation) {
                                    BririNexUtils.showValidationDialog(getActivity(), "Validation Failed", result.ValidationErrors);
                                } else {
                                    setEdited(true);
                                    // The server Id is copied onto the contact before the summary
                                    // is built, so the new owner tile carries the saved ContactId
                                    // that onItemClick later opens.
                                    newContact.Id = result.Id;
                                    PropertyContactsSection.this.getMandate().Owners.add(BririNexUtils.createContactsummaryFromContact(newContact, ContactSearchCriteriaSortField.FullName));
                                    bindOwners();
                                    self.dismiss();
                                }
                            }

                        });
                    }
                });
                sec.getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
            }
        };

        sec.setContact(contact);
        sec.show(getFragmentManager(), "");
    }


    @Override
    public void onItemClick(View v, Tile tile) {
        // The cast holds because bindOwners adds only ContactTile items to this list.
        final ContactSummary contact = ((ContactTile) tile).getContact();

        // With unsaved changes the editor starts only after the user confirms in the dialog;
        // otherwise it starts at once.
        if (hasUnsavedChanges()) {
            BririNexUtils.showUnsavedChangesDialog(getCybebexActivity(), new DialogUtils.DialogCallback() {

                @Override
                public void onOk() {
                    ContactEditActivity.start(getCybebexActivity(), contact.ContactId);
                }

            });

        } else
            ContactEditActivity.start(getCybebexActivity(), contact.ContactId);
    }
}
