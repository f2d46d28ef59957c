/*
 * Shows one associated agent in a tile built from the tile_agent layout. setAgent stores the agent
 * and calls update at once. update copies the agent's name, email, role, type and formatted cell
 * number into the layout's text views and loads the profile image, using R.drawable.profile when
 * there is none.
 */
package com.bririnex.widgets.tiles;

import android.content.Context;

import com.cybebex.Formats;
import com.cybebex.ImageCache;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.AssociatedAgent;

public class AssociatedAgentTile extends Tile {

    private AssociatedAgent agent;

    /**
     * Leaves agent null, so setAgent must be called before update, because update reads
     * agent.Agent without a null check.
     */
    public AssociatedAgentTile(Context c) {
        super(c, R.layout.tile_agent);
    }

    public AssociatedAgentTile(Context c, AssociatedAgent Contact) {
        super(c, R.layout.tile_agent);
        setAgent(Contact);
    }

    public void update() {
        this.setText(R.id.displayName, agent.Agent.DisplayName, "none");
        this.setText(R.id.email, agent.Agent.Email, "none");
        // The label prefix means these strings are never empty, so the empty text and the disabled
        // colour are never used for role or type.
        this.setText(R.id.role, "Role: " + agent.Role);
        this.setText(R.id.type, "Type: " + agent.Agent.AgentType_2);
        this.setText(R.id.phone1, Formats.tel(agent.Agent.CellNum), "none");
        BririNexUtils.loadImageView(getImage(R.id.image), agent.Agent.ImageGuid, ImageCache.ImageSize.MEDIUM, R.drawable.profile);
    }

    public AssociatedAgent getAgent() {
        return agent;
    }

    public void setAgent(AssociatedAgent contact) {
        this.agent = contact;
        update();
    }

}
