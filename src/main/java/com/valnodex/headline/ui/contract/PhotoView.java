package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.WithdrawProto;
import com.valnodex.headline.ui.listener.ListErrorCallback;

public interface PhotoView extends BaseView, Pageable {

  /**
   * Each photo arrives with its index plus title and content strings.
   */
  void showPhoto(WithdrawProto.CashAccount.AccountType photo, int index, String title, String content);

  void attach(ListErrorCallback listErrorCallback);

  void showEmpty();

}
