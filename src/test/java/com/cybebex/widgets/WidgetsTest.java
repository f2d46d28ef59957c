package com.cybebex.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.AppConfig;
import com.koribtec.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = WidgetsTest.FrameworkApp.class)
public class WidgetsTest {
	/** The framework's App alone, without the estate-agent app on top. */
	public static class FrameworkApp extends App {
		public FrameworkApp() {
			super(new AppConfig() {
				public String supportEmail() { return "support@example.com"; }
				public String dbName() { return "widgets-test.db"; }
				public int dbVersion() { return 1; }
				public String appName() { return "WidgetsTest"; }
			});
		}
	}

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static ListDataSource<String> towns() {
		return new ListDataSource<String>(new ArrayList<String>(Arrays.asList("Durban", "Pretoria", "Port Elizabeth")));
	}

	/** Typing into the search box of the searchable list narrows the list's data source. */
	@Test
	public void listFilterNarrowsTheListsDataSource() {
		View root = LayoutInflater.from(activity).inflate(com.bririnex.R.layout.searchable_list, null);
		activity.setContentView(root);
		ListFilter filter = (ListFilter) root.findViewById(com.bririnex.R.id.listFilter);
		ListView list = (ListView) root.findViewById(com.bririnex.R.id.list);
		DataSourceAdapter<String> adapter = new DataSourceAdapter<String>(activity, R.layout.simple_spinner_item);
		ListDataSource<String> towns = towns();
		adapter.setDataSource(towns);
		list.setAdapter(adapter);
		filter.setListView(list);

		((EditText) filter.findViewById(R.id.searchInput)).setText("port");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

		assertEquals(Arrays.asList("Port Elizabeth"), towns.data());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, filter.findViewById(R.id.cancelIcon).getVisibility());
	}

	/** An empty query brings back the whole list, and searches run over the whole list. */
	@Test
	public void emptySearchRestoresTheFullList() {
		ListDataSource<String> towns = towns();
		towns.search("p");
		assertEquals(Arrays.asList("Pretoria", "Port Elizabeth"), towns.data());
		towns.search("durban");
		assertEquals(Arrays.asList("Durban"), towns.data());
		towns.search("");
		assertEquals(Arrays.asList("Durban", "Pretoria", "Port Elizabeth"), towns.data());
	}

	/** A FlowLayoutList shows one row per item and reports the item whose row is clicked. */
	@Test
	public void flowLayoutListShowsRowsAndReportsClicks() {
		FlowLayoutList<String> flow = new FlowLayoutList<String>(activity);
		final ArrayList<String> clicked = new ArrayList<String>();
		flow.setOnItemClickListener(new FlowLayoutList.OnItemClickListener<String>() {
			@Override
			public void onItemClick(View view, String item) {
				clicked.add(item);
			}
		});
		flow.setDataSource(new ArrayList<String>(Arrays.asList("Durban", "Pretoria", "Port Elizabeth")));

		assertEquals(3, flow.getChildCount());
		assertEquals("Pretoria", ((TextView) flow.getChildAt(1)).getText().toString());
		flow.getChildAt(1).performClick();
		assertEquals(Arrays.asList("Pretoria"), clicked);

		flow.getDataSource().clear();
		assertEquals(1, flow.getChildCount());
		assertSame(flow.getEmptyView(), flow.getChildAt(0));
	}

	/** Children that do not fit the width go on to the next line. */
	@Test
	public void flowLayoutWrapsToANewLine() {
		FlowLayout flow = new FlowLayout(activity);
		for (int i = 0; i < 3; i++)
			flow.addView(new View(activity), new FlowLayout.LayoutParams(60, 20));
		flow.measure(MeasureSpec.makeMeasureSpec(130, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());

		assertEquals(60, flow.getChildAt(1).getLeft());
		assertEquals(0, flow.getChildAt(1).getTop());
		assertEquals(0, flow.getChildAt(2).getLeft());
		assertEquals(20, flow.getChildAt(2).getTop());
		assertEquals(40, flow.getMeasuredHeight());
	}

	/** A field shows the label its layout attributes give, and the editor gets the id they name. */
	@Test
	public void fieldShowsTheLabelItsLayoutGives() {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.label, "Floor size")
				.addAttribute(R.attr.editorId, "@+id/value")
				.build();
		NumberField field = new NumberField(activity, attrs);

		assertEquals("Floor size", field.getLabel().getText().toString());
		assertSame(field, field.getLabel().getParent());
		assertSame(field.getEditor(), field.findViewById(R.id.value));
		assertTrue(field.getEditor() instanceof NumberInput);
	}

	/** Text that does not parse as a number, such as a lone dot, reads as no value. */
	@Test
	public void unparsableNumberReadsAsNoValue() {
		NumberField field = new NumberField(activity);
		field.getEditor().getText().append("."); // as typed
		assertNull(field.getValue());
		assertNull(((NumberInput) field.getEditor()).getValue());
	}

	/** Opening the date picker leaves the date as it was, unset or set. */
	@Test
	public void openingTheDatePickerKeepsTheDate() {
		DatePickerTrigger trigger = new DatePickerTrigger(activity);
		trigger.setDate(null);
		trigger.performClick();
		assertNull(trigger.getDate());
		java.util.Date date = new java.util.GregorianCalendar(2020, 4, 5, 14, 30).getTime();
		trigger.setDate(date);
		trigger.performClick();
		assertEquals(date, trigger.getDate());
	}

	/** Each field's editor layout has the root its field casts to; YesNo attributes apply by index. */
	@Test
	public void frameworkLayoutsFitTheirWidgets() {
		View[] views = { new ButtonField(activity), new DatePickerTriggerField(activity), new SpinnerTriggerField(activity),
				new RangeField(activity), new SegmentField(activity), new SwitchField(activity), new SliderField(activity),
				new SectionLabel(activity, "Rooms"), new PictureFrame(activity) };
		assertEquals(2, ((FieldTemplate<?>) views[0]).getChildCount());
		assertTrue(new YesNoField(activity).getEditor() instanceof YesNo);
		YesNo yesNo = new YesNo(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.b_noLabel, "female").addAttribute(R.attr.d_showMaybe, "true").build());
		assertEquals("female", yesNo.getNoBtn().getText().toString());
		assertEquals(3, yesNo.getChildCount());
	}
}
