/*
 * Edits a mandate's property type, ownership type, address, suburb and description and lifestyle
 * tags. bind copies the mandate into the widgets; save copies the two spinners and two text fields
 * back, while the suburb and tag dialogs write to the mandate as soon as they are confirmed.
 * Description tags depend on the property type, so choosing a type updates the mandate immediately
 * and refreshes them. The whole section rebinds whenever the hosting PropertyEditActivity reports
 * a prop id change, a listener registered in onActivityCreated.
 */
package com.bririnex.properties;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.cybebex.App;
import com.cybebex.ArrayUtils;
import com.cybebex.InjectView;
import com.cybebex.Selectable;
import com.cybebex.StringUtils;
import com.cybebex.widgets.CheckBoxListView;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DataSourceAdapter;
import com.cybebex.widgets.DataSourceTransform;
import com.cybebex.widgets.ListDataSource;
import com.cybebex.widgets.SpinnerTrigger;
import com.bririnex.LiteSvc;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.SuburbDataSource;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.OwnershipType;
import com.bririnex.webservices.lite.PropertyType;
import com.bririnex.webservices.lite.Suburb;
import com.bririnex.webservices.lite.Tag;
import com.bririnex.webservices.lite.TagType;
import com.bririnex.widgets.MultiSelectDialog;

import java.util.ArrayList;
import java.util.Map;

public class PropertyDetailsSection extends PropertyEditSection implements View.OnClickListener, PropertyEditActivity.PropIdChangeListener {


    @InjectView(R.id.propertyType) Spinner propertyType;
    @InjectView(R.id.ownershipType) Spinner ownershipType;
    @InjectView(R.id.streetAddress) EditText streetAddress;
    @InjectView(R.id.complex) EditText complex;
    @InjectView(R.id.city) EditText city;
    @InjectView(R.id.suburb) SpinnerTrigger suburb; // chosen from the list of suburbs
    @InjectView(R.id.descriptions) SpinnerTrigger descriptions; // *MultiSelect*
    @InjectView(R.id.lifestyle) SpinnerTrigger lifestyle;  // *MultiSelect*

    public PropertyDetailsSection() {}

    public PropertyDetailsSection(EditSection section, MandateContainer mandate) {
        super(section, mandate, R.layout.property_detail_section);
    }

    @Override
    public void bind() {
        super.bind();

        try {
            // The listener writes PropertyType to the mandate at once, so the description dialog
            // and refreshDescriptionTags see the new type before save runs.
            bindSpinner(propertyType, PropertyType.values(), getMandate().PropertyType, new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    getMandate().PropertyType = (PropertyType) propertyType.getSelectedItem();
                    refreshDescriptionTags();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    getMandate().PropertyType = null;
                    refreshDescriptionTags();
                }

            });
            // Ownership type has no listener; it reaches the mandate only through save.
            bindSpinner(ownershipType, OwnershipType.values(), getMandate().OwnershipType, null);

            bindText(streetAddress, getMandate().StreetAddress);
            bindText(complex, getMandate().ComplexName);

            // With no suburb on the mandate, the suburb and city fields keep whatever text they
            // already hold.
            if (getMandate().Suburb != null) {
                suburb.setText(getMandate().Suburb.SuburbName);
                city.setText(getMandate().Suburb.City);
            }

            // The lifestyle text is rebuilt from the stored tag ids through LiteSvc.getTags.
            lifestyle.setText(StringUtils.join(LiteSvc.getTags(TagType.Lifestyle, getMandate().LifestyleTagIds)));

            refreshDescriptionTags();

            // descriptions is disabled here as well as by refreshDescriptionTags, which enables it
            // only for editable mandates.
            if (getMandate().IsReadOnly)
                disableAll(lifestyle, propertyType, ownershipType, descriptions, streetAddress, complex, suburb, city);

        } catch (Throwable e) { App.error(e); }
    }


    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        suburb.setOnTriggerClickListener(this);
        descriptions.setOnTriggerClickListener(this);
        lifestyle.setOnTriggerClickListener(this);
    }

    /**
     * Only these four fields are copied; suburb and tag ids are already on the mandate from their
     * dialogs.
     */
    @Override
    public void save() {
        super.save();
        getMandate().PropertyType = (PropertyType) propertyType.getSelectedItem();
        getMandate().OwnershipType = (OwnershipType) ownershipType.getSelectedItem();
        getMandate().StreetAddress = streetAddress.getText().toString();
        getMandate().ComplexName = complex.getText().toString();
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.descriptions: {
                    MultiSelectDialog<Tag> dlg = new MultiSelectDialog<Tag>(getActivity()) {
                        @Override
                        public DataSourceAdapter<Selectable> getAdapter() {
                            // Lists the tag groups for the current PropertyType, with tags already
                            // in DescriptionTagIds pre-checked.
                            return BririNexUtils.createTagGroupDataSource(LiteSvc.getDescriptionTags(ArrayUtils.toList(new PropertyType[]{getMandate().PropertyType})), getMandate().DescriptionTagIds, getCheckboxList());
                        }

                        @Override
                        public void onOk(ArrayList<Tag> selected) {
                            ArrayList<Integer> ids = new ArrayList<Integer>();
                            ArrayList<String> names = new ArrayList<String>();
                            // Ids and names come from the same selected tags, so the shown text
                            // and the stored ids stay in step.
                            for(Tag tag : selected) {
                                ids.add(tag.Id);
                                names.add(tag.Description);
                            }
                            descriptions.setText(StringUtils.join(names));
                            getMandate().DescriptionTagIds = ids;
                            setEdited(true);
                        }
                    };
                    dlg.show("Descriptions");
                }
                break;

            case R.id.lifestyle: {

                    // Offers every lifestyle tag, with those already on the mandate checked.
                    ArrayList<Selectable> selected = Selectable.from(LiteSvc.getTags(TagType.Lifestyle), LiteSvc.getTags(TagType.Lifestyle, getMandate().LifestyleTagIds));

                    MultiSelectDialog<Tag> dlg = new MultiSelectDialog<Tag>(getActivity(), new ListDataSource(selected)) {
                        @Override
                        public void onOk(ArrayList<Tag> selected) {
                            ArrayList<Integer> ids = new ArrayList<Integer>();
                            ArrayList<String> names = new ArrayList<String>();
                            for(Tag tag : selected) {
                                ids.add(tag.Id);
                                names.add(tag.Description);
                            }
                            lifestyle.setText(StringUtils.join(names));
                            getMandate().LifestyleTagIds = ids;
                            setEdited(true);
                        }
                    };
                    dlg.show("Lifestyles");
                }
                break;

            case R.id.suburb: {
                    // -1 stands for no current suburb, so no row starts checked in that case.
                    final int suburbId = getMandate().Suburb != null ? getMandate().Suburb.Id : -1;
                    DataSource<Selectable> ds = new DataSourceTransform<Suburb, Selectable>(new SuburbDataSource(getMandate().Suburb, getCybebexActivity())) {
                        @Override
                        public Selectable transform(Suburb suburb) {
                            return new Selectable(suburb, suburb.Id == suburbId, suburb.SuburbName);
                        }
                    };

                    MultiSelectDialog<Suburb> dlg = new MultiSelectDialog<Suburb>(getActivity(), ds) {
                        @Override
                        public void onOk(ArrayList<Suburb> selected) {
                            // Only the first selected suburb is used; an empty selection clears
                            // the mandate's suburb and puts a prompt in the city field.
                            if (selected.size() > 0) {
                                Suburb s = selected.get(0);
                                suburb.setText(s.SuburbName);
                                city.setText(s.City);
                                getMandate().Suburb = s;
                            } else {
                                suburb.setText("");
                                city.setText("select a suburb");
                                getMandate().Suburb = null;
                            }
                            setEdited(true);
                        }

                        @Override
                        protected void setCheckboxList(CheckBoxListView checkboxList) {
                            // single choice
                            checkboxList.setChoiceMode(1);
                            super.setCheckboxList(checkboxList);
                        }
                    };

                    dlg.show("Suburb");

                }
                break;
        }
    }


    /**
     * With no property type, the description field is disabled and shows a prompt. Otherwise it
     * lists, across all tag groups for the type, the tags whose ids are in DescriptionTagIds;
     * stored ids outside the current type stay on the mandate but are not shown.
     */
    public void refreshDescriptionTags() {
        if (getMandate().PropertyType == null) {
            descriptions.setEnabled(false);
            descriptions.setText("Please select a Property Type first");
        } else {
            Map<TagType, ArrayList<Tag>> typeTags = LiteSvc.getDescriptionTags(getMandate().PropertyType);

            ArrayList<String> results = new ArrayList<String>();
            for (ArrayList<Tag> tags : typeTags.values())
                for (Tag tag : tags)
                    if (getMandate().DescriptionTagIds.contains(tag.Id))
                        results.add(tag.Description);

            // Re-enabled only for mandates that are not read-only.
            descriptions.setEnabled(!getMandate().IsReadOnly);
            descriptions.setText(StringUtils.join(results));
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast requires the section to be hosted by a PropertyEditActivity.
        super.onActivityCreated(savedInstanceState);
        ((PropertyEditActivity) getActivity()).addPropIdChangeListener(this);
    }

    @Override
    public void onPropIdChanged() {
        // A full rebind re-reads the mandate into every widget, replacing any typed text not yet
        // copied back by save.
        bind();
    }

}
