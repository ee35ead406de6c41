/*
 * Binds ArticleChannelsDialog's view fields and close button to a given root view, and undoes this
 * on unbind. The constructor looks each view up by id, failing if one is missing or of the wrong
 * type. It routes clicks on the close view to target.close() through a listener that debounces
 * repeat clicks. unbind clears the same fields and listener; a second call throws.
 */
package com.valnodex.headline.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.dragsort.DragSortView;

public class ArticleChannelsDialog_ViewBinding implements Unbinder {
  private ArticleChannelsDialog target;

  private View closeView;

  @UiThread
  public ArticleChannelsDialog_ViewBinding(ArticleChannelsDialog target, View source) {
    this.target = target;

    View view;
    // The message string names the field in the error thrown when the view is missing or has
    // another type.
    target.completedView = Utils.findRequiredViewAsType(source, R.id.completed, "field 'completedView'", AppCompatButton.class);
    target.cntChannelView = Utils.findRequiredViewAsType(source, R.id.grid_show, "field 'cntChannelView'", DragSortView.class);
    target.extraChannelView = Utils.findRequiredViewAsType(source, R.id.grid_hide, "field 'extraChannelView'", DragSortView.class);
    target.label1 = Utils.findRequiredViewAsType(source, R.id.label1, "field 'label1'", HLTextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'label2'", HLTextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleChannelsDialog target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completedView = null;
    target.cntChannelView = null;
    target.extraChannelView = null;
    target.label1 = null;
    target.label2 = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
