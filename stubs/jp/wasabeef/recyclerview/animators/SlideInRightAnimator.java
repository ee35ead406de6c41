/*
 * Stand-in for recyclerview-animators' SlideInRightAnimator (jp.wasabeef.recyclerview.animators): the served
 * versions are built for RecyclerView 21 or AndroidX, neither of which runs on support 28. An item animator
 * that slides added items in from the right, slides removed items out to the right, moves the others to
 * their new places and leaves changes to a rebind.
 */
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class SlideInRightAnimator extends SimpleItemAnimator {
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    public SlideInRightAnimator() {
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        holder.itemView.setTranslationX(holder.itemView.getRootView().getWidth());
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        view.animate().cancel();
        if (fromX == toX && fromY == toY) {
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(fromX - toX);
        view.setTranslationY(fromY - toY);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // A change finishes at once with no animation, and an item that changed while also
        // shifting jumps to its new place, unlike the library's base animator, which cross-fades
        // changed items and slides such an item to its new position.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    /**
     * Removals, moves and additions all start at the same moment, unlike the library's base
     * animator, which holds moves until the removals have ended and additions until the moves have
     * ended.
     */
    @Override
    public void runPendingAnimations() {
        for (final RecyclerView.ViewHolder holder : pendingRemovals) {
            View view = holder.itemView;
            start(holder, view.animate().translationX(view.getRootView().getWidth()).setDuration(getRemoveDuration()),
                    new Runnable() {
                        @Override
                        public void run() {
                            dispatchRemoveFinished(holder);
                        }
                    });
        }
        for (final RecyclerView.ViewHolder holder : pendingMoves) {
            start(holder, holder.itemView.animate().translationX(0).translationY(0).setDuration(getMoveDuration()),
                    new Runnable() {
                        @Override
                        public void run() {
                            dispatchMoveFinished(holder);
                        }
                    });
        }
        for (final RecyclerView.ViewHolder holder : pendingAdditions) {
            start(holder, holder.itemView.animate().translationX(0).setDuration(getAddDuration()),
                    new Runnable() {
                        @Override
                        public void run() {
                            dispatchAddFinished(holder);
                        }
                    });
        }
        pendingRemovals.clear();
        pendingMoves.clear();
        pendingAdditions.clear();
    }

    private void start(final RecyclerView.ViewHolder holder, ViewPropertyAnimator animation, final Runnable done) {
        running.add(holder);
        animation.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                holder.itemView.animate().setListener(null);
                holder.itemView.setTranslationX(0);
                holder.itemView.setTranslationY(0);
                if (running.remove(holder)) {
                    done.run();
                    if (running.isEmpty()) {
                        dispatchAnimationsFinished();
                    }
                }
            }
        }).start();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        holder.itemView.setTranslationX(0);
        holder.itemView.setTranslationY(0);
        if (pendingRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (pendingMoves.remove(holder)) {
            dispatchMoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            dispatchAddFinished(holder);
        }
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingMoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            holder.itemView.animate().cancel();
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingMoves.isEmpty() || !pendingAdditions.isEmpty()
                || !running.isEmpty();
    }
}
