/*
 * Connects SearchFragment's view fields to the views of its inflated layout. The constructor first
 * lets the base binding fill the inherited fields. It then looks up each id in source and assigns
 * the result, failing when a required view is missing or of the wrong type. unbind nulls those
 * fields, drops the target and then unbinds the base, so a second call throws
 * IllegalStateException.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.ralreza.library.widget.HLEditText;
import com.ralreza.library.widget.HLGridLayout;
import com.elvetor.baizhuan.R;

public class SearchFragment_ViewBinding extends BaseArticleListFragment_ViewBinding {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    super(target, source);

    this.target = target;

    target.historyLayout = Utils.findRequiredView(source, R.id.history_layout, "field 'historyLayout'");
    target.historyView = Utils.findRequiredViewAsType(source, R.id.histories, "field 'historyView'", HLGridLayout.class);
    target.mostSearchLayout = Utils.findRequiredView(source, R.id.most_search_layout, "field 'mostSearchLayout'");
    target.mostSearchView = Utils.findRequiredViewAsType(source, R.id.most_search, "field 'mostSearchView'", RecyclerView.class);
    target.searchBarView = Utils.findRequiredViewAsType(source, android.support.design.R.id.search_bar, "field 'searchBarView'", HLEditText.class);
    target.keywordListView = Utils.findRequiredViewAsType(source, R.id.keywords, "field 'keywordListView'", RecyclerView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'actionButton'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // Clearing target first is what makes any later unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyLayout = null;
    target.historyView = null;
    target.mostSearchLayout = null;
    target.mostSearchView = null;
    target.searchBarView = null;
    target.keywordListView = null;
    target.actionButton = null;

    super.unbind();
  }
}
