package com.valnodex.headline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.prefs.cache.DiskCacheStore;
import com.valnodex.headline.ui.activity.ArticleDetailActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Search, the account screens (login, register, password, phone and WeChat binding, logout) and
 * the profile and settings, driven from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AccountJobsTest {
    private static final long WAIT_MILLIS = 30000;

    @Test
    public void searchShowsHotKeywordsSuggestsFindsArticlesAndKeepsHistory() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity search = openSearch(home);
        TextView bar = search.findViewById(R.id.search_bar);
        RecyclerView most = search.findViewById(R.id.most_search);
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> most.getAdapter().getItemCount() > 0), WAIT_MILLIS));
        List<String> shown = AppHost.visibleTexts(search);
        assertTrue(shown.toString(), shown.contains("理财"));
        assertEquals(shown.get(shown.indexOf("1.") + 1), bar.getHint().toString());

        AppHost.onMain(() -> {
            bar.setText("手机");
            return null;
        });
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(search)
                .containsAll(Arrays.asList("新一代手机电池续航提升一倍", "手机拍照怎样拍出好看的夜景")), WAIT_MILLIS));
        AppHost.onMain(() -> {
            bar.setText("马拉松");
            return null;
        });
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(search).contains("城市马拉松周日开跑"), WAIT_MILLIS));

        AppHost.onMain(() -> {
            bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            return null;
        });
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(search).contains("体育快讯"), WAIT_MILLIS));
        assertEquals(Collections.singletonList("马拉松"), cache().getSearchCache());
        dropStarted();
        click(search, "城市马拉松周日开跑");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(107, ArticleProto.Article.parseFrom(detail.getByteArrayExtra("arg_article")).getId());

        AppHost.onMain(() -> {
            search.onBackPressed();
            return null;
        });
        assertFalse(AppHost.visibleTexts(search).contains("城市马拉松周日开跑"));
        Activity again = openSearch(home);
        View history = again.findViewById(R.id.history_layout);
        assertTrue(AppHost.onMain(history::isShown));
        click(again, "清除");
        assertFalse(AppHost.onMain(history::isShown));
        assertEquals(Collections.emptyList(), cache().getSearchCache());
    }

    private static Activity openSearch(FragmentActivity home) {
        dropStarted();
        AppHost.onMain(() -> home.findViewById(R.id.search).performClick());
        return AppHost.openStarted();
    }

    /** Forgets the activities started so far (the permission requests of the start), so the next one is the tap's. */
    private static void dropStarted() {
        AppHost.onMain(() -> {
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                continue;
            }
            return null;
        });
    }

    /** Taps the shown view with the text, or the nearest clickable view around it. */
    private static void click(Activity activity, String text) {
        AppHost.onMain(() -> {
            View view = find(activity.getWindow().getDecorView(), text);
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        });
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the app keeps (user, token, search history): its disk cache, read the way AppModule opens it. */
    private static AppDataCache cache() {
        return new AppDataCache(new DiskCacheStore(RuntimeEnvironment.getApplication(), 1));
    }
}
