/*
 * Drives LoginPresenter through LoginView, the way the mine page uses it, with the Mine recorder
 * as the AccountCallback. Mine turns each callback into "method:value" or "method:message" and
 * queues it. await(count) returns and clears everything queued once at least count calls have
 * arrived. One test follows a new user from loading the page through opening a red packet to
 * refreshing the balance. The other collects each refusal and the callback it comes through,
 * before and after logout.
 */
package com.valnodex.headline.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valnodex.headline.data.proto.AppProto.MessageInfo;
import com.valnodex.headline.data.proto.CashProto.FirstCashInfo;
import com.valnodex.headline.data.proto.MineProto.MineItem;
import com.valnodex.headline.data.proto.MineProto.MinePage;
import com.valnodex.headline.data.proto.PopupPayload.RedPacketItem;
import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.ui.contract.LoginView;
import com.valnodex.headline.ui.listener.AccountCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The "mine" page presenter through LoginView as MineFragment calls it, against the stand-in. */
public class LoginPresenterTest extends StandInTest {

    /** MineFragment's callbacks: what arrived, in order. */
    static final class Mine implements AccountCallback {
        /**
         * Values are reduced to strings or the title and balance, so whole batches compare as
         * text.
         */
        final List<Object> calls = new ArrayList<>();

        private void add(String method, Object value, Exception e) {
            // An exception's message takes the place of the value, so an error shows the server's
            // text.
            calls.add(method + ":" + (e != null ? e.getMessage() : value));
        }

        @Override
        public void onRedPacketOpened() {
            add("onRedPacketOpened", null, null);
        }

        @Override
        public void onLoginResult(UserInfo userInfo, Exception e) {
            add("onLoginResult", userInfo != null ? userInfo.getBalance() : null, e);
        }

        @Override
        public void onDetail(RedPacketItem item) {
            add("onDetail", item.getTitle(), null);
        }

        @Override
        public void onSubmitResult(MinePage page, Exception e) {
            boolean firstCash = false;
            // A null page is read as no items. Its entry is then null, or the exception's message.
            for (MineItem item : page != null ? page.getItemsList() : new ArrayList<MineItem>()) {
                firstCash |= item.getStyle() == MineItem.Style.firstCash;
            }
            // "firstCash" when any item has that style, "page" otherwise. A logged-out page
            // therefore shows up as "page".
            add("onSubmitResult", page == null ? null : firstCash ? "firstCash" : "page", e);
        }

        @Override
        public void onItemResult(FirstCashInfo item, Exception e) {
            add("onItemResult", item != null ? item.getActInfo() : null, e);
        }

        @Override
        public void onError(Exception e) {
            add("onError", null, e);
        }

        @Override
        public void onRetryError(Exception e) {
            add("onRetryError", null, e);
        }

        @Override
        public void onFinalError(Exception e) {
            add("onFinalError", null, e);
        }

        /**
         * Waits until at least count calls have arrived, copies them all and clears the queue.
         * Calls beyond count that arrived in time are returned too, not left for the next await.
         */
        List<Object> await(int count) throws InterruptedException {
            StandInTest.await(() -> calls.size() >= count);
            List<Object> arrived = new ArrayList<>(calls);
            calls.clear();
            return arrived;
        }
    }

    private final Mine mine = new Mine();

    @Test
    public void newUsersPageWithFirstCashAndRedPacketThenTheOpenedPacketIsInTheBalance() throws Exception {
        register("13900000021", "secret21");
        // One red packet is put in the cached dynamic data before the page loads. The page then
        // reports a packet detail.
        session.saveDynamicData(MessageInfo.newBuilder().setRedPacketCount(1).build());
        LoginView presenter = new LoginPresenter(client, events, new MessageHandler(), session, null);
        presenter.attach(mine);

        presenter.loadMinePage();
        // The three callbacks may arrive in any order, so membership is checked instead of the
        // exact list.
        List<Object> page = mine.await(3);
        assertTrue(page.toString(), page.contains("onSubmitResult:firstCash"));
        assertTrue(page.toString(), page.contains("onItemResult:已阅读 0/3"));
        assertTrue(page.toString(), page.contains("onDetail:新人红包"));
        assertNotNull(session.getMineConfig());

        presenter.openRedPacket();
        assertEquals("[onRedPacketOpened:null]", mine.await(1).toString());
        // Waits for sent(5) to fill after the packet opens, before asking for the refreshed user.
        await(() -> !sent(5).isEmpty());
        presenter.refreshUser();
        // The refreshed user carries the new balance. The same user becomes the cached login and
        // the latest sent(2) entry.
        assertEquals("[onLoginResult:188]", mine.await(1).toString());
        assertEquals(188, session.getLoginUser().getBalance());
        assertEquals(session.getLoginUser(), sent(2).get(sent(2).size() - 1));
    }

    @Test
    public void refusalsReachTheirCallbacks() throws Exception {
        register("13900000022", "secret22");
        LoginView presenter = new LoginPresenter(client, events, new MessageHandler(), session, null);
        presenter.attach(mine);

        // Withdrawing before any reading is refused through onError.
        presenter.withdrawFirstCash();
        assertEquals("[onError:还需阅读 3 篇文章]", mine.await(1).toString());
        presenter.openRedPacket();
        assertEquals("[onRedPacketOpened:null]", mine.await(1).toString());
        // A second open finds no packet left and comes through onRetryError.
        presenter.openRedPacket();
        assertEquals("[onRetryError:没有可以打开的红包]", mine.await(1).toString());

        session.logout();
        // After logout, the quiet refresh fails through onFinalError, while refreshUser reports
        // the same refusal through onLoginResult.
        presenter.refreshUserQuietly();
        assertEquals("[onFinalError:请先登录]", mine.await(1).toString());
        presenter.refreshUser();
        assertEquals("[onLoginResult:请先登录]", mine.await(1).toString());
        // The page still loads logged out, without the first-cash item, and the session stays
        // empty.
        presenter.loadMinePage();
        assertEquals("[onSubmitResult:page]", mine.await(1).toString());
        assertNull(session.getLoginUser());
    }
}
