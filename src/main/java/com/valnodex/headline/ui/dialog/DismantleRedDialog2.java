/*
 * Shows a dialog with an avatar, HTML headline and body text, and a tappable image that spins
 * around its vertical axis until the caller reports a result. A tap on the image starts the spin
 * and notifies the OpenListener. The caller then either calls reveal, which plays a two-stage
 * animation that uncovers the result texts and the action button, or calls reset, which returns to
 * the tappable state. The animating flag is shared by every click handler, reveal and reset, and
 * decides which of them may act. The spin animator is built in onViewCreated, so taps, reset and
 * reveal only work once the view exists.
 */
package com.valnodex.headline.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.widget.HLCircleImageView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.base.BaseDialogFragment;

public class DismantleRedDialog2 extends BaseDialogFragment {
    /**
     * Every animator here uses this length in milliseconds. Staggered steps start after half of
     * it, which is 250 ms.
     */
    private final long duration = 500;
    @BindView(R.id.dismantle)
    AppCompatImageView dismantle;
    @BindView(R.id.text1)
    AppCompatTextView text1;
    @BindView(android.support.v4.R.id.text2)
    AppCompatTextView text2;
    @BindView(R.id.text3)
    AppCompatTextView text3;
    @BindView(R.id.text4)
    AppCompatTextView text4;
    @BindView(R.id.text5)
    AppCompatTextView text5;
    @BindView(R.id.text6)
    AppCompatTextView text6;
    @BindView(R.id.action)
    AppCompatTextView action;
    @BindView(R.id.close)
    View close;
    @BindView(R.id.fail)
    View fail;
    @BindView(R.id.bg_top)
    View bgTop;
    @BindView(R.id.bg_bottom)
    View bgBottom;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.avatar)
    HLCircleImageView avatar;
    /**
     * This is null until onViewCreated builds it, so dismantle, reset and reveal dereference it
     * only after the view exists.
     */
    private AnimatorSet animatorSet;
    /**
     * This is true from a tap until reset, and through both stages of reveal until the second one
     * ends or is cancelled. While it is true, close and further taps are ignored.
     */
    private boolean animating;
    private String avatarUrl;
    private String htmlText;
    private String bodyText;
    private ActionListener actionListener;
    /**
     * This is held only on the field and not in the arguments, so a fragment rebuilt by the system
     * has no OpenListener.
     */
    private OpenListener openListener;

    public static DismantleRedDialog2 newInstance() {
        Bundle bundle = new Bundle();
        DismantleRedDialog2 dialog = new DismantleRedDialog2();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * These values go on fields and into the arguments bundle, so onViewCreated can restore them
     * after the fragment is rebuilt.
     */
    public static DismantleRedDialog2 show(FragmentManager fragmentManager, String avatarUrl, String text, String bodyText, boolean enabled, boolean cancelable, OpenListener openListener) {
        DismantleRedDialog2 dialog = DismantleRedDialog2.newInstance();
        dialog.setEnabled(enabled);
        dialog.setCancelable(cancelable);
        dialog.openListener = openListener;
        dialog.bodyText = bodyText;
        dialog.htmlText = text;
        dialog.avatarUrl = avatarUrl;
        dialog.getArguments().putString("avatarUrl", avatarUrl);
        dialog.getArguments().putString("htmlText", text);
        dialog.getArguments().putString("bodyText", bodyText);
        dialog.showSafely(fragmentManager, DismantleRedDialog2.class.getSimpleName());
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dismantle_red_2;
    }

    @OnClick(R.id.dismantle)
    public void dismantle() {
        // The guard keeps repeated taps from restarting the spin or calling the listener a second
        // time.
        if (!animating) {
            animating = true;
            dismantle.setImageResource(R.drawable.animation_redp_money);
            close.setVisibility(View.INVISIBLE);
            fail.setVisibility(View.INVISIBLE);
            // The rotation repeats without end. It stops only through reset or reveal.
            animatorSet.start();
            // The listener runs after the spin has started, so the caller can fetch a result and
            // later call reveal or reset.
            if (openListener != null) {
                openListener.onOpen(this);
            }
        }
    }

    @OnClick(R.id.action)
    public void action() {
        if (actionListener != null) {
            actionListener.onAction(this);
        }
    }

    @OnClick(R.id.close)
    public void close() {
        // Closing is refused while anything animates, including both stages of reveal.
        if (!animating) {
            dismiss();
        }
    }

    public void reset() {
        // With no spin running there is nothing to undo, so the call does nothing.
        if (!animating) {
            return;
        }
        // Calling end() on the spin applies its end value of 360 degrees, which looks the same as
        // 0, so the image comes to rest facing forward.
        animatorSet.end();
        animating = false;
        dismantle.setImageResource(R.drawable.animation_redp_chai);
        close.setVisibility(View.VISIBLE);
        fail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to the current field. If the bundle has no "bodyText", the
            // value set by show is kept.
            avatarUrl = args.getString("avatarUrl", avatarUrl);
            htmlText = args.getString("htmlText", htmlText);
            bodyText = args.getString("bodyText", bodyText);
        }
        // The headline is parsed as HTML markup, while the body text is set as plain text.
        text5.setText(Html.fromHtml(htmlText));
        text6.setText(bodyText);
        ImageLoader.load(avatar, avatarUrl);
        // The spin turns a full 0 to 360 degrees every 500 ms. A linear interpolator keeps the
        // speed constant across each repeat.
        ObjectAnimator animator = ObjectAnimator.ofFloat(dismantle, View.ROTATION_Y, 0, 360);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * This works only while the spin is running, so a call before the tap or after reset has no
     * effect.
     */
    public void reveal(String number, String type, String hint2, String action, String hint1) {
        if (!animating) {
            return;
        }

        // The parameter order differs from the view order: hint1 goes to text2, type to text3, and
        // hint2 to text4.
        text1.setText(number);
        text2.setText(hint1);
        text4.setText(hint2);
        this.action.setText(action);
        text3.setText(type);

        // The spin stops before the image slides away. The flag is raised again once the new
        // animation has started.
        animatorSet.end();
        animating = false;

        // dismantle anim
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(dismantle, View.TRANSLATION_X, 0, root.getWidth() / 2f);
        // The image moves right by half the root's width while it fades out. For example, a 1080
        // px root gives a 540 px shift over 500 ms.
        oa1.setDuration(duration);
        oa1.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(dismantle, View.ALPHA, 1, 0);
        oa2.setDuration(duration);
        oa2.setInterpolator(new LinearInterpolator());
        // With the pivot at the top edge, the top background collapses upward. It starts 250 ms
        // in, so this stage lasts 750 ms in all.
        bgTop.setPivotY(0);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(bgTop, View.SCALE_Y, 1, 0);
        oa3.setDuration(duration);
        oa3.setStartDelay(duration / 2);
        oa3.setInterpolator(new LinearInterpolator());
        // With the pivot at the bottom edge, the bottom background collapses downward in step with
        // the top one.
        bgBottom.setPivotY(bgBottom.getHeight());
        ObjectAnimator oa5 = ObjectAnimator.ofFloat(bgBottom, View.SCALE_Y, 1, 0);
        oa5.setDuration(duration);
        oa5.setStartDelay(duration / 2);
        oa5.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(oa1, oa2, oa3, oa5);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The faded image is made invisible so it no longer takes taps. Then the second
                // stage starts.
                dismantle.setVisibility(View.INVISIBLE);
                // text 4
                text4.setVisibility(View.VISIBLE);
                ObjectAnimator oa6 = ObjectAnimator.ofFloat(text4, View.ALPHA, 0, 1);
                oa6.setDuration(duration);
                oa6.setInterpolator(new LinearInterpolator());

                // text 3
                text3.setVisibility(View.VISIBLE);
                // text3 shrinks from 1.5 times its size to normal, anchored at its top edge.
                text3.setPivotY(0);
                ObjectAnimator oa7 = ObjectAnimator.ofFloat(text3, View.SCALE_X, 1.5f, 1);
                oa7.setDuration(duration);
                oa7.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator oa8 = ObjectAnimator.ofFloat(text3, View.SCALE_Y, 1.5f, 1);
                oa8.setDuration(duration);
                oa8.setInterpolator(new AccelerateInterpolator());

                // text 2
                text2.setVisibility(View.VISIBLE);
                // text2 shrinks from twice its size to normal, anchored at its bottom edge.
                text2.setPivotY(text2.getHeight());
                ObjectAnimator oa9 = ObjectAnimator.ofFloat(text2, View.SCALE_X, 2, 1);
                oa9.setDuration(duration);
                oa9.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator oa10 = ObjectAnimator.ofFloat(text2, View.SCALE_Y, 2, 1);
                oa10.setDuration(duration);
                oa10.setInterpolator(new AccelerateInterpolator());

                // action
                DismantleRedDialog2.this.action.setVisibility(View.VISIBLE);
                // The action button grows horizontally from zero width to full width.
                ObjectAnimator oa14 = ObjectAnimator.ofFloat(DismantleRedDialog2.this.action, View.SCALE_X, 0, 1);
                oa14.setDuration(duration);
                oa14.setInterpolator(new AccelerateInterpolator());

                AnimatorSet set = new AnimatorSet();
                // All six animators run together for 500 ms. Only their end or cancellation clears
                // the flag that unblocks close.
                set.playTogether(oa6, oa7, oa8, oa9, oa10, oa14);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // If the first stage is cancelled, the second stage never runs, and the flag is
                // cleared here instead.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
        // The flag is set after start() so that close, reset and another reveal stay blocked
        // through both stages.
        animating = true;
    }

    /**
     * This is invoked when the action button revealed by reveal is tapped.
     */
    public interface ActionListener {
        void onAction(DismantleRedDialog2 dialog);
    }

    /**
     * This is invoked once per tap that starts the spin.
     */
    public interface OpenListener {
        void onOpen(DismantleRedDialog2 dialog);
    }
}
