/*
 * Stand-in for the BungeeCord proxy, which no registry serves; it is not the proxy. It loads the
 * plug-in jars of <folder>/plugins through the real PluginManager, as the proxy does, and feeds
 * them logins, chat, server disconnects and console commands. Only the members that the plug-in
 * and PluginManager call get an answer.
 */
package com.dalvarel.chatfiler.stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerDisconnectEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {

    private static final Logger LOGGER = Logger.getLogger("StandInProxy");

    private final File folder;
    private final Map<String, List<String>> received = new HashMap<>();
    private final Map<String, String> disconnected = new HashMap<>();
    private final Map<String, ProxiedPlayer> players = new HashMap<>();
    // the console holds every permission
    private final CommandSender console = stand(CommandSender.class, "CONSOLE", null);
    private final ServerInfo server = stand(ServerInfo.class, "lobby", null);
    private final ProxyConfig config = stand(ProxyConfig.class, "config", null);
    private final PluginManager pluginManager;

    /**
     * Starts in the working folder: every plug-in jar in its plugins/ is loaded and enabled.
     */
    public StandInProxy(File folder) {
        this.folder = folder;
        // PluginManager logs through the instance, which can be set once in a JVM
        if (ProxyServer.getInstance() == null) {
            ProxyServer.setInstance(this);
        }
        pluginManager = new PluginManager(this);
        pluginManager.detectPlugins(getPluginsFolder());
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    public static void main(String[] args) throws IOException {
        final StandInProxy proxy = new StandInProxy(new File(args.length > 0 ? args[0] : "."));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("end")) {
            final String[] words = line.trim().split(" +");
            if (words[0].equals("join") && words.length > 1) {
                proxy.join(words[1], Arrays.copyOfRange(words, 2, words.length));
            } else if (words[0].equals("chat") && words.length > 2) {
                proxy.chat(proxy.getPlayer(words[1]), line.trim().split(" +", 3)[2]);
            } else if (words[0].equals("leave") && words.length > 1) {
                proxy.leave(proxy.getPlayer(words[1]));
            } else if (!line.trim().isEmpty()) {
                proxy.console(line.trim());
            }
        }
        proxy.stop();
    }

    /**
     * A player holding the given permission nodes logs in.
     */
    public ProxiedPlayer join(String name, String... permissions) {
        final ProxiedPlayer player = stand(ProxiedPlayer.class, name, new HashSet<>(Arrays.asList(permissions)));
        players.put(name, player);
        // Only PostLoginEvent is fired here. The real proxy fires PreLoginEvent and LoginEvent
        // first, so listeners for those never run here.
        pluginManager.callEvent(new PostLoginEvent(player, server, (result, error) -> { }));
        return player;
    }

    /**
     * The player chats; answers whether the line got through. An uncancelled line starting with
     * "/" is the player's command.
     */
    public boolean chat(ProxiedPlayer player, String message) {
        // The event's receiver is null here, where the real proxy passes the player's server
        // connection.
        final ChatEvent event = pluginManager.callEvent(new ChatEvent(player, null, message));
        if (event.isCancelled()) {
            System.out.println(player.getName() + "'s chat was cancelled: " + message);
            return false;
        }
        if (!event.getMessage().startsWith("/") || !pluginManager.dispatchCommand(player, event.getMessage().substring(1))) {
            System.out.println(player.getName() + " -> " + server.getName() + ": " + event.getMessage());
        }
        return true;
    }

    /**
     * The player disconnects from its server.
     */
    public void leave(ProxiedPlayer player) {
        pluginManager.callEvent(new ServerDisconnectEvent(player, server));
    }

    public void console(String command) {
        if (!pluginManager.dispatchCommand(console, command)) {
            System.out.println("Command not found: " + command);
        }
    }

    /**
     * What the player (or "CONSOLE") was sent, oldest first.
     */
    public List<String> received(String name) {
        return received.computeIfAbsent(name, key -> new ArrayList<>());
    }

    /**
     * The reason the player was disconnected with, or null.
     */
    public String disconnected(String name) {
        return disconnected.get(name);
    }

    @SuppressWarnings("unchecked")
    private <T> T stand(Class<T> type, String name, Set<String> permissions) {
        final UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "getName":
                case "getDisplayName":
                case "toString":
                    return name;
                case "getUniqueId":
                    return uuid;
                case "hasPermission":
                    return permissions == null || permissions.contains((String) args[0]);
                case "sendMessage":
                    // Only the String forms of sendMessage and disconnect work here. The component
                    // forms that real players accept fail on this cast.
                    received(name).add((String) args[0]);
                    System.out.println("[" + name + "] " + args[0]);
                    return null;
                case "disconnect":
                    disconnected.put(name, (String) args[0]);
                    System.out.println("[" + name + "] disconnected: " + args[0]);
                    return null;
                case "isLogCommands":
                    return false;
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    /**
     * The proxy stops: each plug-in's onDisable() is called.
     */
    @Override
    public void stop() {
        // Unlike the real proxy, which also disconnects players, cancels scheduled tasks and ends
        // the process, this only calls onDisable. The process keeps running with every listener
        // still registered.
        for (Plugin plugin : pluginManager.getPlugins()) {
            try {
                plugin.onDisable();
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Exception disabling plugin " + plugin.getDescription().getName(), t);
            }
        }
    }

    @Override
    public String getTranslation(String name, Object... args) {
        // the proxy's own texts are not rebuilt: the key stands for them
        return name;
    }

    @Override
    public Logger getLogger() {
        return LOGGER;
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        return players.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        // This folder is relative to the given folder, where the real proxy uses "plugins" in its
        // working directory.
        return new File(folder, "plugins");
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // This is always empty, where the real proxy returns the disabled commands set in its
        // config.
        return Collections.emptyList();
    }

    @Override
    public ProxyConfig getConfig() {
        return config;
    }

    // not called by the plug-in nor by PluginManager
    @Override public String getName() { throw new UnsupportedOperationException(); }
    @Override public String getVersion() { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> getPlayers() { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
    @Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void stop(String reason) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public TaskScheduler getScheduler() { throw new UnsupportedOperationException(); }
    @Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
    @Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
