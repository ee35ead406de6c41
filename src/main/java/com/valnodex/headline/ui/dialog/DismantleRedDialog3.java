/*
 * Runs a red-packet popup. show() hands the dialog its item and listener. onViewCreated fills the
 * title and subtitle, builds an endless spin for the packet image and, when the item has avatars,
 * adds up to six hidden avatar views and a hint text placed by ConstraintSet. A tap on the packet
 * starts the spin and calls listener.onDismantle; after that, reset() returns to the closed packet
 * and showResult() plays the two-stage reveal. The dismantling flag is the state they share: it
 * blocks close() and repeat taps, and reset() and showResult() do nothing unless it is set.
 */
package com.valnodex.headline.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLCircleImageView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.proto.PopupPayload;
import com.valnodex.headline.ui.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Locale;

public class DismantleRedDialog3 extends BaseDialogFragment {

    @BindView(R.id.root)
    ConstraintLayout root;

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

    @BindView(R.id.text6)
    AppCompatTextView text6;

    @BindView(R.id.text7)
    AppCompatTextView text7;

    @BindView(R.id.action)
    AppCompatTextView action;

    @BindView(R.id.bg_top)
    View bgTop;

    @BindView(R.id.bg_bottom)
    View bgBottom;

    @BindView(R.id.close)
    View close;

    @BindView(R.id.fail)
    View fail;

    /**
     * True from a tap until reset(), and through the reveal until its second stage ends or a stage
     * is cancelled.
     */
    private boolean dismantling;
    private DismantleListener listener;
    /**
     * Assigned only in show(), not kept in the arguments Bundle. onViewCreated reads it, so it
     * must be set before the view is created; a rebuilt dialog closes instead.
     */
    private PopupPayload.RedPacketItem item;
    /**
     * Holds only the packet spin; built in onViewCreated, started by dismantle(), stopped by
     * reset() and showResult().
     */
    private AnimatorSet animatorSet;
    /**
     * Created only when there is an activity and at least one avatar, so showResult() checks it
     * for null.
     */
    private AppCompatTextView moreText;

    /**
     * Base time in ms: one spin turn and each reveal step; half of it delays the background, and
     * twice it is the avatar slide.
     */
    private final long duration = 500L;
    /**
     * Avatar views in the order they were added; index 0 heads the row and the others hang off
     * moreText.
     */
    private ArrayList<HLCircleImageView> avatars = new ArrayList<>();

    /**
     * The arguments stay empty; item and listener are set by show() instead.
     */
    public static DismantleRedDialog3 newInstance() {
        final Bundle args = new Bundle();
        final DismantleRedDialog3 dialog = new DismantleRedDialog3();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dismantle_red3;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog that the system rebuilt has neither item nor listener, so it cannot go on.
        if (listener == null) {
            dismiss();
            return;
        }

        text6.setText(item.getTitle());
        text7.setText(item.getSubtitle());

        // One full turn about the vertical axis per 500 ms, repeated until end() is called.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(dismantle, View.ROTATION_Y, 0f, 360f);
        animator.setDuration(duration).setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);

        // Caps the row at six avatars; an item with 8 avatars still gives count 6.
        int count = Math.min(6, item.getAvatarCount());

        final FragmentActivity activity = getActivity();
        if (activity != null && count > 0) {
            moreText = new AppCompatTextView(activity);
            // ConstraintSet addresses views by id, so each added view needs a unique one.
            moreText.setId(ImageLoader2.generateViewId());
            root.addView(moreText);
            // The "... " prefix appears only at the cap: 8 or 6 avatars give "... " plus the hint,
            // 3 give the hint alone.
            moreText.setText((count >= 6 ? "... " : "") + item.getAvatarHint());
            moreText.setTextColor(getResources().getColor(R.color.textColor1));
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize14sp));

            for (int i = 0; i < count; i++) {
                HLCircleImageView imageView = new HLCircleImageView(activity);
                imageView.setId(ImageLoader2.generateViewId());
                root.addView(imageView);
                avatars.add(imageView);
                ImageLoader2.loadImage(imageView, item.getAvatar(i));
                imageView.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dimen1dp));
                imageView.setBorderColor(Color.WHITE);
            }
            // Avatars and text form a packed row above the action button, hidden until the result animation
            final ConstraintSet constraintSet = new ConstraintSet();
            // Copies the layout's existing constraints so the new views are added to them; applyTo
            // at the end writes the whole set back.
            constraintSet.clone(root);

            constraintSet.constrainWidth(moreText.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.constrainHeight(moreText.getId(), ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(moreText.getId(), ConstraintSet.BOTTOM, R.id.action, ConstraintSet.TOP);
            constraintSet.connect(moreText.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.setHorizontalChainStyle(moreText.getId(), ConstraintSet.CHAIN_PACKED);
            // moreText sits right after the first avatar, and the packed chain keeps the two
            // together and centred.
            constraintSet.connect(moreText.getId(), ConstraintSet.LEFT, avatars.get(0).getId(), ConstraintSet.RIGHT);
            constraintSet.connect(moreText.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.connect(moreText.getId(), ConstraintSet.START, avatars.get(0).getId(), ConstraintSet.END);
            constraintSet.connect(moreText.getId(), ConstraintSet.TOP, R.id.text4, ConstraintSet.BOTTOM);
            constraintSet.setVisibility(moreText.getId(), View.INVISIBLE);

            float scale = getResources().getDisplayMetrics().density;
            // 32 dp in pixels, rounded: at density 3 this is 96.5, giving 96.
            final int avatarSize = (int) (32 * scale + 0.5f);
            // From here count is the index of the last avatar; 4 avatars make it 3.
            count--;
            constraintSet.constrainWidth(avatars.get(0).getId(), avatarSize);
            constraintSet.constrainHeight(avatars.get(0).getId(), avatarSize);
            constraintSet.connect(avatars.get(0).getId(), ConstraintSet.BOTTOM, R.id.action, ConstraintSet.TOP);
            // The gap from avatar 0's end to the text start is 14 + 18·count dp. With 4 avatars at
            // density 2 this is (14 + 54)·2 + 0.5, giving 136 px.
            constraintSet.connect(avatars.get(0).getId(), ConstraintSet.END, moreText.getId(), ConstraintSet.START, (int) ((14 + 18 * count) * scale + 0.5f));
            constraintSet.setHorizontalChainStyle(avatars.get(0).getId(), ConstraintSet.CHAIN_PACKED);
            constraintSet.connect(avatars.get(0).getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(avatars.get(0).getId(), ConstraintSet.RIGHT, moreText.getId(), ConstraintSet.LEFT, (int) ((14 + 18 * count) * scale + 0.5f));
            constraintSet.connect(avatars.get(0).getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(avatars.get(0).getId(), ConstraintSet.TOP, R.id.text4, ConstraintSet.BOTTOM);
            constraintSet.setVisibility(avatars.get(0).getId(), View.INVISIBLE);

            // Runs from 1 up to the last avatar. These are tied only to moreText, action and
            // text4, not to the parent.
            for (int i = 1; i < count + 1; i++) {
                constraintSet.constrainWidth(avatars.get(i).getId(), avatarSize);
                constraintSet.constrainHeight(avatars.get(i).getId(), avatarSize);
                constraintSet.connect(avatars.get(i).getId(), ConstraintSet.BOTTOM, R.id.action, ConstraintSet.TOP);
                // The last avatar gets 14 dp and each earlier one 18 dp more, so with 4 avatars
                // avatar 1 gets 50 dp. Avatars are 32 dp wide, so neighbours overlap by 14 dp.
                constraintSet.connect(avatars.get(i).getId(), ConstraintSet.END, moreText.getId(), ConstraintSet.START, (int) ((14 + 18 * (count - i)) * scale + 0.5f));
                constraintSet.connect(avatars.get(i).getId(), ConstraintSet.RIGHT, moreText.getId(), ConstraintSet.LEFT, (int) ((14 + 18 * (count - i)) * scale + 0.5f));
                constraintSet.connect(avatars.get(i).getId(), ConstraintSet.TOP, R.id.text4, ConstraintSet.BOTTOM);
                constraintSet.setVisibility(avatars.get(i).getId(), View.INVISIBLE);
            }
            constraintSet.applyTo(root);
        }
    }

    /**
     * Acts only once per cycle: it hides close and fail, swaps the image, starts the spin and then
     * tells the listener. reset() and showResult() are the ways out of this state.
     */
    @OnClick(R.id.dismantle)
    public void dismantle() {
        if (!dismantling) {
            dismantling = true;
            close.setVisibility(View.INVISIBLE);
            fail.setVisibility(View.INVISIBLE);
            dismantle.setImageResource(R.drawable.animation_redp_money);
            animatorSet.start();
            if (listener != null) {
                listener.onDismantle(this, item);
            }
        }
    }

    /**
     * Forwards every tap to the listener with the item; the dismantling flag does not block it.
     */
    @OnClick(R.id.action)
    public void action() {
        if (listener != null) {
            listener.onAction(this, item);
        }
    }

    /**
     * Ignored while dismantling. Since show() also sets setCancelable(false), back press and
     * outside taps cannot close the dialog either.
     */
    @OnClick(R.id.close)
    public void close() {
        if (!dismantling) {
            dismiss();
        }
    }

    /**
     * Undoes dismantle(): end() stops the spin at its end value, and the packet image, close and
     * fail come back. It does nothing if no tap is pending.
     */
    public void reset() {
        if (!dismantling) {
            return;
        }
        animatorSet.end();
        dismantling = false;
        dismantle.setImageResource(R.drawable.animation_redp_chai);
        close.setVisibility(View.VISIBLE);
        fail.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the result texts, stops the spin, then plays stage one: the packet flies out and the
     * backgrounds fold. When stage one ends it plays stage two: the texts, action and avatars
     * appear.
     */
    public void showResult() {
        if (!dismantling) {
            return;
        }
        text1.setText(item.getTitle());
        // Formats the amount as a plain integer, so 88 gives "88".
        text2.setText(String.format(Locale.CHINA, "%d", item.getAmount()));
        text4.setText(item.getDescription());
        action.setText(item.getActionText());

        animatorSet.end();
        dismantling = false;

        // The packet moves right by half the root width while it fades out, both over 500 ms.
        final ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(dismantle, View.TRANSLATION_X, 0f, root.getWidth() / 2f);
        translationAnimator.setDuration(duration).setInterpolator(new DecelerateInterpolator());
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(dismantle, View.ALPHA, 1f, 0f);
        alphaAnimator.setDuration(duration).setInterpolator(new LinearInterpolator());
        // Top pivot makes the top background fold upward; the bottom one uses its bottom edge.
        // Both start 250 ms late, so they finish at 750 ms, after the packet is gone at 500 ms.
        bgTop.setPivotY(0);
        final ObjectAnimator top = ObjectAnimator.ofFloat(bgTop, View.SCALE_Y, 1f, 0f);
        top.setDuration(duration).setStartDelay(duration / 2);
        top.setInterpolator(new LinearInterpolator());
        bgBottom.setPivotY(bgBottom.getHeight());
        final ObjectAnimator bottom = ObjectAnimator.ofFloat(bgBottom, View.SCALE_Y, 1f, 0f);
        bottom.setDuration(duration).setStartDelay(duration / 2);
        bottom.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationAnimator, alphaAnimator, top, bottom);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The packet has flown out; hidden, it takes no more taps.
                dismantle.setVisibility(View.INVISIBLE);
                text2.setVisibility(View.VISIBLE);
                // text2 and text3 shrink toward their bottom edges and text4 toward its top, from
                // 1.5x (text3 from 2x) down to normal size.
                text2.setPivotY(text2.getHeight());
                final ObjectAnimator textSize2O1 = ObjectAnimator.ofFloat(text2, View.SCALE_X, 1.5f, 1f);
                textSize2O1.setDuration(duration).setInterpolator(new AccelerateInterpolator());
                final ObjectAnimator textSize2O2 = ObjectAnimator.ofFloat(text2, View.SCALE_Y, 1.5f, 1f);
                textSize2O2.setDuration(duration).setInterpolator(new AccelerateInterpolator());

                text4.setVisibility(View.VISIBLE);
                text4.setPivotY(0);
                final ObjectAnimator textSize4O1 = ObjectAnimator.ofFloat(text4, View.SCALE_X, 1.5f, 1f);
                textSize4O1.setDuration(duration).setInterpolator(new AccelerateInterpolator());
                final ObjectAnimator textSize4O2 = ObjectAnimator.ofFloat(text4, View.SCALE_Y, 1.5f, 1f);
                textSize4O2.setDuration(duration).setInterpolator(new AccelerateInterpolator());

                text3.setVisibility(View.VISIBLE);
                text3.setPivotY(text3.getHeight());
                final ObjectAnimator textSize3O1 = ObjectAnimator.ofFloat(text3, View.SCALE_X, 2f, 1f);
                textSize3O1.setDuration(duration).setInterpolator(new AccelerateInterpolator());
                final ObjectAnimator textSize3O2 = ObjectAnimator.ofFloat(text3, View.SCALE_Y, 2f, 1f);
                textSize3O2.setDuration(duration).setInterpolator(new AccelerateInterpolator());

                action.setVisibility(View.VISIBLE);
                // The action button grows horizontally from zero width about its default centre
                // pivot.
                final ObjectAnimator actionAnimatorO1 = ObjectAnimator.ofFloat(action, View.SCALE_X, 0, 1f);
                actionAnimatorO1.setDuration(duration).setInterpolator(new AccelerateInterpolator());

                final ArrayList<Animator> animators = new ArrayList<>();
                animators.add(textSize2O1);
                animators.add(textSize2O2);

                animators.add(textSize4O1);
                animators.add(textSize4O2);

                animators.add(textSize3O1);
                animators.add(textSize3O2);

                animators.add(actionAnimatorO1);

                // Avatars exist only when moreText was created, so this check covers both.
                if (moreText != null && avatars.size() > 0) {
                    moreText.setVisibility(View.VISIBLE);
                    // Start offset in px is root width minus avatar 0's left edge plus half its
                    // width. For a root of 1080, left of 300 and width of 96, that is 828. The
                    // text and every avatar use the same offset, so the row slides in together.
                    final ObjectAnimator moreAnimatorO = ObjectAnimator.ofFloat(moreText, View.TRANSLATION_X, root.getWidth() - avatars.get(0).getLeft() + avatars.get(0).getWidth() / 2f, 0);
                    moreAnimatorO.setDuration(2 * duration).setInterpolator(new LinearInterpolator());
                    animators.add(moreAnimatorO);

                    for (int i = 0; i < avatars.size(); i++) {
                        avatars.get(i).setVisibility(View.VISIBLE);
                        final ObjectAnimator avatarAnimatorO = ObjectAnimator.ofFloat(avatars.get(i), View.TRANSLATION_X, root.getWidth() - avatars.get(0).getLeft() + avatars.get(0).getWidth() / 2f, 0);
                        avatarAnimatorO.setDuration(2 * duration).setInterpolator(new LinearInterpolator());
                        animators.add(avatarAnimatorO);
                        // Each avatar turns from 360° back to 0 while it slides, taking 1000 ms.
                        final ObjectAnimator avatarAnimatorO2 = ObjectAnimator.ofFloat(avatars.get(i), View.ROTATION, 360, 0);
                        avatarAnimatorO2.setDuration(2 * duration).setInterpolator(new LinearInterpolator());
                        animators.add(avatarAnimatorO2);
                    }
                }
                // Stage two lasts 1000 ms when avatars are present, 500 ms otherwise.
                final AnimatorSet set1 = new AnimatorSet();
                set1.playTogether(animators);
                set1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Ending or cancelling stage two both clear the flag and show close, so
                        // the dialog can be shut again.
                        dismantling = false;
                        close.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        dismantling = false;
                        close.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                set1.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled stage one clears the flag only: stage two does not start and close
                // stays hidden.
                dismantling = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
        // Set again after the flag was cleared above, so close() and repeat calls stay blocked
        // until stage two finishes.
        dismantling = true;
    }

    /**
     * Sets item and listener directly on the instance and makes it non-cancelable. Both must be
     * set before the view is created, which is why they are assigned before showSafely. The tag is
     * the simple class name.
     */
    public static DismantleRedDialog3 show(FragmentManager fm, PopupPayload.RedPacketItem item, DismantleListener listener) {
        final DismantleRedDialog3 dialog = DismantleRedDialog3.newInstance();
        dialog.setCancelable(false);
        dialog.item = item;
        dialog.listener = listener;
        dialog.showSafely(fm, DismantleRedDialog3.class.getSimpleName());
        return dialog;
    }

    /**
     * onDismantle fires on the packet tap and onAction on the action tap; both pass the dialog so
     * the caller can call reset(), showResult() or dismiss() on it.
     */
    public interface DismantleListener {
        void onDismantle(DismantleRedDialog3 dialog, PopupPayload.RedPacketItem item);

        void onAction(DismantleRedDialog3 dialog, PopupPayload.RedPacketItem item);
    }
}
