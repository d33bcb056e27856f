// Stand-in of Bukkit's CommandSender: what it receives is printed as "[NAME] message".
package org.bukkit.command;

public interface CommandSender {

    String getName();

    default void sendMessage(String message) {
        System.out.println("[" + getName() + "] " + message);
    }
}
