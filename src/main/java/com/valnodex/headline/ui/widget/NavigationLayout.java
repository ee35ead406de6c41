/*
 * Shows article categories as a horizontally scrolling row of tabs kept in step with a ViewPager,
 * and draws an underline indicator under the current tab. setItems rebuilds one tab per category,
 * and tab clicks switch the pager. The pager's listener writes currentPosition and positionOffset,
 * scrolls the row to keep the current tab in view, and triggers redraws. draw reads the same two
 * fields to slide the indicator between the current and next tab, while onPageSelected moves the
 * bold text and selected colour. Colours, category type and the widget listener are read while
 * tabs are built, so they must be set before setItems.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.proto.ArticleProto;

import java.util.List;

public class NavigationLayout extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Row holding the tab views; it sits inside the single container child of this scroll view.
     */
    private LinearLayoutCompat tabContainer;
    private ViewPager viewPager;
    private List<ArticleProto.ArticleCategory> categories;
    private int categoryCount;
    /**
     * Left page index from the last onPageScrolled, shared with draw and updateTabRect.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page; 0 means the pager
     * rests exactly on a tab.
     */
    private float positionOffset = 0f;
    private int indicatorHeight;
    private Paint indicatorPaint;
    /**
     * Starts as 10 and is converted from dp to pixels in the constructor. It is the margin
     * scrollToTab keeps between the selected tab and the visible edges.
     */
    private int tabPadding = 10;
    /**
     * Last scroll target chosen by scrollToTab.
     */
    private int scrollOffset = 0;
    private LayoutInflater inflater;
    private Rect tabRect;
    private View widgetView;
    private OnLoadWidgetListener widgetListener;
    private ArticleProto.ArticleCategory.ArticleCateType cateType;
    private int selectedFontColor;
    private int unselectedFontColor;

    public NavigationLayout(Context context) {
        this(context, null);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);

        // Fill viewport stretches the container to the visible width when the tabs are narrower
        // than it.
        setFillViewport(true);
        // Clears the will-not-draw flag so the framework calls draw on this view, where the
        // indicator is painted.
        setWillNotDraw(false);
        tabRect = new Rect();

        // Inflated with this view as parent for layout params but added separately below. A
        // HorizontalScrollView takes one direct child, which getScrollRange reads as child 0.
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_article_navigation_container, this, false);
        tabContainer = container.findViewById(R.id.tab_container);
        widgetView = container.findViewById(R.id.widget);


        addView(container);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, getResources().getDisplayMetrics());
    }

    public void hideWidget() {
        widgetView.setVisibility(GONE);
    }


    public void setArticleCateType(ArticleProto.ArticleCategory.ArticleCateType cateType) {
        this.cateType = cateType;
    }

    public interface OnLoadWidgetListener {
        void onLoadWidget(View container, ArticleProto.ArticleCategory.ArticleCateWidget widget, int position);
    }

    /**
     * Until this runs, indicatorPaint is null and draw paints no indicator; the indicator height
     * is also loaded here.
     */
    public void setIndicatorColor(int indicatorColor) {
        indicatorPaint = new Paint();
        indicatorPaint.setColor(ActivityCompat.getColor(getContext(), android.R.color.white));
        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.dimen2dp);
        indicatorPaint.setColor(indicatorColor);
    }


    public void setSelectedFontColor(int selectedFontColor) {
        this.selectedFontColor = selectedFontColor;
    }

    public void setUnSelectedFontColor(int unSelectedFontColor) {
        this.unselectedFontColor = unSelectedFontColor;
    }

    private void populateTabs() {
        tabContainer.removeAllViews();
        for (int position = 0; position < categoryCount; position++) {
            // Inflated against this view for layout params, then added to tabContainer.
            View child = inflater.inflate(R.layout.layout_article_cate_item, this, false);
            child.setOnClickListener(this);
            // onClick reads this position tag to pick the pager page.
            child.setTag(R.id.article_cate_position, position);
            ArticleProto.ArticleCategory category = categories.get(position);
            if ("loc".equals(category.getKey())) {//定位栏目
                // A fixed id marks the location tab so updateLocationTab can find it later.
                child.setId(R.id.article_cate_loc);
            }
            TextView textView = child.findViewById(android.R.id.text1);
            textView.setText(category.getName());
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setFocusable(true);

            // Tab 0 starts selected and is stored in selectedTab, so onPageSelected can restyle it
            // when another page is chosen.
            if (position == 0) {
                textView.getPaint().setFakeBoldText(true);
                selectedTab = textView;
                textView.setTextColor(selectedFontColor);
            } else {
                textView.setTextColor(unselectedFontColor);
            }

            tabContainer.addView(child, position);
            // The widget callback fires only for tabs after the first whose category has a widget,
            // and only when the category type is normal.
            if (position != 0 && category.hasWidget() && cateType == ArticleProto.ArticleCategory.ArticleCateType.normal) {
                ArticleProto.ArticleCategory.ArticleCateWidget widget = category.getWidget();
                widgetListener.onLoadWidget(child, widget, position);
            }
        }

        postInvalidate();
    }

    @Override
    public void onClick(View v) {
        Integer position;
        position = (Integer) v.getTag(R.id.article_cate_position);
        // A view without a position tag sends the pager to page 0.
        if (position != null) {
            viewPager.setCurrentItem(position);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private int getScrollRange() {
        // Width of the content beyond the viewport, never negative: a 1200 px child in a 1080 px
        // view with no padding gives 120.
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth() + getPaddingLeft()
                + getPaddingRight()) : 0;
    }

    private void scrollToTab(int position, int positionOffset) {
        if (categoryCount == 0) {
            return;
        }


        // The target comes from the tab rect built from currentPosition and positionOffset. The
        // row scrolls only when the tab lies closer than tabPadding to either edge. For example,
        // with scrollX 300, tabPadding 30 and tab left 250, the target is 220, which puts the tab
        // 30 px in from the left edge.
        updateTabRect(tabRect);
        int before = getScrollX();
        if (tabRect.left < getScrollX() + tabPadding) { //点击或者手动滑动时，将选中的标签滚动到可显示的最左
            before = tabRect.left - tabPadding;
        } else if (tabRect.right > getScrollX() + getWidth() - tabPadding) { //点击或者手动滑动时，将选中的标签滚动到可显示的最右
            before = tabRect.right - getWidth() + tabPadding;
        }

        // scrollOffset keeps the last target; a target equal to the current scroll does not scroll again.
        if (before != getScrollX()) {
            scrollOffset = before;
            scrollTo(before, 0);
        }
    }

    private void updateTabRect(Rect rect) {
        // Returns with rect unchanged when no tab exists at currentPosition, such as before tabs
        // are built.
        ViewGroup currentTab = (ViewGroup) tabContainer.getChildAt(currentPosition);

        if (currentTab == null) return;

        TextView currentTextView = currentTab.findViewById(android.R.id.text1);

        // The horizontal bounds are those of the tab's text rather than the whole tab, in
        // tabContainer coordinates.
        float lineLeft = currentTab.getLeft() + currentTextView.getLeft();
        float lineRight = lineLeft + currentTextView.getWidth();

        // While a drag sits between two tabs, both edges slide toward the next tab's text edges by
        // positionOffset. The last tab has no next tab, so it never slides.
        if (positionOffset > 0f && currentPosition < categoryCount - 1) {

            ViewGroup nextTab = (ViewGroup) tabContainer.getChildAt(currentPosition + 1);
            TextView nextTextView = nextTab.findViewById(android.R.id.text1);

            float nextTabLeft = nextTab.getLeft() + nextTextView.getLeft();
            float nextTabRight = nextTabLeft + nextTextView.getWidth();

            lineLeft = offset(lineLeft, nextTabLeft);

            lineRight = offset(lineRight, nextTabRight);
        }

        // Adds this view's left padding and the container's left, so the rect is in the scrolled
        // content coordinates that getScrollX uses.
        int left = (int) (lineLeft + getPaddingLeft()) + tabContainer.getLeft();
        int right = (int) (lineRight + getPaddingLeft()) + tabContainer.getLeft();
        int bottom = currentTab.getTop() + getPaddingTop() + currentTextView.getTop() + currentTextView.getHeight();
        // Top is the text's top and bottom is the text's bottom, both raised by 12 px.
        rect.set(left, getPaddingTop() + currentTab.getTop() + currentTextView.getTop() - 12, right, bottom - 12);
    }

    @Override
    public void draw(Canvas canvas) {
        // Painted after super so the indicator sits on top of the tabs.
        super.draw(canvas);

        if (indicatorPaint != null) {
            updateTabRect(tabRect);

            // Keeps only the bottom indicatorHeight pixels of the text rect as the underline.
            tabRect.set(tabRect.left, tabRect.top + tabRect.height() - indicatorHeight, tabRect.right, tabRect.bottom);
            canvas.drawRect(tabRect, indicatorPaint);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call registers one more listener on the given pager.
        viewPager.addOnPageChangeListener(new TabPageListener());
    }

    public void setItems(List<ArticleProto.ArticleCategory> items) {
        if (viewPager != null) {
            // With a pager, the reset to page 0 goes through the pager without smooth scrolling,
            // so its listeners see it; without one, currentPosition is zeroed here.
            viewPager.setCurrentItem(0, false);
        } else {
            currentPosition = 0;
        }
        categories = items;
        categoryCount = items.size();
        // Guards a stale position against the new list size; position 7 with 5 items resets to 0
        // with no offset.
        if (currentPosition < 0 || currentPosition >= items.size()) {

            currentPosition = 0;
            positionOffset = 0;
        }
        populateTabs();
    }

    private class TabPageListener implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            View currentTab = tabContainer.getChildAt(position);

            // Pages beyond the built tabs are ignored, and the stored position stays unchanged.
            if (currentTab == null) {
                return;
            }

            currentPosition = position;
            NavigationLayout.this.positionOffset = positionOffset;

            // Pixel offset into the current tab; 0.5 of a 200 px tab gives 100.
            int offset = (int) (positionOffset * currentTab.getWidth());
            scrollToTab(position, offset);

            // Redraws so draw paints the indicator at its new interpolated place.
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When a drag settles, the first page scrolls the row fully left and the last fully
            // right via getScrollRange. Any other page scrolls only as far as needed to show its
            // tab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (viewPager.getCurrentItem() == 0) {
                    scrollTo(0, 0);
                } else if (viewPager.getCurrentItem() == categoryCount - 1) {
                    scrollTo(getScrollRange(), 0);
                } else {
                    scrollToTab(viewPager.getCurrentItem(), 0);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            View childAt = NavigationLayout.this.tabContainer.getChildAt(position);
            // The tab's text view must be an HLTextView for this cast to succeed.
            HLTextView cTextView = childAt.findViewById(android.R.id.text1);
            cTextView.getPaint().setFakeBoldText(true);
            cTextView.setTextColor(selectedFontColor);
            cTextView.postInvalidate();

            // The previous tab loses bold and takes the unselected colour, then selectedTab points
            // at the new tab.
            if (selectedTab != null) {
                selectedTab.getPaint().setFakeBoldText(false);
                selectedTab.postInvalidate();
                selectedTab.setTextColor(unselectedFontColor);
            }
            selectedTab = cTextView;
        }
    }

    private TextView selectedTab;

    private float offset(float left, float right) {
        // Linear interpolation by positionOffset: left 100, right 300 and offset 0.25 give 150.
        return left * (1.0f - positionOffset) + positionOffset * right;
    }

    public void updateLocationTab(List<ArticleProto.ArticleCategory> categories, String location) {
        // Replaces the list without rebuilding tabs. Only the location tab's text changes, and
        // nothing happens when no tab has that id.
        this.categories = categories;
        ViewGroup background = tabContainer.findViewById(R.id.article_cate_loc);
        if (background != null) {
            TextView textView = background.findViewById(android.R.id.text1);
            if (textView != null) {
                textView.setText(location);
            }
        }
    }

    public int getCurrentPosition() {
        // Between two pages this is the left one of the pair being scrolled.
        return currentPosition;
    }

    public void setOnLoadWidgetListener(OnLoadWidgetListener widgetListener) {
        this.widgetListener = widgetListener;
    }
}
