/*
 * Drives RegisterPresenter, AccountPresenter, ResetPasswordPresenter, ChangePasswordPresenter and
 * ProfilePresenter through the contract types the account screens hold. They use the client,
 * session, events and helpers (register, sent, smsCode, await) inherited from StandInTest. Every
 * presenter that reports to a screen is attached to the same Screen recorder. Its await hands back
 * the calls one at a time in arrival order, so each assertion matches one callback. A success
 * arrives through the same error callback with a null exception, recorded as "method:null". Each
 * test registers a phone number used by no other test in these files.
 */
package com.valnodex.headline.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.data.proto.UserProto.UserInfoRequest;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.ui.contract.CategoryView;
import com.valnodex.headline.ui.contract.CollectionView;
import com.valnodex.headline.ui.contract.PasswordView;
import com.valnodex.headline.ui.contract.RegisterView;
import com.valnodex.headline.ui.listener.DualErrorCallback;
import com.valnodex.headline.ui.listener.DualErrorCallback2;
import com.valnodex.headline.ui.listener.SimpleErrorCallback;
import com.valnodex.headline.ui.listener.SimpleErrorCallback2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Register, password login, forgotten and changed password, a profile edit: through their contracts
 * as the screens call them, against the stand-in server.
 */
public class AccountPresentersTest extends StandInTest {

    /** Every callback of the account screens: what arrived, as "method:message" ("null" for none). */
    private static final class Screen implements SimpleErrorCallback, SimpleErrorCallback2, DualErrorCallback, DualErrorCallback2 {
        /**
         * Entries are queued in arrival order and removed from the front by await().
         */
        final List<String> calls = new ArrayList<>();

        private void add(String method, Exception e) {
            // An ApiException is shown as its bare message, which is the server's text. Any other
            // exception is shown through toString, which includes its class, and a null exception
            // becomes "null" through string concatenation.
            calls.add(method + ":" + (e == null ? null : e instanceof ApiException ? e.getMessage() : e.toString()));
        }

        @Override
        public void onError(Exception e) {
            add("onError", e);
        }

        @Override
        public void onLoadError(Exception e) {
            add("onLoadError", e);
        }

        @Override
        public void onActionError(Exception e) {
            add("onActionError", e);
        }

        /**
         * Waits until at least one call is queued, then removes the oldest. Consecutive awaits
         * therefore pair with callbacks in the order they fired.
         */
        String await() throws InterruptedException {
            StandInTest.await(() -> !calls.isEmpty());
            return calls.remove(0);
        }
    }

    private final Screen screen = new Screen();

    @Test
    public void registerWithTheSmsCodeKeepsTheUserAndTokenAndTellsTheApp() throws Exception {
        register("13900000001", "secret1");

        UserInfo user = session.getLoginUser();
        // The cached phone is masked: 13900000001 keeps "139" and "0001" and shows "****" in place
        // of the middle four digits.
        assertEquals("139****0001", user.getPhone());
        assertNotNull(session.getAuthToken());
        // sent(2) may fill after register returns, so the test waits before reading its first
        // entry.
        await(() -> !sent(2).isEmpty());
        assertEquals(user, sent(2).get(0));
    }

    @Test
    public void registerReportsAWrongCodeAndATakenPhone() throws Exception {
        register("13900000002", "secret2");
        session.logout();
        // A fresh presenter on a logged-out session: the refusals below must not log anyone in.
        CategoryView presenter = new RegisterPresenter(client, new MessageHandler(), session, events);
        presenter.attach(screen);

        // Asking for a code for the already registered number fails through onLoadError. A
        // registration with code "000000" fails through onActionError.
        presenter.sendVerifyCode("13900000002");
        assertEquals("onLoadError:该手机号已注册", screen.await());
        presenter.register("13900000003", "secret3", "000000", null, null);
        assertEquals("onActionError:验证码错误或已过期", screen.await());
        assertNull(session.getLoginUser());
    }

    @Test
    public void passwordLoginKeepsTheUserAndTokenAndAWrongOneReportsTheServersMessage() throws Exception {
        register("13900000004", "secret4");
        int uid = session.getLoginUser().getUid();
        String firstToken = session.getAuthToken();
        session.logout();
        RegisterView presenter = new AccountPresenter(client, new MessageHandler(), session, events);
        presenter.attach(screen);

        // A wrong password is reported with the server's message, and the session stays logged
        // out.
        presenter.login("13900000004", "wrong");
        assertEquals("onError:手机号或密码错误", screen.await());
        assertNull(session.getLoginUser());

        presenter.login("13900000004", "secret4");
        // A good login reports onError with no exception. It restores the same uid and stores a
        // token different from the registration's token.
        assertEquals("onError:null", screen.await());
        assertEquals(uid, session.getLoginUser().getUid());
        assertNotEquals(firstToken, session.getAuthToken());
        // Two entries: the one from registration and the one from this login.
        await(() -> sent(2).size() == 2);
    }

    @Test
    public void resetPasswordWithTheSmsCodeSetsTheNewPassword() throws Exception {
        register("13900000005", "secret5");
        session.logout();
        final CollectionView presenter = new ResetPasswordPresenter(client, new MessageHandler());
        presenter.attach(screen);

        // 13900000006 was never registered, so the code request is refused.
        presenter.sendVerifyCode("13900000006");
        assertEquals("onLoadError:该手机号未注册", screen.await());
        presenter.resetPassword("13900000005", "renewed5", "000000");
        assertEquals("onActionError:验证码错误或已过期", screen.await());

        // The code comes from smsCode, given the number and the call that requests it. The reset
        // then succeeds, and no other callback follows.
        String code = smsCode("13900000005", () -> presenter.sendVerifyCode("13900000005"));
        presenter.resetPassword("13900000005", "renewed5", code);
        assertEquals("onActionError:null", screen.await());
        assertTrue(screen.calls.isEmpty());

        // Logging in with the new password proves the reset took effect.
        RegisterView login = new AccountPresenter(client, new MessageHandler(), session, events);
        login.attach(screen);
        login.login("13900000005", "renewed5");
        assertEquals("onError:null", screen.await());
    }

    @Test
    public void changePasswordLogsOutAndAWrongOldPasswordKeepsTheLogin() throws Exception {
        register("13900000007", "secret7");
        UserInfo user = session.getLoginUser();
        PasswordView presenter = new ChangePasswordPresenter(client, new MessageHandler(), session, events);
        presenter.attach(screen);

        // A wrong old password is refused, and the logged-in user is kept unchanged.
        presenter.changePassword("wrong", "renewed7");
        assertEquals("onError:原密码错误", screen.await());
        assertEquals(user, session.getLoginUser());

        // A successful change clears both the cached user and the token. The last sent(2) entry is
        // the user who was logged in.
        presenter.changePassword("secret7", "renewed7");
        assertEquals("onError:null", screen.await());
        assertNull(session.getLoginUser());
        assertNull(session.getAuthToken());
        assertEquals(user, sent(2).get(sent(2).size() - 1));
    }

    @Test
    public void aProfileEditKeepsTheNewBirthInTheCachedUser() throws Exception {
        register("13900000062", "secret62");
        int birth = 946684800;
        // This presenter is never attached to a screen, so only the events and the cached session
        // user are checked.
        new ProfilePresenter(client, session, new MessageHandler(), events).changeUserInfo(UserInfoRequest.newBuilder()
                .setNickname("读者62").setSex("女").setBirth(birth).build());
        // The second entry follows the registration's entry and carries the edited profile.
        await(() -> sent(2).size() == 2);
        UserInfo edited = (UserInfo) sent(2).get(1);
        assertEquals("读者62", edited.getNickname());
        assertEquals(birth, edited.getBirth());
        assertEquals(edited, session.getLoginUser());
    }
}
