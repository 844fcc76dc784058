/*
 * Checks the name filter on login. A player whose whole name, ignoring case, is a banned word is
 * disconnected with a red reason whose & codes were translated. A name that only contains such a
 * word stays, and so does a player holding the bypass node.
 */
package com.dalvarel.chatfiler;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvarel.chatfiler.stubs.StandInProxy;

import net.md_5.bungee.api.ChatColor;
import org.junit.jupiter.api.Test;

class JoinListenerTest extends PluginTest {

    @Test
    void bannedNameIsDisconnected() throws Exception {
        final StandInProxy proxy = start();
        proxy.join("Idiot");
        final String reason = proxy.disconnected("Idiot");
        assertTrue(reason.startsWith(ChatColor.RED + "Your name"), reason);
        assertFalse(reason.contains("&"), reason);
    }

    @Test
    void wholeNameIsComparedAndBypassSkipsIt() throws Exception {
        final StandInProxy proxy = start();
        proxy.join("idiot123");
        proxy.join("moron", "chatfilter.swearjoin.bypass");
        assertNull(proxy.disconnected("idiot123"));
        assertNull(proxy.disconnected("moron"));
    }
}
