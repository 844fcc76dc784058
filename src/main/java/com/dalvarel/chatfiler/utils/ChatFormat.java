/*
 * Turns colour codes written with '&' into chat colour codes.
 */
package com.dalvarel.chatfiler.utils;

import net.md_5.bungee.api.ChatColor;

public class ChatFormat {


    public static String format(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }
}
