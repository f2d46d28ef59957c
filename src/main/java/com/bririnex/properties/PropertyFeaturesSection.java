/*
 * Edits a property mandate's erf size, floor size and feature list. bind copies the two sizes into
 * number fields and sorts the mandate's features by type into seven flow lists. Rooms hold
 * kitchens, dining rooms and lounges, and parking holds parking and garages. save joins the lists
 * back into one feature list unless the mandate is read-only. Add buttons append a new feature
 * with count One, and tapping a tile opens FeatureDialog, which edits that same feature object and
 * calls fireChanged on the owning list's data source so its header count and tiles refresh.
 */
package com.bririnex.properties;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.Formats;
import com.cybebex.InjectView;
import com.cybebex.PopupUtils;
import com.cybebex.Selectable;
import com.cybebex.StringUtils;
import com.cybebex.TextWatcher;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DataSourceAdapter;
import com.cybebex.widgets.Field;
import com.cybebex.widgets.FlowLayoutList;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.NumberField;
import com.cybebex.widgets.OnChanged;
import com.cybebex.widgets.SectionLabel;
import com.cybebex.widgets.SegmentBar;
import com.cybebex.widgets.ViewUtils;
import com.bririnex.LiteSvc;
import com.bririnex.BririNexActivity;
import com.bririnex.BririNexFragment;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.FeatureCount;
import com.bririnex.webservices.lite.FeatureType;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.MandateFeature;
import com.bririnex.webservices.lite.Tag;
import com.bririnex.widgets.MultiSelectDialog;
import com.bririnex.widgets.tiles.PropertyFeatureTile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment") public class PropertyFeaturesSection extends PropertyEditSection implements View.OnClickListener {

	public PropertyFeaturesSection(){
		
	}
	
	public PropertyFeaturesSection(EditSection section, MandateContainer mandateContainer) {
		super(section, mandateContainer, R.layout.property_features_section);		
	}

	/**
	 * Number fields whose labels get the square-metre unit appended in afterViewCreated, after
	 * whatever text the layout gives them.
	 */
	@InjectView(R.id.floorSize) NumberField floorSize;
	@InjectView(R.id.erf) NumberField erf;
	
	/**
	 * Each list's data source holds the MandateFeature objects themselves, so edits in
	 * FeatureDialog change the mandate's features in place before save runs.
	 */
	@InjectView(R.id.bedroomList) FeatureList bedrooms;
	@InjectView(R.id.bathroomList) FeatureList bathrooms;
	@InjectView(R.id.parkingList) FeatureList parkings;
	@InjectView(R.id.poolList) FeatureList pools;
	@InjectView(R.id.outbuildingList) FeatureList outbuildings;
	@InjectView(R.id.specialFeatureList) FeatureList specialFeatures;
	@InjectView(R.id.roomList) FeatureList rooms;
	
	@InjectView(R.id.addBedroom) View addBedroom;
	@InjectView(R.id.addBathroom) View addBathroom;
	@InjectView(R.id.addRoom) View addRoom;
	@InjectView(R.id.addParking) View addParking;
	@InjectView(R.id.addPools) View addPool;
	@InjectView(R.id.addOutBuilding) View addOutbuilding;
	@InjectView(R.id.addSpecialFeature) View addSpecialFeature;
	
	@Override
	public void bind(){
		super.bind();
		bindText(erf.getEditor(), Formats.numberDisplay(getMandate().ErfSize));
		bindText(floorSize.getEditor(), Formats.numberDisplay(getMandate().FloorSize));
		
		// Every FeatureType gets an empty bucket first, so features.get below never returns null,
		// even for a type the mandate has no features of.
		Map<FeatureType, ArrayList<MandateFeature>> features = new HashMap<>();
		for(FeatureType ft : FeatureType.values()){
			features.put(ft, new ArrayList<MandateFeature>());
		}
		
		// Features keep their mandate order within each bucket.
		for(MandateFeature mf : getMandate().Features) {
			features.get(mf.FeatureType).add(mf);
		}
		
		bedrooms.getDataSource().update(features.get(FeatureType.Bedroom));
		bathrooms.getDataSource().update(features.get(FeatureType.Bathroom));

		// The merged list is grouped by type, not by mandate order: a mandate listing Lounge then
		// Kitchen shows Kitchen first, then Lounge.
		ArrayList<MandateFeature> roomFeatures = new ArrayList<>();
		roomFeatures.addAll(features.get(FeatureType.Kitchen));
		roomFeatures.addAll(features.get(FeatureType.DiningRoom));
		roomFeatures.addAll(features.get(FeatureType.Lounge));
		rooms.getDataSource().update(roomFeatures);
		
		ArrayList<MandateFeature> parkingFeatures = new ArrayList<>();
		parkingFeatures.addAll(features.get(FeatureType.Parking));
		parkingFeatures.addAll(features.get(FeatureType.Garage));
		parkings.getDataSource().update(parkingFeatures);
		pools.getDataSource().update(features.get(FeatureType.Pool));
		outbuildings.getDataSource().update(features.get(FeatureType.Outbuilding));
				
		//at least one blank.
		if(features.get(FeatureType.SpecialFeature).size() == 0)
			features.get(FeatureType.SpecialFeature)
				.add(new MandateFeature(null, new ArrayList<Integer>(), "", FeatureCount.One, FeatureType.SpecialFeature));
		// The blank entry has no id, no option tags, an empty description and count One, the same
		// shape the add button creates.
		specialFeatures.getDataSource().update(features.get(FeatureType.SpecialFeature));
		
		//if there aren't any special features, show the add button.
		if(features.get(FeatureType.SpecialFeature).size() == 0)
			addSpecialFeature.setVisibility(View.VISIBLE);
		else addSpecialFeature.setVisibility(View.GONE);
		
		// FeatureList.getView and onClick check isEnabled, so tiles built while disabled have no
		// remove control and taps do not open the editor.
		if(getMandate().IsReadOnly){
			hideAll(addBedroom, addBathroom, addRoom, addParking, addPool, addOutbuilding, addSpecialFeature);
			disableAll(specialFeatures, outbuildings, pools, parkings, rooms, bathrooms, bedrooms, floorSize, erf);
		}
	}
	
	@Override
	public void save(){
		super.save();
		if(!getMandate().IsReadOnly){
			getMandate().ErfSize = erf.getValue();
			getMandate().FloorSize = floorSize.getValue();
			
			// The new list replaces Features outright, so tiles removed in the UI drop out of the
			// mandate. Anything bind put in a list, including the blank special feature, is saved
			// too.
			ArrayList<MandateFeature> features = new ArrayList<>();
			features.addAll(bedrooms.getDataSource().data());
			features.addAll(bathrooms.getDataSource().data());
			features.addAll(rooms.getDataSource().data());
			features.addAll(parkings.getDataSource().data());
			features.addAll(pools.getDataSource().data());
			features.addAll(outbuildings.getDataSource().data());
			features.addAll(specialFeatures.getDataSource().data());
			getMandate().Features = features;
		}
	}
	
	@Override
	public void afterViewCreated(){
		super.afterViewCreated();
		String txt = floorSize.getLabel().getText().toString();
		floorSize.getLabel().setText(txt + " " + BririNexUtils.m2);
		txt = erf.getLabel().getText().toString();
		erf.getLabel().setText(txt + " " + BririNexUtils.m2);
		
		addBedroom.setOnClickListener(this);
		addBathroom.setOnClickListener(this);
		addRoom.setOnClickListener(this);
		addParking.setOnClickListener(this);
		addPool.setOnClickListener(this);
		addOutbuilding.setOnClickListener(this);
		addSpecialFeature.setOnClickListener(this);
		
		// Registered only when editable, this shows the add button again once the special list
		// empties, for example when the last tile's fade-out ends.
		if(!getMandate().IsReadOnly)
		specialFeatures.getDataSource().addOnChangedListener(new OnChanged<DataSource<MandateFeature>>(){
			@Override
			public void onChanged(DataSource<MandateFeature> sender){
				addSpecialFeature.setVisibility(sender.size() == 0 ? View.VISIBLE : View.GONE);
			}
		});
		
		initCounts(specialFeatures, outbuildings, pools, parkings, rooms, bathrooms, bedrooms);
	}
	
	/**
	 * Relies on layout order: the sibling just before each list in its parent must be a
	 * SectionLabel, or the cast fails. The title is read once, so each change rebuilds the text
	 * from the plain title instead of stacking counts: with title Bedrooms and a count of 3, the
	 * header reads Bedrooms followed by the formatted 3 in brackets.
	 */
	void initCounts(FeatureList... lists){
		for(final FeatureList fl : lists){
			final ViewGroup parent = (ViewGroup) fl.getParent();
			final SectionLabel header = (SectionLabel) parent.getChildAt(parent.indexOfChild(fl) - 1);
			final String title = header.getText().toString();
			
			fl.getDataSource().addOnChangedListener(new OnChanged<DataSource<MandateFeature>>(){
				@Override
				public void onChanged(DataSource<MandateFeature> sender){
					double count = BririNexUtils.featureCount(sender.data(), null);
					header.setText(title + " (" + Formats.numberDisplay(count) + ")");
				}
			});
		}
	}
	
	@Override
	public void onClick(View v){
		// The feature starts as a special feature with count One and is retyped per branch. The
		// room and parking branches ignore it and build their own when a menu item is picked,
		// typed by that item.
		MandateFeature feature = new MandateFeature(null, new ArrayList<Integer>(), "", FeatureCount.One, FeatureType.SpecialFeature);
		switch(v.getId()){
		case R.id.addBedroom:
			feature.FeatureType = FeatureType.Bedroom;
			bedrooms.getDataSource().add(feature);
			break;
		case R.id.addBathroom:
			feature.FeatureType = FeatureType.Bathroom;
			bathrooms.getDataSource().add(feature);
			break;
		case R.id.addRoom:
			// Menu items are the FeatureType values themselves, so the click listener can cast the
			// chosen item straight back to a FeatureType.
			PopupUtils.showMenu(v,  new Object[]{ FeatureType.Kitchen, FeatureType.DiningRoom, FeatureType.Lounge }, 
					new LinearLayoutList.OnItemClickListener<Object>(){
						@Override public void onItemClick(View v, Object item){
							rooms.getDataSource().add(
									new MandateFeature(null, new ArrayList<Integer>(), "", FeatureCount.One, (FeatureType)item));
						}
					});
			break;
		case R.id.addParking:
			PopupUtils.showMenu(v,  new Object[]{ FeatureType.Parking, FeatureType.Garage }, 
				new LinearLayoutList.OnItemClickListener<Object>(){
						@Override public void onItemClick(View v, Object item){
							parkings.getDataSource().add(
									new MandateFeature(null, new ArrayList<Integer>(), "", FeatureCount.One, (FeatureType)item));
						}
					});
			break;
		case R.id.addPools:
			feature.FeatureType = FeatureType.Pool;
			pools.getDataSource().add(feature);
			break;
		case R.id.addOutBuilding:
			feature.FeatureType = FeatureType.Outbuilding;
			outbuildings.getDataSource().add(feature);
			break;
		case R.id.addSpecialFeature:
			feature.FeatureType = FeatureType.SpecialFeature;
			specialFeatures.getDataSource().add(feature);
			//hide the add button once a special feature exists.
			addSpecialFeature.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Renders each Tag as a button with white text showing its description. No click listener is
	 * attached here.
	 */
	public static class TagList extends FlowLayoutList<Tag>{

		public TagList(Context context) {
			super(context);
		}

		public TagList(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		public TagList(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public View getView(Tag item, int index) {
			Button btn = new Button(getContext());
			btn.setText(item.Description);
			btn.setTextColor(App.color(R.color.white));
			return btn;
		}
	}
	
	/**
	 * Flow list of feature tiles that opens the editor dialog on tap and removes a tile through
	 * its remove control.
	 */
	public static class FeatureList extends FlowLayoutList<MandateFeature> implements PropertyFeatureTile.RemoveListener{

		public FeatureList(Context context) {
			super(context);
			init();
		}

		public FeatureList(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}
		
		public FeatureList(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		
		@SuppressLint("NewApi")
		private void init(){
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			}
		}

		@Override
		public void onClick(View v){
			if(isEnabled() && getDataSource().size() > 0){
				int index = getLayout().indexOfChild(v);
				if(index > -1 && index < getDataSource().size()){
					FeatureDialog dlg = new FeatureDialog();
					dlg.dataSource = getDataSource();
					dlg.setFeature(getDataSource().get(index));
					dlg.show(((BririNexActivity) getContext()).getSupportFragmentManager(), "");
				}
			}
			
		}

		@Override
		public View getView(MandateFeature item, int index) {
			// The tile reports removal back through onRemove. The enabled state is read when the
			// tile is built, not later.
			PropertyFeatureTile tile = new PropertyFeatureTile(getContext(), item);
			tile.removeListener = this;
			if(!isEnabled()) {
				tile.remove.setVisibility(GONE);
			}
			
			return tile.getView();
		}

		@Override
		public void onRemove(final MandateFeature feature, View view) {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(500);
			view.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationStart(Animation animation) {}
	
				@Override
				public void onAnimationRepeat(Animation animation) {}
	
				@Override
				public void onAnimationEnd(Animation animation) {
					getDataSource().remove(feature);
				}
			});
		}
	}
	
	
	/**
	 * Edits a single feature object directly. Description changes are written on every keystroke,
	 * while a count change applies only when OK is pressed.
	 */
	public static class FeatureDialog extends BririNexFragment implements View.OnClickListener{
		
		@InjectView(R.id.type) SectionLabel type;
		@InjectView(R.id.count) SegmentBar count;
		@InjectView(R.id.countField)Field countField;
		@InjectView(R.id.description) TextView description;
		@InjectView(R.id.tags) TagList tags;
		
		@InjectView(R.id.addOption) View addOption;
		
		@InjectView(R.id.Ok) Button okButton;
		
		public FeatureDialog(){			
			super(R.layout.property_feature_editor);
		}
		
		/**
		 * Both fields must be set before the dialog is shown: bind reads feature, and OK and tag
		 * selection call dataSource.fireChanged.
		 */
		public MandateFeature feature;
		public DataSource<MandateFeature> dataSource;
		
		@Override
		public void afterViewCreated(){
			super.afterViewCreated();
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCanceledOnTouchOutside(true);
			
			description.addTextChangedListener(new TextWatcher(){
			 
				@Override
				public void afterTextChanged(Editable s){
					super.afterTextChanged(s);
					// Setting the text in bind also fires this watcher, which writes the same
					// description back, so the null check guards the case where no feature is set
					// yet.
					if(feature != null)
						feature.Description = s.toString();
				}
				
			});
			
			// Covers the case where setFeature ran before the view existed, since setFeature only
			// binds once isViewCreated is true.
			if(feature != null) bind();
		}
		
		public void setFeature(MandateFeature f){
			feature = f;
			if(isViewCreated) bind();
		}
		
		public void bind(){
			App.debug(this, "bind");
			type.setText(StringUtils.convert(feature.FeatureType));
			// The count field is shown only for bedrooms and bathrooms. For every other type it is
			// hidden, though the segment bar is still bound.
			countField.setVisibility(feature.FeatureType == FeatureType.Bathroom || feature.FeatureType == FeatureType.Bedroom 
					? View.VISIBLE : View.GONE);
			ViewUtils.bindSegment(count, FeatureCount.values(), feature.FeatureCount);
			
			addOption.setOnClickListener(this);
			
			description.setText(feature.Description);
			tags.setEmptyText("no options have been added");
			// Looks up the Tag objects for the feature's type and its stored option ids, so the
			// list shows only tags already chosen.
			tags.setDataSource(LiteSvc.getTags(feature.FeatureType, feature.OptionTagIds));
			
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing by a tap outside skips this step: description and tag edits stay on
					// the feature, but a changed count is lost and no change is fired.
					feature.FeatureCount = (FeatureCount) count.getSelectedItem();
					dataSource.fireChanged();
					App.hideKeyboard();
					// dlg is the instance kept from onCreateDialog.
					dlg.dismiss();
				}
			});
			
		}

		@Override
		public void onClick(View v){
			App.debug(this, "add tag click");
			// The picker lists every tag for the feature's type, with the ones in OptionTagIds
			// pre-selected through the tag group data source.
			new MultiSelectDialog<Tag>(getActivity()){
				@Override 
				public DataSourceAdapter<Selectable> getAdapter(){
					return BririNexUtils.createTagGroupDataSource(LiteSvc.getFeatureTags(feature.FeatureType), 
							feature.OptionTagIds, getCheckboxList());
				}

				@Override 
				public void onOk(ArrayList<Tag> selected) {
					// The selection replaces the stored ids outright, in the order they were
					// selected. An empty selection leaves the feature with no option tags.
					ArrayList<Integer> ids = new ArrayList<>();
					for(Tag tag : selected){
						ids.add(tag.Id);
					}
					feature.OptionTagIds = ids;
					tags.setDataSource(LiteSvc.getTags(feature.FeatureType, feature.OptionTagIds));
					dataSource.fireChanged();
				}
			}.show("Special Features", true, false);
		}
		
		/**
		 * Kept so the OK handler in bind can dismiss the dialog it created.
		 */
		private Dialog dlg;
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState){
			dlg = super.onCreateDialog(savedInstanceState);
			return dlg;
		}
	}
}
