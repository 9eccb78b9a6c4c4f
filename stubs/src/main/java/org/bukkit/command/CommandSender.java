// Stand-in for Paper's CommandSender, as such the console, which may do anything; it keeps its messages.
package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class CommandSender {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public void sendMessage(Component message) {
        // Unlike Paper, each message is kept here as plain text in messages.
        messages.add(PlainTextComponentSerializer.plainText().serialize(message));
        System.out.println("[to " + name + "] " + messages.get(messages.size() - 1));
    }
}
