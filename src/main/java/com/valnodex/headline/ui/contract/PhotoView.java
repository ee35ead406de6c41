package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.WithdrawProto;
import com.valnodex.headline.ui.listener.ListErrorCallback;

public interface PhotoView extends BaseView, Pageable {

  /**
   * The amount is in cents; the account and the name are sent for Alipay only.
   */
  void withdraw(WithdrawProto.CashAccount.AccountType accountType, int amount, String account, String name);

  void attach(ListErrorCallback listErrorCallback);

  void loadFirstPage();

}
