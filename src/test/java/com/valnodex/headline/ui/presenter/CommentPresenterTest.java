/*
 * Drives CommentPresenter through ShareView. It is attached first to a recording CommentCallback
 * to post a comment and a reply. Then it is injected into a HybridFragmentX and reattached to that
 * page, so the laud results of LaudCommentHandler's JSON calls reach the page. Each step waits for
 * its own result before the next one starts, which keeps the recorded answers in call order.
 */
package com.valnodex.headline.ui.presenter;

import static org.junit.Assert.assertEquals;

import com.valnodex.headline.data.proto.CommentProto;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.ui.contract.ShareView;
import com.valnodex.headline.ui.hybrid.HybridFragmentX;
import com.valnodex.headline.ui.hybrid.HybridFragmentX_MembersInjector;
import com.valnodex.headline.ui.hybrid.handler.LaudCommentHandler;
import com.valnodex.headline.ui.listener.CommentCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Comments and likes of an article page: ShareView as HybridFragmentX's comment sheet calls it
 * (article id first, replied comment id second), and the page's laudComment bridge call through
 * the fragment, against the stand-in server.
 */
public class CommentPresenterTest extends StandInTest {
    /**
     * Holds either a posted comment or an error's message, in arrival order.
     */
    private final List<Object> results = new ArrayList<>();
    private final CommentCallback sheet = new CommentCallback() {
        @Override
        public void onCommentResult(CommentProto.Comment comment, Exception e) {
            results.add(e != null ? e.getMessage() : comment);
        }

        // Laud results are ignored here. They are checked only after the presenter is reattached
        // to the page.
        @Override
        public void onLaudCommentResult(int code, String message) {
        }
    };

    /**
     * Posts, waits for the one result, and removes it. An error message is thrown as the
     * AssertionError text, so a refused post fails the test and shows the server's reason.
     */
    private CommentProto.Comment send(ShareView presenter, int articleId, int replyId, String text) throws InterruptedException {
        presenter.postComment(articleId, replyId, text);
        await(() -> !results.isEmpty());
        Object result = results.remove(0);
        if (!(result instanceof CommentProto.Comment)) {
            throw new AssertionError(result);
        }
        return (CommentProto.Comment) result;
    }

    @Test
    public void commentAndReplyOnAnArticleThenLikeAndUnlikeFromThePage() throws Exception {
        register("13900000061", "secret61");
        ShareView presenter = new CommentPresenter(client, new MessageHandler());
        presenter.attach(sheet);
        // A top-level comment on article 101 passes 0 as the reply id.
        CommentProto.Comment comment = send(presenter, 101, 0, "写得好");
        // A reply passes 0 as the article id and the first comment's id as the replied id.
        CommentProto.Comment reply = send(presenter, 0, comment.getId(), "同意");
        assertEquals("同意", reply.getContent());

        HybridFragmentX page = new HybridFragmentX();
        HybridFragmentX_MembersInjector.injectMCommentCtrler(page, presenter);
        // Reattaching moves the callbacks from the sheet to the page. The like and unlike answers
        // then go through the page to the handler's callback.
        presenter.attach(page);
        final List<String> answers = new ArrayList<>();
        LaudCommentHandler laud = new LaudCommentHandler(page);
        // The like waits for its answer before the unlike is sent, so answers hold like first,
        // unlike second.
        laud.onHandler("{\"cid\":" + comment.getId() + ",\"cancel\":false}", answers::add);
        await(() -> answers.size() == 1);
        laud.onHandler("{\"cid\":" + comment.getId() + ",\"cancel\":true}", answers::add);
        await(() -> answers.size() == 2);
        assertEquals("[{\"code\":1,\"message\":\"点赞成功\"}, {\"code\":1,\"message\":\"已取消点赞\"}]", answers.toString());
    }
}
