/*
 * Reads WARNINGS_MESSAGE once, when the class is initialised, so the message config must be loaded
 * first.
 */
package com.dalvarel.chatfiler.utils;

import com.dalvarel.chatfiler.ChatFilter;

public class Constants {
    public static final String WARNINGS_MESSAGE =  ChatFormat.format(ChatFilter.getInstance().getFileManager().getMessageConfig().getString("WARNINGS_MESSAGE"));
}
