// Stand-in of Bukkit's Enchantment: the Minecraft 1.8 enchantment names that config.yml uses.
package org.bukkit.enchantments;

public enum Enchantment {
    ARROW_DAMAGE, DAMAGE_ALL, PROTECTION_ENVIRONMENTAL;

    /** The enchantment of that name, or null when there is none. */
    public static Enchantment getByName(String name) {
        for (Enchantment e : values()) {
            if (e.name().equals(name)) {
                return e;
            }
        }
        return null;
    }
}
