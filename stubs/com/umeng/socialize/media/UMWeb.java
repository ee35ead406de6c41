/*
 * Stand-in for Umeng share's UMWeb (com.umeng.socialize.media), not served here: a web page to share. The
 * stand-in share SDK never reaches a target app, so the page's details go nowhere.
 */
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
