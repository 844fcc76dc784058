package com.dalvarel.chatfiler.listeners;

import com.dalvarel.chatfiler.ChatFilter;
import com.dalvarel.chatfiler.utils.ChatFormat;
import com.dalvarel.chatfiler.utils.Constants;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * Cancels chat whose count of uppercase characters reaches the configured maxcaps.
 */
public class CapsListener implements Listener {

    private final ChatFilter plugin;

    public CapsListener(ChatFilter plugin) {
        this.plugin = plugin;
    }

    // people can use shift so I have to change here some things in the code.
    @EventHandler
    public void onPlayerUseCaps(ChatEvent event){
        final ProxiedPlayer player = (ProxiedPlayer) event.getSender();

        int counter = 0;
        // Players with the bypass keep a count of 0.
        if(!player.hasPermission("chatfilter.caps.bypass")){
            for(char capsCharacter : event.getMessage().toCharArray()){
                if(Character.isUpperCase(capsCharacter)){
                    counter++;
                }
            }
        }

        // The limit is inclusive: with maxcaps 5, a message with exactly 5 capitals is cancelled
        // and one with 4 passes. A maxcaps of 0 (missing or not loaded) cancels nothing.
        if(plugin.getMaxCaps() > 0 && counter >= plugin.getMaxCaps()) {
            event.setCancelled(true);
            player.sendMessage(ChatFormat.format(ChatFilter.getInstance().getFileManager().getMessageConfig().getString("TO_MANY_CHARACTERS")));
            player.sendMessage(Constants.WARNINGS_MESSAGE);
        }
    }
}
