// Stand-in of Bukkit's static entry point: it hands on to the one running stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** The world of that name, or null when the server has none. */
    public static World getWorld(String name) {
        return server.world.getName().equals(name) ? server.world : null;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }
}
