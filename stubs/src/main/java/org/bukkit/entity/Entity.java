// Stand-in of Bukkit's Entity: what can hit, be hit or be right-clicked.
package org.bukkit.entity;

public interface Entity {
}
