/*
 * Shows a property mandate's PropID details and lets the user turn each PropID owner into a
 * contact attached to the mandate. buildUi draws an optional "Import Owners" list plus the street
 * address and deeds office fields, with a Redo button when the mandate is editable. An import runs
 * as a chain of LiteSvc calls: a duplicate check, then either a new contact or a chosen duplicate,
 * then usually the contact form. A successful save or pick adds a summary to mandate.Owners, marks
 * the pending row imported and notifies the listener. The UI is built only once the mandate is
 * set, the view exists and the activity is created, in whatever order those happen.
 */
package com.bririnex.properties;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.cybebex.LParams;
import com.cybebex.StringUtils;
import com.cybebex.widgets.ButtonField;
import com.cybebex.widgets.DataSourceAdapter;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.FieldTemplate;
import com.cybebex.widgets.LabelField;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.ListDataSource;
import com.cybebex.widgets.SectionLabel;
import com.bririnex.LiteSvc;
import com.bririnex.BririNexFragment;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.contacts.ContactInfoSection;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactSearchCriteriaSortField;
import com.bririnex.webservices.lite.DuplicateSummary;
import com.bririnex.webservices.lite.IndividualContact;
import com.bririnex.webservices.lite.LegalEntityContact;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.Mandate;
import com.bririnex.webservices.lite.PropIdOwnerSummary;
import com.bririnex.webservices.lite.ValidationResult;
import com.bririnex.widgets.ListView;

import java.util.ArrayList;

public class PropertyPropIdInfo extends BririNexFragment implements View.OnClickListener {
	/**
	 * REDO and IMPORT are action ids that createButton stores on a button editor under
	 * R.id.actionId; onClick switches on them.
	 */
	private static final int REDO = 2;
    @InjectView(R.id.formCt)LinearLayout form;
    protected Mandate mandate;
    protected static final int IMPORT = 1;
	private boolean isActivityCreated;
	private ArrayList<PropIdOwnerSummary> owners;

	public PropertyPropIdInfo() {
		super(R.layout.property_propid_form);
		// A retained instance keeps mandate, owners, ownerList and the pending import across
		// activity recreation, so lifecycle callbacks can rebuild from them.
		setRetainInstance(true);
	}

    public void setMandate(Mandate m){
        mandate = m;
        // isViewCreated comes from the base fragment; if either flag is still false,
        // afterViewCreated or onActivityCreated calls this again later and the build happens then.
        if (m != null && isViewCreated && isActivityCreated) buildUi();
    }

    /**
     * Replaced on every buildUi; the old instance is read once to carry imported flags over to the
     * new rows.
     */
    LinearLayoutList<OwnerImport> ownerList;
    /**
     * Wraps one owner summary with a flag that makes its row show an "imported" label instead of
     * an import button.
     */
    static class OwnerImport {

		public OwnerImport(PropIdOwnerSummary o) {
			owner = o;
		}
		public boolean imported = false;
		public PropIdOwnerSummary owner;
    }


    protected void buildUi() {
    	form.removeAllViews();
    	// mandate must be non-null here. Owners appear only after setOwners has supplied a list
    	// and only for an editable mandate.
    	if (owners != null && !mandate.IsReadOnly )  {
	    	form.addView(new SectionLabel(getActivity(), "Import Owners"), LParams.linear().matchWrap().build());
	    	final LinearLayoutList<OwnerImport> previousList = ownerList;
	    	ownerList = new LinearLayoutList<PropertyPropIdInfo.OwnerImport>(getActivity()) {
	    		public View getView(OwnerImport item, int index) {

	    			String name;
	    			if (item.owner.IsIndividual) 
	    				name = item.owner.Individual.FirstName + " " + item.owner.Individual.LastName;
	    			else 
	    				name = item.owner.LegalEntity.CompanyName;

	    			FieldTemplate template;
	    			if (item.imported == false) {
						ButtonField f = new ButtonField(getContext());
						f.getLabel().setText(name);
	    				// The OwnerImport becomes the editor's plain tag, which onClick reads back
	    				// for IMPORT.
	    				template = createButton(name, "import", IMPORT, item);
	    			} else {
	    				LabelField field = new LabelField(getContext());
	    				template = field;
	    				field.getLabel().setText(name);
	    				field.getEditor().setText("imported");
	    			}
	    			return template;
	    		}
	    	};
	    	ownerList.setOrientation(LinearLayout.VERTICAL);

			for (PropIdOwnerSummary o : owners) {
				OwnerImport oi = new OwnerImport(o);
				// Matching uses reference identity, so flags carry over only when the same summary
				// objects are still in owners. The pending import is also moved to the new
				// wrapper, so a save that finishes after a rebuild updates a visible row.
				if (previousList != null) {
					for (OwnerImport p : previousList.getDataSource().data()) {
						if (p.owner == o) {
							oi.imported = p.imported;
							if (p == currentOwnerBeingImported) currentOwnerBeingImported = oi;
						}
					}
				}
				ownerList.getDataSource().data().add(oi);
			}
			
			form.addView(ownerList, LParams.linear().matchWrap().build());
			// Rows are rendered after every item has been added.
			ownerList.getDataSource().fireChanged();
    	}
		
    	form.addView(new SectionLabel(getActivity(), "PropID"), LParams.linear().matchWrap().build());
    	LinearLayoutList<Pair<String, String>> fieldList = new LinearLayoutList<Pair<String, String>>(getActivity()) {
    		@Override
    		public View getView(Pair<String, String> item, int index) {
    				return new LabelField(getActivity(), item.first, item.second);
    		}
    	
    	};
    	fieldList.setOrientation(LinearLayout.VERTICAL);
    	
    	ArrayList<Pair<String, String>> fields = BririNexUtils.getDeedsOfficeDescriptionDisplayFields(mandate.DeedsOfficeDescription);
    	// Index 0 puts the street address ahead of the deeds office fields.
    	fields.add(0, new Pair("Street Address", mandate.StreetAddress));
    	fieldList.setDataSource(fields);
    	if (!mandate.IsReadOnly ) 
    		fieldList.addView(createButton(null, "Redo PropID", REDO, null), LParams.linear().matchWrap().build());
    	form.addView(fieldList, LParams.linear().matchWrap().build());
    }
    
    OwnerImport currentOwnerBeingImported;
	void importOwner(final OwnerImport ownerImport) {
		// The async callbacks read this field, not the parameter, to know which row to mark
		// imported. Starting another import first replaces it.
		currentOwnerBeingImported = ownerImport;
		final PropIdOwnerSummary owner = ownerImport.owner;
		final Contact contact = new Contact();
		contact.IsIndividual = owner.IsIndividual;
		if (owner.IsIndividual) {
			contact.Individual = new IndividualContact();
			contact.Individual.FirstName = owner.Individual.FirstName;
			contact.Individual.LastName = owner.Individual.LastName;
			contact.Individual.IdNumber = owner.Individual.IdNumber;
		} else {
			contact.LegalEntity = new LegalEntityContact();
			contact.LegalEntity.CompanyName = owner.LegalEntity.CompanyName;
			contact.LegalEntity.RegistrationNumber = owner.LegalEntity.RegistrationNumber;
		}
		
		LiteSvc.call(new LiteSvc.LiteCall(getCybebexActivity(), "checking for duplicates") {
			private ArrayList<DuplicateSummary> duplicates;

			@Override
			public void execute(LiteClient client) throws Throwable {
				// Only the identity fields copied above are set on the new Contact, so the
				// duplicate search works from name and ID number, or company name and registration
				// number.
				duplicates = client.FindPotentialDuplicates(contact.Individual, contact.LegalEntity, contact.Numbers, contact.Email, null);
			}
			@Override
			public void success() {
				super.success();
				// A null or empty result skips the dialog and goes straight to creating a contact.
				if (duplicates == null || duplicates.size() == 0) {
					createContact(contact);
				} else {
					showDuplicatesList(duplicates, contact );
				}
			}

			
		});
		
	}
	
	protected void showDuplicatesList(ArrayList<DuplicateSummary> duplicates, final Contact contact) {
		ListView list = new ListView(getCybebexActivity());
		final DataSourceAdapter<DuplicateSummary> adapter = new DataSourceAdapter<DuplicateSummary>(getActivity(), R.layout.duplicate_contact_listitem) {
			
			@Override
			public void bindView(int pos, View view, DuplicateSummary item) {
				bind(view, R.id.name, item.DisplayName);
				bind(view, R.id.email, item.Email);
				bind(view, R.id.contact, item.CellNum);
				bind(view, R.id.reg, StringUtils.isNotEmpty(item.IdRegNum) ? "ID: " + item.IdRegNum : null);
			}
			
			void bind(View view, int id, String val) {
				TextView txt = (TextView)view.findViewById(id);
				txt.setText(val);
				txt.setVisibility(StringUtils.isNotEmpty(val) ? View.VISIBLE : View.GONE);
			}
		};
		adapter.setDataSource(new ListDataSource<DuplicateSummary>(duplicates));
		
		list.setAdapter(adapter);
		
		list.setBackgroundColor(Color.LTGRAY);
		// OK ignores the duplicates and creates a contact anyway. Cancel leaves the row
		// unimported, and currentOwnerBeingImported keeps pointing at it.
		final AlertDialog dlg = DialogUtils.showModal(getActivity(), "Possible Duplicates Found", list, new DialogUtils.DialogCallback() { 
			@Override public void onOk() {
				createContact(contact);
			}
		 } , "create new contact", "cancel", null);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dlg.dismiss();
				// The summary holds only display fields, so the full contact is fetched by
				// ContactId before anything else is done.
				final DuplicateSummary item = (DuplicateSummary) adapter.getItem(position);
				LiteSvc.call(new LiteSvc.LiteCall(getCybebexActivity(), "Loading Contact") {
					Contact contact;
					@Override
					public void execute(LiteClient client) throws Throwable {
						contact = client.FetchContact(item.ContactId);	
					}
					
					@Override
					public void success() {
						super.success();
						// A read-only contact cannot be edited, so it is linked at once. An
						// editable one goes through the form and counts as imported only after it
						// has been saved there.
						if (this.contact.IsReadOnly)  {
							mandate.Owners.add(BririNexUtils.createContactsummaryFromContact((contact), ContactSearchCriteriaSortField.FullName));
							currentOwnerBeingImported.imported = true;
							currentOwnerBeingImported = null;
							ownerList.getDataSource().fireChanged();
							listener.onOwnerImported(contact);
						} else {
							showContactForm(contact);
						}
					}
				});
			}
		});
	}

	
	
	/**
	 * The owner form. The fragment library shows only public static fragment classes, so callers
	 * give the form its behaviour through afterView, which runs once its view exists.
	 */
	public static class ContactForm extends ContactInfoSection.MandateContactInfoSection {
		/**
		 * Set by the caller before show and run once the form's view exists.
		 */
		Runnable afterView;

		@Override
		public void afterViewCreated() {
			super.afterViewCreated();
			// Runs after the base setup, so the section's click target and dialog are in place.
			if (afterView != null) afterView.run();
		}
	}

	protected void showContactForm(Contact contact) {
		
		final ContactForm contactSection = new ContactForm();
		// Deferred because setOnClick and getDialog need the view that show creates later.
		contactSection.afterView = new Runnable() {

			@Override
			public void run() {
				final ContactInfoSection section = contactSection;
				contactSection.setOnClick(new View.OnClickListener() {
					public void onClick(View v) {
						App.hideKeyboard();
		
						section.save();
						
						final Contact newContact = section.getContact();
						// Uses the section's activity for progress, since the call is started from
						// the dialog.
						LiteSvc.call(new LiteSvc.LiteCall(section.getCybebexActivity(), "saving...") {
							private ValidationResult result;

							@Override
							public void execute(LiteClient client) throws Throwable {
								result = client.SaveContact(newContact);
							}
							
							@Override
							public void success() {
								// On failure the form stays open with the server's errors shown,
								// and the row stays pending.
								if (!result.PassedValidation)  {
									BririNexUtils.showValidationDialog(section.getActivity(), "Validation Failed", result.ValidationErrors);
								} else {
									// The server-assigned id is copied in before the summary is
									// built, so the summary refers to the saved contact.
									newContact.Id = result.Id;
									
									PropertyPropIdInfo.this.mandate.Owners.add(BririNexUtils.createContactsummaryFromContact((newContact), ContactSearchCriteriaSortField.FullName));
									section.dismiss();
									currentOwnerBeingImported.imported = true;
									currentOwnerBeingImported = null;
									ownerList.getDataSource().fireChanged();
									PropertyPropIdInfo.this.listener.onOwnerImported(contact);
								}
							}
						});
					}
				});
				
				// Removes the title area from the form's dialog window.
				contactSection.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			}
		};
		contactSection.setContact(contact);
		contactSection.show(getFragmentManager(), "");				
	}


	@Override
	public void onClick(View v) {
		// The action id tag is put on the editor by createButton, and onClick is registered on
		// that same editor, so v is that editor.
		switch ((Integer)v.getTag(R.id.actionId)) {
		case IMPORT:
			importOwner((OwnerImport) v.getTag());
			break;
		case REDO:
			listener.redoPropId();
			break;
		}
	}
	
	/**
	 * label is optional and only applied when non-empty. tag is stored only when non-null, while
	 * the action id is always stored.
	 */
	ButtonField createButton(String label, String text, int actionId, Object tag) {
		ButtonField btn = new ButtonField(getActivity());
        btn.getEditor().setText(text);
        if (StringUtils.isNotEmpty(label))
            btn.getLabel().setText(label);
        if (tag != null)
        	btn.getEditor().setTag(tag);
        btn.getEditor().setTag(R.id.actionId, actionId);

        btn.getEditor().setOnClickListener(this);
		return btn;
	}
	
	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		// Re-entering setMandate rebuilds if the activity is already created.
		if (mandate!=null) setMandate(mandate);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isActivityCreated = true;
		// Covers the case where the view was created before the activity, so the first setMandate
		// skipped buildUi.
		if (mandate!=null) setMandate(mandate);
	}
	Listener listener;
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	public static interface Listener {
		public void onOwnerImported(Contact contact);
		public void redoPropId();
	}

	public void setOwners(ArrayList<PropIdOwnerSummary> propIdResult) {

		// Does not rebuild; the owners appear on the next buildUi, for example from a later
		// setMandate or lifecycle callback.
		owners = propIdResult;
	}
    private void createContact(final Contact contact) {
        LiteSvc.call(new LiteSvc.LiteCall(getCybebexActivity(), "Creating Contact") {
            private Contact newContact;

            @Override
            public void execute(LiteClient client) throws Throwable {
                // NewContact supplies a server-side template for the contact type, and its
                // identity parts are replaced by those taken from the PropID owner. Nothing is
                // saved until the user confirms the form.
                newContact = client.NewContact(null, contact.IsIndividual);
                newContact.LegalEntity = contact.LegalEntity;
                newContact.Individual = contact.Individual;
            }

            @Override
            public void success() {
                showContactForm(newContact);
            }
        });
    }
}
