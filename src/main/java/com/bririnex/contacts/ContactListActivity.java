/*
 * Shows a contact list driven by search criteria, with a detail pane beside it on wide layouts, or
 * with details opened in a separate screen on narrow ones. Picking a summary in ContactList calls
 * onChanged, which fetches the full Contact through LiteSvc and hands it to ContactView or to
 * ContactViewActivity. The shared ContactDataSource holds the summaries. Its change listener keeps
 * the selection in step, and its criteria, data and selected id are saved as XML across
 * recreation. Other screens return here through start with an action and a serialized contact, and
 * onNewIntent applies it to the list as an insert, an in-place update or a removal.
 */
package com.bririnex.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.cybebex.Intents;
import com.cybebex.StringUtils;
import com.cybebex.async.AsyncCallback;
import com.cybebex.async.AsyncHandle;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.OnChanged;
import com.cybebex.xml.Serialize;
import com.bririnex.Analytics;
import com.bririnex.LiteSvc;
import com.bririnex.Navigation;
import com.bririnex.BririNexActivity;
import com.bririnex.BririNexUser;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.properties.PropertyListActivity;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactProfileType;
import com.bririnex.webservices.lite.ContactSummary;
import com.bririnex.webservices.lite.ContactSummarySearchCriteria;
import com.bririnex.webservices.lite.LiteClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ContactListActivity extends BririNexActivity implements OnChanged<ContactSummary>{
	
	/**
	 * Intent extra keys written by start(ctx, action, contact) and read back in onNewIntent.
	 */
	private static final String KEY_CONTACT = "contactlist.key.contact";
	private static final String KEY_ACTION = "contactlist.key.action";
	/**
	 * Values for KEY_ACTION. Any other value still deserializes the contact and sets the
	 * selection, but changes nothing in the list.
	 */
	public static final String ACTION_DELETED = "contactlist.action.deleted";
	public static final String ACTION_UPDATED = "contactlist.action.updated";
	public static final String ACTION_CREATED = "contactlist.action.created";
	private ProgressDialog progressDialog;
	/**
	 * Starts true so edit, open and delete stay hidden until the first contact has loaded. It is
	 * set only by toggleViewLoading and read by onPrepareOptionsMenu.
	 */
	private boolean loading = true;
	/**
	 * Non-null only when the layout has an R.id.content pane. Many branches use a null check here
	 * to tell the narrow, single-pane layout.
	 */
	private ContactView contactView;
	
	
	@InjectView(R.id.content)
	View content;
	@InjectView(R.id.contentProgress) ProgressBar contentProgress;
	private ContactList contactList;
	/**
	 * The summary last picked in the list. Delete removes this entry from the data source once
	 * archiving succeeds.
	 */
	private ContactSummary selectedSummary;
	/**
	 * Set by ACTION_UPDATED so the next loadContact refetches even when the same id is already
	 * shown. It is cleared as soon as a fetch starts.
	 */
	private boolean forceRefresh;
	
	private ContactDataSource dataSource;
	private static final String KEY_STATE = "contactlist.key.state";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Held weakly so the static kill() can finish the live instance without keeping a
		// destroyed activity in memory.
		inst =  new WeakReference<BririNexActivity>(this);
		initUI();
		// Must run after initUI, because it uses the dataSource created there.
		loadState(savedInstanceState);
		// The launch intent goes through the same path as redelivered intents, so create and
		// update extras are handled on the first start too. A recreated activity skips this, as
		// the restored list already reflects that intent.
		if(savedInstanceState == null){
			onNewIntent(getIntent());
		}
	}
	
	/**
	 * The data source change listener and the initial loading state are set up only in the
	 * two-pane layout. On narrow layouts, selection has no detail pane to drive.
	 */
	private void initUI(){
		setContentView(R.layout.activity_masterdetail);
		addSlideMenu(Navigation.Contacts);
		
		getSupportActionBar().setTitle("Contacts");
		getSupportActionBar().setIcon(R.drawable.icon_contacts_light);
		
		contactList = new ContactList();
		contactList.setOnSelectedChangeListener(this);
		
		super.setFragment(R.id.sidebar, contactList);
		
		dataSource = contactList.getContactDataSource();
		// Any criteria change, including the refresh menu item, drops the featured header that
		// onNewIntent adds for a created or edited contact.
		dataSource.addOnCriteriaChangedListener(new ContactDataSource.CriteriaChangeListener() {
			@Override
			public void onCriteriaChange(ContactDataSource datasource) {
				if(contactList.hasFeaturedItem())
					contactList.setHasFeaturedItem(false);
			}
		});
		
		if(findViewById(R.id.content) != null){
			contactView = new ContactView();
			super.setFragment(R.id.content, contactView);
			
			dataSource.addOnChangedListener(new DataSourceChangeListener());
			toggleViewLoading(true);
		}
	}
	
	/**
	 * After each data change, reselects the remembered id or, if there is none, the first summary.
	 * For example, three items with selectedContactId -1 select item 0's ContactId. With an empty
	 * list the selection is left as it is, and only the detail view is hidden. Exceptions are
	 * logged, so a bad update does not crash the screen.
	 */
	public class DataSourceChangeListener implements OnChanged<DataSource<ContactSummary>>{
		@Override
		public void onChanged(DataSource<ContactSummary> dataSource) {
			try{
				if(dataSource.size() != 0){
					if(dataSource.size() > 0 && selectedContactId > -1){
						setSelectedContact(selectedContactId);
					}else if(dataSource.size() > 0){
						setSelectedContact(dataSource.get(0).ContactId);
					}else {
						setSelectedContact(-1);
					}
				}

				if(contactView != null && contactView.getView() != null){
					contactView.getView().setVisibility(dataSource.size() == 0 ? View.GONE : View.VISIBLE);
				}
				
				App.debug(this, "updating selectedContactId %s", selectedContactId);
			}catch(Exception e){
				App.error(e);
			}
		}
	}
	
	/**
	 * Restores the selected id, criteria and data from the KEY_STATE XML, then fires a change so
	 * the listener reselects. If the state is missing or fails to deserialize, it falls through to
	 * fetchPage for a fresh first page. The early return skips that fetch.
	 */
	private void loadState(Bundle savedInstanceState){
		if(savedInstanceState != null){
			String stateXml = savedInstanceState.getString(KEY_STATE);
			if(StringUtils.isNotEmpty(stateXml)){
				State state;
				try {
					state = App.instance().deserialize(stateXml, State.class);
					selectedContactId = state.selected;
					dataSource.setCriteria(state.criteria);
					// Clearing first makes the restored list replace the current data rather than
					// append to it.
					dataSource.data().clear();
					dataSource.data().addAll(state.data);
					dataSource.fireChanged();
					return;
				} catch (Throwable e) {
					App.error(e);
				}
			}
		}
		
		dataSource.fetchPage();
		
	}
	
	/**
	 * If serialization throws, the error is logged and no state is stored. The next creation then
	 * fetches from the server instead.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			State state = new State();
			state.criteria = dataSource.getCriteria();
			state.data = dataSource.data();
			state.selected = selectedContactId;
			outState.putString(KEY_STATE, App.instance().serialize(state, State.class));
		} catch (Throwable e) {
			App.error(e);
		}
	}
	
	/**
	 * -1 means no contact is selected.
	 */
	int selectedContactId = -1;
	/**
	 * A non-negative id selects that contact's row, or row 0 when the id is not in the current
	 * data, and shows the content pane. A negative id hides the pane.
	 */
	protected void setSelectedContact(int id){
		selectedContactId = id;
		if(selectedContactId > -1){
			ContactSummary summary = dataSource.findById(id);
			int index = dataSource.data().indexOf(summary);
			contactList.setSelected(index >= 0 ? index : 0);
			if(content != null){
				content.setVisibility(View.VISIBLE);
			}
		}else{
			if(content != null){
				content.setVisibility(View.GONE);
			}
		}
	}	

	@Override
	public void onChanged(ContactSummary summary) {
		selectedSummary = summary;
		loadContact(summary.ContactId);
	}

	/**
	 * Handed back to LiteSvc.getContact with each new request.
	 */
	private AsyncHandle currentCall;
	/**
	 * Skips the fetch and just clears the loading state when the pane already shows this id and no
	 * refresh is forced. Otherwise it shows progress and fetches. On success the contact goes to
	 * the pane, or on narrow layouts ContactViewActivity opens. The finally block clears loading
	 * even if setContact throws.
	 */
	public void loadContact(int contactId){
		
		this.selectedContactId = contactId;
		if(contactView != null 
		&& contactView.getContact() != null
		&& forceRefresh == false
		&& contactView.getContact().Id == contactId){	
			toggleViewLoading(false);
			return;
		}
		forceRefresh = false;
		toggleViewLoading(true);
		currentCall = LiteSvc.getContact(contactId, new AsyncCallback<Contact>(){

			@Override
			public void success(Contact result) {
				try{
					if(contactView != null){
						contactView.setContact(result);
					}else{
						ContactViewActivity.start(ContactListActivity.this, result);
					}
				}finally{
					toggleViewLoading(false);
				}
			}

			@Override
			public void failure(Throwable error) {
				super.failure(error);
				toggleViewLoading(false);
			}
		}, currentCall);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the intent so later getIntent calls see the latest one rather than the launch
		// intent.
		setIntent(intent);
		
		if(!intent.hasExtra(KEY_ACTION)){
			return;
		}
		
		String action = intent.getStringExtra(KEY_ACTION);

		if(!intent.hasExtra(KEY_CONTACT)){
			return;
		}
		
		// Either extra missing, or a contact that fails to deserialize, ends handling without
		// touching the list. On success the contact's id becomes the selection the change listener
		// uses.
		Contact contact;
		try {
			contact = App.instance().deserialize(intent.getStringExtra(KEY_CONTACT), Contact.class);
			selectedContactId = contact.Id;
		} catch (Throwable e) {
			App.error(e);
			return;
		}
		
		// For a new contact, the user is offered an email to the agency address, and the contact
		// is inserted at the top under a "Just Created" header. Its summary is built for the
		// current sort field.
		if(ACTION_CREATED.equals(action)){
			final Contact contact2 = contact;
			DialogUtils.showModal(this, "Inform Office?", " Do you want to notify your office of this new Contact", new DialogUtils.DialogCallback() {
				@Override
				public void onOk() {
					String mail  = String.format("Please be advised that I have added a new contact, %s with ID %s to BririNex.\n\nFurther instructions:\n\n\n\n\nRegards\n%s %s (%s)", 
					BririNexUtils.getContactDisplayName(contact2), contact2.Id, BririNexUser.current().info.User.FirstName, BririNexUser.current().info.User.LastName, BririNexUser.current().username);
					startActivity(Intents.sendMail(BririNexUser.current().info.Agency.Email, "New contact added from BririNex via tablet app", mail));
				}
			});
			
			contactList.setFeaturedItemTitle("Just Created");
			contactList.setHasFeaturedItem(true);
			dataSource.addAt(BririNexUtils.createContactsummaryFromContact(contact, dataSource.getCriteria().SortField), 0);
			
		}else if(ACTION_UPDATED.equals(action)){
			ContactSummary summ = dataSource.findById(contact.Id);
			forceRefresh = true;
			if(summ != null){
				BririNexUtils.updateContactSummaryFromContact(summ, contact, dataSource.getCriteria().SortField);
				dataSource.fireChanged();
			}else{
				contactList.setFeaturedItemTitle("Just Edited");
				contactList.setHasFeaturedItem(true);
				dataSource.addAt(BririNexUtils.createContactsummaryFromContact(contact, dataSource.getCriteria().SortField), 0);
			}
			
		}else if(ACTION_DELETED.equals(action)){
			ContactSummary summ = dataSource.findById(contact.Id);
			if(summ != null){
				dataSource.remove(summ);
			}
		}
	}

	/**
	 * Two-pane layouts swap the content for the progress bar. Single-pane layouts use a
	 * ProgressDialog created on first use and only hidden afterwards, so it is reused. The menu is
	 * invalidated so its items follow the new loading flag.
	 */
	protected void toggleViewLoading(boolean loading){
		this.loading = loading;
		if(contactView != null){
			content.setVisibility(loading ? View.GONE : View.VISIBLE);
			contentProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		}else{
			if(progressDialog == null){
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("loading contact");
			}
			if(loading){
				progressDialog.show();
			}else{
				progressDialog.hide();
			}
		}
		supportInvalidateOptionsMenu();
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is only hidden while in use, so it is dismissed here before the activity is
		// destroyed.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.edit:
		// Open is offered instead of edit for read-only contacts, and both lead to the same edit
		// screen.
		case R.id.open:
			Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactEdit");
			if(contactView != null){
				ContactEditActivity.start(this, contactView.getContact());
			}
			break;
		
		case R.id.delete:
			Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactDelete");
			if(contactView == null){
				break;
			}
			// The contact and summary are captured at tap time, so a later selection change does
			// not alter what gets archived. Archiving saves the contact with Active set to false,
			// then removes the summary on success.
			final Contact c = contactView.getContact();
			final ContactSummary summary = selectedSummary;
			DialogUtils.showModal(this, "Confirm delete", "Are you sure you want to archive this contact?", new DialogUtils.DialogCallback() {
				@Override
				public void onOk() {
					LiteSvc.call(new LiteSvc.LiteCall(ContactListActivity.this, "deleting contact") {
						@Override
						public void execute(LiteClient client) throws Throwable {
							c.Active = false;
							client.SaveContact(c);
						}
						
						@Override
						public void success() {
							super.success();
							contactList.getContactDataSource().remove(summary);
						}
					});
				}
			});
			break;
		case R.id.refresh:
			Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactRefresh");
			// Signals a criteria change with the criteria unchanged, which also clears any
			// featured header.
			contactList.getContactDataSource().criteriaChanged();
			break;
		case R.id.addOwner:
			Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactCreate", "OwnerProfile");
			ContactEditActivity.create(this, ContactProfileType.Owner);
			break;
		case R.id.addBuyer:
			Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactCreate", "BuyerProfile");
			ContactEditActivity.create(this, ContactProfileType.Buyer);
			break;
		case R.id.addTenant:
			Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactCreate", "TenantProfile");
			ContactEditActivity.create(this, ContactProfileType.Tenant);
			break;
		case R.id.addGeneral:
			Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactCreate", "GeneralProfile");
			// A null profile type creates a general contact.
			ContactEditActivity.create(this, null);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Edit and delete show for editable contacts, open shows for read-only ones, and none of them
	 * show while loading. For example, a loaded read-only contact shows only open. Create depends
	 * on the current user's permission.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		boolean readOnly = contactView != null && contactView.getContact() != null && contactView.getContact().IsReadOnly;
		
		setMenuItemVisible(menu, R.id.edit, !loading && !readOnly);
		setMenuItemVisible(menu, R.id.open, !loading && readOnly);
		setMenuItemVisible(menu, R.id.delete, !loading && !readOnly);
		setMenuItemVisible(menu, R.id.create, BririNexUser.current().canCreateContacts());
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contact_list, menu);
		return true;
	}

	public static void start(Context ctx){
		Intent intent = new Intent(ctx, ContactListActivity.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * Throws if the contact cannot be serialized. The extras are handled by onNewIntent, including
	 * on first launch.
	 */
	public static void start(Context ctx, String action, Contact contact) throws Throwable{
		Intent intent = new Intent(ctx, ContactListActivity.class);
		intent.putExtra(KEY_ACTION, action);
		intent.putExtra(KEY_CONTACT, App.instance().serialize(contact, Contact.class));
		ctx.startActivity(intent);
	}
	
	static WeakReference<BririNexActivity> inst;
	/**
	 * Finishes the running instance, if one is still referenced. Any failure is logged as a
	 * warning.
	 */
	public static void kill(){
		try{
			if(inst != null && inst.get() != null)
				inst.get().finish();
		}catch(Throwable t){
			App.warn(PropertyListActivity.class, t);
		}
	}
	
	/**
	 * XML form of the list state saved by onSaveInstanceState. A selected value of -1 means
	 * nothing is selected.
	 */
	@Serialize 
	public static class State {
		@Serialize
		public ContactSummarySearchCriteria criteria;
		@Serialize(itemName="ContactSummary", itemType=ContactSummary.class)
		public ArrayList<ContactSummary> data;
		@Serialize 
		public int selected = -1;
	}
}
