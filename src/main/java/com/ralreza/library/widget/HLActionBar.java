package com.ralreza.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's title bar: items on the left, the title, items on the right. An item is an
 * {@link Action} known by the int id its caller gives; a click on it goes to the one click
 * listener, whichever of the four listener types set it.
 * <p>
 * Items come in by side (addLeftItem / addRightItem) or, like a toolbar, by id alone (getAction,
 * getComponent, addMenu, setNavigationType): the first item of a bar is its navigation item on the
 * left, later ones are menu items on the right. Asking again for an id returns the same item.
 */
public class HLActionBar extends LinearLayout {

    public interface OnActionClickListener {
        boolean onActionClick(int action);
    }

    public interface ActionListener extends OnActionClickListener {
    }

    public interface OnMenuClickListener {
        boolean onMenuClick(int menu);
    }

    public interface OnItemClickListener {
        boolean onItemClick(int item);
    }

    private final LinearLayout leftItems;
    private final AppCompatTextView titleView;
    private final LinearLayout rightItems;
    private OnActionClickListener listener;

    public HLActionBar(Context context) {
        this(context, null);
    }

    public HLActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftItems = new LinearLayout(context);
        addView(leftItems, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleView = new AppCompatTextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        rightItems = new LinearLayout(context);
        addView(rightItems, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public Action addLeftItem(int id) {
        return item(id, leftItems);
    }

    public Action addRightItem(int id) {
        return item(id, rightItems);
    }

    public Action getAction(int id) {
        return item(id, leftItems.getChildCount() == 0 && rightItems.getChildCount() == 0 ? leftItems : rightItems);
    }

    public Action getComponent(int id) {
        return getAction(id);
    }

    public Action addMenu(int id) {
        return getAction(id);
    }

    public Action setNavigationType(int type) {
        return getAction(type);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setOnMenuClickListener(final OnMenuClickListener listener) {
        this.listener = new OnActionClickListener() {
            @Override
            public boolean onActionClick(int action) {
                return listener.onMenuClick(action);
            }
        };
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = new OnActionClickListener() {
            @Override
            public boolean onActionClick(int action) {
                return listener.onItemClick(action);
            }
        };
    }

    private Action item(int id, LinearLayout side) {
        Action action = find(id, leftItems);
        if (action == null) action = find(id, rightItems);
        if (action == null) {
            action = new Action(getContext(), id);
            side.addView(action, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        return action;
    }

    private static Action find(int id, LinearLayout side) {
        for (int i = 0; i < side.getChildCount(); i++) {
            Action action = (Action) side.getChildAt(i);
            if (action.actionId == id) return action;
        }
        return null;
    }

    /**
     * One item of the bar: an icon, a text, or both (icon left of the text). Its own
     * OnClickListener, when one is set, replaces the bar's listener for it.
     */
    public class Action extends AppCompatTextView {

        private final int actionId;
        private Drawable icon;
        private int iconSize;

        Action(Context context, int actionId) {
            super(context);
            this.actionId = actionId;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(padding, 0, padding, 0);
            setGravity(Gravity.CENTER);
            setTextColor(Color.BLACK);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onActionClick(Action.this.actionId);
                }
            });
        }

        public Action setIcon(@DrawableRes int res) {
            icon = res == 0 ? null : ContextCompat.getDrawable(getContext(), res);
            showIcon();
            return this;
        }

        public Action setIconRes(@DrawableRes int res) {
            return setIcon(res);
        }

        public Action setNavigationIcon(@DrawableRes int res) {
            return setIcon(res);
        }

        public Action setIconSize(float size) {
            iconSize = (int) size;
            showIcon();
            return this;
        }

        public Action setTextRes(@StringRes int res) {
            setText(res);
            return this;
        }

        public Action setVisible(boolean visible) {
            setVisibility(visible ? VISIBLE : GONE);
            return this;
        }

        private void showIcon() {
            if (icon != null) {
                int w = iconSize > 0 ? iconSize : icon.getIntrinsicWidth();
                int h = iconSize > 0 ? iconSize : icon.getIntrinsicHeight();
                icon.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
            }
            setCompoundDrawables(icon, null, null, null);
        }
    }
}
