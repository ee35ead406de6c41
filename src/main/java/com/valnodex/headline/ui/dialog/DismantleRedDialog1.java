/*
 * Shows a red-packet dialog that spins its packet image after a tap and, once the caller answers,
 * reveals a result across text1, text2, text3 and action. show stores a listener and two texts in
 * fields, and onViewCreated copies them into text4 and text5 and builds the spin animation. A tap
 * calls dismantle, which spins the packet and notifies the DismantleListener; the caller ends the
 * spin with showResult or resetDismantle. The dismantling flag guards taps, closing and both
 * answers, and the close button reappears only when the reveal finishes.
 */
package com.valnodex.headline.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.base.BaseDialogFragment;

public class DismantleRedDialog1 extends BaseDialogFragment {

    @BindView(R.id.bg_top)
    View bgTop;
    @BindView(R.id.bg_bottom)
    View bgBottom;

    @BindView(R.id.root)
    View root;
    @BindView(R.id.fail)
    View fail;
    @BindView(R.id.close)
    View close;
    @BindView(R.id.dismantle)
    AppCompatImageView dismantle;

    @BindView(R.id.text1)
    AppCompatTextView text1;
    @BindView(R.id.text2)
    AppCompatTextView text2;
    @BindView(R.id.text3)
    AppCompatTextView text3;
    @BindView(R.id.text4)
    AppCompatTextView text4;
    @BindView(R.id.text5)
    AppCompatTextView text5;
    @BindView(R.id.action)
    AppCompatTextView action;

    /**
     * Set by a packet tap and cleared by resetDismantle or at the end of the reveal. While it is
     * set, close() and further taps do nothing, and only then do showResult and resetDismantle
     * act.
     */
    private boolean dismantling;
    private DismantleListener dismantleListener;
    private ActionListener actionListener;
    private AnimatorSet spinAnimator;
    /**
     * Spin period in ms: one full turn every 500 ms.
     */
    private final long animDuration = 500;
    /**
     * Set only by show and not kept in the arguments; onViewCreated copies amountText to text4 and
     * hintText to text5.
     */
    private String amountText;
    private String hintText;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dismantle_red_1;
    }

    /**
     * A tap while a spin or reveal is running is ignored. Otherwise it swaps to the money
     * drawable, hides close and fail, starts the spin and hands the dialog to the listener, if one
     * is set.
     */
    @OnClick(R.id.dismantle)
    public void dismantle() {
        if (!dismantling) {
            dismantling = true;
            dismantle.setImageResource(R.drawable.animation_redp_money);
            close.setVisibility(View.INVISIBLE);
            fail.setVisibility(View.INVISIBLE);
            spinAnimator.start();
            if (dismantleListener != null) {
                dismantleListener.onDismantle(this);
            }
        }
    }

    /**
     * There is no dismantling check, so the action text responds even mid-reveal.
     */
    @OnClick(R.id.action)
    public void action() {
        if (actionListener != null) {
            actionListener.onAction(this);
        }
    }

    /**
     * Closes only when idle; during a spin the close view is also hidden.
     */
    @OnClick(R.id.close)
    public void close() {
        if (!dismantling) {
            dismiss();
        }
    }

    /**
     * Returns the packet to its tappable state: it ends the spin, restores the original drawable
     * and shows close and fail again. It does nothing unless a spin is running.
     */
    public void resetDismantle() {
        if (!dismantling) {
            return;
        }
        spinAnimator.end();
        dismantling = false;
        dismantle.setImageResource(R.drawable.animation_redp_chai);
        close.setVisibility(View.VISIBLE);
        fail.setVisibility(View.VISIBLE);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Parameters go title to text1, hint to text2, title1 to action and title0 to text3, all
     * before any of them is made visible. It returns at once unless spinning, so only the first
     * answer to a tap plays.
     */
    public void showResult(String title, String title0, String title1, String hint) {
        if (!dismantling) {
            return;
        }

        text1.setText(title);
        text2.setText(hint);
        action.setText(title1);
        text3.setText(title0);

        spinAnimator.end();
        dismantling = false;

        // First stage: the packet slides right by half the root width (360 px on a 720 px root)
        // and fades over 500 ms. Meanwhile bgTop and bgBottom collapse toward their top and bottom
        // edges from 250 ms to 750 ms.
        ObjectAnimator flyAnimator = ObjectAnimator.ofFloat(dismantle, View.TRANSLATION_X, 0, root.getWidth() / 2f);
        flyAnimator.setDuration(500);
        flyAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(dismantle, View.ALPHA, 1f, 0f);
        alphaAnimator.setDuration(500);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        bgTop.setPivotY(0);
        ObjectAnimator openAnimator = ObjectAnimator.ofFloat(bgTop, View.SCALE_Y, 1f, 0f);
        openAnimator.setDuration(500);
        openAnimator.setStartDelay(250);
        openAnimator.setInterpolator(new LinearInterpolator());

        bgBottom.setPivotY(bgBottom.getHeight());
        ObjectAnimator closeAnimator = ObjectAnimator.ofFloat(bgBottom, View.SCALE_Y, 1f, 0f);
        closeAnimator.setDuration(500);
        closeAnimator.setStartDelay(250);
        closeAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                flyAnimator,
                alphaAnimator,
                openAnimator,
                closeAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only when the first stage completes. text3 shrinks from 1.5x toward its top
                // edge, text2 shrinks from 2x toward its bottom edge, and action widens from zero,
                // all together over 500 ms.
                dismantle.setVisibility(View.INVISIBLE);

                text3.setVisibility(View.VISIBLE);
                text3.setPivotY(0);
                ObjectAnimator animator21 = ObjectAnimator.ofFloat(text3, View.SCALE_X, 1.5f, 1f);
                animator21.setDuration(500);
                animator21.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator animator22 = ObjectAnimator.ofFloat(text3, View.SCALE_Y, 1.5f, 1f);
                animator22.setDuration(500);
                animator22.setInterpolator(new AccelerateInterpolator());

                text2.setVisibility(View.VISIBLE);
                text2.setPivotY(text2.getHeight());
                ObjectAnimator animator31 = ObjectAnimator.ofFloat(text2, View.SCALE_X, 2f, 1f);
                animator31.setDuration(500);
                animator31.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator animator32 = ObjectAnimator.ofFloat(text2, View.SCALE_Y, 2f, 1f);
                animator32.setDuration(500);
                animator32.setInterpolator(new AccelerateInterpolator());

                action.setVisibility(View.VISIBLE);
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(action, View.SCALE_X, 0f, 1f);
                animator5.setDuration(500);
                animator5.setInterpolator(new AccelerateInterpolator());

                AnimatorSet set2 = new AnimatorSet();
                set2.playTogether(animator21, animator22, animator31, animator32, animator5);
                set2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the reveal is done, the lock lifts and close, hidden since the tap,
                        // reappears. A cancelled reveal lifts the lock but leaves close hidden.
                        dismantling = false;
                        close.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        dismantling = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                set2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled first stage never starts the second, so without this the flag would
                // stay set and block close.
                dismantling = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();

        // blocks clicks until the reveal animation finishes
        dismantling = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Copies the values stored by show; for a dialog not opened through show, both are null.
        text4.setText(amountText);
        text5.setText(hintText);

        // Built here but started only by a tap; it loops until end() is called.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(dismantle, View.ROTATION_Y, 0F, 360F);
        rotationAnimator.setDuration(animDuration);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());

        spinAnimator = new AnimatorSet();
        spinAnimator.playTogether(rotationAnimator);
    }

    public interface DismantleListener {
        void onDismantle(DismantleRedDialog1 dialog);
    }

    public interface ActionListener {
        void onAction(DismantleRedDialog1 dialog);
    }

    /**
     * Empty arguments; show supplies all state through fields.
     */
    public static DismantleRedDialog1 newInstance() {
        Bundle args = new Bundle();
        DismantleRedDialog1 dialog = new DismantleRedDialog1();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Stores the listener and texts before showSafely so onViewCreated can read them. Returns the
     * dialog for later showResult, resetDismantle or setActionListener calls.
     */
    public static DismantleRedDialog1 show(FragmentManager manager, String amountText, String hintText, boolean dimBehind, boolean cancellable, DismantleListener dismantleListener) {
        DismantleRedDialog1 dialog = DismantleRedDialog1.newInstance();
        dialog.setEnabled(dimBehind);
        dialog.setCancelable(cancellable);
        dialog.dismantleListener = dismantleListener;
        dialog.amountText = amountText;
        dialog.hintText = hintText;
        dialog.showSafely(manager, DismantleRedDialog1.class.getSimpleName());

        return dialog;
    }

}
