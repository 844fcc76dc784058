/*
 * Checks enabling and disabling of the built jar. On start, each missing bundled YAML file is
 * written into the data folder, while a file already there is kept and read. The console gets a
 * green banner with the version. On stop, the console gets a red banner, the static instance is
 * null, and per-player cooldown and repeat state is gone.
 */
package com.dalvarel.chatfiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvarel.chatfiler.stubs.StandInProxy;

import java.nio.file.Files;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import org.junit.jupiter.api.Test;

class EnableTest extends PluginTest {

    @Test
    void enableWritesTheBundledFilesAndPrintsTheVersion() throws Exception {
        final StandInProxy proxy = start();
        for (String name : FILES) {
            // Each written file must equal its copy in src/main/resources, character for
            // character.
            assertEquals(bundled(name), Files.readString(dataFolder().resolve(name)), name);
        }
        final String version = proxy.getPluginManager().getPlugin("ChatFilter").getDescription().getVersion();
        assertEquals(List.of(" ", ChatColor.GREEN + "ChatFilter enabling...", ChatColor.GREEN + "Version: " + version, " "), proxy.received("CONSOLE"));
    }

    @Test
    void editedFilesAreKeptAndUsed() throws Exception {
        final StandInProxy proxy = startEdited("maxcaps_size.yml", "maxcaps: 5", "maxcaps: 2");
        assertTrue(Files.readString(dataFolder().resolve("maxcaps_size.yml")).contains("maxcaps: 2"));
        // With maxcaps 2, the two capitals of "Hi Bob" are enough to cancel the line.
        assertFalse(proxy.chat(proxy.join("alice"), "Hi Bob"));
    }

    @Test
    void missingFilesComeBackAndTheEditedOneStays() throws Exception {
        Files.createDirectories(dataFolder());
        Files.writeString(dataFolder().resolve("maxcaps_size.yml"), "maxcaps: 2\n");
        final StandInProxy proxy = start();
        for (String name : FILES) {
            // Only maxcaps_size.yml existed before start. So the other three must appear as
            // bundled, and it must keep its edited value.
            assertEquals(name.equals("maxcaps_size.yml") ? "maxcaps: 2" + System.lineSeparator() : bundled(name), Files.readString(dataFolder().resolve(name)), name);
        }
        assertFalse(proxy.chat(proxy.join("alice"), "Hi Bob"));
    }

    @Test
    void disableClearsTheMapsAndTheInstance() throws Exception {
        final StandInProxy proxy = start();
        final ProxiedPlayer bob = proxy.join("bob");
        // Fills both kinds of per-player state first. A spam cooldown is proved by the refused
        // second spam word, and a repeat count by the refused third copy.
        proxy.chat(bob, "lol one");
        assertFalse(proxy.chat(bob, "lol two"));
        proxy.chat(bob, "same");
        proxy.chat(bob, "same");
        assertFalse(proxy.chat(bob, "same"));
        proxy.received("CONSOLE").clear();

        proxy.stop();
        final Plugin plugin = proxy.getPluginManager().getPlugin("ChatFilter");
        // Called on the loaded plug-in's own class, with a null target because the method is
        // static.
        assertNull(plugin.getClass().getMethod("getInstance").invoke(null));
        assertEquals(List.of(" ", ChatColor.RED + "ChatFilter disabling...", ChatColor.RED + "Version: " + plugin.getDescription().getVersion(), " "), proxy.received("CONSOLE"));
        // Both kinds of line that were refused before stop now pass, which shows onDisable emptied
        // the stored cooldowns and repeats.
        assertTrue(proxy.chat(bob, "lol three"));
        assertTrue(proxy.chat(bob, "same"));
    }
}
