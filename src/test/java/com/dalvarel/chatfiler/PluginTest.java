package com.dalvarel.chatfiler;

import com.dalvarel.chatfiler.stubs.StandInProxy;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the built plug-in jar in the stand-in proxy, from a plugins folder of each test's own.
 */
abstract class PluginTest {

    static final List<String> FILES = List.of("banned_words.yml", "spamable_words.yml", "maxcaps_size.yml", "messages.yml");

    @TempDir
    Path folder;

    Path dataFolder() {
        return folder.resolve("plugins/ChatFilter");
    }

    StandInProxy start() throws IOException {
        Files.createDirectories(folder.resolve("plugins"));
        Files.copy(Paths.get(System.getProperty("pluginJar")), folder.resolve("plugins/ChatFilter.jar"));
        return new StandInProxy(folder.toFile());
    }

    /**
     * Starts with the four bundled files already in the data folder, one of them edited.
     */
    StandInProxy startEdited(String file, String from, String to) throws IOException {
        Files.createDirectories(dataFolder());
        for (String name : FILES) {
            final String text = bundled(name);
            Files.writeString(dataFolder().resolve(name), name.equals(file) ? text.replace(from, to) : text);
        }
        return start();
    }

    static String bundled(String name) throws IOException {
        return Files.readString(Paths.get("src/main/resources", name));
    }

    /**
     * The text of a messages.yml entry, as the player reads it.
     */
    String message(String key) throws IOException {
        final String text = ConfigurationProvider.getProvider(YamlConfiguration.class).load(dataFolder().resolve("messages.yml").toFile()).getString(key);
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
