/*
 * Lets a list report whether it is on its last page and load the next one.
 */
package com.valnodex.headline.ui.contract;

public interface Pageable {

  boolean isLastPage();

  void loadNextPage();
}
