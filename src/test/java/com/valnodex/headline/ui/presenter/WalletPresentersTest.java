/*
 * Runs the wallet presenters against a freshly registered user. That user's red packet, opened
 * through LoginPresenter, leaves a balance of 188 cents. MoneyIncomePresenter and
 * GoldIncomePresenter report through one shared callback, whose "money:" and "gold:" prefixes tell
 * them apart. WithdrawPresenter then cashes out, and the test checks the balance kept in the
 * session. After that it waits for the id-5 events before it lists cash records. Every answer is
 * pushed into calls as a string and taken off in order by the private await.
 */
package com.valnodex.headline.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valnodex.headline.data.proto.IncomeProto.IncomeRecord;
import com.valnodex.headline.data.proto.WithdrawProto;
import com.valnodex.headline.data.proto.WithdrawProto.CashRecordsResult;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.ui.contract.FeedView;
import com.valnodex.headline.ui.contract.HistoryView;
import com.valnodex.headline.ui.contract.LoginView;
import com.valnodex.headline.ui.contract.PhotoView;
import com.valnodex.headline.ui.listener.ListErrorCallback;
import com.valnodex.headline.ui.listener.PairItemCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The wallet presenters that no screen of the app uses (the wallet is a web page): income records
 * and cash-out through their contracts, against the stand-in.
 */
public class WalletPresentersTest extends StandInTest {
    private final List<String> calls = new ArrayList<>();

    private String await() throws InterruptedException {
        await(() -> !calls.isEmpty());
        return calls.remove(0);
    }

    /**
     * Formats each record as "title amount"; one red-packet record gives "[新人红包 188]".
     */
    private static String titles(List<IncomeRecord> records) {
        List<String> titles = new ArrayList<>();
        for (IncomeRecord record : records) {
            titles.add(record.getTitle() + " " + record.getAmount());
        }
        return titles.toString();
    }

    /** A new user's red packet opened through the "mine" page puts 188 cents in the balance. */
    private void openRedPacket() throws InterruptedException {
        LoginPresenterTest.Mine mine = new LoginPresenterTest.Mine();
        LoginView presenter = new LoginPresenter(client, events, new MessageHandler(), session, null);
        presenter.attach(mine);
        presenter.openRedPacket();
        assertEquals("[onRedPacketOpened:null]", mine.await(1).toString());
    }

    @Test
    public void incomeRecordsThenACashOutLowersTheKeptBalance() throws Exception {
        // Registration logs the user into the shared session, which the login, income and withdraw
        // presenters below all read.
        register("13900000051", "secret51");
        openRedPacket();
        PairItemCallback records = new PairItemCallback() {
            @Override
            public void onGoldRecordsLoaded(List<IncomeRecord> items, Exception e) {
                calls.add("gold:" + titles(items));
            }

            @Override
            public void onMoneyRecordsLoaded(List<IncomeRecord> items, Exception e) {
                calls.add("money:" + titles(items));
            }
        };
        // One callback serves both income presenters; which method each calls decides the prefix
        // recorded.
        HistoryView money = new MoneyIncomePresenter(client, new MessageHandler());
        money.attach(records);
        money.loadPage();
        assertEquals("money:[新人红包 188]", await());
        assertTrue(money.isLastPage());
        FeedView gold = new GoldIncomePresenter(client, new MessageHandler());
        gold.attach(records);
        gold.loadPage();
        // Only the red packet paid anything, and it went to the money records, so the gold list is
        // empty.
        assertEquals("gold:[]", await());

        PhotoView cash = new WithdrawPresenter(client, new MessageHandler(), session, events);
        cash.attach(new ListErrorCallback() {
            @Override
            public void onListLoaded(List<CashRecordsResult> items) {
                calls.add("records:" + items.size() + " " + items.get(0).getAccount() + " " + items.get(0).getStatus());
            }

            @Override
            public void onError(Exception e) {
                calls.add("cash:" + (e != null ? e.getMessage() : null));
            }
        });
        // Amounts are in cents: 50 is refused against the 1.00 yuan minimum, and 100 (1.00 yuan)
        // is accepted.
        cash.withdraw(WithdrawProto.CashAccount.AccountType.alipay, 50, "reader@example", "Reader");
        assertEquals("cash:最低提现 1.00 元", await());
        cash.withdraw(WithdrawProto.CashAccount.AccountType.alipay, 100, "reader@example", "Reader");
        // onError with a null exception marks a successful withdrawal.
        assertEquals("cash:null", await());
        // The withdrawal is deducted locally: 188 − 100 = 88 cents on the session's login user.
        assertEquals(88, session.getLoginUser().getBalance());
        // The events reach sent on the main looper, so the count is polled rather than read once.
        await(() -> sent(5).size() == 2);
        cash.loadFirstPage();
        assertEquals("records:1 支付宝 reader@example 审核中", await());
    }
}
