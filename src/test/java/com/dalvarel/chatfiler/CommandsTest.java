/*
 * Checks the plug-in's commands as players and the console send them. /checkupdate answers eight
 * lines that list planned features, and /cv answers one fixed line. Every registered command
 * refuses a player without its permission node, yet writes nothing to the console.
 */
package com.dalvarel.chatfiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvarel.chatfiler.stubs.StandInProxy;

import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import org.junit.jupiter.api.Test;

class CommandsTest extends PluginTest {

    @Test
    void checkUpdateListsThePlannedFeatures() throws Exception {
        final StandInProxy proxy = start();
        proxy.chat(proxy.join("alice", "chatfilter.nextupdate"), "/checkupdate");
        final List<String> received = proxy.received("alice");
        assertEquals(8, received.size());
        assertTrue(received.get(2).contains("1. Version checker"), received.get(2));
    }

    @Test
    void checkVersionSaysComingSoon() throws Exception {
        final StandInProxy proxy = start();
        proxy.chat(proxy.join("alice", "chatfilter.checkversion"), "/cv");
        assertEquals(List.of(ChatColor.GREEN + "Coming soon..."), proxy.received("alice"));
    }

    @Test
    void refusedWithoutTheNodeAndSilentForTheConsole() throws Exception {
        final StandInProxy proxy = start();
        // Empties the enabling banner the console got at start, so the final check counts only
        // what the commands below send.
        proxy.received("CONSOLE").clear();
        // Each command gets a fresh player holding no nodes, so both refusals land in that
        // player's own list.
        for (Map.Entry<String, Command> entry : proxy.getPluginManager().getCommands()) {
            final ProxiedPlayer player = proxy.join("player-" + entry.getKey());
            proxy.chat(player, "/" + entry.getKey());
            // the proxy refuses before execute; execute itself refuses too
            entry.getValue().execute(player, new String[0]);
            assertEquals(List.of("no_permission", message("NO_PERMISSIONS")), proxy.received(player.getName()), entry.getKey());
            proxy.console(entry.getKey());
        }
        assertEquals(List.of(), proxy.received("CONSOLE"));
    }
}
