/*
 * Tracks, per player UUID, the three most recent distinct chat messages and lets each be sent
 * twice, rejecting the third and later sends while it stays in that window. ChatListener calls
 * apply for each message; disconnects and plugin shutdown drop entries through removePlayer and
 * clearMap.
 */
package com.dalvarel.chatfiler.duplicate;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class DuplicateMessage {

    private static ConcurrentMap<UUID, Queue<DuplicationMessageManager>> playerMessagesStorage;
    private static final int storageSize = 3;

    // Method need some work I will check this later.
    public static synchronized boolean apply(UUID uuid, String message){
        if(playerMessagesStorage == null){
            playerMessagesStorage = new ConcurrentHashMap<>();
        }



        if(!playerMessagesStorage.containsKey(uuid)){
            playerMessagesStorage.put(uuid, new ArrayDeque<>(storageSize));
        }

        final Queue<DuplicationMessageManager> playerMessages = playerMessagesStorage.get(uuid);

        // Trace for "hi": the first send is not found, is queued and returns true; the second
        // finds it, sets the flag and returns true; the third finds the flag set and returns
        // false. A match is not moved to the back.
        for(DuplicationMessageManager dm : playerMessages){
            if (dm.getMessage().equals(message)) {
                if(dm.hasSentTwo()){
                    return false;
                }
                dm.setHasSentTwo(true);
                return true;
            }
        }

        final DuplicationMessageManager newMessage = new DuplicationMessageManager(message);

        // Keeps at most three entries by dropping the head before adding: with "a","b","c" stored,
        // sending "d" evicts "a", so "a" may again be sent twice.
        if(playerMessages.size() == storageSize){
            playerMessages.remove();
        }

        playerMessages.add(newMessage);


        return true;
    }

    public static void removePlayer(ProxiedPlayer player){
        if(playerMessagesStorage == null || playerMessagesStorage.isEmpty()){
            return;
        }

        playerMessagesStorage.remove(player.getUniqueId());
    }

    public static void clearMap(){
        if(playerMessagesStorage == null || playerMessagesStorage.isEmpty()){
            return;
        }

        playerMessagesStorage.clear();
    }

}
