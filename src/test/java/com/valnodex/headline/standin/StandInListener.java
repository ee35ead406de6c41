package com.valnodex.headline.standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server on the app's proxy port (surefire's argLine) before any test, outside
 * Robolectric's sandbox, so every test's requests reach one server.
 */
public class StandInListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        StandInServer.start(Integer.getInteger("http.proxyPort"));
    }
}
