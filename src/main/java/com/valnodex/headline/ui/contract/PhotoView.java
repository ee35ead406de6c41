package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.PhotoProto;
import com.valnodex.headline.ui.listener.ListErrorCallback;

public interface PhotoView extends BaseView, Pageable {

  /**
   * Each photo arrives with its index plus title and content strings.
   */
  void showPhoto(PhotoProto.Album.Photo photo, int index, String title, String content);

  void showPhotoOption(ListErrorCallback listErrorCallback);

  void showEmpty();

}
