// Stand-in of Bukkit's Player: an online player of the stand-in server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements Entity, CommandSender {

    private final String name;
    private final Inventory inventory = new Inventory();
    private final Set<String> hidden = new HashSet<String>();
    private Location location;
    private double health = 20;
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An operator holds every permission; the plugin's only permission is given to operators alone. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public Location getLocation() {
        return location;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    /** The stand-in has no client to send the inventory to. */
    public void updateInventory() {
    }

    public void hidePlayer(Player player) {
        hidden.add(player.getName());
    }

    public void showPlayer(Player player) {
        hidden.remove(player.getName());
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player.getName());
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    /** The stand-in has no fire. */
    public void setFireTicks(int ticks) {
    }

    /** Runs a command as this player, without PlayerCommandPreprocessEvent. */
    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }
}
