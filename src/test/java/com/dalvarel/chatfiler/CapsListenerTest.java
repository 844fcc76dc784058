package com.dalvarel.chatfiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvarel.chatfiler.stubs.StandInProxy;

import java.util.List;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import org.junit.jupiter.api.Test;

class CapsListenerTest extends PluginTest {

    @Test
    void tooManyCapitalsAreRefused() throws Exception {
        final StandInProxy proxy = start();
        assertFalse(proxy.chat(proxy.join("alice"), "HELLO THERE WORLD"));
        assertEquals(List.of(message("TO_MANY_CHARACTERS"), message("WARNINGS_MESSAGE")), proxy.received("alice"));
    }

    @Test
    void limitIsInclusiveAndBypassed() throws Exception {
        final StandInProxy proxy = start();
        final ProxiedPlayer alice = proxy.join("alice");
        // "ABCDEf" holds five capitals and is cancelled, while "ABCDef" holds four and passes. So
        // a count equal to the bundled "maxcaps: 5" already counts as too many.
        assertFalse(proxy.chat(alice, "ABCDEf"));
        assertTrue(proxy.chat(alice, "ABCDef"));
        assertTrue(proxy.chat(proxy.join("bob", "chatfilter.caps.bypass"), "HELLO THERE WORLD"));
    }

    @Test
    void missingMaxcapsCancelsNothing() throws Exception {
        // Replacing the line with nothing leaves the file without maxcaps. Then even a line of
        // capitals passes, and so does a bypass holder's lowercase line.
        final StandInProxy proxy = startEdited("maxcaps_size.yml", "maxcaps: 5", "");
        assertTrue(proxy.chat(proxy.join("alice"), "HELLO THERE WORLD"));
        assertTrue(proxy.chat(proxy.join("bob", "chatfilter.caps.bypass"), "hello"));
    }
}
