/*
 * Gives each presenter test the collaborators the app builds its presenters with: a disk-backed
 * session cache, an event dispatcher and an HttpClientImpl wired to both, all made fresh in
 * openSession before each test. A listener on the dispatcher copies every message of ids 1, 2, 5
 * and 8 into sent, and sent(what) reads them back in order. register drives RegisterPresenter end
 * to end. It first captures the verify code that the server prints while sendVerifyCode runs, then
 * registers with it. Both steps wait through await, which pumps the main looper so the presenters'
 * callbacks can arrive.
 */
package com.valnodex.headline.ui.presenter;

import android.app.Application;
import android.content.Context;
import android.os.Message;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.impl.HttpClientImpl;
import com.valnodex.headline.prefs.SharedPrefs;
import com.valnodex.headline.prefs.cache.DiskCacheStore;
import com.valnodex.headline.ui.listener.DualErrorCallback;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the presenters are built with (as AppModule builds them: HttpClientImpl) against the stand-in server, the
 * app events they send, and a registered user for the tests that need one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class StandInTest {
    /**
     * The same cache goes to the client and to every presenter a test makes, so a user that
     * register logs in is the user later presenters see.
     */
    AppDataCache session;
    EventDispatcher events;
    HttpClient client;
    /**
     * Filled on the main looper thread by the listener below; Message.obtain(msg) copies what and
     * obj into a new message, so the entries keep their values even if the dispatched message is
     * reused.
     */
    final List<Message> sent = new ArrayList<>();

    @Before
    public void openSession() {
        Application app = RuntimeEnvironment.getApplication();
        session = new AppDataCache(new DiskCacheStore(app, 1));
        events = new EventDispatcher();
        AppPreferences preferences = new AppPreferences(new SharedPrefs(app.getSharedPreferences("com.elvetor.baizhuan", Context.MODE_PRIVATE)));
        client = new HttpClientImpl(app, events, preferences, session, new ActionManager(new ImageLoader(app), session));
        events.register(new EventListener() {
            @Override
            public Integer[] event() {
                // Only these ids are recorded; sent(what) for any other id always returns an empty
                // list.
                return new Integer[]{1, 2, 5, 8};
            }

            @Override
            public void handleEvent(Message msg) {
                sent.add(Message.obtain(msg));
            }
        });
    }

    /** The events of id what the presenters sent, in order. */
    List<Object> sent(int what) {
        // Keeps arrival order, so after two id-5 messages sent(5) has size 2 with the first-sent
        // object at index 0.
        List<Object> objects = new ArrayList<>();
        for (Message msg : sent) {
            if (msg.what == what) {
                objects.add(msg.obj);
            }
        }
        return objects;
    }

    /** Registers phone with password through RegisterPresenter, as RegisterFragment does; logged in after. */
    void register(final String phone, String password) throws InterruptedException {
        final RegisterPresenter presenter = new RegisterPresenter(client, new MessageHandler(), session, events);
        // One-element arrays let the anonymous callback write results back, since it can only
        // capture effectively final locals.
        final Exception[] result = new Exception[1];
        final boolean[] done = new boolean[1];
        presenter.attach(new DualErrorCallback() {
            @Override
            public void onLoadError(Exception e) {
                // Any load error fails the test at once; onActionError with a null exception is
                // the success signal, which leaves result[0] null.
                throw new AssertionError(e);
            }

            @Override
            public void onActionError(Exception e) {
                result[0] = e;
                done[0] = true;
            }
        });
        String code = smsCode(phone, () -> presenter.sendVerifyCode(phone));
        presenter.register(phone, password, code, null, "device-" + phone);
        await(() -> done[0]);
        if (result[0] != null) {
            throw new AssertionError(result[0]);
        }
        presenter.detach();
    }

    /** Runs the main looper until done holds (the answer reached the view), at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Checks done before each 10 ms sleep, so an answer already there costs no wait; 1000
        // rounds give the 10 s bound, and each round runs the tasks posted to the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer reached the view");
        }
    }

    /** The verify code the stand-in sends to phone (it prints the SMS) while send runs. */
    static String smsCode(String phone, Runnable send) throws InterruptedException {
        PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once, so the polling below can see
        // it.
        System.setOut(new PrintStream(printed, true));
        try {
            send.run();
            final Pattern sms = Pattern.compile("to " + phone + ": verify code (\\d+)");
            await(() -> sms.matcher(printed.toString()).find());
            // A fresh matcher over the whole output finds the first matching line again; e.g. "to
            // 139…: verify code 123456" gives "123456".
            Matcher code = sms.matcher(printed.toString());
            code.find();
            return code.group(1);
        } finally {
            // Runs even when no code arrives, so System.out is always restored and the captured
            // text still reaches the test log.
            System.setOut(out);
            out.print(printed);
        }
    }
}
