/*
 * Vertical list that inflates one row per Note, showing the author name, the note's date as
 * relative time, and the body. When there are no notes, it shows the empty text "no notes added".
 */
package com.bririnex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cybebex.Formats;
import com.cybebex.widgets.LinearLayoutList;
import com.bririnex.R;
import com.bririnex.webservices.lite.Note;

public class NoteList extends LinearLayoutList<Note> {

	public NoteList(Context context) {
		super(context);
		init();
	}

	public NoteList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NoteList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		setOrientation(LinearLayoutList.VERTICAL);
		super.init();
		this.setEmptyText("no notes added");
	}

	@Override
	public View getView(Note item, final int index) {		
		  // A new row is inflated on every call; no earlier view is reused.
		  View v = inflate(R.layout.note_listitem);
		((TextView) v.findViewById(R.id.title)).setText(item.UserName);
		((TextView) v.findViewById(R.id.info)).setText(Formats.relativeTime(item.Date));
		((TextView) v.findViewById(R.id.body)).setText(item.Body);
		return v;
	}
}
