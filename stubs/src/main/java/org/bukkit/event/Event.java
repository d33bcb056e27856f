// Stand-in of Bukkit's Event, holding the player and the cancelled flag that its events share.
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event {

    private final Player player;
    private boolean cancelled;

    protected Event(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
