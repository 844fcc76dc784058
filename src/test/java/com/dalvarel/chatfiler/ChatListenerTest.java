/*
 * Checks the word filter on chat. A banned first word cancels the line and sends two warnings. A
 * spam word starts a per-player cooldown whose length comes from cooldowntime in
 * spamable_words.yml, and a value of zero means no cooldown.
 */
package com.dalvarel.chatfiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvarel.chatfiler.stubs.StandInProxy;

import java.util.List;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import org.junit.jupiter.api.Test;

class ChatListenerTest extends PluginTest {

    @Test
    void bannedFirstWordIsRefused() throws Exception {
        final StandInProxy proxy = start();
        assertFalse(proxy.chat(proxy.join("alice"), "idiot you are"));
        assertEquals(List.of(message("SWEAR_WARINGS_MESSAGE"), message("WARNINGS_MESSAGE")), proxy.received("alice"));
    }

    @Test
    void onlyTheLowerCasedFirstWordCountsAndBypassSkipsIt() throws Exception {
        final StandInProxy proxy = start();
        final ProxiedPlayer alice = proxy.join("alice");
        // "idiot" as the second word passes, but capitalised "Idiot" as the first word is refused.
        // So only the first word is checked, after lower-casing.
        assertTrue(proxy.chat(alice, "you idiot"));
        assertFalse(proxy.chat(alice, "Idiot you"));
        assertTrue(proxy.chat(proxy.join("bob", "chatfilter.chat.bypass"), "idiot you"));
    }

    @Test
    void spamWordStartsACooldown() throws Exception {
        final StandInProxy proxy = startEdited("spamable_words.yml", "cooldowntime: 30", "cooldowntime: 1");
        final ProxiedPlayer alice = proxy.join("alice");
        // the cooldown counts whole seconds: start at the beginning of one
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        assertTrue(proxy.chat(alice, "lol one"));
        // Within the same second, a second spam word is refused, and the player is told the
        // configured one-second wait instead of the warning texts.
        assertFalse(proxy.chat(alice, "lol two"));
        assertEquals(List.of("§cOver §b1 seconde(s) §cyou can send one spam words."), proxy.received("alice"));
        // After one full second the cooldown has run out, so a third spam word passes.
        Thread.sleep(1000);
        assertTrue(proxy.chat(alice, "lol three"));
    }

    @Test
    void noCooldownWithZeroSeconds() throws Exception {
        final StandInProxy proxy = startEdited("spamable_words.yml", "cooldowntime: 30", "cooldowntime: 0");
        final ProxiedPlayer alice = proxy.join("alice");
        // With cooldowntime 0, two spam words in a row both pass.
        assertTrue(proxy.chat(alice, "lol one"));
        assertTrue(proxy.chat(alice, "lol two"));
    }
}
