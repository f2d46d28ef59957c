/*
 * Binds a contact's details to an edit form and copies them back. bind() fills the widgets from
 * the contact and installs listeners that flag edits. save() copies widget values back, writing
 * the individual or the legal-entity fields depending on IsIndividual. The nested
 * ContactNumberList draws one row per ContactNumber, writes edits straight into that item and
 * reports them to its owner section. MandateContactInfoSection reuses the same form with a visible
 * OK/Cancel panel.
 */
package com.bririnex.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.cybebex.Selectable;
import com.cybebex.StringUtils;
import com.cybebex.TextWatcher;
import com.cybebex.utilities.RSAIdNumber;
import com.cybebex.widgets.CheckBoxListView;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DatePickerTrigger;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.ListDataSource;
import com.cybebex.widgets.SegmentBar;
import com.cybebex.widgets.ViewUtils;
import com.cybebex.widgets.YesNo;
import com.bririnex.Analytics;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.BranchSummary;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactNumber;
import com.bririnex.webservices.lite.Gender;
import com.bririnex.webservices.lite.IndividualContact;
import com.bririnex.webservices.lite.LegalEntityContact;
import com.bririnex.webservices.lite.NumberType;

import java.util.ArrayList;
import java.util.Arrays;

public class ContactInfoSection extends ContactEditSection {
	
	@InjectView(R.id.active) 			Switch active;
	@InjectView(R.id.isPersonal) 		Switch isPersonal;
	@InjectView(R.id.contactType) 		YesNo contactType;
	@InjectView(R.id.firstName) 		TextView firstName;
	@InjectView(R.id.lastName) 		TextView lastName;
	@InjectView(R.id.company) 			TextView company;
	@InjectView(R.id.birthday) 		DatePickerTrigger birthday;
	@InjectView(R.id.gender) 			YesNo gender;
	@InjectView(R.id.legalName) 		TextView legalName;
	@InjectView(R.id.regNo) 			TextView regNo;
	@InjectView(R.id.individualPanel) LinearLayout individualPanel;
	@InjectView(R.id.legalPanel) 		LinearLayout legalPanel;
	@InjectView(R.id.branchList) 		CheckBoxListView branchList;
	@InjectView(R.id.id)				TextView      idNo;
	@InjectView(R.id.partnerName) 	TextView      partnerName;
	@InjectView(R.id.partnerEmail) 	TextView      partnerEmail;
	@InjectView(R.id.email)				TextView      email;
	@InjectView(R.id.emailMarketing) CheckBox      emailMarketing;
	
	/**
	 * Number rows reach back to this section through their owner field to report edits, so that
	 * field must be set before any row fires a listener.
	 */
	@InjectView(R.id.contactNumberList) private ContactNumberList contactNumberList;
	@InjectView(R.id.addContactNumber)  View addContactNumber;

	public ContactInfoSection() {
		super(R.layout.contact_info_form);
	}
	
	@SuppressLint("ValidFragment")
	public ContactInfoSection(EditSection parent, Contact contact) {
		super(parent, contact, R.layout.contact_info_form);
	}
	
	@Override
	public void afterViewCreated() {
		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		partnerEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		idNo.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The row listeners call checkForEdit and setEdited on owner, so it is assigned here
		// before bind() hands the list its data.
		contactNumberList.owner = this;

		// Ticking a branch only marks the section edited; which branches are ticked is read back
		// from the list in save().
		branchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setEdited(true);
			}
		});
		// The base setup runs after the input types and listeners above are in place.
		super.afterViewCreated();
	}

	@Override
	public void bind() {
		super.bind();
		// Index 0 of the contactType bar means individual; any other index means legal entity.
		final int YES = 0;
		try {
			// Read-only contacts have every input disabled and the add button hidden, but binding
			// continues below so the stored values are still shown.
			if(contact.IsReadOnly) {
				disableAll(active, contactType, idNo, firstName, lastName, company, birthday, gender, legalName, regNo, email, emailMarketing, isPersonal, 
								branchList, contactNumberList, partnerEmail, partnerName);
				hideAll(addContactNumber);
			}
			bindSwitch(active, contact.Active);

			// The choice is written to contact.IsIndividual at once rather than in save(), and the
			// matching panel is swapped in.
			bindYesNo(contactType, contact.IsIndividual, new SegmentBar.OnItemSelectedChangedListener(){ @Override public void onItemSelectedChanged(SegmentBar segment, Object item, int index, boolean selected) {
				contact.IsIndividual = index == YES;
				legalPanel.setVisibility((contact.IsIndividual) ? View.GONE : View.VISIBLE);
				individualPanel.setVisibility((contact.IsIndividual) ? View.VISIBLE : View.GONE);
			}});

			// Sets the panels to match the stored value; the listener above handles later changes.
			legalPanel.setVisibility((contact.IsIndividual) ? View.GONE : View.VISIBLE);
			individualPanel.setVisibility((contact.IsIndividual) ? View.VISIBLE : View.GONE);
			
			// <!-- individual -->
			
			if(contact.Individual == null) contact.Individual = new IndividualContact();
			// Both sub-objects are created so every field below binds without null checks, even
			// for the panel that is hidden; save() writes only one of them.
			if(contact.LegalEntity == null) contact.LegalEntity = new LegalEntityContact();
			
			bindText(firstName, contact.Individual.FirstName);
			bindText(lastName, contact.Individual.LastName);
			// When the typed text parses as an ID number, the gender and birthday widgets are
			// filled from it; if parse returns null, they are left alone. A gender value of 1 maps
			// to Male and any other value to Female.
			bindText(idNo, contact.Individual.IdNumber, new TextWatcher(){
				@Override
				public void afterTextChanged(Editable s) {
					super.afterTextChanged(s);
					RSAIdNumber idNo = RSAIdNumber.parse(s.toString());
					if (idNo != null) {
						ViewUtils.setYesNo(gender, (idNo.gender == 1) ? Gender.Male : Gender.Female, Gender.values());
						birthday.setDate(idNo.dob);
					}
				}
			});
			bindText(partnerName, contact.Individual.PartnerName);
			bindText(partnerEmail, contact.Individual.PartnerEmail);
			// A stored ID number fills Gender and Birthday only when they are null, and this
			// happens before those widgets are bound, so values already saved take priority.
			if (StringUtils.isNotEmpty(contact.Individual.IdNumber)) {
				RSAIdNumber idNo = RSAIdNumber.parse(contact.Individual.IdNumber);
				if (idNo != null) {
					if (contact.Individual.Gender == null) contact.Individual.Gender = (idNo.gender == 1) ? Gender.Male : Gender.Female;
					if (contact.Individual.Birthday == null) contact.Individual.Birthday = idNo.dob;
				}
			}
			bindText(company, contact.Individual.CompanyName);
			bindDatePickerTrigger(birthday, contact.Individual.Birthday);
			bindYesNo(gender, Gender.values(), contact.Individual.Gender, null);
			
			// <!-- legal entity -->
			
			bindText(legalName, contact.LegalEntity.CompanyName);
			bindText(regNo, contact.LegalEntity.RegistrationNumber);

			bindText(email, contact.Email);
			bindCheckBox(emailMarketing, contact.ReceiveEmailMarketing);
			bindSwitch(isPersonal, contact.IsPersonal);
			
			// Branches are wrapped as Selectable items, and the list view is sized to fit its
			// content.
			branchList.setDataSource(new ListDataSource<Selectable>(BririNexUtils.toSelectable(contact.Branches, BranchSummary.class)));
			ViewUtils.autoSizeListView(branchList);
			
			// The contact's own number list becomes the data source, so row edits change
			// contact.Numbers in place.
			contactNumberList.setDataSource(contact.Numbers);
			addContactNumber.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactEdit", "ContactAddNumber");
					// A non-silent add goes through the data source's add method so the list is
					// notified and draws the new row.
					contactNumberList.newItem(false);
					setEdited(true);
				}
			});
		} catch (Throwable t) {
			// Any failure while binding is reported rather than thrown, so the form can be left
			// partly bound.
			App.error(t);
		}
	}

	@Override
	public void save() {
		super.save();
		
		contact.Active = active.isChecked();
		// Only the visible panel's fields are copied; the other sub-object keeps whatever it
		// already held.
		if (contact.IsIndividual) {
			contact.Individual.FirstName = firstName.getText().toString();
			contact.Individual.LastName = lastName.getText().toString();
			contact.Individual.CompanyName = company.getText().toString();
			contact.Individual.Birthday = birthday.getDate();
			contact.Individual.Gender = (Gender)gender.getSelectedItem();
			contact.Individual.IdNumber = idNo.getText().toString();
			contact.Individual.PartnerEmail = partnerEmail.getText().toString();
			contact.Individual.PartnerName = partnerName.getText().toString();
		} else {
			contact.LegalEntity.CompanyName = legalName.getText().toString();
			contact.LegalEntity.RegistrationNumber = regNo.getText().toString();
		}
		contact.Email = email.getText().toString();
		contact.ReceiveEmailMarketing = emailMarketing.isChecked();
		contact.IsPersonal = isPersonal.isChecked();
		
		// Each branch's IsChecked is set by whether it appears among the selected items, which
		// relies on BranchSummary equality. For example, with branches A, B and C and only B
		// ticked, the result is false, true, false.
		ArrayList<BranchSummary> selectedBranches = Selectable.toList(branchList.getSelectedItems(), new ArrayList<BranchSummary>());
		for(BranchSummary branchSummary : contact.Branches) {
			branchSummary.IsChecked = selectedBranches.contains(branchSummary);
		}
		// Rows have already written their edits into their items, so the data source's list is
		// taken as it is.
		contact.Numbers = contactNumberList.getDataSource().data();
	}

	/**
	 * Shows the button panel. Cancel dismisses the section, and the OK action is supplied by the
	 * caller through setOnClick.
	 */
	public static class MandateContactInfoSection extends ContactInfoSection implements View.OnClickListener {
		
		@InjectView(R.id.buttonPanel)   LinearLayout buttonPanel;
		@InjectView(R.id.okButton)      Button okButton;
		@InjectView(R.id.cancelButton)  Button cancelButton;
		
		@Override
		public void onClick(View v) {
			// Only cancel is handled here; the OK button gets the caller's listener instead.
			switch (v.getId()) {
			case R.id.cancelButton:
				dismiss();
				break;
			}
		}

		public void setOnClick(View.OnClickListener listener) {
			// A null listener leaves any earlier OK listener in place.
			if (listener != null) okButton.setOnClickListener(listener);
		}
		
		@Override
		public void afterViewCreated() {
			// The parent setup runs first so the injected views exist before the panel is shown.
			super.afterViewCreated();
			buttonPanel.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(this);
		}
	}

	/**
	 * Renders contact numbers as editable rows that change their ContactNumber items directly.
	 */
	public static class ContactNumberList extends LinearLayoutList<ContactNumber> {
		
		public ContactInfoSection owner;

		public ContactNumberList(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		public ContactNumberList(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		public ContactNumberList(Context context) {
			super(context);
		}
		
		@Override
		protected void init() {
			super.init();
			setOrientation(LinearLayout.VERTICAL);
		}
		
		@Override
		public View getView(final ContactNumber item, final int index) {
			View v = inflate(R.layout.contact_number_listitem);
			v.setTag(item);
			// A missing type defaults to Unspecified so the spinner has a value to select and the
			// item stores it.
			if (item.NumberType_2 == null) item.NumberType_2 = NumberType.Unspecified;
			final Spinner type = (Spinner)v.findViewById(R.id.type);
			type.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
			ViewUtils.bindSpinner(type, new ArrayList<NumberType>(Arrays.asList(NumberType.values())), item.NumberType_2, "not set", R.layout.simple_spinner_item_rightalign, android.R.layout.simple_spinner_dropdown_item, R.layout.simple_spinner_item_rightalign);
			type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
					// The old and new types are compared before assignment, so checkForEdit still
					// sees the previous value.
					if (owner != null) owner.checkForEdit(item.NumberType_2,(NumberType)ViewUtils.getSpinnerValue(type, position));
					item.NumberType_2 = (NumberType)ViewUtils.getSpinnerValue(type, position);
					App.debug(ContactNumberList.this, "number type changed: %s", item.NumberType_2);
				}

				@Override public void onNothingSelected(AdapterView<?> parent) {
					owner.checkForEdit(item.NumberType_2, NumberType.Unspecified);
					item.NumberType_2 = NumberType.Unspecified;
				}});
			final EditText number = (EditText)v.findViewById(R.id.number);
			number.setText(item.Number);
			number.addTextChangedListener(new TextWatcher(){
				@Override public void afterTextChanged(Editable s) {
					// As with the type, the old number is passed to checkForEdit before it is
					// overwritten.
					owner.checkForEdit(item.Number, s.toString());
					item.Number = s.toString();
				}});
			v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactEdit", "ContactDeleteNumber");
					// Removes by the index captured when this row was built.
					getDataSource().removeAt(index);
					owner.setEdited(true);
				}
			});
			// When this list is disabled, each row is drawn read-only and its delete button is
			// hidden.
			if (!isEnabled()) {
				number.setEnabled(false);
				type.setEnabled(false);
				v.findViewById(R.id.delete).setVisibility(View.GONE);
			}
			return v;
		}
		
		@Override
		public void onChanged(DataSource<ContactNumber> sender) {
			// An emptied list gets one blank row added silently before the base handling runs, so
			// at least one row is always shown.
			if (getDataSource().size() == 0) newItem(true);
			super.onChanged(sender);
		}
		
		/**
		 * Picks the new row's type: Mobile if no existing number is Mobile, otherwise Work if none
		 * is Work, otherwise Unspecified. For example, if the existing numbers are [Mobile], the
		 * new row gets Work; if they are [Mobile, Work], it gets Unspecified.
		 */
		public void newItem(boolean silent) {
			ContactNumber num = new ContactNumber();
			num.NumberType_2 = NumberType.Unspecified;
			num.Number = "";
			for(NumberType nt : new NumberType [] {NumberType.Mobile, NumberType.Work}) {
				boolean found = false;
				for(ContactNumber number : getDataSource().data()) {
					if (number.NumberType_2 == nt) {
						found = true;
						break;
					}
				}
				if (!found) {
					num.NumberType_2 = nt;
					break;
				}
			}
			// A silent add skips the change notification, which lets onChanged add a row without
			// raising another change while it is still handling one.
			if (silent) {
				// add to the datasource's internal list without raising a change
				getDataSource().data().add(num);
			} else getDataSource().add(num);
		}
	}
}
