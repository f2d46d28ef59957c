/*
 * Edit form for one buyer or tenant profile of a contact. setContact picks the profile from the
 * contact's buyer or tenant list by the section's index. bind copies the profile into the injected
 * widgets and hides rows that belong to the other profile kind. save writes the widget values
 * back. The four trigger fields work differently: their multi-select dialogs, opened from onClick,
 * write straight into profile.Preferences. setContact must run before bind, save, menu preparation
 * or clicks, because those use profile without a null check.
 */
package com.bririnex.contacts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.cybebex.InjectView;
import com.cybebex.Selectable;
import com.cybebex.StringUtils;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DataSourceAdapter;
import com.cybebex.widgets.DataSourceTransform;
import com.cybebex.widgets.DatePickerTrigger;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.ListDataSource;
import com.cybebex.widgets.RangeView;
import com.cybebex.widgets.Slider;
import com.cybebex.widgets.SliderField;
import com.cybebex.widgets.SpinnerTrigger;
import com.cybebex.widgets.ViewUtils;
import com.cybebex.widgets.YesNo;
import com.bririnex.Analytics;
import com.bririnex.LiteSvc;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.SuburbDataSource;
import com.bririnex.edit.EditSection;
import com.bririnex.edit.EditSectionType;
import com.bririnex.properties.PropertyListActivity;
import com.bririnex.webservices.lite.BooleanState;
import com.bririnex.webservices.lite.BuyerProfile;
import com.bririnex.webservices.lite.BuyerTenantBaseProfile;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.FinancialStatus;
import com.bririnex.webservices.lite.PropertyStatus;
import com.bririnex.webservices.lite.PropertyType;
import com.bririnex.webservices.lite.ProspectSource;
import com.bririnex.webservices.lite.RentalTerm;
import com.bririnex.webservices.lite.Suburb;
import com.bririnex.webservices.lite.Tag;
import com.bririnex.webservices.lite.TagType;
import com.bririnex.webservices.lite.TenantProfile;
import com.bririnex.webservices.lite.Urgency;
import com.bririnex.widgets.MultiSelectDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ContactProfileSection extends ContactEditSection implements View.OnClickListener
{
    /**
     * The shared profile is used for common fields, and buyerProfile or tenantProfile is set by
     * setContact to match its runtime type. bind and save test these two for null to decide which
     * buyer-only or tenant-only fields to show and write.
     */
    BuyerTenantBaseProfile profile;
    private BuyerProfile buyerProfile;          // keep these as they are helpful to bind..
    private TenantProfile tenantProfile;

    @InjectView(R.id.profileSectionCt) public ViewGroup profileSectionCt;
    @InjectView(R.id.active) Switch active;
    @InjectView(R.id.urgency) Spinner urgency;
    @InjectView(R.id.fileRef) EditText fileRef;
    @InjectView(R.id.propertyStatus) Spinner propertyStatus;
    @InjectView(R.id.prospectSource) Spinner prospectSource;
    @InjectView(R.id.occupationDate) DatePickerTrigger occupationDate;
    @InjectView(R.id.priceRange) RangeView priceRange;
    @InjectView(R.id.bedrooms) Slider bedrooms;
    @InjectView(R.id.bathrooms) Slider bathrooms;
    @InjectView(R.id.garages) Slider garages;
    @InjectView(R.id.parking) Slider parking;
    @InjectView(R.id.pool) YesNo pool;
    @InjectView(R.id.garden) YesNo garden;
    @InjectView(R.id.office) YesNo office;
    @InjectView(R.id.propertyType) SpinnerTrigger propertyType;
    @InjectView(R.id.lifestyle) SpinnerTrigger lifestyle;
    @InjectView(R.id.suburbs) SpinnerTrigger suburbs;
    @InjectView(R.id.creditChecked) YesNo creditChecked;
    @InjectView(R.id.creditCheckDate) DatePickerTrigger creditCheckDate;
    @InjectView(R.id.financialStatus) Spinner financialStatus;
    @InjectView(R.id.rentalTerm) YesNo rentalTerm;
    @InjectView(R.id.descriptions) SpinnerTrigger descriptions;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * even though it sets nothing.
     */
    public ContactProfileSection()
    { }

    @SuppressLint("ValidFragment")
    public ContactProfileSection(EditSection section, Contact c)
    {
        // Supplies the profile form layout to the superclass, which inflates it and fills the
        // injected fields.
        super(section, c, R.layout.contact_profile_form);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's options menu callbacks below are never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clears whatever items are already in the menu before this section's own menu is
        // inflated, so items from other sections do not pile up.
        menu.clear();
        inflater.inflate(R.menu.contact_profile, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Read-only profiles cannot be deactivated, so the delete item is hidden for them.
        menu.findItem(R.id.delete).setVisible(!profile.IsReadOnly);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.delete:
                // Delete only deactivates the profile; it stays in the contact's profile list with
                // IsActive set to false.
                DialogUtils.showModal(getCybebexActivity(), "Deactivate Profile?", "are you sure you want to de-activate this profile?", new DialogUtils.DialogCallback()
                {
                    @Override
                    public void onOk() {
                        profile.IsActive = false;
                        // save reads IsActive from this switch, so it is unchecked here; otherwise
                        // a later save would set the profile active again.
                        active.setChecked(false);
                        if (profile instanceof BuyerProfile)
                            Analytics.track(Analytics.CONTACT_EDIT_CATEGORY, "DeleteProfile", "BuyerProfile");
                        else
                            Analytics.track(Analytics.CONTACT_EDIT_CATEGORY, "DeleteProfile", "TenantProfile");
                        // Marks the section edited, then asks the parent activity to refresh its
                        // sidebar and data, and moves to the Info section.
                        setEdited(true);
                        ContactEditActivity parent = (ContactEditActivity) getCybebexActivity();
                        parent.refreshSidebar();
                        parent.notifyDatasetChanged();
                        parent.setSelectedSection(EditSectionType.Info);
                    }
                }, "DEACTIVATE", "Cancel", null);
                return true;
            case R.id.searchP24:
                BririNexUtils.searchP24(getCybebexActivity(), profile.Preferences, "ContactProfileSection");
                return true;
            case R.id.findMatches:
                // The search reads profile.Preferences, which slider, range and yes/no edits reach
                // only when save runs. If there are unsaved changes the user is asked first, and
                // the same search runs only from the dialog's OK callback.
                if (hasUnsavedChanges())
                    BririNexUtils.showUnsavedChangesDialog(getActivity(), new DialogUtils.DialogCallback() {
                        @Override public void onOk() {
                            PropertyListActivity.findMatches(getActivity(), profile.Preferences, "ContactProfileSection");
                        }
                    });
                else
                    PropertyListActivity.findMatches(getActivity(), profile.Preferences, "ContactProfileSection");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setContact(Contact c)
    {
        // Only a BuyerProfile section reads the buyer list; every other section type indexes the
        // tenant list with the same section index.
        if (getSection().type == EditSectionType.BuyerProfile)
            profile = c.BuyerProfiles.get(getSection().index);
        else
            profile = c.TenantProfiles.get(getSection().index);

        // A profile that is neither subtype leaves both typed fields untouched.
        if (profile instanceof BuyerProfile)
            buyerProfile = (BuyerProfile)profile;
        else if (profile instanceof TenantProfile)
            tenantProfile = (TenantProfile) profile;

        // The profile fields are assigned before the superclass receives the contact.
        super.setContact(c);
    }

    public void bind()
    {
        super.bind();

        // Read-only disables every input in this list. The descriptions trigger is not listed;
        // refreshDescriptionTags sets its enabled state from IsReadOnly instead.
        if (profile.IsReadOnly)
            disableAll(active, fileRef, urgency, propertyStatus, prospectSource, occupationDate,
                    priceRange, bedrooms, bathrooms, garages, parking, pool, garden, office,
                    propertyType, lifestyle, suburbs, financialStatus,
                    creditCheckDate, creditChecked, rentalTerm);

        bindSwitch(active, profile.IsActive);
        bindText(fileRef, profile.FileReference);
        // Urgency is listed explicitly from highest to lowest rather than in the enum's declared
        // order; save casts the selected item back to Urgency.
        bindSpinner(urgency, new Object[]{ Urgency.VeryHigh, Urgency.High, Urgency.Medium, Urgency.Low }, profile.Urgency, null);
        bindSpinner(propertyStatus, PropertyStatus.values(), profile.PropertyStatus, null);
        bindSpinner(prospectSource, ProspectSource.values(), profile.ProspectSource, null);
        bindDatePickerTrigger(occupationDate, profile.OccupationDate);
        bindRange(priceRange, profile.Preferences.PriceFrom, profile.Preferences.PriceTo);
        bindSlider(bedrooms, profile.Preferences.Bedrooms);
        bindSlider(bathrooms, profile.Preferences.Bathrooms);
        bindSlider(garages, profile.Preferences.Garages);
        bindSlider(parking, profile.Preferences.ParkingBays);
        // The three yes/no controls share the option order True, False, Any, and save reads each
        // choice back as a BooleanState.
        BooleanState[] vals = new BooleanState[] { BooleanState.True, BooleanState.False, BooleanState.Any };
        bindYesNo(pool, vals, profile.Preferences.Pools, null);
        bindYesNo(garden, vals, profile.Preferences.Gardens, null);
        bindYesNo(office, vals, profile.Preferences.Offices, null);
        // The trigger fields only show the joined names of the current selection; changing it goes
        // through the dialogs in onClick.
        propertyType.setText(StringUtils.join(profile.Preferences.PropertyTypes));
        // Lifestyle preferences are stored as tag ids, so they are resolved to lifestyle tags
        // before being joined for display.
        lifestyle.setText(StringUtils.join(LiteSvc.getTags(TagType.Lifestyle, profile.Preferences.LifestyleTagIds)));
        suburbs.setText(StringUtils.join(profile.Preferences.Suburbs));
        refreshDescriptionTags();

        // Financial status exists only on buyer profiles; for others its whole parent row is
        // hidden, not just the spinner.
        if (buyerProfile != null)
            bindSpinner(financialStatus, FinancialStatus.values(), buyerProfile.FinancialStatus, null);
        else
            ((View)financialStatus.getParent()).setVisibility(View.GONE);

        // Credit check fields and rental term are shown only for tenants, although rental term is
        // stored in the shared Preferences.
        if (tenantProfile != null)
        {
            bindDatePickerTrigger(creditCheckDate, tenantProfile.LastCreditCheckDate);
            bindYesNo(creditChecked, tenantProfile.CreditChecked, null);
            bindYesNo(rentalTerm, RentalTerm.values(), profile.Preferences.RentalTerm, null);
        }
        else
        {
            ((View)creditCheckDate.getParent()).setVisibility(View.GONE);
            ((View) creditChecked.getParent()).setVisibility(View.GONE);
            ((View) rentalTerm.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void afterViewCreated()
    {
        super.afterViewCreated();

        // setup listeners on all triggers
        propertyType.setOnTriggerClickListener(this);
        // Each trigger sends its click to onClick, which opens the dialog that matches the view
        // id.
        lifestyle.setOnTriggerClickListener(this);
        suburbs.setOnTriggerClickListener(this);
        descriptions.setOnTriggerClickListener(this);

        // Bathrooms move in half steps. The "#0.#" format shows 2.5 as "2.5" and 2.0 as "2", with
        // no trailing ".0".
        bathrooms.setPrecision(0.5);
        ((SliderField)bathrooms.getParent()).setValueFormat(new DecimalFormat("#0.#"));
    }

    public void save()
    {
        super.save();

        // Only widget-backed fields are written here. Property types, suburbs, lifestyle and
        // description tags were already written by their dialogs.
        profile.IsActive = active.isChecked();
        profile.FileReference = fileRef.getText().toString();
        profile.Urgency = (Urgency)urgency.getSelectedItem();
        profile.PropertyStatus = (PropertyStatus)propertyStatus.getSelectedItem();
        profile.ProspectSource = (ProspectSource)prospectSource.getSelectedItem();
        profile.OccupationDate = occupationDate.getDate();
        profile.Preferences.PriceFrom = priceRange.getLowValue();
        profile.Preferences.PriceTo = priceRange.getHighValue();
        profile.Preferences.Bedrooms = bedrooms.getValue();
        profile.Preferences.Bathrooms = bathrooms.getValue();
        profile.Preferences.Garages = garages.getValue();
        profile.Preferences.ParkingBays = parking.getValue();
        profile.Preferences.Pools = (BooleanState)pool.getSelectedItem();
        profile.Preferences.Gardens = (BooleanState)garden.getSelectedItem();
        profile.Preferences.Offices = (BooleanState)office.getSelectedItem();
        // Each subtype writes its own extra fields, matching the rows that bind left visible.
        if (buyerProfile != null)
        {
            buyerProfile.FinancialStatus = (FinancialStatus)financialStatus.getSelectedItem();
        }
        if (tenantProfile != null)
        {
            tenantProfile.LastCreditCheckDate = creditCheckDate.getDate();
            // Converts the yes/no control's selection into the tenant's CreditChecked value.
            tenantProfile.CreditChecked =  ViewUtils.getYesNoValueBool(creditChecked);
            profile.Preferences.RentalTerm = (RentalTerm)rentalTerm.getSelectedItem();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.propertyType:
                // Offers every PropertyType and pre-selects the ones the profile already has.
                ArrayList<Selectable> data = Selectable.from(PropertyType.values(), profile.Preferences.PropertyTypes.toArray());
                new MultiSelectDialog<PropertyType>(getActivity(), data)
                {
                    public void onOk(ArrayList<PropertyType> selected)
                    {
                        profile.Preferences.PropertyTypes = selected;
                        propertyType.setText(StringUtils.join(profile.Preferences.PropertyTypes));
                        // Description tags depend on the property types, so the descriptions
                        // trigger is refreshed. Picking the first type enables it, and the text
                        // then shows only tags valid for the new types.
                        refreshDescriptionTags();
                        setEdited(true);
                    }
                }.show("Property Type", true, false);
                break;
            case R.id.suburbs:
                // Wraps the suburb source so each Suburb becomes a Selectable labelled with its
                // name and pre-checked when it is already in the profile's list.
                DataSource<Selectable> ds = new DataSourceTransform<Suburb, Selectable>(new SuburbDataSource(profile.Preferences.Suburbs, getCybebexActivity()))
                {
                    @Override
                    public Selectable transform(Suburb suburb) {
                        return new Selectable(suburb, profile.Preferences.Suburbs.contains(suburb), suburb.SuburbName);
                    }
                };
                new MultiSelectDialog<Suburb>(getActivity(), ds)
                {
                    public void onOk(ArrayList<Suburb> s)
                    {
                        // copy to arraylist's of the correct type - this is ugly
                        ArrayList<Suburb> results = new ArrayList<Suburb>();
                        ArrayList<String> names = new ArrayList<String>();
                        for (Suburb suburb : s)
                        {
                            results.add(suburb);
                            names.add(suburb.SuburbName);
                        }

                        // The trigger text is rebuilt from the chosen suburbs, and then the whole
                        // list in Preferences is replaced.
                        suburbs.setText(StringUtils.join(names));
                        profile.Preferences.Suburbs = results;
                        setEdited(true);
                    }
                }.show("Suburbs");
                break;
            case R.id.descriptions:
                // Tags are grouped for the current property types, and the profile's
                // DescriptionTagIds are passed in alongside them to build the dialog's adapter.
                new MultiSelectDialog<Tag>(getActivity())
                {
                    @Override
                    public DataSourceAdapter<Selectable> getAdapter()
                    {
                        return BririNexUtils.createTagGroupDataSource(LiteSvc.getDescriptionTags(profile.Preferences.PropertyTypes),
                                profile.Preferences.DescriptionTagIds, getCheckboxList());
                    }

                    public void onOk(ArrayList<Tag> tags)
                    {
                        // Ids are stored in the profile and descriptions are shown in the trigger,
                        // both taken from the same loop so they stay in the same order.
                        ArrayList<Integer> ids = new ArrayList<Integer>();
                        ArrayList<String> names = new ArrayList<String>();
                        for (Tag tag : tags)
                        {
                            ids.add(tag.Id);
                            names.add(tag.Description);
                        }

                        descriptions.setText(StringUtils.join(names));
                        profile.Preferences.DescriptionTagIds = ids;
                        setEdited(true);
                    }
                }.show("Descriptions");
                break;
            case R.id.lifestyle:
                // Offers all lifestyle tags, with the profile's current lifestyle tags passed as
                // the selected set.
                data = Selectable.from(LiteSvc.getTags(TagType.Lifestyle), LiteSvc.getTags(TagType.Lifestyle, profile.Preferences.LifestyleTagIds));
                new MultiSelectDialog<Tag>(getActivity(), new ListDataSource<Selectable>(data))
                {
                    public void onOk(ArrayList<Tag> tags)
                    {
                        // Like the descriptions dialog, the chosen tags replace the whole
                        // LifestyleTagIds list, not just add to it.
                        ArrayList<Integer> ids = new ArrayList<Integer>();
                        ArrayList<String> names = new ArrayList<String>();
                        for (Tag tag : tags)
                        {
                            ids.add(tag.Id);
                            names.add(tag.Description);
                        }

                        lifestyle.setText(StringUtils.join(names));
                        profile.Preferences.LifestyleTagIds = ids;
                        setEdited(true);
                    }
                }.show("Lifestyles");
                break;
        }
    }

    public void refreshDescriptionTags()
    {
        // With no property type there are no description tags to offer, so the trigger is disabled
        // and shows a prompt instead.
        if (profile.Preferences.PropertyTypes.size() == 0)
        {
            descriptions.setEnabled(false);
            descriptions.setText("Please select a Property Type first");
        }
        else
        {
            // collect the names of the selected description tags
            Map<TagType, ArrayList<Tag>> typeTags = LiteSvc.getDescriptionTags(profile.Preferences.PropertyTypes);
            // Only ids that match a tag for the current types are shown. For example, with types
            // [House], DescriptionTagIds [5, 9] and only tag 5 offered for House, the text shows
            // tag 5's description. Id 9 stays in the list but is not displayed.
            ArrayList<String> results = new ArrayList<String>();
            for (ArrayList<Tag> tags : typeTags.values())
                for (Tag tag : tags)
                    if (profile.Preferences.DescriptionTagIds.contains(tag.Id))
                        results.add(tag.Description);

            // The trigger is re-enabled here only when the profile is not read-only, since bind's
            // disableAll leaves this trigger out.
            descriptions.setEnabled(!profile.IsReadOnly);
            descriptions.setText(StringUtils.join(results));
        }
    }

    @Override
    public String getTrackingName()
    {
        // Before setContact has run there is no profile, so the superclass name is used; after
        // that the name depends on whether this is a buyer or a tenant profile.
        if (profile == null)
            return super.getTrackingName();
        else
            return profile instanceof BuyerProfile ? "Contact-Buyer-Section" : "Contact-Tenant-Section";
    }
}
