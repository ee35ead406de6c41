/*
 * Drives the red packet group, packet list and reading task presenters through their Contact
 * interfaces. Each is attached to an anonymous View that queues the delivered value, or "error:"
 * plus the exception's message, into one shared list. await() takes the oldest entry, so each
 * assertion matches the next callback. The tests show which calls are refused before login and
 * which work anonymously, and register only where a login is needed.
 */
package com.valnodex.headline.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralreza.jtt.hongbaogroups.HongBaoGroupContact;
import com.ralreza.jtt.hongbaogroups.HongBaoGroupPresenter;
import com.ralreza.jtt.hongbaolist.HongBaoListContact;
import com.ralreza.jtt.hongbaolist.HongBaoListPresenter;
import com.ralreza.jtt.readdetail.ReadDetailContact;
import com.ralreza.jtt.readdetail.ReadDetailPresenter;
import com.ralreza.jtt.readtask.ReadTaskContact;
import com.ralreza.jtt.readtask.ReadTaskPresenter;
import com.valnodex.headline.data.proto.HongBaoProto.HongBao;
import com.valnodex.headline.data.proto.HongBaoProto.HongBaoGroup;
import com.valnodex.headline.data.proto.HongBaoProto.QiangHongBaoResponse;
import com.valnodex.headline.data.proto.ReadTaskProto.ReadingItem;
import com.valnodex.headline.data.proto.ReadTaskProto.ReadingTask;
import com.valnodex.headline.data.proto.ReadTaskProto.SubmitTaskResponse;
import com.valnodex.headline.event.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The red packet and reading task presenters (Kotlin, built by AppModule from HttpClient and
 * MessageHandler) through their Contact as the jtt screens call them, against the stand-in.
 */
public class JttPresentersTest extends StandInTest {
    /**
     * Shared by every View in a test. Each entry is a delivered value or an error string.
     */
    private final List<Object> calls = new ArrayList<>();

    /**
     * Waits until an entry exists, then removes the oldest, so results are read in the order they
     * arrived.
     */
    private Object await() throws InterruptedException {
        await(() -> !calls.isEmpty());
        return calls.remove(0);
    }

    /**
     * Refusals from the server appear as "error:" followed by the exception's message.
     */
    private static String error(Exception e) {
        return "error:" + e.getMessage();
    }

    @Test
    public void groupsComeWithTheSecondsToTheNextRoundAndAnonymousRightsAreRefused() throws Exception {
        HongBaoGroupContact.Presenter presenter = new HongBaoGroupPresenter(client, new MessageHandler());
        presenter.attach(new HongBaoGroupContact.View() {
            @Override
            public void onQueryRight(HongBaoGroup group, Exception e) {
                calls.add(e != null ? error(e) : group);
            }

            @Override
            public void onGroupList(List<HongBaoGroup> groups, Exception e) {
                calls.add(e != null ? error(e) : groups);
            }
        });

        presenter.getGroupList();
        List<?> groups = (List<?>) await();
        HongBaoGroup first = (HongBaoGroup) groups.get(0);
        assertEquals(2, groups.size());
        // left_time came as the next round's epoch second and is now the seconds until it
        assertTrue(Math.abs(first.getLeftTime() - (first.getStartTimes(1) - first.getServerTime())) <= 1);

        // Without a login, the answer comes through onQueryRight as the same group with its right
        // field set, not as an exception.
        presenter.queryRight(first);
        HongBaoGroup refused = (HongBaoGroup) await();
        assertEquals(first.getId(), refused.getId());
        assertTrue(refused.hasRight());
    }

    @Test
    public void packetListPagesOneRequestAtATimeAndGrabbingWantsALogin() throws Exception {
        HongBaoListContact.Presenter presenter = new HongBaoListPresenter(client, new MessageHandler());
        presenter.attach(new HongBaoListContact.View() {
            @Override
            public void onGetLList(boolean append, List<HongBao> list, Exception e) {
                calls.add(e != null ? error(e) : append + ":" + list.size());
            }

            @Override
            public void onGetLeastHongBao(HongBao hongBao, Exception e) {
                calls.add(e != null ? error(e) : hongBao);
            }

            @Override
            public void onQiangResult(QiangHongBaoResponse response, Exception e) {
                calls.add(e != null ? error(e) : response);
            }
        });

        // The first call returns 0. The second, made before the first has answered, returns −1.
        // Only one reply is then awaited, and it arrives with append false.
        assertEquals(0, presenter.getList(1, true));
        assertEquals(-1, presenter.getList(1, false));
        assertTrue(((String) await()).startsWith("false:"));
        // Grabbing a packet without a login is refused.
        presenter.qiang(1);
        assertEquals("error:请先登录", await());
    }

    @Test
    public void readingTasksThenATaskIsPaidOnlyAfterItsSeconds() throws Exception {
        ReadTaskContact.Presenter tasks = new ReadTaskPresenter(client, new MessageHandler());
        tasks.attach(new ReadTaskContact.View() {
            @Override
            public void onItems(List<ReadingItem> items, Exception e) {
                calls.add(e != null ? error(e) : items.size());
            }
        });
        tasks.getItems();
        // Three reading items, listed without a login.
        assertEquals(3, await());

        ReadDetailContact.Presenter detail = new ReadDetailPresenter(client, new MessageHandler());
        detail.attach(new ReadDetailContact.View() {
            @Override
            public void onItem(ReadingTask task, Exception e) {
                calls.add(e != null ? error(e) : task.getSeconds());
            }

            @Override
            public void onTaskResponse(SubmitTaskResponse response, Exception e) {
                calls.add(e != null ? error(e) : response);
            }
        });
        // Fetching a single task needs a login. After register() the same call returns a task of
        // 30 seconds.
        detail.getTask(1);
        assertEquals("error:请先登录", await());
        register("13900000041", "secret41");
        detail.getTask(1);
        assertEquals(30, await());
        // Submitting right after fetching, before the task's seconds have passed, is refused with
        // a message that starts with the remaining-reading text.
        detail.submit(1);
        assertTrue(((String) await()).startsWith("error:还需阅读 "));
    }
}
