/*
 * Shows a red-packet dialog whose packet image spins after a tap until the caller reports an
 * outcome, then plays a two-stage reveal of the result texts. A caller opens it with show or
 * showRedPacket, which store a DismantleListener and two texts in fields. onViewCreated puts those
 * texts on screen and builds the spin animation. A tap on the packet calls dismantle, which starts
 * the spin and notifies the listener; the caller then answers with showResult to reveal the
 * outcome or with resetDismantle to put the packet back. The dismantling flag, read by dismantle,
 * close, resetDismantle and showResult, locks out repeat taps and closing while an animation runs.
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
import com.valnodex.headline.data.proto.Feed.Envelope.Source;
import com.valnodex.headline.ui.base.BaseDialogFragment;

public class DismantleRedDialog extends BaseDialogFragment {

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
    @BindView(R.id.text6)
    AppCompatTextView text6;
    @BindView(R.id.action)
    AppCompatTextView action;

    /**
     * Set by a packet tap and cleared by resetDismantle or when the reveal ends. While it is true,
     * close() and further packet taps do nothing. showResult and resetDismantle act only while it
     * is true.
     */
    private boolean dismantling;
    /**
     * Set only by show, and read in onViewCreated and dismantle.
     */
    private DismantleListener dismantleListener;
    private ActionListener actionListener;
    /**
     * Built in onViewCreated, so dismantle, resetDismantle and showResult rely on the view already
     * existing. Once started it loops until end() is called.
     */
    private AnimatorSet spinAnimator;
    /**
     * Milliseconds per full turn of the spin: a 500 ms cycle repeated forever gives two turns per
     * second.
     */
    private final long animDuration = 500;
    /**
     * Only show() sets this and hintText, and neither goes into the arguments bundle.
     * onViewCreated copies them into text5 and text6; a rebuilt dialog closes instead.
     */
    private String amountText;
    private String hintText;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dismantle_red;
    }

    /**
     * Ignored while dismantling, so a double tap starts one spin and fires one callback. It swaps
     * in the money drawable and hides close and fail before starting the spin. It then hands the
     * dialog to the listener, which can answer later with showResult or resetDismantle.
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
     * Forwards taps on the action text to the listener with no dismantling check, so it responds
     * even during the reveal. With no listener set, the tap does nothing.
     */
    @OnClick(R.id.action)
    public void action() {
        if (actionListener != null) {
            actionListener.onAction(this);
        }
    }

    /**
     * Dismisses only when no spin or reveal is running.
     */
    @OnClick(R.id.close)
    public void close() {
        if (!dismantling) {
            dismiss();
        }
    }

    /**
     * Returns the packet to its tappable state: it ends the spin, restores the original drawable
     * and brings close and fail back. It does nothing unless a spin is in progress, so a second
     * call returns at once.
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
     * Fills the result views, stops the spin and plays the reveal. It returns at once unless a
     * spin is running, so it cannot run twice for one tap. The texts go title to text1, title1 to
     * text2, amount to text4, subTitle to action and hint to text3, all set before any of them is
     * made visible.
     */
    public void showResult(String title, String title1, String amount, String subTitle, String hint) {
        if (!dismantling) {
            return;
        }

        text1.setText(title);
        text2.setText(title1);
        text4.setText(amount);
        action.setText(subTitle);
        text3.setText(hint);

        spinAnimator.end();
        dismantling = false;

        // Slides the packet right by half the root width while it fades out: with a 720 px root it
        // moves from 0 to 360 px in 500 ms.
        ObjectAnimator flyAnimator = ObjectAnimator.ofFloat(dismantle, View.TRANSLATION_X, 0, root.getWidth() / 2f);
        flyAnimator.setDuration(500);
        flyAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(dismantle, View.ALPHA, 1f, 0f);
        alphaAnimator.setDuration(500);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        // A pivot at the top makes bgTop shrink upward, while bgBottom, pivoted at its own height,
        // shrinks downward, so the background splits open from the middle. Both start 250 ms in
        // and last 500 ms, so the first stage ends at 750 ms.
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
                // This second stage starts only after the whole first set ends. The packet is
                // hidden, then text2, text4 and text3 shrink from 1.5x or 2x into place while
                // action widens from zero, all over 500 ms, ending about 1250 ms after showResult.
                dismantle.setVisibility(View.INVISIBLE);

                text2.setVisibility(View.VISIBLE);
                // text2 and text3 shrink toward their bottom edge and text4 toward its top edge,
                // so each settles against that edge while staying horizontally centred.
                text2.setPivotY(text2.getHeight());
                ObjectAnimator animator21 = ObjectAnimator.ofFloat(text2, View.SCALE_X, 1.5f, 1f);
                animator21.setDuration(500);
                animator21.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator animator22 = ObjectAnimator.ofFloat(text2, View.SCALE_Y, 1.5f, 1f);
                animator22.setDuration(500);
                animator22.setInterpolator(new AccelerateInterpolator());

                text4.setVisibility(View.VISIBLE);
                text4.setPivotY(0);
                ObjectAnimator animator41 = ObjectAnimator.ofFloat(text4, View.SCALE_X, 1.5f, 1f);
                animator41.setDuration(500);
                animator41.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator animator42 = ObjectAnimator.ofFloat(text4, View.SCALE_Y, 1.5f, 1f);
                animator42.setDuration(500);
                animator42.setInterpolator(new AccelerateInterpolator());

                text3.setVisibility(View.VISIBLE);
                text3.setPivotY(text3.getHeight());
                ObjectAnimator animator31 = ObjectAnimator.ofFloat(text3, View.SCALE_X, 2f, 1f);
                animator31.setDuration(500);
                animator31.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator animator32 = ObjectAnimator.ofFloat(text3, View.SCALE_Y, 2f, 1f);
                animator32.setDuration(500);
                animator32.setInterpolator(new AccelerateInterpolator());

                action.setVisibility(View.VISIBLE);
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(action, View.SCALE_X, 0f, 1f);
                animator5.setDuration(500);
                animator5.setInterpolator(new AccelerateInterpolator());

                AnimatorSet set2 = new AnimatorSet();
                set2.playTogether(animator21, animator22, animator41, animator42, animator31, animator32, animator5);
                set2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only here, or on cancel, does the lock lift, so close works again once
                        // the texts have settled.
                        dismantling = false;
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
                // A cancelled first stage never starts the second, so the lock must be lifted here
                // as well, or close would stay blocked.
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
        // A dialog that the system rebuilt has lost its listener and texts, so it cannot go on.
        if (dismantleListener == null) {
            dismiss();
            return;
        }

        // Values stored by show reach the screen here: text5 gets the amount text and text6 the
        // hint text.
        text5.setText(amountText);
        text6.setText(hintText);

        // Spins the packet around its vertical axis. It is started only by a tap and runs until
        // end() is called in resetDismantle or showResult.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(dismantle, View.ROTATION_Y, 0F, 360F);
        rotationAnimator.setDuration(animDuration);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());

        spinAnimator = new AnimatorSet();
        spinAnimator.playTogether(rotationAnimator);
    }

    public interface DismantleListener {
        void onDismantle(DismantleRedDialog dialog);
    }

    public interface ActionListener {
        void onAction(DismantleRedDialog dialog);
    }

    /**
     * The arguments stay empty; everything the dialog shows comes from fields set in show.
     */
    public static DismantleRedDialog newInstance() {
        Bundle args = new Bundle();
        DismantleRedDialog dialog = new DismantleRedDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Maps the feed source onto show: its subtitle becomes the amount text in text5, and its title
     * becomes the hint text in text6.
     */
    public static DismantleRedDialog showRedPacket(FragmentManager manager, Source source,
                                                   boolean dimBehind,
                                                   boolean cancellable,
                                                   DismantleListener dismantleListener) {
        return show(manager, source.getSubtitle(), source.getTitle(), dimBehind, cancellable, dismantleListener);
    }

    /**
     * Fills the fields before showSafely so that onViewCreated finds them. Returns the dialog so
     * the caller can later call showResult, resetDismantle or setActionListener on it.
     */
    public static DismantleRedDialog show(FragmentManager manager, String amountText, String hintText,
                                          boolean dimBehind,
                                          boolean cancellable,
                                          DismantleListener dismantleListener) {
        DismantleRedDialog dialog = DismantleRedDialog.newInstance();
        dialog.setEnabled(dimBehind);
        dialog.setCancelable(cancellable);
        dialog.dismantleListener = dismantleListener;
        dialog.amountText = amountText;
        dialog.hintText = hintText;
        dialog.showSafely(manager, DismantleRedDialog.class.getSimpleName());

        return dialog;
    }

}
