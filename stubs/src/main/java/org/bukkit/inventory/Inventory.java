// Stand-in of Bukkit's Inventory and PlayerInventory: 36 slots, then boots, leggings, chestplate and helmet.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Keeps 40 slots in one fixed array, merging Inventory and PlayerInventory into a single class,
 * with no holder or viewers as Bukkit's inventories have.
 */
public class Inventory implements Iterable<ItemStack> {

    private static final String[] ARMOR = {"boots", "leggings", "chestplate", "helmet"};

    private final ItemStack[] items = new ItemStack[40];
    private int held;

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void setBoots(ItemStack item) {
        items[36] = item;
    }

    public void setLeggings(ItemStack item) {
        items[37] = item;
    }

    public void setChestplate(ItemStack item) {
        items[38] = item;
    }

    public void setHelmet(ItemStack item) {
        items[39] = item;
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    /** The very stack in the held slot, or null when it is empty. */
    public ItemStack getItemInHand() {
        return items[held];
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("slot " + slot);
        }
        held = slot;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items).iterator();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                text.append("\n  ").append(slot < 36 ? "slot " + slot : ARMOR[slot - 36]).append(": ").append(items[slot]);
            }
        }
        return text.toString();
    }
}
