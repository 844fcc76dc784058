/*
 * Checks that leaving a server clears a player's spam cooldown and repeat count. After each leave,
 * the line that would have been refused passes again.
 */
package com.dalvarel.chatfiler;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvarel.chatfiler.stubs.StandInProxy;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import org.junit.jupiter.api.Test;

class ServerDisconnectListenerTest extends PluginTest {

    @Test
    void leavingDropsTheCooldownAndTheRepeats() throws Exception {
        final StandInProxy proxy = start();
        final ProxiedPlayer bob = proxy.join("bob");
        proxy.chat(bob, "lol one");
        assertFalse(proxy.chat(bob, "lol two"));
        proxy.leave(bob);
        assertTrue(proxy.chat(bob, "lol three"));

        // Only two copies are sent, so the copy after leaving would have been refused as the third
        // if the count had survived.
        proxy.chat(bob, "same");
        proxy.chat(bob, "same");
        proxy.leave(bob);
        assertTrue(proxy.chat(bob, "same"));
    }
}
