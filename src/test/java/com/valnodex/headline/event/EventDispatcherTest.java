/*
 * Checks EventDispatcher's routing. Each listener declares the event ids it wants through event().
 * A sent object arrives as a Message only at listeners registered for that id and still registered
 * at send time.
 */
package com.valnodex.headline.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** App-wide events: a sent event reaches the listeners registered for its id, and only them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDispatcherTest {

    /**
     * Records each message as "what:obj" so deliveries can be compared as strings.
     */
    private static final class Listener implements EventListener {
        final Integer[] events;
        final List<Object> received = new ArrayList<>();

        Listener(Integer... events) {
            this.events = events;
        }

        @Override
        public Integer[] event() {
            return events;
        }

        @Override
        public void handleEvent(Message msg) {
            // what carries the event id and obj carries the sent object.
            received.add(msg.what + ":" + msg.obj);
        }
    }

    @Test
    public void eventReachesRegisteredListenersOnly() {
        EventDispatcher dispatcher = new EventDispatcher();
        Listener login = new Listener(2, 8);
        Listener city = new Listener(9);
        Listener gone = new Listener(2);
        dispatcher.register(login);
        dispatcher.register(city);
        dispatcher.register(gone);
        // Because it is unregistered before the send, this listener gets nothing even though its
        // id matches.
        dispatcher.unregister(gone);

        dispatcher.sendObject(2, "user");
        // The main looper is idled before checking so that any delivery posted there runs.
        ShadowLooper.idleMainLooper();

        assertEquals(1, login.received.size());
        assertEquals("2:user", login.received.get(0));
        assertEquals(0, city.received.size());
        assertEquals(0, gone.received.size());
    }
}
