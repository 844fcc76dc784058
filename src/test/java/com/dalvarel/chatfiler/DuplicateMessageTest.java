/*
 * Checks the repeat filter. The same line sent twice passes, but a third copy is cancelled with
 * three messages.yml texts. Three different lines in between make that line allowed again.
 */
package com.dalvarel.chatfiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvarel.chatfiler.stubs.StandInProxy;

import java.util.List;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import org.junit.jupiter.api.Test;

class DuplicateMessageTest extends PluginTest {

    @Test
    void thirdRepeatIsRefused() throws Exception {
        final StandInProxy proxy = start();
        final ProxiedPlayer alice = proxy.join("alice");
        assertTrue(proxy.chat(alice, "hello there"));
        assertTrue(proxy.chat(alice, "hello there"));
        assertFalse(proxy.chat(alice, "hello there"));
        assertEquals(List.of(message("THREE_TIME_MESSAGE"), message("TYPE_OTHER_MESSAGE"), message("WARNINGS_MESSAGE")), proxy.received("alice"));
    }

    @Test
    void threeOtherMessagesForgetIt() throws Exception {
        final StandInProxy proxy = start();
        final ProxiedPlayer alice = proxy.join("alice");
        // After two copies of "hello there", three other lines clear the count. So the next copy
        // passes instead of counting as the third repeat.
        for (String message : List.of("hello there", "hello there", "one", "two", "three")) {
            proxy.chat(alice, message);
        }
        assertTrue(proxy.chat(alice, "hello there"));
    }
}
