/*
 * Filters chat by the first word of each message and by repeats. A spam word starts a per-player
 * cooldown during which another message starting with a spam word is cancelled; a banned first
 * word is cancelled with warnings; other messages go to DuplicateMessage, which cancels the third
 * send of the same text.
 */
package com.dalvarel.chatfiler.listeners;

import com.dalvarel.chatfiler.ChatFilter;
import com.dalvarel.chatfiler.duplicate.DuplicateMessage;
import com.dalvarel.chatfiler.utils.ChatFormat;
import com.dalvarel.chatfiler.utils.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ChatListener implements Listener {

    private final ChatFilter plugin;

    public ChatListener(ChatFilter plugin) {
        this.plugin = plugin;
    }

    /**
     * Static, so every ChatListener instance, including the short-lived ones made by ChatFilter
     * and ServerDisconnectListener, shares this map of player UUID to the time in milliseconds of
     * their last spam word.
     */
    private static Map<UUID, Long> playerInCooldown = new HashMap<>();

    @EventHandler
    public void onPlayerChat(ChatEvent event) {
        final ProxiedPlayer player = (ProxiedPlayer) event.getSender();

        // here we going to check if the first word is a spam word while the player is in cooldown.
        final String[] words = event.getMessage().split(" ");
        // A message of only spaces splits into no tokens, so it skips this check.
        if (words.length > 0) {
            final String firstWord = words[0];
            // Runs before the bypass check, though entries are only added in the bypass-gated
            // block below. Matching is exact against the lowercased first word, so list entries
            // must be lowercase to match.
            if (plugin.getSpamWords().contains(firstWord.toLowerCase()) && playerInCooldown.containsKey(player.getUniqueId())) {
                // Whole seconds left: stored 100500 ms, cooldown 30, now 110000 ms gives 100 + 30
                // - 110 = 20, so the message is cancelled with 20 seconds; at 0 or below it goes
                // on to the checks below.
                long secondsOver = (playerInCooldown.get(player.getUniqueId()) / 1000L + plugin.getCooldownTime() - System.currentTimeMillis() / 1000L);

                if(secondsOver > 0){
                    event.setCancelled(true);
                    player.sendMessage(ChatFormat.format("&cOver &b" + secondsOver + " seconde(s) &cyou can send one spam words."));
                    return;
                }
            }
        }

        // here we going to check only if the player not has bypass.
        if (!player.hasPermission("chatfilter.chat.bypass")) {
            final String[] checkedWords = event.getMessage().split(" ");
            if (checkedWords.length > 0) {
                final String firstWord = checkedWords[0];
                // we going to check here if the message contains a word that players can't use.
                if (plugin.getBannedWords().contains(firstWord.toLowerCase())) {
                    event.setCancelled(true);
                    player.sendMessage(ChatFormat.format(plugin.getFileManager().getMessageConfig().getString("SWEAR_WARINGS_MESSAGE")));
                    player.sendMessage(Constants.WARNINGS_MESSAGE);
                    return;
                }

                // here we going to put the player in cooldown for using a spam word.
                if (plugin.getSpamWords().contains(firstWord.toLowerCase())) {
                    // Records the time and returns, so a spam-word message is let through and
                    // skips the duplicate check; each allowed one restarts the cooldown.
                    playerInCooldown.put(player.getUniqueId(), System.currentTimeMillis());
                    return;
                }

                if(!DuplicateMessage.apply(player.getUniqueId(), event.getMessage())){
                    event.setCancelled(true);
                    player.sendMessage(ChatFormat.format(plugin.getFileManager().getMessageConfig().getString("THREE_TIME_MESSAGE")));
                    player.sendMessage(ChatFormat.format(plugin.getFileManager().getMessageConfig().getString("TYPE_OTHER_MESSAGE")));
                    player.sendMessage(Constants.WARNINGS_MESSAGE);
                    return;
                }
            }
        }
    }

    public void removePlayer(ProxiedPlayer player){
        if(playerInCooldown.isEmpty()){
            return;
        }

        playerInCooldown.remove(player.getUniqueId());
    }

    public void clearMap(){
        if(playerInCooldown.isEmpty()){
            return;
        }

        playerInCooldown.clear();
    }
}
