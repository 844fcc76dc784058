/*
 * Command "checkupdate" (alias "cu") that shows players a fixed list of planned features, or the
 * configured NO_PERMISSIONS message when they lack the chatfilter.nextupdate node. Senders that
 * are not players, such as the console, get no reply.
 */
package com.dalvarel.chatfiler.commands;

import com.dalvarel.chatfiler.ChatFilter;
import com.dalvarel.chatfiler.utils.ChatFormat;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class NextUpdateCommand extends Command {

    public NextUpdateCommand(){
        // Arguments are the command name, its permission node and one alias; the node is the same
        // one checked again in execute.
        super("checkupdate", "chatfilter.nextupdate", "cu");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if(sender instanceof ProxiedPlayer){
            final ProxiedPlayer player = (ProxiedPlayer) sender;
            if(player.hasPermission("chatfilter.nextupdate")){
                player.sendMessage(" ");
                player.sendMessage(ChatColor.AQUA + "Here you can find a list what we going to add in the next update.");
                player.sendMessage(ChatColor.WHITE + "1. Version checker, check if you have the correct version installed on your server.");
                player.sendMessage(ChatColor.WHITE + "2. Language support, Fr - NL - Du");
                player.sendMessage(ChatColor.WHITE + "3. Fully configable.");
                player.sendMessage(ChatColor.WHITE + "4. IP blocker, you cann't say blocked IPS in the chat.");
                player.sendMessage(ChatColor.WHITE + "5. Chatdelay? Is that a nice idea, let me know in the comment section on this plugin.");
                player.sendMessage(" ");
            } else {
                // The text comes from the NO_PERMISSIONS key of the message config through the
                // static plugin instance, so this needs the plugin enabled and its files loaded.
                player.sendMessage(ChatFormat.format(ChatFilter.getInstance().getFileManager().getMessageConfig().getString("NO_PERMISSIONS")));
            }
        }
    }
}
