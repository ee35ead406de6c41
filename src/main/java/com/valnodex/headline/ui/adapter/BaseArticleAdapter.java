/*
 * Turns articles, supplied per position by a subclass through getArticle, into RecyclerView rows.
 * getItemViewType maps each article's type and style to one of four view-type codes,
 * createItemViewHolder inflates the layout for that code and wires the click and delete listeners,
 * and bindItemViewHolder fills the holder. For positive ids, bindItemViewHolder also looks up the
 * stored record in HLDatabase to set the read highlight and the time. A non-null delete listener
 * switches every layout to its swipe-to-delete variant, and hideInfo, set through setHideInfo,
 * stops binding from touching the read highlight.
 */
package com.valnodex.headline.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.Article;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.article.item.ArticleListViewHolder;
import com.valnodex.headline.ui.article.item.ArticleViewHolder;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;
import com.valnodex.headline.ui.article.item.NewsHolder;
import com.valnodex.headline.ui.article.item.VideoViewHolder;

public abstract class BaseArticleAdapter extends RecyclerView.Adapter {

    private final String TAG = "BaseArticleAdapter";
    /**
     * View-type codes that getItemViewType returns and createItemViewHolder switches on; 0 matches
     * none of them and falls to the default placeholder row.
     */
    private final int typeRightImage = 1;
    private final int typeMultiImage = 2;
    private final int typeBigImage = 3;
    private final int typeVideo = 4;
    /**
     * clickListener goes on each row's root, and also on the share view in the non-normal video
     * layout; a non-null deleteListener selects the swipe layouts and goes on their delete view
     * and optional x view.
     */
    private final View.OnClickListener clickListener;
    private final View.OnClickListener deleteListener;
    private final HLDatabase database;
    /**
     * When true, bindItemViewHolder leaves the holder's read highlight as it was.
     */
    private boolean hideInfo;
    /**
     * Consulted only for video rows: normal selects the video2 layouts, and any other value
     * selects the layout with a share view.
     */
    private ArticleProto.ArticleCategory.ArticleCateType displayMode;
    final int loadThreshold = 10;

    public BaseArticleAdapter(HLDatabase database, ArticleProto.ArticleCategory.ArticleCateType displayMode, View.OnClickListener clickListener, View.OnClickListener deleteListener) {
        this.database = database;
        this.displayMode = displayMode;
        this.clickListener = clickListener;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates to the BaseItemViewHolder-typed factory, so every holder handed to
        // onBindViewHolder passes its cast.
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public BaseItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseItemViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case typeRightImage:
                // The swipe variant's root must be a BGASwipeItemLayout and must contain a delete
                // view, because both are used without checks; the x view is optional and is shown
                // only when present.
                if (deleteListener != null) {
                    view = inflater.inflate(R.layout.recycler_item_article_image_swipe_delete, parent, false);
                    view.setOnClickListener(clickListener);
                    View x = view.findViewById(R.id.x);
                    if (x != null) {
                        x.setVisibility(View.VISIBLE);
                        x.setOnClickListener(deleteListener);
                    }
                    view.findViewById(R.id.delete).setOnClickListener(deleteListener);
                    ((BGASwipeItemLayout) view).setSwipeAble(true);
                } else {
                    view = inflater.inflate(R.layout.recycler_item_article_image, parent, false);
                    view.setOnClickListener(clickListener);
                }
                holder = new ArticleViewHolder(view);
                break;
            // Same wiring as the right-image case, but with the big-image layouts.
            case typeBigImage:
                if (deleteListener != null) {
                    view = inflater.inflate(R.layout.recycler_item_article_big_img_swipe_delete, parent, false);
                    view.setOnClickListener(clickListener);
                    View x = view.findViewById(R.id.x);
                    if (x != null) {
                        x.setVisibility(View.VISIBLE);
                        x.setOnClickListener(deleteListener);
                    }
                    view.findViewById(R.id.delete).setOnClickListener(deleteListener);
                    ((BGASwipeItemLayout) view).setSwipeAble(true);
                } else {
                    view = inflater.inflate(R.layout.recycler_item_article_big_img, parent, false);
                    view.setOnClickListener(clickListener);
                }
                holder = new ArticleViewHolder(view);
                break;
            // Same wiring again, but the multi-image layouts are held by ArticleListViewHolder
            // instead of ArticleViewHolder.
            case typeMultiImage:
                if (deleteListener != null) {
                    view = inflater.inflate(R.layout.recycler_item_article_images_swipe_delete, parent, false);
                    view.setOnClickListener(clickListener);
                    View x = view.findViewById(R.id.x);
                    if (x != null) {
                        x.setVisibility(View.VISIBLE);
                        x.setOnClickListener(deleteListener);
                    }
                    view.findViewById(R.id.delete).setOnClickListener(deleteListener);
                    ((BGASwipeItemLayout) view).setSwipeAble(true);
                } else {
                    view = inflater.inflate(R.layout.recycler_item_article_images, parent, false);
                    view.setOnClickListener(clickListener);
                }
                holder = new ArticleListViewHolder(view);
                break;
            case typeVideo:
                // In normal mode the holder class depends on the delete listener: VideoViewHolder
                // for the swipe layout, NewsHolder for the plain video2 layout.
                if (displayMode == ArticleProto.ArticleCategory.ArticleCateType.normal) {
                    if (deleteListener != null) {
                        view = inflater.inflate(R.layout.recycler_item_article_video2_swipe_delete, parent, false);
                        View x = view.findViewById(R.id.x);
                        if (x != null) {
                            x.setVisibility(View.VISIBLE);
                            x.setOnClickListener(deleteListener);
                        }
                        view.findViewById(R.id.delete).setOnClickListener(deleteListener);
                        ((BGASwipeItemLayout) view).setSwipeAble(true);
                        holder = new VideoViewHolder(view);
                    } else {
                        view = inflater.inflate(R.layout.recycler_item_article_video2, parent, false);
                        holder = new NewsHolder(view);
                    }
                } else {
                    // The share view must exist in this layout, since it is wired without a null
                    // check.
                    view = inflater.inflate(R.layout.recycler_item_article_video, parent, false);
                    View share = view.findViewById(R.id.share);
                    share.setOnClickListener(clickListener);
                    holder = new VideoViewHolder(view);
                }
                // Set once after the branches, so every video variant gets the row click.
                view.setOnClickListener(clickListener);
                break;
            default:
                // Unknown codes, including 0, get an empty view at full parent width (-1 is
                // MATCH_PARENT) and 1 pixel high, so the row takes almost no space.
                view = new View(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
                holder = new BaseItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        ArticleProto.Article article = getArticle(position);
        int viewType = 0;
        // Example: a normal article styled bigImage yields 3, and any video yields 4 whatever its
        // style; a normal article with another style, or an article of another type, stays 0.
        switch (article.getType()) {
            case normal:
                switch (article.getStyle()) {
                    case rightImage:
                        viewType = typeRightImage;
                        break;
                    case mutilImage:
                        viewType = typeMultiImage;
                        break;
                    case bigImage:
                        viewType = typeBigImage;
                        break;
                }
                break;
            case video:
                viewType = typeVideo;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only builds BaseItemViewHolder or its
        // subclasses.
        bindItemViewHolder((BaseItemViewHolder) holder, position);
    }

    public void bindItemViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        ArticleProto.Article article = getArticle(position);
        // A positive id means a stored article: its database record, if there is one, supplies the
        // read flag and timestamp, and a missing record counts as unread with timestamp 0. Ids
        // from -1000 to 0 match neither branch, and nothing is bound.
        if (article.getId() > 0) {
            Article ho = database.articleDao().findById(article.getId());
            // bindData runs first, so setHighlighted and updateTime act on the freshly bound row.
            holder.bindData(article);
            if (ho != null) {
                if (!hideInfo)
                    holder.setHighlighted(ho.isRead());
                holder.updateTime(article, ho.getTimestamp());
            } else {
                if (!hideInfo)
                    holder.setHighlighted(false);
                holder.updateTime(article, 0);
            }
        } else if (article.getId() < -1000) {
            // entries with such ids are bound without a stored record
            holder.bindData(article);
        }
    }

    /**
     * Only rows bound afterwards see the new value; nothing is refreshed here.
     */
    public void setHideInfo(boolean hideInfo) {
        this.hideInfo = hideInfo;
    }

    /**
     * Must return a non-null article for every adapter position, since both getItemViewType and
     * bindItemViewHolder read from it.
     */
    protected abstract ArticleProto.Article getArticle(int position);
}
