/*
 * Bungee proxy plugin entry point that loads word lists and limits from config files into memory
 * and wires up the listeners and commands that read them. onEnable publishes the static instance,
 * registers listeners and commands, creates and loads files through FileManager, then copies the
 * config values into fields that the listeners read through the getters on every event. onDisable
 * empties the per-player maps held statically by ChatListener and DuplicateMessage and clears the
 * instance.
 */
package com.dalvarel.chatfiler;

import com.dalvarel.chatfiler.commands.NextUpdateCommand;
import com.dalvarel.chatfiler.commands.VersionCheckCommand;
import com.dalvarel.chatfiler.duplicate.DuplicateMessage;
import com.dalvarel.chatfiler.listeners.CapsListener;
import com.dalvarel.chatfiler.listeners.ChatListener;
import com.dalvarel.chatfiler.listeners.JoinListener;
import com.dalvarel.chatfiler.listeners.ServerDisconnectListener;
import com.dalvarel.chatfiler.manager.FileManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;

public class ChatFilter extends Plugin {

    /**
     * Set first in onEnable and nulled in onDisable; the commands get no plugin reference and
     * reach the message config through this, so it must be set before any command runs.
     */
    private static ChatFilter instance;
    private FileManager fileManager;

    private List<String> bannedWords = new ArrayList<>();
    private List<String> spamWords = new ArrayList<>();
    private long cooldownTime;
    private int maxCaps;

    @Override
    public void onEnable() {
        setInstance(this);
        // Listeners are registered before the files are loaded and cached, so until putInCache
        // returns they see empty word lists and a cooldown and caps limit of 0.
        registerListener();
        registerCommands();
        loadInstanceClasses();
        putInCache();
        this.getProxy().getConsole().sendMessage(" ");
        this.getProxy().getConsole().sendMessage(ChatColor.GREEN + "ChatFilter enabling...");
        this.getProxy().getConsole().sendMessage(ChatColor.GREEN + "Version: " + this.getDescription().getVersion());
        this.getProxy().getConsole().sendMessage(" ");
    }

    @Override
    public void onDisable() {
        clearList();
        instance = null;
        this.getProxy().getConsole().sendMessage(" ");
        this.getProxy().getConsole().sendMessage(ChatColor.RED + "ChatFilter disabling...");
        this.getProxy().getConsole().sendMessage(ChatColor.RED + "Version: " + this.getDescription().getVersion());
        this.getProxy().getConsole().sendMessage(" ");
    }

    private final void registerListener() {
        final PluginManager pm = this.getProxy().getPluginManager();
        pm.registerListener(this, new CapsListener(this));
        pm.registerListener(this, new ChatListener(this));
        pm.registerListener(this, new JoinListener(this));
        pm.registerListener(this, new ServerDisconnectListener(this));
    }

    private final void registerCommands(){
        this.getProxy().getPluginManager().registerCommand(this, new NextUpdateCommand());
        this.getProxy().getPluginManager().registerCommand(this, new VersionCheckCommand());
    }

    private void loadInstanceClasses(){
        this.fileManager = new FileManager(this);
        this.fileManager.createFiles();
        this.fileManager.loadFiles();
    }

    private void putInCache(){
        try{
            // The assignments run in order under one catch, so a failure keeps the earlier values:
            // if reading cooldowntime throws, bannedWords is already loaded while cooldownTime
            // stays 0, spamWords stays the empty list and maxCaps stays 0.
            bannedWords = getFileManager().getBannedWordsConfig().getStringList("bannedwords");
            cooldownTime = getFileManager().getSpamableWordsConfig().getLong("cooldowntime");
            spamWords = getFileManager().getSpamableWordsConfig().getStringList("spamwords");
            maxCaps = getFileManager().getMaxCapsSizeConfig().getInt("maxcaps");
        }catch (final Exception e){
            this.getLogger().log(Level.SEVERE, "Something went wrong while loading the files...", e);
        }
    }

    public final void clearList(){
        try{
            // The cooldown map is a static field of ChatListener, so a fresh instance clears the
            // same map the registered listener uses.
            new ChatListener(this).clearMap();
            DuplicateMessage.clearMap();
        }catch (final UnsupportedOperationException e){
            this.getLogger().log(Level.SEVERE, "Something went wrong while clearing the maps.", e);
        }
    }

    public static ChatFilter getInstance(){
        return instance;
    }

    public static void setInstance(ChatFilter instance) {
        ChatFilter.instance = instance;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public List<String> getBannedWords() {
        return bannedWords;
    }

    public List<String> getSpamWords(){
        return spamWords;
    }

    public long getCooldownTime() {
        return cooldownTime;
    }

    public int getMaxCaps() {
        return maxCaps;
    }
}
