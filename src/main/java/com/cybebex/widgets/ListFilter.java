/*
 * A search box placed above a ListView that passes the typed text on as a search. The box is
 * inflated from a layout resource after the view's own XML is inflated. The target list is looked
 * up by the id given in the XML attribute once the view is attached to a window. Text changes are
 * debounced through a Handler, and the search action on the soft keyboard runs a search at once.
 * Either way the text goes to a Searchable if one is set or found on the list's adapter, and
 * otherwise to the list's built-in text filter. A loading flag swaps the search icon for a loading
 * icon.
 */
package com.cybebex.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.LParams;
import com.cybebex.StringUtils;
import com.koribtec.R;

public class ListFilter extends LinearLayout implements TextView.OnEditorActionListener,TextWatcher
{
    private ListView list;
    private Searchable searchable;
    private View searchIcon,cancelIcon,loadingIcon;
    private ImageView filterIcon;
    private EditText searchInput;
    /**
     * -1 means no list id was given in XML; onAttachedToWindow then skips the lookup and only
     * logs.
     */
    private int listId=-1;
    /**
     * Delay in milliseconds between the last text change and the automatic search.
     */
    private int autoSearchAfter=500;
    private boolean searchOnTextChanged=true;

    public ListFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ListFilter(Context context) {
        super(context);
        init(null);
    }

    @TargetApi(11)
    public ListFilter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        App.info(this,"init");
        setOrientation(VERTICAL);
        if (attrs!=null)
        {
            TypedArray attributes= getContext().obtainStyledAttributes(attrs, com.koribtec.R.styleable.ListFilter,0,0);
            // Reads the first attribute of the ListFilter styleable as a resource id, or -1 when
            // it is absent.
            listId=attributes.getResourceId(0,-1);
            attributes.recycle();
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Errors here are caught and not reported. Methods that touch the icons or the input need
        // createUi to have run.
        try
        {
            createUi();
        }catch(Throwable err) {
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        try
        {
            // The list is searched for under this view's parent, so it must share that parent. A
            // null or non-ListView result fails inside the try and is logged with the rule it
            // broke.
            if (listId!=-1)
                setListView((ListView) ((ViewGroup)getParent()).findViewById(listId));
            else
                App.info(this,"ListFilter no list id attr");
        }catch(Throwable err) {
            App.error(err, "ListFilter.listId must be a listview and be a child of the listfilters parent");
        }
    }

    public void setFilterButton(int res, OnClickListener onClick) {
        // filterIcon comes from the inflated search box, so this needs createUi to have run first.
        filterIcon.setVisibility(View.VISIBLE);
        filterIcon.setImageResource(res);
        filterIcon.setOnClickListener(onClick);
    }

    private void createUi()
    {
        View v=LayoutInflater.from(getContext()).inflate(com.koribtec.R.layout.searchbox,null);
        v.setLayoutParams(LParams.linear().matchWrap().build());
        // Index 0 puts the box above any children declared inside this view in XML.
        addView(v, 0);
        searchIcon=findViewById(R.id.searchIcon);
        cancelIcon=findViewById(R.id.cancelIcon);
        filterIcon=(ImageView)findViewById(R.id.filterIcon);
        loadingIcon=findViewById(R.id.loadingIcon);
        searchInput=(EditText)findViewById(R.id.searchInput);
        // In the layout editor only the views are built; the listeners and IME settings are
        // skipped.
        if (!isInEditMode())
        {
            searchInput.setImeActionLabel("Search", EditorInfo.IME_ACTION_SEARCH);
            searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchInput.setOnEditorActionListener(this);
            searchInput.addTextChangedListener(this);

            cancelIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Clearing the text may also schedule a debounced search through onTextChanged.
                    // search(null) here runs the search immediately.
                    cancelIcon.setVisibility(View.GONE);
                    searchInput.setText(null);
                    search(null);
                }
            });

            searchIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // With empty text this button does nothing; clearing goes through the cancel
                    // icon instead.
                    if (StringUtils.isNotEmpty(getSearchText()))
                        ListFilter.this.search();
                }
            });
        }
    }

    public void setSearchable(Searchable searchable) {
        this.searchable = searchable;
    }

    public void setListView(ListView list)
    {
        this.list=list;
        // Turns on the list's text filter, which search uses when no Searchable is available.
        list.setTextFilterEnabled(true);
    }

    public String getSearchText() {
        return searchInput.getText().toString();
    }

    public void setSearchText(String txt) {
        searchInput.setText(txt);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Built with the no-argument constructor, so posted jobs run on the Looper of the thread that
     * created this view.
     */
    Handler searchHandler=new Handler();
    Runnable searchJob=new Runnable() {
        @Override
        public void run() {
            ListFilter.this.search();
        }
    };
    long lastKeyPress=-1;

    /**
     * Each change cancels the pending search and, if searchOnTextChanged is set, posts it again. With the default 500, typing
     * "abc" quickly gives one search, 500 ms after the "c".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        searchHandler.removeCallbacks(searchJob);
        if (searchOnTextChanged)
            searchHandler.postDelayed(searchJob, getAutoSearchAfter());
        // The cancel icon is visible only while the input holds text.
        cancelIcon.setVisibility(StringUtils.isEmpty(searchInput.getText().toString())?View.GONE:View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Done, Go and Search all hide the keyboard and run a search. Returning true consumes the
        // action, while other actions return false and get the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId== EditorInfo.IME_ACTION_GO ||
                actionId==EditorInfo.IME_ACTION_SEARCH)
        {
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                search();
                return true;
            } catch (Exception e) {
                App.error(e);
            }
        }
        return false;
    }

    public void search() {
        search(searchInput.getText().toString());
    }

    public void search(String text) {
        try {
            App.debug(this, "searching for: %s", text);
            // Only warns; neither branch below runs in that case.
            if (searchable==null && list==null)
                App.warn(this, "ListFilter Search event but nothing to handle it !! set a list or a searchable");

            if (searchable!=null) {
                searchable.search(text);
            }
            else if (list!=null) {
                // The adapter is kept as the searchable, so later searches take the first branch
                // directly, even if the list's adapter is later replaced.
                if (searchable==null && list.getAdapter() instanceof Searchable) {
                    setSearchable((Searchable)list.getAdapter());
                    searchable.search(text);
                }else if (StringUtils.isNotEmpty(text))
                    list.setFilterText(text);
                else
                    list.clearTextFilter();
            }
        }catch (Throwable err) { App.error(err); }
    }

    boolean loading=false;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading)
    {

        this.loading=loading;
        // Only one of the loading and search icons is visible at a time.
        loadingIcon.setVisibility(loading?VISIBLE:GONE);
        searchIcon.setVisibility(loading?GONE:VISIBLE);
    }

    public int getAutoSearchAfter() {
        return autoSearchAfter;
    }

    public boolean isSearchOnTextChanged() {
        return searchOnTextChanged;
    }

    /**
     * Turning this off stops future automatic searches. A job already posted still runs unless the
     * text changes again, because only a change removes it.
     */
    public void setSearchOnTextChanged(boolean searchOnTextChanged) {
        this.searchOnTextChanged = searchOnTextChanged;
    }

}
