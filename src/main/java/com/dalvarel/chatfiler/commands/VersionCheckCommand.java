/*
 * Command "checkversion" (alias "cv") that replies to players holding chatfilter.checkversion with
 * a fixed green line and to other players with the configured NO_PERMISSIONS message.
 */
package com.dalvarel.chatfiler.commands;

import com.dalvarel.chatfiler.ChatFilter;
import com.dalvarel.chatfiler.utils.ChatFormat;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class VersionCheckCommand extends Command {

    public VersionCheckCommand() {
        super("checkversion", "chatfilter.checkversion", "cv");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Console and other non-player senders fall through with no output.
        if(sender instanceof ProxiedPlayer){
            final ProxiedPlayer player = (ProxiedPlayer)sender;
            if(player.hasPermission("chatfilter.checkversion")){
                // We going to check the version here.
                player.sendMessage(ChatColor.GREEN + "Coming soon...");
            } else {
                player.sendMessage(ChatFormat.format(ChatFilter.getInstance().getFileManager().getMessageConfig().getString("NO_PERMISSIONS")));
            }
        }
    }
}
