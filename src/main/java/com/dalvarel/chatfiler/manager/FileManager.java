/*
 * Sets up and loads four YAML files (banned words, spamable words, max-caps size and messages) in
 * the plugin's data folder. createFiles makes the folder and files and fills any empty one from
 * the resource of the same name bundled with the plugin. loadFiles then parses each file into a
 * Configuration that the getters hand out. The calls must come in that order: the File fields are
 * null until createFiles runs, and the getters return null until loadFiles succeeds.
 */
package com.dalvarel.chatfiler.manager;

import com.google.common.io.ByteStreams;
import com.dalvarel.chatfiler.ChatFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class FileManager {

    /**
     * Supplies the data folder, the bundled resources and the logger.
     */
    private final ChatFilter plugin;
    //banned words
    private File bannedWords;
    /**
     * Each Configuration field stays null until loadFiles loads it.
     */
    private Configuration bannedWordsConfig;
    //spamable words
    private File spamableWords;
    private Configuration spamableWordsConfig;

    //max-caps size
    private File maxCapsSize;
    private Configuration maxCapsSizeConfig;

    //messages
    private File messageFile;
    private Configuration messageConfig;


    public FileManager(ChatFilter plugin) {
        this.plugin = plugin;
    }

    /**
     * Sets the four File fields, so it must run before loadFiles. If any one file is missing, the
     * missing ones (left empty by copyDefaults) get the bundled copies; files that existed stay.
     */
    public void createFiles() {
        // The catch below logs any exception the inner handler does not take, so no exception
        // escapes this method.
        try {
            //Create the plugin's data folder
            if (!plugin.getDataFolder().exists()) {
                // mkdir creates only the last directory level and does not create missing parents.
                plugin.getDataFolder().mkdir();
            }
            //File names
            bannedWords = new File(plugin.getDataFolder(), "banned_words.yml");
            spamableWords = new File(plugin.getDataFolder(), "spamable_words.yml");
            maxCapsSize = new File(plugin.getDataFolder(), "maxcaps_size.yml");
            messageFile = new File(plugin.getDataFolder(), "messages.yml");
            //Check if the files exists
            if (!bannedWords.exists() || !spamableWords.exists() || !maxCapsSize.exists() || !messageFile.exists()) {
                //Create the files
                copyDefaults(bannedWords);
                copyDefaults(spamableWords);
                copyDefaults(maxCapsSize);
                copyDefaults(messageFile);
                try {
                    //banned words
                    if (bannedWords.length() == 0) {
                        // try-with-resources closes both streams even if the copy fails partway.
                        try (InputStream in = plugin.getResourceAsStream("banned_words.yml"); OutputStream out = new FileOutputStream(bannedWords)) {
                            ByteStreams.copy(in, out);
                        }
                    }
                    //spamable words
                    if (spamableWords.length() == 0) {
                        try (InputStream in = plugin.getResourceAsStream("spamable_words.yml"); OutputStream out = new FileOutputStream(spamableWords)) {
                            ByteStreams.copy(in, out);
                        }
                    }
                    //max-caps size
                    if (maxCapsSize.length() == 0) {
                        try (InputStream in = plugin.getResourceAsStream("maxcaps_size.yml"); OutputStream out = new FileOutputStream(maxCapsSize)) {
                            ByteStreams.copy(in, out);
                        }
                    }
                    //messages
                    if (messageFile.length() == 0) {
                        try (InputStream in = plugin.getResourceAsStream("messages.yml"); OutputStream out = new FileOutputStream(messageFile)) {
                            ByteStreams.copy(in, out);
                        }
                    }
                }
                catch (IOException e) {
                    // An IOException here skips the remaining copies, so those files can stay
                    // empty.
                    plugin.getLogger().log(Level.SEVERE, "Could not created the files.", e);
                }
            }
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Could not created the files.", e);
        }
    }

    /**
     * Loading stops at the first IOException, so the Configuration fields after the failing file
     * keep their earlier value.
     */
    public void loadFiles() {
        try {
            bannedWordsConfig = ConfigurationProvider.getProvider(YamlConfiguration.class).load(bannedWords);
            spamableWordsConfig = ConfigurationProvider.getProvider(YamlConfiguration.class).load(spamableWords);
            maxCapsSizeConfig = ConfigurationProvider.getProvider(YamlConfiguration.class).load(maxCapsSize);
            messageConfig = ConfigurationProvider.getProvider(YamlConfiguration.class).load(messageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the file if it is absent, then rewrites its lines, ending each one with the system
     * line separator. For example, on a system that uses "\n", the contents "a\r\nb" become
     * "a\nb\n". An empty file stays empty.
     */
    private void copyDefaults(File file) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();
            while (line != null) {
                sb.append(line);
                sb.append(System.lineSeparator());
                line = br.readLine();
            }
            br.close();
            // FileWriter truncates the file as it opens, so the whole content must already be read
            // into sb.
            FileWriter write = new FileWriter(file);
            write.append(sb);
            write.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //banned words
    public Configuration getBannedWordsConfig() {
        return bannedWordsConfig;
    }
    //spamable words
    public Configuration getSpamableWordsConfig() {
        return spamableWordsConfig;
    }
    //max-caps size
    public Configuration getMaxCapsSizeConfig() {
        return maxCapsSizeConfig;
    }
    //messages
    public Configuration getMessageConfig() {
        return messageConfig;
    }
}
