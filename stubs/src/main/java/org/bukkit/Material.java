// Stand-in of Bukkit's Material: the Minecraft 1.8 item names that config.yml uses.
package org.bukkit;

public enum Material {
    ARROW, BOW, BREAD, COMPASS, DIAMOND_BOOTS, DIAMOND_CHESTPLATE, DIAMOND_HELMET, DIAMOND_LEGGINGS,
    DIAMOND_SWORD, INK_SACK, IRON_BOOTS, IRON_CHESTPLATE, IRON_HELMET, IRON_LEGGINGS, IRON_SWORD,
    MUSHROOM_SOUP, WOOD_DOOR;

    /** The material of that name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }
}
