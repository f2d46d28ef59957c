/*
 * Binds a property mandate to the form controls and writes the values back to it on save. bind
 * fills each control from getMandate() and attaches change listeners, afterViewCreated wires the
 * click, date-limit and text listeners, and save copies the control values back into the mandate.
 * Commission totals are recomputed by calcComm, which either asks the remote CalculateCommission
 * service and shows its answer through updateComm, or shows zeros when inputs are incomplete. A
 * branch change replaces the mandate's Listings with a copy of that branch's listings from the
 * container and notifies the hosting PropertyEditActivity through fireBranchChanged.
 */
package com.bririnex.properties;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cybebex.App;
import com.cybebex.Formats;
import com.cybebex.InjectView;
import com.cybebex.Selectable;
import com.cybebex.StringUtils;
import com.cybebex.TextWatcher;
import com.cybebex.async.AsyncHandle;
import com.cybebex.widgets.DatePickerTrigger;
import com.cybebex.widgets.NumberField;
import com.cybebex.widgets.SegmentBar;
import com.cybebex.widgets.SpinnerTrigger;
import com.cybebex.widgets.ViewUtils;
import com.cybebex.widgets.YesNo;
import com.bririnex.LiteSvc;
import com.bririnex.BririNexUser;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.BranchListings;
import com.bririnex.webservices.lite.BranchSummary;
import com.bririnex.webservices.lite.Commission;
import com.bririnex.webservices.lite.CommissionCalculationResult;
import com.bririnex.webservices.lite.CommissionValueType;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.MandateAgreementType;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.MandateSource;
import com.bririnex.webservices.lite.SalePriceOptions;
import com.bririnex.webservices.lite.SharingGroupSummary;
import com.bririnex.webservices.lite.VatInclusionType;
import com.bririnex.widgets.MultiSelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class PropertyMandateSection extends PropertyEditSection implements View.OnClickListener {

	@InjectView(R.id.branch)
	Spinner branch;
	@InjectView(R.id.personal)
	YesNo personal;
	@InjectView(R.id.agreementType)
	Spinner agreementType;
	@InjectView(R.id.signedDate)
	DatePickerTrigger signedDate;
	@InjectView(R.id.expiryDate)
	DatePickerTrigger expiryDate;
	@InjectView(R.id.mandateSource)
	Spinner mandateSource;
	@InjectView(R.id.listPrice)
	NumberField listPrice;
	@InjectView(R.id.levy)
	NumberField levy;
	@InjectView(R.id.rates)
	NumberField rates;
	@InjectView(R.id.commission)
	NumberField commission;
	@InjectView(R.id.vatType)
	Spinner vatType;
	@InjectView(R.id.commissionType)
	Spinner commissionType;
	@InjectView(R.id.listPriceOptions)
	Spinner listPriceOptions;
	@InjectView(R.id.sharingGroups)
	SpinnerTrigger sharingGroups;
	@InjectView(R.id.calculateCommission)
	View calculateCommission;
	@InjectView(R.id.calculateCommissionProgress)
	View calculateCommissionProgress;
	@InjectView(R.id.totalComm)
	TextView totalComm;
	@InjectView(R.id.vat)
	TextView vat;
	@InjectView(R.id.commEx)
	TextView commEx;

	/**
	 * Handle of the most recent commission request, passed back to LiteSvc.call with the next
	 * request.
	 */
	private AsyncHandle lastCalc;

	public PropertyMandateSection() {}

	public PropertyMandateSection(EditSection section, MandateContainer mandate) {
		super(section, mandate, R.layout.property_mandate_section);
	}

	@Override
	public void save() {
		super.save();

		// Nothing is written when there is no mandate.
		if (getMandate() != null) {
			// An empty branch spinner leaves the previously stored BranchId untouched.
			if (branch.getSelectedItem() != null) {
				getMandate().BranchId = ((BranchSummary) branch.getSelectedItem()).BranchId;
			}
			getMandate().AgreementType = (MandateAgreementType) agreementType.getSelectedItem();
			getMandate().SignedDate = signedDate.getDate();
			getMandate().ExpiryDate = expiryDate.getDate();
			getMandate().IsPersonal = ViewUtils.getYesNoValueBool(personal);
			// A personal mandate loses all sharing groups: the list is replaced with an empty one.
			if (getMandate().IsPersonal) getMandate().SharingGroups = new ArrayList<SharingGroupSummary>(); 
			getMandate().MandateSource = (MandateSource) mandateSource.getSelectedItem();
			getMandate().ListPrice = listPrice.getValue();
			getMandate().Levy = levy.getValue();
			getMandate().Rates = rates.getValue();
			getMandate().SalePriceOptions = (SalePriceOptions) listPriceOptions.getSelectedItem();
			// Relies on bind having created Commission, so save must follow bind.
			getMandate().Commission.CommissionValueType_2 = (CommissionValueType) commissionType.getSelectedItem();
			getMandate().Commission.Value = commission.getValue();
			getMandate().Commission.VatIncluded = (VatInclusionType) vatType.getSelectedItem();
		}
	}

	@Override
	public void bind() {
		super.bind();

		try {
			BranchSummary selectedBranch = null;
			// Looks up the container branch whose id matches the mandate's, so the spinner can
			// preselect it; with no BranchId nothing is preselected.
			if (getMandate().BranchId != null) {
				for (BranchSummary b : getMandateContainer().Branches) {
					if (b.BranchId == getMandate().BranchId) {
						selectedBranch = b;
						break;
					}
				}
			}

			// The spinner's items come from the current user's MandateBranches.
			bindSpinner(branch, BririNexUser.current().info.MandateBranches.toArray(), selectedBranch, new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					Object selectedBranchObject = ViewUtils.getSpinnerValue(branch, pos);
					Integer leadBranchId = null;
					if (selectedBranchObject != null) {
						leadBranchId = ((BranchSummary) selectedBranchObject).BranchId;
					}
					
					// The branch ID clause also looks for change from null to Value.
					if ((leadBranchId != null && getMandate().BranchId != null && leadBranchId.intValue() != getMandate().BranchId.intValue()) 
							|| ((leadBranchId == null || getMandate().BranchId == null) && leadBranchId != getMandate().BranchId)) {
						// Reached when both ids are set and differ by value, or when exactly one
						// is null: for example 5→7 or null→7 shows this toast, while null→null or
						// re-selecting 5 does nothing.
						App.toast("Please note that changing branch changes advertising locations.", Toast.LENGTH_LONG);
						
						// BranchId is updated first because the listing lookup below matches on
						// the new value.
						getMandate().BranchId = leadBranchId;
						
						if (getMandate().BranchId != null) {
							for (BranchListings b : getMandateContainer().BranchListings) {
								if (getMandate().BranchId == b.BranchId) {
									// ArrayList.clone gives the mandate its own list object
									// holding the same listing elements, so adding or removing
									// listings does not change the container's list. If no
									// BranchListings entry matches, Listings keeps its old
									// contents.
									getMandate().Listings = (ArrayList) b.Listings.clone();
									break;
								}
							}
						}
						else {
							// No branch means no advertising listings.
							getMandate().Listings = new ArrayList<>();
						}
						App.debug(PropertyMandateSection.this, "branch changed: %s, ListingCount: %s", getMandate().BranchId, getMandate().Listings.size());
						((PropertyEditActivity)getActivity()).fireBranchChanged();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					// Unlike onItemSelected, clearing the selection resets branch and listings
					// without a toast.
					App.debug(PropertyMandateSection.this, "no branch selected");
					getMandate().BranchId = null;
					getMandate().Listings = new ArrayList<>();
					
					((PropertyEditActivity)getActivity()).fireBranchChanged();
				}

			});
			bindSpinner(agreementType, MandateAgreementType.values(), getMandate().AgreementType, null);
			bindSpinner(mandateSource, MandateSource.values(), getMandate().MandateSource, null);
			// Sharing groups can only be chosen for non-personal mandates; the YesNo listener
			// below keeps this in step as the answer changes.
			sharingGroups.setEnabled(!getMandate().IsPersonal);
			bindYesNo(personal, getMandate().IsPersonal, new SegmentBar.OnItemSelectedChangedListener() {
				@Override
				public void onItemSelectedChanged(SegmentBar segmentBar, Object value, int pos, boolean hasFocus) {
					// The value is the YesNo answer as a Boolean; yes (personal) disables the
					// sharing-group picker.
					boolean enable = !(Boolean)value;
					sharingGroups.setEnabled(enable);
				}
			});
			updateSharingGroupText();

			signedDate.clearEnabled = false;
			expiryDate.clearEnabled = false;

			bindDatePickerTrigger(signedDate, getMandate().SignedDate);
			bindDatePickerTrigger(expiryDate, getMandate().ExpiryDate);

			bindNumberField(listPrice, getMandate().ListPrice);
			bindNumberField(levy, getMandate().Levy);
			bindNumberField(rates, getMandate().Rates);

			// Missing commission data is defaulted piece by piece to a percentage with VAT
			// excluded, so both the spinners below and save have a Commission to work with.
			if (getMandate().Commission == null) getMandate().Commission = new Commission(CommissionValueType.Percentage, null, VatInclusionType.VatExcluded);
			if (getMandate().Commission.VatIncluded == null) getMandate().Commission.VatIncluded = VatInclusionType.VatExcluded;
			if (getMandate().Commission.CommissionValueType_2 == null) getMandate().Commission.CommissionValueType_2 = CommissionValueType.Percentage;

			bindNumberField(commission, getMandate().Commission.Value);
			// Changing the VAT inclusion or the commission type recalculates the totals.
			bindSpinner(vatType, VatInclusionType.values(), getMandate().Commission.VatIncluded, new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					calcComm();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					calcComm();
				}
			});
			bindSpinner(commissionType, CommissionValueType.values(), getMandate().Commission.CommissionValueType_2, new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					calcComm();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					calcComm();
				}
			});
			bindSpinner(listPriceOptions, SalePriceOptions.values(), getMandate().SalePriceOptions, null);

			// Read-only mandates get every input disabled.
			if (getMandate().IsReadOnly) {
				disableAll(personal, branch, sharingGroups, agreementType, signedDate, expiryDate, mandateSource, listPrice, commission, vatType, commissionType, calculateCommission, listPriceOptions, levy, rates);
				hideAll(calculateCommission);
			}
			// The manual calculate button is hidden for every mandate; totals are kept current by
			// calcComm here and by the listeners.
			hideAll(calculateCommission);
			// Fills the totals for the values just bound.
			calcComm();
		}
		catch (Throwable e) {
			App.error(e);
		}
	}

	@Override
	public void afterViewCreated() {
		super.afterViewCreated();

		// Both clicks are handled by onClick, which switches on the view id.
		sharingGroups.setOnTriggerClickListener(this);

		calculateCommission.setOnClickListener(this);

		// The signed date cannot be later than the moment the picker is opened.
		signedDate.setOnBeforeShow(new DatePickerTrigger.BeforeShowListener() {
			@Override
			public void onBeforeShow(DatePickerTrigger trigger) {
				DatePicker ds = trigger.getDatePicker();
				ds.setMaxDate(Calendar.getInstance().getTimeInMillis());
			}
		});

		// The expiry date may range from the signed date (no lower bound if none is set) up to one
		// year from now; opened today, the latest selectable expiry is the same day next year.
		expiryDate.setOnBeforeShow(new DatePickerTrigger.BeforeShowListener() {
			@Override
			public void onBeforeShow(DatePickerTrigger trigger) {
				DatePicker ds = trigger.getDatePicker();
				Date signedDateValue = signedDate.getDate();
				if (signedDateValue != null) {
					ds.setMinDate(signedDateValue.getTime());	
				}

				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.YEAR, 1);
				ds.setMaxDate(cal.getTimeInMillis());
			}
		});

		// Every text change in the commission or list price triggers a new calculation request.
		commission.getEditor().addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				calcComm();
			}
		});
		listPrice.getEditor().addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				calcComm();
			}
		});

		// The three result labels are drawn in black.
		totalComm.setTextColor(Color.BLACK);
		vat.setTextColor(Color.BLACK);
		commEx.setTextColor(Color.BLACK);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sharingGroups:
			// Wraps each sharing group with its current checked state and its Name as the label.
			ArrayList<Selectable> selected = Selectable.from(getMandate().SharingGroups, new Selectable.Convert<SharingGroupSummary>() {
				@Override
				public Selectable convert(SharingGroupSummary object) {
					return new Selectable(object, object.IsChecked, object.Name);
				}
			});

			MultiSelectDialog<SharingGroupSummary> dialog = new MultiSelectDialog<SharingGroupSummary>(getActivity(), selected) {
				@Override
				public void onOk(ArrayList<SharingGroupSummary> selected) {
					// Every group of the mandate is re-marked: checked only if it is among the
					// dialog's selection, which contains tests by equals.
					for (SharingGroupSummary sg : getMandate().SharingGroups) {
						sg.IsChecked = selected.contains(sg);
					}
					updateSharingGroupText();
				}
			};
			dialog.show("Sharing Groups", false, false);
			break;
		case R.id.calculateCommission:
			calcComm();
			break;
		}
	}

	/**
	 * Shows the checked sharing groups, joined by StringUtils.join, as the picker's text.
	 */
	protected void updateSharingGroupText() {
		ArrayList<SharingGroupSummary> selected = new ArrayList<SharingGroupSummary>();
		for (SharingGroupSummary sg : getMandate().SharingGroups) if (sg.IsChecked) selected.add(sg);
		sharingGroups.setText(StringUtils.join(selected));
	}

	/**
	 * Calls the service only when commission and price are both above zero and both type spinners
	 * have a selection; for example commission 5 as Percentage on a price of 1,000,000 is sent,
	 * while commission 0 or an empty price shows zeros without a call.
	 */
	private void calcComm() {
		Double commval = commission.getValue();
		Double price = listPrice.getValue();

		App.debug(this, "calculating commisions: %s %s", commval, price);

		// Progress is shown before the input check; the zero path's updateComm hides it again at
		// once.
		setCalculating(true);

		if (commval != null && price != null && commissionType.getSelectedItem() != null && vatType.getSelectedItem() != null 
				&& commval > 0 && price > 0) {
			final Commission comm = new Commission();
			comm.Value = commval;
			comm.CommissionValueType_2 = (CommissionValueType) commissionType.getSelectedItem();
			comm.VatIncluded = (VatInclusionType) vatType.getSelectedItem();

			// execute fetches the result through the LiteClient, and success passes its total,
			// ex-VAT and VAT figures to updateComm.
			lastCalc = LiteSvc.call(new LiteSvc.LiteCall(getCybebexActivity()) {

				private CommissionCalculationResult r;

				@Override
				public void execute(LiteClient client) throws Throwable {
					r = client.CalculateCommission(comm, price);
				}

				@Override
				public void success() {
					super.success();
					updateComm(r.TotalCommission, r.CommissionExcludingVAT, r.VAT);
				}
			}, lastCalc);
		}
		else {
			updateComm(0, 0, 0);
		}
	}

	/**
	 * The calculate button is always hidden; only the progress indicator toggles.
	 */
	private void setCalculating(boolean calc) {
		calculateCommission.setVisibility(View.GONE);
		calculateCommissionProgress.setVisibility(calc ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hides progress and shows the three amounts through Formats.currencyDisplay.
	 */
	public void updateComm(double total, double totalEx, double VAT) {
		setCalculating(false);

		totalComm.setText(Formats.currencyDisplay(total));
		commEx.setText(Formats.currencyDisplay(totalEx));
		vat.setText(Formats.currencyDisplay(VAT));
	}

}
