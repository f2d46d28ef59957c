/*
 * Edit-screen section that lists a contact's notes and lets the user add new ones at the top. bind
 * shows the sorted notes and hides the entry controls for read-only contacts. onClick adds a note
 * to the on-screen list and marks the section edited. save copies the list back into
 * contact.Notes, so new notes reach the contact only when the section is saved.
 */
package com.bririnex.contacts;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cybebex.InjectView;
import com.cybebex.StringUtils;
import com.bririnex.Analytics;
import com.bririnex.BririNexUser;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.Note;
import com.bririnex.widgets.NoteList;

import java.util.Calendar;

@SuppressLint("ValidFragment") 
public class ContactNotesSection extends ContactEditSection implements View.OnClickListener{
	
	@InjectView(R.id.noteList)
	NoteList noteList;
	@InjectView(R.id.addNote) 
	Button addNote;
	@InjectView(R.id.noteText)
	EditText noteText;
	
	public ContactNotesSection() {	}
	
	@SuppressLint("ValidFragment")
	public ContactNotesSection(EditSection section, Contact contact){
		super(section, contact, R.layout.contact_notes_section);
	}
	
	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		addNote.setOnClickListener(this);
		// Captured once the view exists, so onClick can stamp each new note with this user's name.
		user = BririNexUser.current();
	}
	
	
	private BririNexUser user;
	
	@Override
	public void bind() {
		super.bind();
		noteList.setDataSource(BririNexUtils.sortNotes(contact.Notes));
		if(contact.IsReadOnly){
			hideAll(addNote, noteText);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Text that is empty or only whitespace is ignored, and the stored body is trimmed.
		if(!StringUtils.isEmpty(noteText.getText().toString().trim())){
			Analytics.track(Analytics.CONTACTS_CATEGORY, "ContactAddNote");
			setEdited(true);
			Note note = new Note();
			note.Subject = "user note";
			note.Body = noteText.getText().toString().trim() ;
			note.Date = Calendar.getInstance().getTime();
			note.UserName = user.username;
			// Inserted at index 0 so the newest note shows first.
			noteList.getDataSource().addAt(note, 0);
			noteText.setText("");
		}
	}
	
	@Override
	public void save(){
		super.save();
		contact.Notes = noteList.getDataSource().data();
	}
	
}
