/*
 * Empty subclass; all WeChat callback behaviour is inherited from WXCallbackActivity.
 */
package com.elvetor.baizhuan.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
