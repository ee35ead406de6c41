/*
 * Connects a DismantleRedDialog2 to its inflated layout. The constructor looks up each view by id,
 * stores it in the target's package-private fields, and routes clicks on three of those views to
 * the target's methods. unbind reverses this by clearing the fields and the listeners. A binding
 * can be unbound only once.
 */
package com.valnodex.headline.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLCircleImageView;
import com.elvetor.baizhuan.R;

public class DismantleRedDialog2_ViewBinding implements Unbinder {
  private DismantleRedDialog2 target;

  /**
   * These references are kept so that unbind can detach the listeners after the target's fields
   * are cleared.
   */
  private View dismantleView;

  private View actionView;

  private View closeView;

  @UiThread
  public DismantleRedDialog2_ViewBinding(DismantleRedDialog2 target, View source) {
    this.target = target;

    View view;
    // The lookup fails with a message built from this description if the layout lacks the id. The
    // cast does the same if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.dismantle, "field 'dismantle' and method 'dismantle'");
    target.dismantle = Utils.castView(view, R.id.dismantle, "field 'dismantle'", AppCompatImageView.class);
    dismantleView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so the click methods are not run twice for one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismantle();
      }
    });
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", AppCompatTextView.class);
    // The id for text2 comes from the support library's R class, not the app's, matching the
    // dialog's field annotation.
    target.text2 = Utils.findRequiredViewAsType(source, android.support.v4.R.id.text2, "field 'text2'", AppCompatTextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", AppCompatTextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", AppCompatTextView.class);
    target.text5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'text5'", AppCompatTextView.class);
    target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'action'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", AppCompatTextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
    target.close = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.fail = Utils.findRequiredView(source, R.id.fail, "field 'fail'");
    target.bgTop = Utils.findRequiredView(source, R.id.bg_top, "field 'bgTop'");
    target.bgBottom = Utils.findRequiredView(source, R.id.bg_bottom, "field 'bgBottom'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", HLCircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DismantleRedDialog2 target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding no longer refers to the dialog after this call.
    this.target = null;

    target.dismantle = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.text5 = null;
    target.text6 = null;
    target.action = null;
    target.close = null;
    target.fail = null;
    target.bgTop = null;
    target.bgBottom = null;
    target.root = null;
    target.avatar = null;

    // Removing each listener stops the views from keeping the dialog reachable through their click
    // handlers.
    dismantleView.setOnClickListener(null);
    dismantleView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
