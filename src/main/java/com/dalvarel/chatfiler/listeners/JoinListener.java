/*
 * Kicks a player right after login when their display name, lowercased, equals an entry in the
 * banned word list, unless they hold chatfilter.swearjoin.bypass.
 */
package com.dalvarel.chatfiler.listeners;

import com.dalvarel.chatfiler.ChatFilter;
import com.dalvarel.chatfiler.utils.ChatFormat;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class JoinListener implements Listener{

    private final ChatFilter plugin;

    public JoinListener(ChatFilter plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(final PostLoginEvent event){
        final ProxiedPlayer player = event.getPlayer();
        final String playerName = player.getDisplayName();

        // here we going to check if name contains a ban word.
        if(!player.hasPermission("chatfilter.swearjoin.bypass")){
            // Whole-name match, not a substring search: with "idiot" banned, a name "Idiot" is
            // kicked but "Idiot123" is not.
            if(plugin.getBannedWords().contains(playerName.toLowerCase())) {
                player.disconnect(ChatFormat.format("&cYour name contains a swear words.\n You must change your username to play on this server.\n It isn't allowed to bypass this system!"));
            }
        }
    }
}
