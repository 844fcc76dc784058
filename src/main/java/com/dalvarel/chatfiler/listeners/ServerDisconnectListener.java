/*
 * On each server disconnect event, drops the player's stored recent messages and spam cooldown so
 * neither map keeps entries for them.
 */
package com.dalvarel.chatfiler.listeners;

import com.dalvarel.chatfiler.ChatFilter;
import com.dalvarel.chatfiler.duplicate.DuplicateMessage;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerDisconnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ServerDisconnectListener implements Listener {

    private final ChatFilter plugin;

    public ServerDisconnectListener(ChatFilter plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDisconnect(ServerDisconnectEvent event){
        final ProxiedPlayer player = event.getPlayer();

        DuplicateMessage.removePlayer(player);
        // The cooldown map is static, so this throwaway instance removes from the same map the
        // registered ChatListener uses.
        new ChatListener(plugin).removePlayer(player);
    }
}
