// Stand-in of Bukkit's ItemStack: its meta is stored apart and handed out as a copy.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private Material type;
    private int amount = 1;
    private short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        meta.addEnchant(enchantment, level, true);
    }

    public boolean hasItemMeta() {
        return meta.hasDisplayName() || meta.hasLore() || meta.hasEnchants();
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    /**
     * Always returns true here, whereas Bukkit returns false when the meta does not suit the
     * item's type.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    @Override
    public String toString() {
        return type + " x" + amount + " #" + durability + meta;
    }
}
