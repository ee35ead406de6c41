package com.valnodex.headline.support;

import android.app.Activity;

import com.ralreza.library.share.ShareInfo;
import com.ralreza.library.share.ShareManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.data.proto.ShareProto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shares a web page to WeChat, WeChat moments or QQ through the UMeng share SDK. The share is
 * kept in ShareManager while the target app is open, so the app can report it once the user is
 * back; a share the target app fails or cancels ends there.
 */
public class ShareHandler2 {

    private final List<MessageModels.SharePlatform> platforms;

    public ShareHandler2(ShareProto.ShareConfig config) {
        this.platforms = platforms(config);
    }

    /**
     * The platforms of the share config in their order; a config naming none offers all three.
     */
    public static List<MessageModels.SharePlatform> platforms(ShareProto.ShareConfig config) {
        List<MessageModels.SharePlatform> list = new ArrayList<>();
        if (config != null) {
            for (MessageModels.SharePlatform platform : config.getPlatformsList()) {
                if (toMedia(platform) != null && !list.contains(platform)) {
                    list.add(platform);
                }
            }
        }
        if (list.isEmpty()) {
            list.addAll(Arrays.asList(MessageModels.SharePlatform.wechat,
                    MessageModels.SharePlatform.timeline, MessageModels.SharePlatform.qq));
        }
        return list;
    }

    public static ShareInfo toShareConfig(MessageModels.ShareParams params) {
        return new ShareInfo(params.getId(), params.getUrl(), params.getTitle(), params.getContent(),
                params.getTitleTypeValue(), params.getContentTypeValue(), params.getPlatformValue());
    }

    /**
     * Params that name no platform go to the first platform of the share config.
     */
    public void share(final Activity activity, ShareInfo info) {
        if (activity == null || info == null) {
            return;
        }
        MessageModels.SharePlatform platform = MessageModels.SharePlatform.forNumber(info.getPlatform());
        if (toMedia(platform) == null) {
            platform = platforms.get(0);
            info = new ShareInfo(info.getId(), info.getUrl(), info.getTitle(), info.getContent(),
                    info.getTitleType(), info.getContentType(), platform.getNumber());
        }

        UMWeb web = new UMWeb(info.getUrl());
        web.setTitle(info.getTitle());
        web.setDescription(info.getContent());

        ShareManager.startSharing(info);
        new ShareAction(activity)
                .setPlatform(toMedia(platform))
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        ShareManager.finishSharing();
                        ToastUtils.showShort(activity, activity.getString(R.string.share_failed));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        ShareManager.finishSharing();
                    }
                })
                .share();
    }

    static SHARE_MEDIA toMedia(MessageModels.SharePlatform platform) {
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case wechat:
                return SHARE_MEDIA.WEIXIN;
            case timeline:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case qq:
                return SHARE_MEDIA.QQ;
            default:
                return null;
        }
    }
}
