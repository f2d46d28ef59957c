/*
 * An edit section that shows a contact's associated agents as tiles and lets the user change them
 * through a multi-select dialog. bind fills the tile list from the contact's sorted associations
 * and hides the add button for read-only contacts. Tapping add opens a dialog backed by an
 * AgentDataSource, pre-checks the current agents, and then starts the fetch. Confirming rewrites
 * contact.AssociatedAgents, marks the section edited and rebinds the tiles.
 */
package com.bririnex.contacts;

import android.annotation.SuppressLint;
import android.view.View;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.cybebex.Selectable;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DataSourceTransform;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.AgentSummary;
import com.bririnex.webservices.lite.AgentType;
import com.bririnex.webservices.lite.AssociatedAgent;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactAgentRole;
import com.bririnex.widgets.MultiSelectDialog;
import com.bririnex.widgets.tiles.AssociatedAgentTile;
import com.bririnex.widgets.tiles.TileList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ContactAgentSection extends ContactEditSection implements View.OnClickListener {
	@InjectView(R.id.addAgent)
	View addAgent;
	@InjectView(R.id.agentList)
	TileList agentList;
	

	public ContactAgentSection(EditSection parent, Contact contact) {
		super(parent, contact, R.layout.contact_agents_section);
	}

	@Override
	public void bind() {
		super.bind();
		// A failure while building tiles is logged so that the read-only check below still runs.
		try {
			bindAgents();
		} catch (Throwable e) {
			App.error(e);
		}
		if (contact.IsReadOnly) {
			hideAll(addAgent);
		}
	}

	private void bindAgents() {
		// The list is cleared and refilled from scratch, so repeated binds never duplicate tiles.
		// fireChanged refreshes the view once, after all the adds.
		agentList.getDataSource().data().clear();
		ArrayList<AssociatedAgent> agents = BririNexUtils.sortAssociatedAgents(contact.AssociatedAgents);
		for (AssociatedAgent agent : agents) {
			agentList.getDataSource().data().add(new AssociatedAgentTile(getActivity(), agent));
		}
		agentList.getDataSource().fireChanged();
	}

	@Override
	public void save() {
		super.save();
	}

	/**
	 * Android recreates fragments through this constructor. The contact is then null until
	 * ContactEditSection fills it in.
	 */
	public ContactAgentSection() {
	}

	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		addAgent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addAgent:
			final AgentDataSource source =
					new AgentDataSource(getCybebexActivity(), BririNexUtils
							.associatedAgentsToAgentList(contact.AssociatedAgents));

			DataSource<Selectable> ds =
					new DataSourceTransform<AgentSummary, Selectable>(source) {

						@Override
						public Selectable transform(AgentSummary item) {
							// External agents get a suffix so they can be told apart in the
							// dialog; a display name X is shown as "X   (External)".
							String name = item.DisplayName;
							if (item.AgentType_2 == AgentType.ExternalAgent)
								name += "   (External)";

							return new Selectable(item, false, name);
						}
					};

			final MultiSelectDialog<AgentSummary> dlg =
					new MultiSelectDialog<AgentSummary>(getActivity(), ds) {

						@Override
						@SuppressLint("UseSparseArrays")
						public void onOk(ArrayList<AgentSummary> selected) {
							// keep existing associations (and their dates/roles) for agents still selected
							Map<Integer, AssociatedAgent> existing =
									new HashMap<Integer, AssociatedAgent>();
							// The map is keyed by the agent's ContactId. If two associations share
							// an id, the later one wins.
							for (AssociatedAgent assoc : ContactAgentSection.this.contact.AssociatedAgents) {
								existing.put(assoc.Agent.ContactId, assoc);
							}
							ArrayList<AssociatedAgent> associatedAgents =
									new ArrayList<AssociatedAgent>();
							// The result follows the order of 'selected', and agents left
							// unchecked are dropped. For example, with A and B associated and A
							// and C checked, A keeps its old date and role, C is added, and B is
							// removed.
							for (AgentSummary agent : selected) {
								if (existing.containsKey(agent.ContactId)) {
									associatedAgents.add(existing.get(agent.ContactId));
									continue;
								}
								// New associations are stamped with the current time and the
								// Associated role.
								associatedAgents.add(new AssociatedAgent(agent, Calendar
										.getInstance().getTime(), ContactAgentRole.Associated));
							}
							ContactAgentSection.this.contact.AssociatedAgents = associatedAgents;
							ContactAgentSection.this.setEdited(true);
							ContactAgentSection.this.bindAgents();
						}

					};
			// The same list is passed for both arguments, so every agent currently associated
			// starts checked.
			dlg.initialSelection =
					Selectable.from(
							BririNexUtils.associatedAgentsToAgentList(contact.AssociatedAgents),
							BririNexUtils.associatedAgentsToAgentList(contact.AssociatedAgents));
			dlg.show("add agent");

			// The fetch starts after show, so the dialog is already open while the loading flag is
			// set.
			source.fetchPage();
			break;
		}

	}

}
