/*
 * Shows a mandate's notes and viewing instructions and lets the user add notes. bind loads the
 * sorted notes into the NoteList and fills the instructions, onStart caches the current user's id
 * and name, and onClick uses them to build a new note placed first in the list. save writes the
 * list's data and the instructions back to the mandate.
 */
package com.bririnex.properties;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cybebex.InjectView;
import com.cybebex.StringUtils;
import com.bririnex.Analytics;
import com.bririnex.LoginActivity;
import com.bririnex.BririNexUser;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.Note;
import com.bririnex.widgets.NoteList;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class PropertyNotesSection extends PropertyEditSection implements View.OnClickListener {

	private String username;
	private int userId;

	@InjectView(R.id.addNote)
	Button addNote;
	@InjectView(R.id.noteList)
	NoteList noteList;
	@InjectView(R.id.noteText)
	EditText noteText;
	@InjectView(R.id.viewingInstructions)
	EditText viewingInstructions;

	public PropertyNotesSection() {}

	public PropertyNotesSection(EditSection section, MandateContainer mandate) {
		super(section, mandate, R.layout.property_notes_section);
	}

	@Override
	public void bind() {
		super.bind();
		// Read-only mandates hide note entry and lock the instructions, but the existing notes
		// still show.
		if (getMandate().IsReadOnly) {
			hideAll(noteText, addNote);
			disableAll(viewingInstructions);
		}

		noteList.setDataSource(BririNexUtils.sortNotes(getMandate().Notes));
		viewingInstructions.setText(getMandate().ViewingInstructions);
	}

	@Override
	public void afterViewCreated() {
		super.afterViewCreated();

		addNote.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// If the current user cannot be read, the login screen is started and userId and username
		// keep their earlier values.
		try {
			// Keep the current user's details for notes added in this section
			userId = BririNexUser.current().id;
			username = BririNexUser.current().username;
		}
		catch (Exception ex) {
			LoginActivity.start(getActivity());
		}
	}

	@Override
	public void save() {
		super.save();
		// The list's data includes notes added since bind.
		getMandate().Notes = noteList.getDataSource().data();
		getMandate().ViewingInstructions = viewingInstructions.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Text that is blank after trimming adds no note.
		if (!StringUtils.isEmpty(noteText.getText().toString().trim())) {
			Analytics.track(Analytics.PROPERTIES_CATEGORY, "PropertyEdit", "PropertyAddNote");
			// Marks the section as changed.
			setEdited(true);
			Note note = new Note();
			note.Subject = "user note";
			note.Body = noteText.getText().toString().trim();
			note.Date = Calendar.getInstance().getTime();
			note.UserId = userId;
			note.UserName = username;

			// Index 0 puts the new note at the top of the list.
			noteList.getDataSource().addAt(note, 0);
			noteText.setText("");
		}
	}

}
