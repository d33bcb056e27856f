// Stand-in of Bukkit's PlayerKickEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Lacks Bukkit's getReason.
 */
public class PlayerKickEvent extends Event {

    public PlayerKickEvent(Player player) {
        super(player);
    }
}
