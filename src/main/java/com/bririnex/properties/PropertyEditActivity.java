/*
 * Runs the editing screen for one mandate held in a MandateContainer. The container comes from the
 * launch intent, from saved state, or from a save task that is still registered, and setMandate
 * builds the sidebar's section list from it. createSection gives that same container instance to
 * every section fragment, so all sections edit one shared object. A save first runs the base save
 * and adds finished image uploads to the mandate's Images. It then starts a SaveMandatetTask,
 * whose completion comes back through taskComplete to saveComplete on the UI thread. Static create
 * and start helpers fetch or serialize a container and launch the screen.
 */
package com.bririnex.properties;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.cybebex.App;
import com.cybebex.Ids;
import com.cybebex.CybebexActivity;
import com.cybebex.StringUtils;
import com.cybebex.async.Task;
import com.cybebex.widgets.DialogUtils;
import com.bririnex.Analytics;
import com.bririnex.ImageUploadTask;
import com.bririnex.LiteSvc;
import com.bririnex.Navigation;
import com.bririnex.R;
import com.bririnex.edit.EditActivity;
import com.bririnex.edit.EditSection;
import com.bririnex.edit.EditSectionFragment;
import com.bririnex.edit.EditSectionType;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.MandateImage;
import com.bririnex.webservices.lite.MandateType;
import com.bririnex.webservices.lite.ValidationResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PropertyEditActivity extends EditActivity {

	/**
	 * The start helpers write this intent extra and onSaveInstanceState writes this bundle key, so
	 * onCreate reads either source with the same key.
	 */
	static final String MANDATE_CONTAINER = "container";
	public static final String IS_CREATE_MODE = "isCreateMode";
	/**
	 * Set by Ids.next() once, when the class is initialized, so the value stays fixed for the life
	 * of the process.
	 */
	public static final int ACTIVITY_ID = Ids.next();
	
	private MandateContainer container;
	private boolean isCreateMode;
	
	public PropertyEditActivity() {
		super(Navigation.Properties);
	}
	
	/**
	 * Listeners are held weakly, so registering one does not keep it alive. Cleared references are
	 * skipped when firing but are never removed from the list.
	 */
	ArrayList<WeakReference<PropIdChangeListener>> propIdChangeListeners = new ArrayList<>();
	
	public interface PropIdChangeListener {
		public void onPropIdChanged();
	}
	
	public void addPropIdChangeListener(PropIdChangeListener l) {
		this.propIdChangeListeners.add(new WeakReference<PropIdChangeListener>(l));
	}
	
	/**
	 * Calls each live listener in registration order. If one throws, the error is logged and the
	 * loop goes on with the rest.
	 */
	public void firePropIdChanged() {
		for (WeakReference<PropIdChangeListener> l : this.propIdChangeListeners)
			try {
				if (l.get() != null)
					l.get().onPropIdChanged();
			} catch(Throwable t) {
				App.error(t);
			}
	}
	
	@Override
	public boolean isReadonly() {
		// Uses the base rule until a container with a mandate is set; after that, only the
		// mandate's IsReadOnly flag decides.
		return this.getMandateContainer()!= null && this.getMandateContainer().Mandate != null 
				? this.getMandateContainer().Mandate.IsReadOnly
				: super.isReadonly();		
	}
	
	/**
	 * Kept the same way as the PropID listeners: weak references that are skipped once cleared but
	 * never pruned.
	 */
	ArrayList<WeakReference<BranchChangeListener>> branchChangeListeners = new ArrayList<>();
		
	public interface BranchChangeListener {
		public void onBranchChanged();
	}
	
	public void addBranchChangeListener(BranchChangeListener l) {
		this.branchChangeListeners.add(new WeakReference<BranchChangeListener>(l));
	}
	
	/**
	 * Follows the same delivery rules as firePropIdChanged: only live listeners are called, and
	 * each failure is logged without stopping the loop.
	 */
	public void fireBranchChanged() {
		App.debug(this, "fireBranchChanged");
		for (WeakReference<BranchChangeListener> l : this.branchChangeListeners)
			try {
				if (l.get() != null)
					l.get().onBranchChanged();
			} catch(Throwable t) {
				App.error(t);
			}
	}
		
	public MandateContainer getMandateContainer() {
		return container;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().setLogo(R.drawable.icon_properties_light);
		
		try {
			// Saved state takes priority over the intent, so a recreated screen keeps its earlier
			// mode. If neither source holds the key, isCreateMode stays false.
			if (savedInstanceState != null && savedInstanceState.containsKey(IS_CREATE_MODE))
				isCreateMode = savedInstanceState.getBoolean(IS_CREATE_MODE);
			else if (this.getIntent().hasExtra(IS_CREATE_MODE))
				isCreateMode = this.getIntent().getBooleanExtra(IS_CREATE_MODE, false);
			
			// When a SaveMandatetTask is still registered, its container is used instead of any
			// serialized copy, so the screen shows the object being saved.
			SaveMandatetTask saveTask = findTask(SaveMandatetTask.class);
			if (saveTask != null && saveTask.mandateContainer != null) {
				setMandate(saveTask.mandateContainer);
				// re-attach the progress dialog while the save is still pending or running
				if (saveTask.state() == Task.STATE_RUNNING || saveTask.state() == Task.STATE_CREATED)
					saveTask.createDialog(this);
			} else if (savedInstanceState == null)
				setMandate(App.instance().deserialize(getIntent().getStringExtra(MANDATE_CONTAINER), MandateContainer.class));
			else
				setMandate(App.instance().deserialize(savedInstanceState.getString(MANDATE_CONTAINER), MandateContainer.class));
		} catch (Throwable e) {
			// Any failure while reading or deserializing the container shows a toast and finishes
			// the screen.
			App.toast("an error occured while loading the contact");
			App.error(e);
			this.finish();
		}
		
		try {
			// Wrapped in its own try so a missing container or mandate only skips the title. An
			// empty address gives "Editing Property".
			String title = this.container.Mandate.StreetAddress;
			if(StringUtils.isEmpty(title)) title = "Property";
			getSupportActionBar().setTitle("Editing " + title);
		} catch(Throwable t) { App.error(t); }
	}
	
	@Override
	public void onHomePress() {
		// Home goes through the base cancel flow. Only its success reopens the property list and
		// closes this screen; an error leaves the user here.
		this.onCancel(new com.cybebex.Callback<Void>(){
			@Override
			public void onResult(Void result) {
				PropertyListActivity.start(PropertyEditActivity.this);
				PropertyEditActivity.this.finish();
			}
			@Override
			public void onError(Throwable error) {
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// The base save runs before serialization. If either step throws, the error is logged
			// and the bundle still goes to super, possibly without the container.
			super.save();
			outState.putString(MANDATE_CONTAINER, App.instance().serialize(this.container, MandateContainer.class));
			outState.putBoolean(IS_CREATE_MODE, isCreateMode);
		}
		catch(Throwable e) { 
			App.error(e); 
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful camera result is forwarded, and only to the Photos section fragment;
		// if that fragment is absent, the result is dropped. All other results go to the base
		// class.
		if (resultCode == RESULT_OK && requestCode == PropertyPhotosSection.CAMERA_RESPONSE) {
			EditSectionFragment frag = this.getBySection(EditSectionType.Photos, -1);
			if (frag != null)
				frag.onActivityResult(requestCode, resultCode, data);
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected EditSectionFragment createSection(EditSection section) {		
		// Every section gets this activity's current container. Any type not listed here returns
		// null.
		PropertyEditSection fragment;
		switch(section.type) {
			case PropId:
				fragment = new PropertyPropIdSection(section, container);
				break;
			case Details:
				fragment = new PropertyDetailsSection(section, container);
				break;
			case Contacts:
				fragment = new PropertyContactsSection(section, container);
				break;
			case Features:
				fragment = new PropertyFeaturesSection(section, container);
				break;
			case Photos:
				fragment = new PropertyPhotosSection(section, container);
				break;
			case Info:
				fragment = new PropertyMandateSection(section, container);
				break;
			case Advertising:
				fragment = new PropertyAdvertisingSection(section, container);
				break;
			case PotentialBuyers:
				fragment = new PropertyBuyerSection(section, container);
				break;
			case Notes:
				fragment = new PropertyNotesSection(section, container);
				break;
			default:
				fragment = null;
		}
		
		return fragment;
	}
	
	/**
	 * Replaces the container and rebuilds the whole sidebar list. container must not be null,
	 * because container.Mandate is read immediately.
	 */
	public void setMandate(MandateContainer container) {
		this.container = container;
		
		ArrayList<EditSection> sections = new ArrayList<EditSection>();
		
		boolean showPropId;
		
		// PropID is hidden only for a read-only mandate whose DeedsOfficeDescription is null. For
		// example, IsReadOnly=true with a null description gives showPropId=false.
		if(!container.Mandate.IsReadOnly || (container.Mandate.IsReadOnly && container.Mandate.DeedsOfficeDescription != null))
			showPropId = true;
		else
			showPropId = false;
		
		if(showPropId)
			sections.add(new EditSection(EditSectionType.PropId, "PropID", R.drawable.icon_propertyid, R.drawable.icon_propertyid_light));
		else if(selectedType == EditSectionType.PropId)			
			selectedType = EditSectionType.Details;
		
		sections.add(new EditSection(EditSectionType.Details, "Details & Address", R.drawable.icon_location, R.drawable.icon_location_light));
		sections.add(new EditSection(EditSectionType.Contacts, "Contacts", R.drawable.icon_contacts, R.drawable.icon_contacts_light));
		sections.add(new EditSection(EditSectionType.Features, "Features", R.drawable.icon_features, R.drawable.icon_features_light));
		sections.add(new EditSection(EditSectionType.Photos, "Photos", R.drawable.icon_camera, R.drawable.icon_camera_light));
		sections.add(new EditSection(EditSectionType.Info, "Mandate", R.drawable.icon_mandate, R.drawable.icon_mandate_light));		
		sections.add(new EditSection(EditSectionType.Advertising, "Advertising", R.drawable.icon_advertise, R.drawable.icon_advertise_light));
		sections.add(new EditSection(EditSectionType.Notes, "Notes", R.drawable.icon_notes, R.drawable.icon_notes_light));
		
		// Potential Buyers is added last and only outside create mode, so create mode lists at
		// most eight sections and edit mode at most nine.
		if (!isCreateMode) {
			sections.add(new EditSection(EditSectionType.PotentialBuyers, "Potential Buyers", R.drawable.icon_sale, R.drawable.icon_sale_light));		
		}			
		this.sidebar.getDataSource().update(sections);
	}
	
	@Override
	public void save() {
		try {
			// A failure in the base save stops here, before any upload check or service call.
			super.save();
		} catch(Throwable t) {
			App.error(t);
			Analytics.track(Analytics.PROPERTY_EDIT_CATEGORY, "PropertySave", "FailedError");
			App.toast("save failed...");
			return;
		}
		
		if (this.isUploading())
		{
			// Loops over an array snapshot of the handles, so removeTask can change the handle
			// collection inside the loop.
			for (Integer h : this.getTaskHandles().toArray(new Integer[] {})) {
				Task task = this.getTask(h);
				if (task instanceof ImageUploadTask) {					
					ImageUploadTask uploadTask = (ImageUploadTask) task;
					App.debug(this, "task: %s, state: %s, path: %s, uid:%s ", 
							task.getClass().getName(), 
							Task.stateName(task.state()),
							uploadTask.getFilePath(), 
							uploadTask.getImageId());
					
					// finished uploads are attached to the mandate and dropped from the task list
					if (uploadTask.state() == Task.STATE_COMPLETE) {
						MandateImage img = new MandateImage(uploadTask.getImageId(), uploadTask.getTitle());
						this.getMandateContainer().Mandate.Images.add(img);
						this.removeTask(task.id());
					}
				} else 
					App.debug(this, "task: %s, state: %s", task.getClass().getName(), Task.stateName(task.state()));
			}
			
			// Checked again after completed uploads are merged. Any upload still running or failed
			// blocks the save with a modal; otherwise the save starts.
			if (this.isUploading())
				DialogUtils.showModal(this, 
						"Images busy uploading", 
						"There are still images that are uploading or have failed to upload.", null, 
						"ok", null, null);
			else
				this.startTask(new SaveMandatetTask(container, this));
			
		} else			
			this.startTask(new SaveMandatetTask(container, this));
	}
	
	@Override
	public void taskComplete(final Task task) {		
		// The save task is unregistered before the hop to the UI thread. Every other task type,
		// such as an image upload, goes to the base class.
		if (task instanceof SaveMandatetTask) {
			this.removeTask(task.id());
			App.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					PropertyEditActivity.this.saveComplete((SaveMandatetTask)task);
				}
			});
		
		} else
			super.taskComplete(task);
	}
		
	protected void saveComplete(final SaveMandatetTask task) {
		task.dismissDialog();
		
		// A null result is tracked as a failure, and the screen stays open with only the progress
		// dialog dismissed.
		if(task.result == null)
			Analytics.track(Analytics.PROPERTY_EDIT_CATEGORY, "PropertySave", "FailedError");
		else
			if (task.result.PassedValidation) {
				// If ExtraInformation is non-empty, it is shown first and saveSuccessful runs only
				// after OK. Otherwise saveSuccessful runs at once.
				if (StringUtils.isNotEmpty(task.result.ExtraInformation))
					DialogUtils.showModal(this, 
							"Save Successful", 
							task.result.ExtraInformation, 
							new DialogUtils.DialogCallback(){
								@Override
								public void onOk() {
									saveSuccessful(task);
								}
					});
				else
					this.saveSuccessful(task);
			} else {
				Analytics.track(Analytics.PROPERTY_EDIT_CATEGORY, "PropertySave", "FailedValidation");
				// Failed validation keeps the user on this screen and shows the returned
				// ValidationErrors.
				this.setValidationErrors("Saving the Property Failed!", task.result.ValidationErrors);
			}
				
	}
	
	private void saveSuccessful(SaveMandatetTask task) {
		try {
			Analytics.track(Analytics.PROPERTY_EDIT_CATEGORY, "PropertySave", "Success");
			// The list screen receives an action string chosen by isCreateMode, together with the
			// saved container.
			PropertyListActivity.start(this, isCreateMode ? "propertylist.action.created" : "propertylist.action.updated", this.container);
			PropertyEditActivity.this.finish();	
		} catch(Throwable e) {
			App.error(e);
			App.toast("Save Succeeded but something strange happened...");
		}
	}
	
	/**
	 * Building the task shows a progress dialog at once, so it needs a live context on the UI
	 * thread. The dialog is held weakly, and onCreate calls createDialog again on a recreated
	 * activity.
	 */
	static class SaveMandatetTask extends Task {
		
		private WeakReference<ProgressDialog> dialogRef;
		
		protected ValidationResult result;
		protected MandateContainer mandateContainer;
		
		public SaveMandatetTask(MandateContainer mandateContainer, Context ctx) {
			this.mandateContainer = mandateContainer;
			this.createDialog(ctx);
		}
		
		public void createDialog(Context ctx) {
			ProgressDialog dialog = new ProgressDialog(ctx);
			dialog.setTitle("saving...");
			dialog.show();
			dialogRef = new WeakReference<>(dialog);	
		}
		
		/**
		 * Does nothing when no dialog was created or the weak reference has been cleared.
		 */
		public void dismissDialog() {
			if (dialogRef != null && dialogRef.get() != null)
				dialogRef.get().dismiss();
		}
		
		@Override
		public void execute() throws Throwable {
			// saveComplete inspects the value SaveMandate returns here, and counts a null result
			// as a failed save.
			this.result = LiteSvc.createClient().SaveMandate(mandateContainer.Mandate);
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Save shows only for an editable mandate and the read-only marker only for a read-only
		// one. Neither shows before a container exists, and cancel is always hidden.
		setMenuItemVisible(menu, R.id.save, container != null && !container.Mandate.IsReadOnly);
		setMenuItemVisible(menu, R.id.cancel, false);
		setMenuItemVisible(menu, R.id.readonly, container != null && container.Mandate.IsReadOnly);
		return super.onPrepareOptionsMenu(menu);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.property_edit, menu);
	    super.onCreateOptionsMenu(menu);
	    return true;
	}
	
	/**
	 * Asks the service for a new Sale mandate and opens it in create mode on the PropID section. A
	 * failure to launch is logged and shown as a toast.
	 */
	public static void create(final CybebexActivity activity) {
		LiteSvc.call(new LiteSvc.LiteCall(activity, "Creating a Property..."){

			MandateContainer container = null;
			
			@Override
			public void execute(LiteClient client) throws Throwable {
				this.container = client.NewMandate(MandateType.Sale);
			}
			
			@Override
			public void success() {
				super.success();
				try {
					start(activity, container, EditSectionType.PropId, -1, true);
				} catch (Throwable t) {
					App.error(t);
					App.toast("An error occured while creating a property.");
				}
				
			}
		});
	}
	
	public static void start(CybebexActivity activity, MandateContainer container) {
		start(activity, container, EditSectionType.PropId, -1, false);
	}
		
	/**
	 * The container is passed as a serialized string. The create flag is written only when true,
	 * so onCreate treats every other launch as not create mode.
	 */
	public static void start(CybebexActivity activity, MandateContainer container, EditSectionType section, int index, boolean isCreate) {
		try {
			Intent i = new Intent(activity, PropertyEditActivity.class);
			i.putExtra(PropertyEditActivity.MANDATE_CONTAINER, App.instance().serialize(container, MandateContainer.class));
			i.putExtra("section", section);
			i.putExtra("section_index", index);
			if (isCreate)
				i.putExtra(PropertyEditActivity.IS_CREATE_MODE, isCreate);
			activity.startActivity(i);
		} catch (Throwable t) {
			App.error(t);
			App.toast("An error occured while loading a property.");
		}
	}
	
	/**
	 * Fetches the mandate by id through LiteSvc, then opens it in edit mode through the
	 * container-based start.
	 */
	public static void start(final CybebexActivity activity, final int mandateId, final EditSectionType section, final int index) {
		LiteSvc.call(new LiteSvc.LiteCall(activity, "loading property"){

			private MandateContainer property;
			
			@Override
			public void execute(LiteClient client) throws Throwable {
				property = client.FetchMandate(mandateId);
			}
			
			@Override
			public void success() {
				super.success();
				PropertyEditActivity.start(activity, property, section, index, false);
			}
		});
	}
	
	/**
	 * Opens the mandate on the PropID section, with index -1 as the other start overloads use.
	 */
	public static void start(final CybebexActivity activity, int mandateId) {
		start(activity, mandateId, EditSectionType.PropId, -1);		
	}
}
