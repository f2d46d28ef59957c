/*
 * Runs an editor whose pages follow the sidebar's data source of EditSection entries.
 * SectionAdapter builds one fragment per listed section through createSection and keeps the shared
 * fragments map in step as pages are built and destroyed. Picking a sidebar entry (onChanged)
 * moves the pager and scrolls the sidebar so the entry is visible, and onPageSelected mirrors the
 * page back to the sidebar. The selected type and index come from the intent on first start,
 * survive in the saved state bundle, and are applied again with force in onResume. Unsaved edits
 * put a confirmation dialog in front of cancel, back and home.
 */
package com.bririnex.edit;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.cybebex.StringUtils;
import com.cybebex.Units;
import com.cybebex.async.Task;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.OnChanged;
import com.cybebex.widgets.TextConverter;
import com.bririnex.Analytics;
import com.bririnex.ImageUploadTask;
import com.bririnex.Navigation;
import com.bririnex.BririNexActivity;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.ValidationError;
import com.bririnex.webservices.lite.ValidationNode;
import com.bririnex.widgets.EditSidebar;
import com.bririnex.widgets.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class EditActivity extends BririNexActivity implements OnChanged<EditSection>, EditSectionFragment.EditSectionListener{

	
	public static final int RESULT_ACTION_UPDATE = 4;

	public static final int RESULT_ACTION_CREATE = 8;

	public static final int RESULT_ACTION_DELETE = 2;

	/**
	 * Key for the selected EditSectionType, used both as the intent extra read in onCreate and in
	 * the saved state bundle.
	 */
	public static final String SECTION = "section";

	/**
	 * Key for the selected section index, in the intent and the bundle; a missing intent extra
	 * gives -1.
	 */
	public static final String SECTION_INDEX = "section_index";

	private static final String UNSAVED_CHANGES = "unsaved_changes";

	public EditActivity(Navigation page) {
		super();
	}


	public SectionAdapter adapter;

	public ViewPager pager;

	@InjectView(R.id.sidebar)
	protected EditSidebar sidebar;

	@InjectView(R.id.sidebarVScroller)
	protected ScrollView sidebarVScroller;

	@InjectView(R.id.sidebarHScroller)
	protected HorizontalScrollView sidebarHScroller;

	/**
	 * Last requested section; an index of -1 matches the first sidebar entry of this type in
	 * setSelectedSection.
	 */
	protected EditSectionType selectedType;

	protected int selectedIndex;

	/**
	 * Live page fragments keyed "type-index". instantiateItem adds them and destroyItem removes them, so
	 * save() and getBySection only see pages the adapter currently holds.
	 */
	HashMap<String,EditSectionFragment> fragments = new HashMap<>();

	/**
	 * Stays null until setValidationErrors runs; any non-null list, even an empty one, makes the
	 * errors menu item visible.
	 */
	ArrayList<ValidationError> lastErrors;

	/**
	 * Set by onSectionEditied and changed otherwise only through setHasUnsavedChanges or a
	 * restored bundle.
	 */
	private boolean unsavedChanges;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_layout);
		sidebar.setOnSelectedChangeListener(this);
		pager = (ViewPager) findViewById(R.id.content);
		pager.setPagingEnabled(false);

		// On recreation these fields come from onRestoreInstanceState, which Android calls after
		// onCreate and before onResume.
		if(savedInstanceState==null){
			selectedType = (EditSectionType) getIntent().getSerializableExtra(SECTION);
			selectedIndex = getIntent().getIntExtra(SECTION_INDEX, -1);
		}
		// The adapter is built before any section is selected; onResume applies the selection.
		recreateAdapter();
	}
	public void notifyDatasetChanged(){
		adapter.notifyDataSetChanged();
	}
	/**
	 * Each call builds a new SectionAdapter, and each one adds its own listener to the sidebar's
	 * data source.
	 */
	public void recreateAdapter() {
		adapter = new SectionAdapter(getSupportFragmentManager());
		adapter.notifyDataSetChanged();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the sidebar highlight on the page the pager now shows.
				sidebar.setSelectedIndex(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}



			@Override
			public void onPageScrollStateChanged(int arg0) {


			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		App.debug(this,"onResume");
		// Force is needed because selectedType and selectedIndex already hold the wanted values,
		// so a plain call would do nothing; any Throwable is logged so resuming still completes.
		try {
			setSelectedSection(selectedType, selectedIndex, true);
		} catch (Throwable e) {
			App.error(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Pager adapter over the sidebar's data source; the listener added in the constructor makes
	 * the pager re-query positions whenever that data changes.
	 */
	protected class SectionAdapter extends FragmentStatePagerAdapter {

		public SectionAdapter(FragmentManager fm) {
			super(fm);
			sidebar.getDataSource().addOnChangedListener(new OnChanged<DataSource<EditSection>>(){
				@Override
				public void onChanged(DataSource<EditSection> sender) {
					notifyDataSetChanged();
				}
			});
		}

		// Reads the adapter's private fragment list, since the support library does not expose it
		public Fragment getFragment(int position) {
			// Stays null when the field lookup, the cast or the list access throws, for example
			// when position is past the list's end.
			Fragment result = null;
			try{
				Field frgManager = FragmentStatePagerAdapter.class.getDeclaredField("mFragments");
				frgManager.setAccessible(true);
				@SuppressWarnings("unchecked")
				ArrayList<Fragment> frgList = (ArrayList<Fragment>) frgManager.get(this);
				result = frgList.get(position);
			}catch(Exception e){
				App.error(e);
			}
			return result;
		}

		// Pages follow the sidebar: a page whose section is no longer listed (refreshSidebar makes
		// new ones) is built again.
		@Override
		public int getItemPosition(Object object) {
			// EditSection does not override equals, so indexOf finds only the same object; a fresh
			// EditSection with the same type and index gives POSITION_NONE.
			int i = sidebar.getDataSource().data().indexOf(((EditSectionFragment) object).getSection());
			return i < 0 ? POSITION_NONE : i;
		}

		// A page built again starts from the model, not from the saved views of the page that
		// held its position before.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment frag = (Fragment) super.instantiateItem(container, position);
			if (!frag.isAdded())
				frag.setInitialSavedState(null);
			// A page restored by the FragmentManager can come back here without getItem running,
			// so the map entry is written here too, under the same key format as getItem.
			EditSection section = sidebar.getDataSource().get(position);
			fragments.put(String.format("%s-%s", section.type,section.index), (EditSectionFragment) frag);
			return frag;
		}

		@Override
		public int getCount() {
			return sidebar.getDataSource().data().size();
		}

		/**
		 * Taken from the section object's identity hash, since EditSection does not override
		 * hashCode.
		 */
		public long getItemId(int position) {
			return sidebar.getDataSource().get(position).hashCode();
		}

		@Override
		public Fragment getItem(int i) {
			
			final EditSection section = sidebar.getDataSource().get(i);
			
			App.debug(EditActivity.this, "creating section %s %s",section.type, section.index);

			// The subclass decides which fragment edits this section.
			EditSectionFragment frag = createSection(section);
			
			// A section of type T with index 2 gives "T-2"; index -1 gives "T--1". instantiateItem
			// must build the same string.
			String key = String.format("%s-%s", section.type,section.index);

			fragments.put(key, frag);

			return frag;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The map entry holding this page is dropped whatever the data source now holds, and
			// super removes the fragment.
			fragments.values().remove(object);
			// The data source may have shrunk since this page was built, so the lookup is
			// bounds-checked and used only for logging.
			if(position>=0 && position<sidebar.getDataSource().size()){
				EditSection section = sidebar.getDataSource().get(position);

				App.debug(EditActivity.this,"section destroyed %s %s",section.type, section.index);
			}
			super.destroyItem(container, position, object);
		}

	}

	/**
	 * Called from getItem each time a page has to be built, including after a page was destroyed.
	 */
	protected abstract EditSectionFragment createSection(EditSection section);


	@Override
	public void taskComplete(Task task){
		int current = pager.getCurrentItem();
		// getFragment gives null when it fails, which fails the instanceof test and falls back to
		// the superclass handler.
		Fragment frag = adapter.getFragment(current); 
		if(frag instanceof Task.TaskComplete){
			((Task.TaskComplete)frag).taskComplete(task);
		}else{
			App.debug(this, "task_complete not handled: type: %s, id: %s, state: %s, frag: %s, current page index:%s", 
					task.getClass().getName(),
					task.id(),
					task.state(),
					frag!=null?frag.getClass().getName():"null",
							current
					);
			super.taskComplete(task);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle save) {
		super.onSaveInstanceState(save);
		App.debug(this,"saving selected section: %s %s",selectedType,selectedIndex);
		save.putInt(SECTION_INDEX, selectedIndex);
		save.putSerializable(SECTION, selectedType);
		save.putBoolean(UNSAVED_CHANGES, unsavedChanges);
	}
	@Override
	protected void onRestoreInstanceState(Bundle save) {
		super.onRestoreInstanceState(save);
		if(save!=null){
			selectedIndex = save.getInt(SECTION_INDEX);
			selectedType = (EditSectionType) save.getSerializable(SECTION);
			// The current value is the default if the key is missing.
			unsavedChanges = save.getBoolean(UNSAVED_CHANGES, unsavedChanges);
			App.debug(this,"restoring selected section: %s %s",selectedType,selectedIndex);
		}
	}

	@Override
	public void onChanged(EditSection section) {
		// The category strips "Activity" from the class name, so a class FooActivity gives "Foo";
		// a type X gives the label "XSection".
		Analytics.track(getAnalyticsCategory(),section.type.toString()+"Section","Show");

		App.debug(this, "onSectionChange( %s, %s )",section.type,section.index);

		selectedIndex = section.index;
		selectedType = section.type;

		// Identity lookup; -1 when the section is not listed, which autoScrollSidebar ignores.
		int index = sidebar.getDataSource().data().indexOf(section);

		pager.setCurrentItem(index,true);

		autoScrollSidebar(index);
	}

	private String getAnalyticsCategory() {
		return getClass().getSimpleName().replace("Activity", "");
	}

	/**
	 * Compares the entry's hit rect with each scroller's hit rect shifted by its scroll offset and
	 * scrolls just enough to bring the entry inside, with a margin of Units.dp(10). Example:
	 * shifted top 100, entry top 50, margin m scrolls up by 50+m; shifted bottom 600, entry bottom
	 * 700 scrolls down by 100+m.
	 */
	private void autoScrollSidebar(int index) {
		if(sidebar!=null && sidebarHScroller!=null && sidebarVScroller!=null){
			// Guards both the -1 from indexOf and an index past the sidebar's children.
			if(sidebar.getChildCount() > index && index>-1){

				View view = sidebar.getChildAt(index);

				Rect vBounds = new Rect();
				Rect bounds = new Rect();
				view.getHitRect(vBounds);
				App.debug(this, "sidebaricons view %s Bounds: %s", index,vBounds.flattenToString());
				sidebarVScroller.getHitRect(bounds);
				bounds.offset(sidebarVScroller.getScrollX(), sidebarVScroller.getScrollY());
				App.debug(this, "sidebaricons Vscroll bounds %s (scrollY: %s )", bounds.flattenToString(), sidebarVScroller.getScrollY());

				if(!bounds.contains(vBounds)){
					if(vBounds.top < bounds.top){
						App.debug(this, "sidebaricons Vscroll up %s", (bounds.top-(vBounds.top-Units.dp(10))) * -1);
						sidebarVScroller.scrollBy(0, (bounds.top-(vBounds.top-Units.dp(10))) * -1);
					}else{
						App.debug(this, "sidebaricons Vscroll down %s", (vBounds.bottom+Units.dp(10)) - bounds.bottom);
						sidebarVScroller.scrollBy(0, (vBounds.bottom+Units.dp(10)) - bounds.bottom);
					}
				}else{
					App.debug(this, "sidebaricons no Vscroll");
				}
				sidebarHScroller.getHitRect(bounds);
				bounds.offset(sidebarHScroller.getScrollX(), sidebarHScroller.getScrollY());
				App.debug(this, "sidebaricons Hscroll bounds %s (scrollX: %s )", bounds.flattenToString(), sidebarHScroller.getScrollX());
				if(!bounds.contains(vBounds)){
					if(vBounds.right > bounds.right){
						App.debug(this, "sidebaricons Hscroll right %s", (vBounds.right+Units.dp(10)) - bounds.right);
						sidebarHScroller.scrollBy((vBounds.right+Units.dp(10)) - bounds.right, 0);
					}else{
						App.debug(this, "sidebaricons Hscroll left %s", vBounds.left-Units.dp(10));
						// Unlike the other branches this one scrolls to an absolute position,
						// placing the entry's left edge m inside the scroller.
						sidebarHScroller.scrollTo(vBounds.left-Units.dp(10), 0);
					}
				}else{
					App.debug(this, "sidebaricons no Hscroll");
				}

			}
		}
	}

	public ViewPager getPager() {
		return pager;
	}

	/**
	 * Index -1 selects the first sidebar entry of the type.
	 */
	public void setSelectedSection(EditSectionType type){
		setSelectedSection(type,-1);
	}

	public void setSelectedSection(EditSectionType type, int index){
		setSelectedSection(type, index, false);
	}

	/**
	 * Only sets the sidebar's selected index; the pager moves if the sidebar reports that change
	 * to onChanged. Example: entries [A, B index 0, B index 1] with type B and index 1 select
	 * position 2. With no match nothing is selected, and the log shows the last position.
	 */
	public void setSelectedSection(EditSectionType type, int index, boolean force){
		if(force || type!=selectedType || index!=selectedIndex){
			App.debug(this,"setting section: %s %s",type,index);

			int sectionIndex = -1;

			for(EditSection section : sidebar.getDataSource().data()){

				sectionIndex++;

				if(section.type==type){
					if(index>-1){
						if(index==section.index){
							sidebar.setSelectedIndex(sectionIndex);
							break;
						}
					}else{
						sidebar.setSelectedIndex(sectionIndex);
						break;
					}
				}
			}
			App.debug(this, "setSelectedSection type:%s index:%s selectedIndex:%s", type, index, sectionIndex);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		// Items handled here return true; others take the superclass result.
		boolean result = true;
		switch(item.getItemId()){
		
		case R.id.save : save(); break;
		case R.id.cancel : onCancel(); break;

		case R.id.errors:
			BririNexUtils.showValidationDialog(this, "Errors", lastErrors);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}



	/**
	 * The list must not be null because it is iterated. Each error is logged as its node path,
	 * e.g. nodes Address and Lines with index 1 give "Address.Lines[1]". Invalidating the menu
	 * reruns onPrepareOptionsMenu so the errors item appears.
	 */
	protected void setValidationErrors(String title, ArrayList<ValidationError> validationErrors) {
		lastErrors = validationErrors;
		for(ValidationError error : validationErrors){
			App.debug(this, "Invalid Property - %s: %s ", 
					error.PropertyName,
					StringUtils.join(error.ValidationNodes,".", new TextConverter(){
						@Override
						public String toString(Object n) {
							ValidationNode node = (ValidationNode)n;
							return node.Name + (node.Index!=null ? "["+node.Index+"]":"");
						}}));
		}
		BririNexUtils.showValidationDialog(this, title, validationErrors);
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		App.debug(this, "onPrepareOptionsMenu");
		MenuItem errorMenu = menu.findItem(R.id.errors);
		if(errorMenu!=null){
			errorMenu.setVisible(lastErrors!=null ? true : false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		App.debug(this, "onCreateOptionsMenu");
		return super.onCreateOptionsMenu(menu);

	}
	
	/**
	 * Runs in HashMap order, not page order; pages whose views are not created are skipped.
	 */
	public void save(){
		App.debug(this, "save");
		for(EditSectionFragment section : fragments.values()){
			if(section.isViewCreated()){
				section.save();
			}
		}
	}
	
	/**
	 * Needs an exact index match, so -1 finds only a section listed with index -1; null when no
	 * live page with a created view matches.
	 */
	protected EditSectionFragment getBySection(EditSectionType type, int index) {
		for(EditSectionFragment section : fragments.values()){
			if(section.isViewCreated()){
				if(section.getSection().type==type && section.getSection().index==index){
					
					return section;
				}
			}
		}
		return null;
	}

	@Override
	public void onSectionEditied(EditSectionFragment editSectionFragment) {
		unsavedChanges = true;
	}
	public void setHasUnsavedChanges(boolean b){
		unsavedChanges = b;
	}
	@Override
	public boolean hasUnsavedChanges(){
		return unsavedChanges;
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed(){
		onCancel();
	}
	@Override
	public void onHomePress(){
		onCancel();
	}
	protected void onCancel(){
		onCancel(new com.cybebex.Callback<Void>() {
			@Override
			public void onResult(Void result) {
				finish();
			}
			@Override
			public void onError(Throwable error) {}
		});

	}
	/**
	 * The dialog shows only with unsaved changes in an editable activity; cb runs only from onOk,
	 * so dismissing the dialog otherwise keeps the activity open. onError is never called here.
	 */
	protected void onCancel(final com.cybebex.Callback<Void> cb){
		if(hasUnsavedChanges() && !this.isReadonly()){
			BririNexUtils.showUnsavedChangesDialog(this, new DialogUtils.DialogCallback() {
				@Override
				public void onOk() {
					cb.onResult(null);
				}
			});
		}else{
			cb.onResult(null);
		}
	}
	/**
	 * Subclasses returning true skip the unsaved-changes dialog.
	 */
	public boolean isReadonly(){
		return false;
	}
	public boolean isUploading(){
		// True as soon as any of this activity's task handles maps to an ImageUploadTask.
		for(int id : getTaskHandles()){
			Object task = App.getTask(id);
			if(task instanceof ImageUploadTask){
				return true;
			}
		}
		return false;
	}
	
}
