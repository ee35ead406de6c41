/*
 * Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), not served here: the share and login
 * targets the app offers (WeChat chat, WeChat moments, QQ).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
