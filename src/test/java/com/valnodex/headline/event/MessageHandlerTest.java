/*
 * Checks MessageHandler's hand-off between threads. A message sent from a worker thread reaches
 * the callback only when the main looper runs, with what, arg1, arg2 and obj intact. A message
 * still queued when the callback is cleared is not delivered. The test also confirms that the
 * app's string resources load.
 */
package com.valnodex.headline.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Message;

import com.elvetor.baizhuan.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A presenter's handler: messages sent from a worker thread reach the screen's callback on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageHandlerTest {

    @Test
    public void deliversWorkerMessagesOnMainLooperAndDropsThemOnceCleared() throws Exception {
        MessageHandler handler = new MessageHandler();
        List<Message> received = new ArrayList<>();
        // Message.obtain(msg) copies each message, because the looper recycles the original after
        // dispatch.
        handler.setCallback(msg -> received.add(Message.obtain(msg)));

        Thread worker = new Thread(() -> handler.sendWithObject(3, 7, 9, "data"));
        worker.start();
        worker.join();
        // join() guarantees the send has finished, so the empty list shows that delivery waits for
        // the main looper.
        assertTrue(received.isEmpty());

        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        Message msg = received.get(0);
        assertEquals(3, msg.what);
        assertEquals(7, msg.arg1);
        assertEquals(9, msg.arg2);
        assertEquals("data", msg.obj);

        handler.sendEmpty(4, 0, 0);
        // Clearing the callback after the send but before idling drops the pending message.
        handler.clearCallback();
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());

        // the manifest's resources are loaded, with the id the code holds as a number
        assertEquals(0x7f080073, R.string.app_name);
        assertEquals("Headline", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
