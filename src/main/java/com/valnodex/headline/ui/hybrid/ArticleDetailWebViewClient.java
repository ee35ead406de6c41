/*
 * Web view client for the article detail page that records when a page has finished loading and
 * sends chosen links elsewhere. When the page navigates to an http or https address that contains
 * one of a list of host strings, the fragment's router opens it instead of the web view. Every
 * other URL goes on to the parent client.
 */
package com.valnodex.headline.ui.hybrid;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.valnodex.headline.data.proto.AppProto;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailWebViewClient extends HybridWebViewClientX {

    /**
     * Built on first use from the global config and then kept for the life of this client, so
     * later config changes are not seen.
     */
    private List<String> hookUrlList;

    private ArticleDetailFragmentX fragmentX;

    /**
     * Reads the bridge view, hub and cache from the fragment, so it must be created only after
     * those fields are bound and injected.
     */
    ArticleDetailWebViewClient(ArticleDetailFragmentX fragmentX) {
        super(fragmentX.mBridgeView, fragmentX.mHub, fragmentX.mHlCache);
        this.fragmentX = fragmentX;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Stamped on the fragment in wall-clock milliseconds, after the parent client has handled
        // the event.
        fragmentX.pageFinishTime = System.currentTimeMillis();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean intercept = false;

        try {
            // The prefix test admits both http and https; any other scheme skips the hook check.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                if (hookUrlList == null) {
                    hookUrlList = new ArrayList<>();

                    // hosts whose links are opened through the router instead of the web view
                    AppProto.AppConfig config = cache.getGlobalConfig();
                    if (config != null && config.getHookUrlsCount() > 0) {
                        List<String> hookUrls = config.getHookUrlsList();
                        hookUrlList.addAll(hookUrls);
                    } else {
                        // Fallback list, used when the config is absent or lists no hook URLs.
                        hookUrlList.add("cpro.baidu.com");
                        hookUrlList.add("service.epro.evrovan.com");
                    }
                }

                for (String s : hookUrlList) {
                    // A plain substring match on the whole URL, so a host string that appears in a
                    // path or query also reroutes the link; empty entries are skipped because
                    // every URL would contain them.
                    if (!TextUtils.isEmpty(s) && url.contains(s)) {
                        fragmentX.mHLRouter.openWeb(webView.getContext(), url);
                        intercept = true;
                        break;
                    }
                }
            }

        } catch (Throwable ignore) {}

        // If openWeb throws, intercept is still false and the parent client handles the URL; true
        // tells the web view not to load it itself.
        return !intercept ? super.shouldOverrideUrlLoading(webView, url) : true;
    }
}
