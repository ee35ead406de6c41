package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.AccountCallback;

/**
 * Form visibility and each code or login outcome have their own call, one per state.
 */
public interface LoginView extends BaseView {

  void attach(AccountCallback callback);

  void showRetry();

  void showCodeSent();

  void showLoginSuccess();

  void showForm();

  void hideForm();
}
