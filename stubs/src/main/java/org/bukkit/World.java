// Stand-in of Bukkit's World: a name, the one thing the plugin reads of it.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
