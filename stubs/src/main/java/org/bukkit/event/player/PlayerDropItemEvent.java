// Stand-in of Bukkit's PlayerDropItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Lacks Bukkit's getItemDrop.
 */
public class PlayerDropItemEvent extends Event {

    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
