// Stand-in of Bukkit's Projectile: an arrow and the player who shot it.
package org.bukkit.entity;

public class Projectile implements Entity {

    private final Player shooter;

    public Projectile(Player shooter) {
        this.shooter = shooter;
    }

    public Player getShooter() {
        return shooter;
    }
}
