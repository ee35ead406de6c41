/*
 * Common base of the view contracts: a MessageHandler.MessageCallback that also has detach.
 */
package com.valnodex.headline.ui.contract;

import com.valnodex.headline.event.MessageHandler;

public interface BaseView extends MessageHandler.MessageCallback {

  void detach();
}
