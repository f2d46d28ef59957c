/*
 * Lets the user edit one contact on a sectioned edit screen and save it through a background task.
 * The contact arrives as a serialized string, from the launching intent or from saved state, and
 * setContact builds the title, image and sidebar sections from it. Tapping the image picks a
 * gallery or camera file, which an ImageUploadTask uploads; its completion writes the image id
 * into the contact. Saving waits until no upload is running, then runs SaveContactTask, which may
 * check for duplicates first; taskComplete hands its result to saveComplete on the UI thread,
 * which shows duplicates, shows validation errors, or returns to the contact list. The static
 * start and create helpers fetch or create a contact through the service and then launch this
 * activity.
 */
package com.bririnex.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.Callback;
import com.cybebex.Ids;
import com.cybebex.ImageCache;
import com.cybebex.ImageUtils;
import com.cybebex.Intents;
import com.cybebex.CybebexActivity;
import com.cybebex.PopupUtils;
import com.cybebex.StringUtils;
import com.cybebex.async.Task;
import com.cybebex.widgets.DataSourceAdapter;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.ListDataSource;
import com.bririnex.Analytics;
import com.bririnex.ImageUploadTask;
import com.bririnex.LiteSvc;
import com.bririnex.Navigation;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.edit.EditActivity;
import com.bririnex.edit.EditSection;
import com.bririnex.edit.EditSectionFragment;
import com.bririnex.edit.EditSectionType;
import com.bririnex.webservices.lite.BuyerProfile;
import com.bririnex.webservices.lite.BuyerTenantBaseProfile;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactProfileType;
import com.bririnex.webservices.lite.DuplicateSummary;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.MandateSearchCriteria;
import com.bririnex.webservices.lite.OwnerProfile;
import com.bririnex.webservices.lite.RentalTerm;
import com.bririnex.webservices.lite.TenantProfile;
import com.bririnex.webservices.lite.ValidationResult;
import com.bririnex.widgets.ListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Edit screen under the Contacts navigation entry; the contact field is the object handed to every
 * section, serialized into saved state and sent by save.
 */
public class ContactEditActivity extends EditActivity {
	private static final String CAMERA = "Camera";
	private static final String GALLERY = "Gallery";
	public static final String CONTACT = "contact";
	public static final String IS_CREATE_MODE = "isCreateMode";
	public static final String RESULT_ACTION = "contactedit.result";
	/**
	 * Ids.next() gives these request codes distinct values when the class loads, which lets
	 * onActivityResult tell gallery and camera results apart.
	 */
	private static final int CAMERA_RESPONSE = Ids.next();
	private static final int GALLERY_RESPONSE = Ids.next();
	public static final int ACTIVITY_ID = Ids.next();
	private static final String CURR_CAMERA_FILE = null;
	private ImageView contactImage;
	private ProgressBar contactProgress;
	private ImageView contactImageError;
	private Contact contact;
	private boolean isCreateMode;
	/**
	 * Path that BririNexUtils.takePicture returns, kept in saved state so the camera result can
	 * still find the file if the activity was recreated meanwhile.
	 */
	protected String currentCameraFile;

	public ContactEditActivity() {
		super(Navigation.Contacts);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setLogo(R.drawable.icon_contacts_light);

		LayoutInflater.from(this).inflate(R.layout.contact_image,
				(ViewGroup) findViewById(R.id.edit_sidebar_top), true);

		this.contactImage = (ImageView) findViewById(R.id.image);
		this.contactProgress = (ProgressBar) findViewById(R.id.progress);
		this.contactImageError = (ImageView) findViewById(R.id.error);

		// The popup offers two choices: gallery sends an ACTION_GET_CONTENT intent for any image
		// type, and camera records the target file path before the camera app returns.
		contactImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupUtils.showMenu(contactImage, new String[] {
						GALLERY, CAMERA }, new LinearLayoutList.OnItemClickListener<Object>() {
					@Override
					public void onItemClick(View v, Object item) {
						if (GALLERY.equals(item)) {
							Intent galleryIntent = new Intent();
							galleryIntent.setType("image/*");
							galleryIntent
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(galleryIntent,
									GALLERY_RESPONSE);
						} else if (CAMERA.equals(item)) {
							currentCameraFile = BririNexUtils
									.takePicture(ContactEditActivity.this,
											CAMERA_RESPONSE);
						}
					}
				});
			}
		});

		try {
			if (savedInstanceState != null) {
				currentCameraFile = savedInstanceState.getString(CURR_CAMERA_FILE);
			}
			// A value in saved state wins over the intent extra, so create mode survives
			// recreation; with neither present it stays false.
			if (savedInstanceState != null && savedInstanceState.containsKey(IS_CREATE_MODE))
				isCreateMode = savedInstanceState.getBoolean(IS_CREATE_MODE);
			else if (getIntent().hasExtra(IS_CREATE_MODE))
				isCreateMode = getIntent().getBooleanExtra(IS_CREATE_MODE, false);

			// A SaveContactTask that outlived the previous instance holds the contact being saved,
			// so that copy is shown instead of the serialized one; its old dialog belonged to the
			// dead activity, so a new one is shown only while the task is still created or
			// running.
			SaveContactTask saveTask = findTask(SaveContactTask.class);
			if (saveTask != null && saveTask.contact != null) {
				setContact(saveTask.contact);
				// the save is still pending or running, so show its progress dialog again
				if (saveTask.state() == Task.STATE_RUNNING || saveTask.state() == Task.STATE_CREATED)
					saveTask.createDialog(this);
			} else if (savedInstanceState == null) {
				// First launch: the contact comes from the serialized string that start put into
				// the intent.
				setContact(App.instance().deserialize(
						getIntent().getStringExtra(CONTACT), Contact.class));
			} else {
				setContact(App.instance().deserialize(
						savedInstanceState.getString(CONTACT), Contact.class));
			}
		} catch (Throwable e) {
			App.toast("an error occured while loading the contact");
			App.error(e);
			finish();
		}
	}

	@Override
	public void onHomePress() {
		// Home goes through onCancel; only its result callback opens the list and finishes, and
		// onError does nothing, so the user stays on this screen.
		onCancel(new Callback<Void>() {
			@Override
			public void onResult(Void val) {
				ContactListActivity.start(ContactEditActivity.this);
				finish();
			}

			@Override
			public void onError(Throwable t) {
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GALLERY_RESPONSE && resultCode == RESULT_OK) {
			String path;
			try {
				// The helper also receives currentCameraFile; if it throws, handling stops with a
				// toast and nothing is uploaded.
				path = BririNexUtils.getPathImageChooserIntentResponse(this, data, currentCameraFile);
			} catch (Exception e) {
				App.error(e);
				App.toast("no image returned from the app, please try using a different one");
				return;
			}
			
			// A failure to refresh the gallery is only printed, so a valid pick still goes on to
			// upload.
			try {
				Intents.reloadGallery(this);
			} catch(Throwable t) {
				t.printStackTrace();
			}

			if (StringUtils.isNotEmpty(path)) {
				if (!uploadImage(path)) {
					App.toast("failed to upload image");
				}
			} else
				App.toast("no image returned");
		} else if (requestCode == CAMERA_RESPONSE && resultCode == RESULT_OK) {
			// The camera result relies on the path stored before capture, restored from saved
			// state if needed, rather than on the returned intent.
			if (StringUtils.isNotEmpty(currentCameraFile)) {
				if (!uploadImage(currentCameraFile)) {
					App.toast("failed to upload image");
				}
			} else
				App.toast("no image returned");
		}
		// The base class is called for every request code, so it still sees results it started
		// itself.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean isReadonly() {
		// Once a contact is loaded its own IsReadOnly flag decides; before that the base class
		// answers.
		return getContact() != null ? getContact().IsReadOnly : super.isReadonly();
	}

	/**
	 * Marks the screen as changed, starts the upload and shows a local preview scaled to the image
	 * view's measured size; it returns false only when one of these steps throws, and the
	 * contact's ImageGuid changes later in taskComplete.
	 */
	public boolean uploadImage(String filePath) {
		try {
			Analytics.track(Analytics.CONTACT_EDIT_CATEGORY,
					"ContactChangeProfilePicture");
			setHasUnsavedChanges(true);

			ImageUploadTask task = new ImageUploadTask(filePath, "");
			startTask(task);

			contactProgress.setVisibility(View.VISIBLE);
			contactImageError.setVisibility(View.GONE);
			contactImage.setImageBitmap(ImageUtils.loadSampledBitmap(filePath,
					contactImage.getMeasuredWidth(),
					contactImage.getMeasuredHeight()));
			return true;
		} catch (Exception e) {
			App.error(e);
		}

		return false;
	}

	@Override
	public void taskComplete(final Task task) {
		if (task instanceof ImageUploadTask) {
			// The task is removed from this activity's list before the UI work, which is posted
			// through App.runOnUiThread.
			removeTask(task.id());

			App.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only a completed upload replaces ImageGuid; a failed one keeps the previous
					// id and shows the error icon, and the spinner is hidden in both cases.
					if (task.state() == Task.STATE_COMPLETE) {
						contact.ImageGuid = ((ImageUploadTask) task)
								.getImageId();
						contactImageError.setVisibility(View.GONE);
					} else if(task.state() == Task.STATE_FAILED) {
						contactImageError.setVisibility(View.VISIBLE);
					}
					contactProgress.setVisibility(View.GONE);
				}
			});
		} else if (task instanceof SaveContactTask) {
			removeTask(task.id());
			App.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					saveComplete((SaveContactTask) task);
				}
			});
		} else {
			// Tasks of any other type are logged and passed to the base class.
			App.debug(
					this,
					"task complete not handled. task:%s, id:%s, state: %s",
					task.getClass().getName(), task.id(), task.state());
			super.taskComplete(task);
		}
	}

	/**
	 * Maps the task result: ERROR is only tracked after the dialog closes; DUPLICATES_FOUND opens
	 * the duplicates dialog; SUCCESS with passed validation opens the list with a created or
	 * updated action and finishes; any other outcome, including SUCCESS with failed validation,
	 * shows the validation errors.
	 */
	protected void saveComplete(SaveContactTask task) {
		task.dismissDialog();
		if (task.result == SaveContactTask.ERROR) {
			Analytics.track(Analytics.CONTACT_EDIT_CATEGORY,
					"ContactSave", "FailedError");
		} else if (task.result == SaveContactTask.DUPLICATES_FOUND) {
			Analytics.track(Analytics.CONTACT_EDIT_CATEGORY,
					"ContactSave", "DuplicatesFound");
			showDuplicatesDialog(task);
		} else if (task.result == SaveContactTask.SUCCESS
				&& task.validation.PassedValidation) {
			try {
				Analytics.track(Analytics.CONTACT_EDIT_CATEGORY,
						"ContactSave", "Success");
				ContactListActivity.start(this,
						isCreateMode ? "contactlist.action.created"
								: "contactlist.action.updated", contact);
				finish();
			} catch (Throwable e) {
				App.error(e);
				App.toast("Save Succeeded but something strange happened...");
			}
		} else {
			Analytics.track(Analytics.CONTACT_EDIT_CATEGORY,
					"ContactSave", "FailedValidation");
			setValidationErrors("Saving the Contact Failed!",
					task.validation.ValidationErrors);
		}
	}

	/**
	 * Lists the possible duplicates; OK saves the same contact again with duplicate detection off,
	 * and tapping an entry closes both the dialog and this activity without saving.
	 */
	private void showDuplicatesDialog(final SaveContactTask task) {
		ListView list = new ListView(this);

		DataSourceAdapter<DuplicateSummary> adapter = new DataSourceAdapter<DuplicateSummary>(
				this, R.layout.duplicate_contact_listitem) {
			@Override
			public void bindView(int position, View view, DuplicateSummary val) {
				bind(view, R.id.name, val.DisplayName);
				bind(view, R.id.email, val.Email);
				bind(view, R.id.contact, val.CellNum);
				// The "ID: " prefix is added only for a non-empty number; null makes bind hide the
				// row.
				bind(view, R.id.reg, StringUtils.isNotEmpty(val.IdRegNum) ? "ID: " + val.IdRegNum : null);
			}

			// Sets the text and hides the view when the value is empty, so a duplicate without,
			// say, an email shows no blank line.
			void bind(View view, int id, String value) {
				TextView txt = (TextView) view.findViewById(id);
				txt.setText(value);
				txt.setVisibility(StringUtils.isNotEmpty(value) ? View.VISIBLE
						: View.GONE);
			}
		};
		adapter.setDataSource(new ListDataSource<DuplicateSummary>(
				task.duplicates));
		list.setAdapter(adapter);
		list.setBackgroundColor(Color.LTGRAY);

		final AlertDialog dlg = DialogUtils.showModal(this,
				"Possible Duplicates Found", list, new DialogUtils.DialogCallback() {
					@Override
					public void onOk() {
						// A fresh task is needed for the retry; its constructor shows its own
						// progress dialog.
						SaveContactTask saveTask = new SaveContactTask(
								task.contact, ContactEditActivity.this);
						saveTask.detectDuplicates = false;
						startTask(saveTask);
					}

				}, "create new contact", "cancel", null);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				dlg.dismiss();
				finish();
			}
		});
	}

	@Override
	protected EditSectionFragment createSection(EditSection section) {
		ContactEditSection section1;
		switch (section.type) {
		case Info:
			section1 = new ContactInfoSection(section, contact);
			break;
		case OwnerProfile:
			section1 = new ContactOwnerSection(section, contact);
			break;
		case TenantProfile:
		case BuyerProfile:
			section1 = new ContactProfileSection(section, contact);
			break;
		case AssociatedAgents:
			section1 = new ContactAgentSection(section, contact);
			break;
		case Notes:
			section1 = new ContactNotesSection(section, contact);
			break;
		default:
			section1 = null;
			break;
		}
		return section1;
	}

	@SuppressLint("NewApi")
	public void setContact(Contact contact) {
		this.contact = contact;

		String name = "New Contact";
		try {
			if (contact.IsIndividual) {
				name = StringUtils.value(contact.Individual.FirstName, "")
						+ " " + StringUtils.value(contact.Individual.LastName, "");
			} else {
				name = contact.LegalEntity.CompanyName;
			}
		} catch (Throwable t) {
			App.error(t);
		}

		// When any task handle exists, the first one is treated as an ImageUploadTask left from
		// before recreation: its local file is previewed at 200x200 and the spinner and error icon
		// follow its state; if the cast fails, for instance on a SaveContactTask, the error is
		// only logged.
		if (getTaskHandles().size() > 0) {
			try {
				ImageUploadTask task = (ImageUploadTask) getTask(getTaskHandles().get(0));
				contactImage.setImageBitmap(ImageUtils.loadSampledBitmap(
						task.getFilePath(), 200, 200));
				contactProgress.setVisibility((task.state() == Task.STATE_RUNNING || task.state() == Task.STATE_CREATED) ? View.VISIBLE : View.GONE);
				contactImageError.setVisibility((task.state() == Task.STATE_FAILED) ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				App.error(e);
			}
		} else {
			// Without a pending upload the image loads by the stored guid, with the profile
			// drawable as placeholder.
			BririNexUtils.loadImageView(contactImage, contact.ImageGuid,
					ImageCache.ImageSize.MEDIUM, R.drawable.profile);
		}

		// A contact with no Id has not been saved yet, so it is always titled "New Contact"
		// whatever its name.
		if (contact.Id == null) {
			name = "New Contact";
		}
		getSupportActionBar().setTitle(name);

		// The sidebar and menu are rebuilt because the new contact may have different profiles and
		// a different read-only flag.
		refreshSidebar();
		supportInvalidateOptionsMenu();
	}

	@Override
	public void setSelectedSection(EditSectionType type, int index, boolean force) {
		super.setSelectedSection(type, index, force);
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onChanged(EditSection section) {
		super.onChanged(section);
		supportInvalidateOptionsMenu();
	}

	/**
	 * Sections come in a fixed order: Info, active buyer profiles, active tenant profiles, the
	 * owner profile if present, agents, notes. The index stored is the position in the full
	 * profile list, so buyers [inactive, active] give one section with index 1, which keeps
	 * sections pointing at the right list entry.
	 */
	void refreshSidebar() {
		final ArrayList<EditSection> sections = new ArrayList<EditSection>();
		sections.add(new EditSection(EditSectionType.Info, "Contact Details",
				R.drawable.icon_contacts, R.drawable.icon_contacts_light));

		if (contact.BuyerProfiles != null) {
			for (int i = 0; i < contact.BuyerProfiles.size(); i++) {
				if (contact.BuyerProfiles.get(i).IsActive) {
					String name = contact.BuyerProfiles.get(i).FileReference;
					if (StringUtils.isEmpty(name))
						name = "Buyer";
					sections.add(new EditSection(EditSectionType.BuyerProfile, i, name,
							R.drawable.icon_sale, R.drawable.icon_sale_light));
				}
			}
		}

		if (contact.TenantProfiles != null) {
			for (int i = 0; i < contact.TenantProfiles.size(); i++) {
				if (contact.TenantProfiles.get(i).IsActive) {
					String name = contact.TenantProfiles.get(i).FileReference;
					if (StringUtils.isEmpty(name))
						name = "Tenant";
					sections.add(new EditSection(EditSectionType.TenantProfile, i, name,
							R.drawable.icon_rent, R.drawable.icon_rent_light));
				}
			}
		}

		if (contact.OwnerProfile != null) {
			sections.add(new EditSection(EditSectionType.OwnerProfile, "Owner Profile",
					R.drawable.icon_properties, R.drawable.icon_properties_light));
		}

		sections.add(new EditSection(EditSectionType.AssociatedAgents,
				"Associated Agents", R.drawable.icon_agent,
				R.drawable.icon_agent));
		sections.add(new EditSection(EditSectionType.Notes, "Notes", R.drawable.icon_notes,
				R.drawable.icon_notes_light));

		sidebar.getDataSource().update(sections);
		sidebar.requestLayout();
		View sidebarWrap = (View) sidebar.getParent();
		sidebarWrap.invalidate();

		// The posted runnable runs after the sidebar has been laid out; it logs the measured sizes
		// and invalidates the wrapper again.
		sidebar.post(new Runnable() {
			@Override
			public void run() {
				App.debug("editsidebar", "%s %s", "sidebar", sections.size());
				App.debug("editsidebar", "%s %sx%s", "sidebar",
						sidebar.getMeasuredWidth(),
						sidebar.getMeasuredHeight());
				View sidebarWrap = (View) sidebar.getParent();
				App.debug("editsidebar", "%s %sx%s", "sidebarWrap",
						sidebarWrap.getMeasuredWidth(),
						sidebarWrap.getMeasuredHeight());
				App.debug("editsidebar", "%s %sx%s", "sidebarHScroller",
						sidebarHScroller.getMeasuredWidth(),
						sidebarHScroller.getMeasuredHeight());
				App.debug("editsidebar", "%s %sx%s", "sidebarVScroller",
						sidebarVScroller.getMeasuredWidth(),
						sidebarVScroller.getMeasuredHeight());
				sidebarWrap.invalidate();
			}
		});
	}

	public Contact getContact() {
		return contact;
	}

	@Override
	public void save() {
		try {
			super.save();
		} catch (Throwable t) {
			App.error(t);
			Analytics.track(Analytics.CONTACT_EDIT_CATEGORY,
					"ContactSave", "FailedError");
			App.toast("save failed...");
			return;
		}

		// Saving waits while images are still uploading, because ImageGuid is set only when an
		// upload completes.
		if (isUploading()) {
			DialogUtils.showModal(this, "Images busy uploading",
					"There are still images busy uploading please wait until they are finished.",
					null, "ok", null, null);
		} else {
			SaveContactTask saveTask = new SaveContactTask(getContact(), this);
			// Only unsaved contacts are checked for duplicates: Id null or 0 runs the check, Id 42
			// does not.
			saveTask.detectDuplicates = getContact().Id == null
					|| getContact().Id < 1;
			startTask(saveTask);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.addBuyer:
		case R.id.addTenant: {
			// Both menu items append a new profile, then select its section at index size - 1,
			// which is the profile just appended at the end of the list.
			boolean isBuyer = R.id.addBuyer == item.getItemId();
			Analytics.track(Analytics.CONTACT_EDIT_CATEGORY,
					"ContactAddProfile",
					isBuyer ? "BuyerProfile" : "TenantProfile");
			addProfileToContact(contact,
					isBuyer ? ContactProfileType.Buyer
							: ContactProfileType.Tenant);
			refreshSidebar();
			adapter.notifyDataSetChanged();
			if (isBuyer)
				setSelectedSection(EditSectionType.BuyerProfile,
						contact.BuyerProfiles.size() - 1);
			else
				setSelectedSection(EditSectionType.TenantProfile,
						contact.TenantProfiles.size() - 1);
			break;
		}
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// With no contact loaded, editing is off, so only the read-only item shows; the cancel
		// item is always hidden.
		boolean editEnabled = contact != null && !contact.IsReadOnly;
		
		setMenuItemVisible(menu, R.id.add, editEnabled);
		setMenuItemVisible(menu, R.id.save, editEnabled);
		setMenuItemVisible(menu, R.id.cancel, false);
		setMenuItemVisible(menu, R.id.readonly, !editEnabled);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contact_edit, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Buyer and tenant get an active profile with empty preference lists and a file reference made
	 * of the type word and the current short month and four-digit year; tenants also default to a
	 * per-month rental term. The target profile list must already exist because the profile is
	 * added straight into it. Owner replaces any existing owner profile, and other types change
	 * nothing.
	 */
	public static void addProfileToContact(Contact contact,
			ContactProfileType type) {
		switch (type) {
		case Tenant:
		case Buyer:
			boolean isBuyer = type == ContactProfileType.Buyer;
			BuyerTenantBaseProfile p = isBuyer ? new BuyerProfile()
					: new TenantProfile();
			p.IsActive = true;
			p.Preferences = new MandateSearchCriteria();
			p.DateCreated = Calendar.getInstance().getTime();
			p.Preferences = new MandateSearchCriteria();
			p.Preferences.PropertyTypes = new ArrayList<>();
			p.Preferences.DescriptionTagIds = new ArrayList<>();
			p.Preferences.LifestyleTagIds = new ArrayList<>();
			p.Preferences.Suburbs = new ArrayList<>();

			SimpleDateFormat df = new SimpleDateFormat("MMM yyyy");
			String date = df.format(Calendar.getInstance().getTime());
			if (isBuyer) {
				p.FileReference = "Buyer " + date;
				contact.BuyerProfiles.add((BuyerProfile) p);
			} else {
				p.Preferences.RentalTerm = RentalTerm.PerMonth;
				p.FileReference = "Tenant " + date;
				contact.TenantProfiles.add((TenantProfile) p);
			}
			break;
		case Owner:
			contact.OwnerProfile = new OwnerProfile();
			contact.OwnerProfile.IsActive = true;
			contact.OwnerProfile.DateCreated = Calendar.getInstance().getTime();
			break;
		default:
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.save();
		try {
			// Serialization errors are logged and the base state is still saved; the contact,
			// create mode and camera path are what onCreate reads back.
			outState.putString(CONTACT,
					App.instance().serialize(contact, Contact.class));
			outState.putBoolean(IS_CREATE_MODE, isCreateMode);
			outState.putString(CURR_CAMERA_FILE, currentCameraFile);
		} catch (Throwable e) {
			App.error(e);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Opens on the Info section with index -1, not in create mode.
	 */
	public static void start(Activity activity, Contact contact) {
		start(activity, contact, EditSectionType.Info, -1, false);
	}

	public static void start(Activity activity, Contact contact,
			EditSectionType section, int sectionIndex, boolean isCreate) {
		try {
			Intent i = new Intent(activity, ContactEditActivity.class);
			i.putExtra(ContactEditActivity.CONTACT,
					App.instance().serialize(contact, Contact.class));
			i.putExtra("section", section);
			i.putExtra("section_index", sectionIndex);
			// The create extra is written only when true; onCreate defaults to false when it is
			// absent.
			if (isCreate)
				i.putExtra(ContactEditActivity.IS_CREATE_MODE, isCreate);
			activity.startActivity(i);
		} catch (Throwable t) {
			App.error(t);
			App.toast("an error occured while loading a contact");
		}
	}

	public static void start(final CybebexActivity activity,
			final int contactId) {
		// Fetches the contact by id in a service call titled "Loading Contact" and opens the
		// editor only when the call succeeds.
		LiteSvc.call(new LiteSvc.LiteCall(activity, "Loading Contact") {
			private Contact contact;

			@Override
			public void execute(LiteClient client) throws Throwable {
				contact = client.FetchContact(contactId);
			}

			@Override
			public void success() {
				super.success();
				ContactEditActivity.start(activity, contact);
			}
		});
	}

	public static void create(final CybebexActivity activity,
			final ContactProfileType type) {
		// The label uses the lowercased type name, so Buyer shows "creating buyer..." and null
		// shows "creating general contact...".
		String s = type != null ? type.name().toLowerCase(Locale.ENGLISH)
				: "general contact";
		LiteSvc.call(new LiteSvc.LiteCall(activity, "creating " + s + "...") {
			Contact contact = null;

			@Override
			public void execute(LiteClient client) throws Throwable {
				// The optional profile is added on the service thread before launching, so the
				// editor opens with it already in the sidebar.
				contact = client.NewContact(null, true);
				if (type != null) {
					ContactEditActivity.addProfileToContact(contact, type);
				}
			}

			@Override
			public void success() {
				super.success();
				try {
					ContactEditActivity.start(activity, contact, EditSectionType.Info, -1, true);
				} catch (Throwable t) {
					App.error(t);
					App.toast("An error occured while creating a new Contact.");
				}
			}
		});
	}

	/**
	 * Background save that outlives activity recreation; result holds one of the three codes
	 * below, and duplicates and validation are filled by execute. The dialog is held through a
	 * WeakReference, which does not keep it from being garbage collected.
	 */
	static class SaveContactTask extends Task {
		static final int DUPLICATES_FOUND = 1;
		static final int SUCCESS = 2;
		static final int ERROR = 3;

		public Contact contact;
		public boolean detectDuplicates;
		public ArrayList<DuplicateSummary> duplicates;
		public ValidationResult validation;
		public int result;
		private WeakReference<ProgressDialog> dialogRef;

		public SaveContactTask(Contact contact, Context ctx) {
			this.contact = contact;
			createDialog(ctx);
		}

		/**
		 * Shows the dialog at once; called from the constructor and again after recreation, each
		 * time replacing the stored reference.
		 */
		public void createDialog(Context ctx) {
			ProgressDialog dialog = new ProgressDialog(ctx);
			dialog.setTitle("saving...");
			dialog.show();
			dialogRef = new WeakReference<ProgressDialog>(dialog);
		}

		/**
		 * Does nothing if the dialog was never created or has been collected.
		 */
		public void dismissDialog() {
			if (dialogRef != null && dialogRef.get() != null)
				dialogRef.get().dismiss();
		}

		@Override
		public void execute() throws Throwable {
			try {
				if (detectDuplicates) {
					duplicates = LiteSvc.createClient()
							.FindPotentialDuplicates(
									contact.IsIndividual ? contact.Individual
											: null, !contact.IsIndividual ? contact.LegalEntity
											: null, contact.Numbers,
									contact.Email, null);
					if (duplicates.size() > 0) {
						result = DUPLICATES_FOUND;
						return;
					}
				}

				validation = LiteSvc.createClient().SaveContact(contact);
				result = SUCCESS;
			} catch (Throwable t) {
				result = ERROR;
				throw t;
			}
		}
	}
}
