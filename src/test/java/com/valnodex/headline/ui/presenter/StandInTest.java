package com.valnodex.headline.ui.presenter;

import android.app.Application;
import android.os.Message;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.prefs.cache.DiskCacheStore;
import com.valnodex.headline.ui.listener.DualErrorCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the presenters are built with (as AppModule builds them) against the stand-in server, the
 * app events they send, and a registered user for the tests that need one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class StandInTest {
    AppDataCache session;
    EventDispatcher events;
    StandInClient client;
    final List<Message> sent = new ArrayList<>();

    @Before
    public void openSession() {
        Application app = RuntimeEnvironment.getApplication();
        session = new AppDataCache(new DiskCacheStore(app, 1));
        events = new EventDispatcher();
        client = new StandInClient(session);
        events.register(new EventListener() {
            @Override
            public Integer[] event() {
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
        final Exception[] result = new Exception[1];
        final boolean[] done = new boolean[1];
        presenter.showCategoryOption(new DualErrorCallback() {
            @Override
            public void onLoadError(Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onActionError(Exception e) {
                result[0] = e;
                done[0] = true;
            }
        });
        String code = StandInClient.smsCode(phone, () -> presenter.showMessage(phone));
        presenter.showCategoryInfo(phone, password, code, null, "device-" + phone);
        StandInClient.await(() -> done[0]);
        if (result[0] != null) {
            throw new AssertionError(result[0]);
        }
        presenter.hideProgress();
    }
}
