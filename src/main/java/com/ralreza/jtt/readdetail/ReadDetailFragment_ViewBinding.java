/*
 * Looks up ReadDetailFragment's five bound views under its root. Clicks on the submit button and
 * on the read view go to the fragment's onClick, each through a DebouncingOnClickListener. The
 * read view has no field and is kept only for unbind. Each lookup is required, so a missing id or
 * a wrong type throws here. unbind works once: it clears the fields, then removes both listeners.
 */
package com.ralreza.jtt.readdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLButton;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.LoadingLayout;

/**
 * Connects ReadDetailFragment's annotated fields and its onClick to views in the inflated layout.
 */
public class ReadDetailFragment_ViewBinding implements Unbinder {
  private ReadDetailFragment target;

  /**
   * Held only so unbind can remove its listener.
   */
  private View viewRead;

  private View viewSubmit;

  @UiThread
  public ReadDetailFragment_ViewBinding(final ReadDetailFragment target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", HLActionBar.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", HLTextView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoView'", HLTextView.class);
    // The same view fills submitButton and gets the click listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submitButton' and method 'onClick'");
    target.submitButton = Utils.castView(view, R.id.submit, "field 'submitButton'", HLButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingView'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.read, "method 'onClick'");
    viewRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
    this.target = null;

    target.actionBar = null;
    target.titleView = null;
    target.infoView = null;
    target.submitButton = null;
    target.loadingView = null;

    // Without this, a click after unbind would call onClick while the view fields are null.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewRead.setOnClickListener(null);
    viewRead = null;
  }
}
