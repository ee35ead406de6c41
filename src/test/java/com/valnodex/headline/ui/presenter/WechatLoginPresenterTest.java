package com.valnodex.headline.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.app.AppCompatActivity;

import com.umeng.socialize.UMShareAPI;
import com.valnodex.headline.data.proto.UserProto.OAuthResult;
import com.valnodex.headline.error.ErrorCodeException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.listener.OAuthCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * WeChat login and authorization through ActivityView as OAuthFragment and UserInfoFragment call
 * them. The Umeng stand-in has no WeChat installed, so both end in the authorization error (the
 * server's user/wechatLogin is not reached here).
 */
public class WechatLoginPresenterTest extends StandInTest {
    private final List<String> calls = new ArrayList<>();
    private final OAuthCallback screen = new OAuthCallback() {
        @Override
        public void onOAuth(OAuthResult result, Exception e) {
            calls.add("onOAuth:" + result + ":" + ((ErrorCodeException) e).getCode());
        }

        @Override
        public void onExtraAuthResult(Exception e) {
            calls.add("onExtraAuthResult:" + ((ErrorCodeException) e).getCode());
        }

        @Override
        public String getPackageExtraInfo() {
            return null;
        }
    };

    @Test
    public void withoutWechatLoginAndAuthorizationReportTheFailedAuthorization() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityView presenter = new WechatLoginPresenter(client, session, new MessageHandler(), events, UMShareAPI.get(activity));
        presenter.showActivityOption(screen);

        presenter.attachActivity(activity);
        presenter.detachActivity(activity);
        await(() -> calls.size() == 2);
        assertEquals("[onExtraAuthResult:1, onOAuth:null:1]", calls.toString());
        assertNull(session.getLoginUser());
    }
}
