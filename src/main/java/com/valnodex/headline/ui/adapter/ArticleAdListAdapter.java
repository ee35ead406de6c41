/*
 * Drives a RecyclerView feed that mixes articles with ads from several ad fetchers, plus an
 * optional header row and a "last loaded" marker row. Adapter positions equal list indices shifted
 * by one whenever headerItem is set, and every lookup and change notification goes through that
 * offset. getItemViewType maps each article's type and style, along with the category given at
 * construction, to a view type. createItemViewHolder inflates the matching layout, and
 * bindItemViewHolder either binds the article or hands the holder to the right fetcher to fill.
 * The fetchers exist only between onAttachedToRecyclerView and onDetachedFromRecyclerView, so
 * binding must happen while the adapter is attached.
 */
package com.valnodex.headline.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.ads.AdSize;
import com.ralreza.ads.BaiduAdFetcher;
import com.ralreza.ads.SoGouAdFetcher;
import com.ralreza.ads.TencentAdLoader;
import com.ralreza.ads.YouDaoAdFetcher;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.holder.ad.AdCompactHolder;
import com.valnodex.headline.ui.holder.ad.AdGalleryHolder;
import com.valnodex.headline.ui.holder.ad.AdHolder;
import com.valnodex.headline.ui.card.AuthImageViewHolder;
import com.valnodex.headline.ui.card.MultiImageViewHolder;
import com.valnodex.headline.ui.card.TitleImageViewHolder;
import com.valnodex.headline.ui.express.ExpressAdContainerViewHolder;
import com.valnodex.headline.ui.express.ExpressAdFixedHeightViewHolder;
import com.valnodex.headline.ui.express.ExpressAdViewHolder;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;
import com.valnodex.headline.ui.article.item.EmptyViewHolder;
import com.valnodex.headline.ui.article.item.LocatedViewHolder;
import com.valnodex.headline.ui.holder.nativead.NativeAdHolder;
import com.valnodex.headline.ui.holder.nativead.NativeCompactHolder;
import com.valnodex.headline.ui.holder.nativead.NativeGalleryHolder;
import com.valnodex.headline.ui.article.text.LocaleTimeArticleHolder;
import com.valnodex.headline.ui.article.text.MultiImageArticleHolder;
import com.valnodex.headline.ui.article.text.SingleImageArticleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleAdListAdapter extends BaseArticleAdapter {
    private final String tag = "ArticleADListAdapter";
    /**
     * The ad fetchers below are null until onAttachedToRecyclerView creates them and are set back
     * to null on detach; the bind helpers call them without a null check.
     */
    private YouDaoAdFetcher youdaoAdLoader;
    /**
     * Holds article rows only. The header lives apart in headerItem and is never stored here,
     * which is why adapter positions differ from indices by one while it is shown.
     */
    private List<ArticleProto.Article> items;
    private BaiduAdFetcher baiduAdLoader;
    private SoGouAdFetcher sohuAdLoader;
    private TencentAdLoader tencentAdLoader;
    /**
     * Row view types for the marker and the two header kinds. They differ from each other, from
     * the ad types 15 to 35 and from 0, the value returned for unknown styles.
     */
    private final int lastLoadViewType = 101;
    private final int loginHeaderViewType = 102;
    private final int cityHeaderViewType = 103;
    private final View.OnClickListener clickListener2;
    private final ArticleProto.ArticleCategory.ArticleCateType articleType;
    /**
     * The marker row is built once on first use and then reused, so a later call can find and move
     * the same instance.
     */
    private ArticleProto.Article lastLoadItem;
    /**
     * Ad sizes keyed by pid; bindSohuAd prefers an entry here over the width and height stored in
     * the article.
     */
    private Map<String, AdSize> cachedAds;
    /**
     * Optional row at adapter position 0, either a login header or a city picker. Null means there
     * is no header and no position offset.
     */
    private ArticleProto.Article headerItem;

    /**
     * The constructor only stores state; the ad fetchers are not created until the adapter is
     * attached.
     */
    public ArticleAdListAdapter(HLDatabase db, ArticleProto.ArticleCategory.ArticleCateType articleType, View.OnClickListener listener2, View.OnClickListener listener) {
        super(db, articleType, listener2, listener);
        // Kept to wire the clickable rows this class inflates; the same listener also goes to the
        // base class as its third argument.
        this.clickListener2 = listener2;
        this.articleType = articleType;
        // Starts empty rather than null, so getItemCount and the add methods work before any data
        // arrives.
        this.items = new ArrayList<>(0);
        this.cachedAds = new HashMap<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from createItemViewHolder, which is typed to return
        // BaseItemViewHolder instances only.
        bindItemViewHolder((BaseItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SoGouAdFetcher getSohuAdLoader() {
        // Null outside the attach window, because the fetcher is created on attach and cleared on
        // detach.
        return this.sohuAdLoader;
    }

    public List<ArticleProto.Article> getItems() {
        // Returns the live list, not a copy; changing it directly bypasses the change
        // notifications sent by the methods below.
        return this.items;
    }

    public void replaceItems(List<ArticleProto.Article> items) {
        // Clears and refills the list without touching headerItem, so an existing header stays at
        // position 0. A null or empty argument leaves the feed empty, and a marker row that was in
        // the list is dropped too.
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(0, items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<ArticleProto.Article> items) {
        if (items == null || items.size() == 0) return;
        // Insertion starts after the last existing row, one further on when a header is shown. For
        // example, 5 items plus a header give startIdx 6 and notifyItemRangeInserted(6, n).
        int startIdx = this.items.size();
        if (headerItem != null) {
            startIdx++;
        }
        this.items.addAll(items);
        notifyItemRangeInserted(startIdx, items.size());
    }

    public void setItemsWithLastLoad(List<ArticleProto.Article> items) {
        // New items go in front of the marker and old items stay after it, so old [A, B] plus new
        // [C, D] becomes [C, D, marker, A, B]. A null or empty argument returns before the marker
        // is created or moved.
        if (items == null || items.size() == 0) return;
        if (lastLoadItem == null) {
            // 设置scroll位置的item
            lastLoadItem = ArticleProto.Article.newBuilder().setId(1).setType(ArticleProto.Article.ArticleType.lastLoadItem).build();
        } else {
            // Takes the marker out of its old place so that it appears only once, right after the
            // newest batch.
            this.items.remove(lastLoadItem);
        }
        // The order matters: the marker is placed at index 0 first, and the batch is then inserted
        // in front of it.
        this.items.add(0, lastLoadItem);
        this.items.addAll(0, items);
        // A full refresh is used because existing rows move as well as new ones being added.
        notifyDataSetChanged();
    }

    public void refreshItem(ArticleProto.Article item) {
        final int len = items.size();
        // Matches by article id rather than identity and stops at the first match. It only reports
        // a change and does not swap the list entry; an id that is not found sends no
        // notification.
        for (int i = 0; i < len; i++) {
            if (items.get(i).getId() == item.getId()) {
                if (headerItem != null) {
                    // Adds one to turn the list index into the adapter position when a header
                    // occupies position 0.
                    notifyItemChanged(i + 1);
                } else {
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }

    public void replaceItem(ArticleProto.Article item) {
        final int len = items.size();
        for (int i = 0; i < len; i++) {
            if (items.get(i).getId() == item.getId()) {
                // Swaps the entry at the same index so the other rows keep their positions, then
                // reports one changed row at the header-adjusted position.
                items.remove(i);
                items.add(i, item);
                notifyItemChanged(headerItem != null ? i + 1 : i);
                break;
            }
        }
    }

    public void showLoginHeader() {
        // Any existing header, login or city, is overwritten by a fresh login header. Because the
        // row count then stays the same, this is reported as a change at 0 instead of an
        // insertion.
        boolean hadHeader = headerItem != null;
        headerItem = ArticleProto.Article.newBuilder().setId(2).setType(ArticleProto.Article.ArticleType.loginItem).build();
        if (hadHeader) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    public void removeHeader() {
        // Clearing headerItem before notifying removes the offset, so later lookups use plain
        // indices. With no header, this returns without any notification.
        if (headerItem == null) return;
        headerItem = null;
        notifyItemRemoved(0);
    }

    public void showCityHeader(String city) {
        // An existing header keeps its type and only its city field is replaced, so a login header
        // stays a login header here. With no header, a new city-picker row is inserted at position
        // 0.
        if (headerItem == null) {
            headerItem = ArticleProto.Article.newBuilder().setId(3).setType(ArticleProto.Article.ArticleType.cityPicker).setCity(city).build();
            notifyItemInserted(0);
        } else {
            headerItem = headerItem.toBuilder().setCity(city).build();
            notifyItemChanged(0);
        }
    }

    public void clearHeader() {
        // Same steps as removeHeader: nothing happens without a header, otherwise the row at
        // position 0 is removed.
        if (headerItem == null) return;
        headerItem = null;
        notifyItemRemoved(0);
    }

    /**
     * 广告类型
     */
    private final int rightImageAdViewType = 15;
    private final int mutilImageAdViewType = 16;
    private final int bigImageAdViewType = 17;
    private final int baiduRightImageViewType = 18;
    private final int baiduBigImageViewType = 19;
    private final int tencentRightImageViewType = 20;
    private final int tencentBigImageViewType = 21;
    private final int videoBigImageViewType = 22;
    private final int baiduVideoBigImageViewType = 23;
    private final int youdaoBigImageViewType = 24;
    private final int youdaoMutilImageViewType = 25;
    private final int youdaoVideoBigImageViewType = 26;
    private final int sohuMutilImageViewType = 28;
    private final int sohuBigImageViewType = 29;
    private final int sohuVideoBigImageViewType = 30;
    private final int baiduMutilImageViewType = 31;
    private final int tencentMutilImageViewType = 35;

    @NonNull
    @Override
    public BaseItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case inflates with attachToRoot false so that the RecyclerView attaches the row
        // itself. Most rows route clicks on the whole root to clickListener2, while the three
        // express holder types get no row click listener.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseItemViewHolder viewHolder;
        switch (viewType) {
            case rightImageAdViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_ad_image, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new SingleImageArticleHolder(root);
                break;
            }
            case mutilImageAdViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_ad_images, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new MultiImageArticleHolder(root);
                break;
            }
            case bigImageAdViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_ad_big_image, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new SingleImageArticleHolder(root);
                break;
            }
            case baiduRightImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_baidu_ad_image, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new TitleImageViewHolder(root);
                break;
            }
            case baiduBigImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_baidu_ad_big_image, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new TitleImageViewHolder(root);
                break;
            }
            case baiduMutilImageViewType: {
                // This multi-image layout is shared with two other ad types; only the holder class
                // differs.
                View root = inflater.inflate(R.layout.recycler_item_article_yd_ad_images, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new MultiImageViewHolder(root);
                break;
            }
            case tencentRightImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_tencent_ad_image, parent, false);
                viewHolder = new ExpressAdContainerViewHolder(root);
                break;
            }
            case tencentBigImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_tencent_ad_big_image, parent, false);
                viewHolder = new ExpressAdViewHolder(root);
                break;
            }

            case tencentMutilImageViewType: {
                // Uses the same layout as the right-image express type but a fixed-height holder.
                View root = inflater.inflate(R.layout.recycler_item_article_tencent_ad_image, parent, false);
                viewHolder = new ExpressAdFixedHeightViewHolder(root);
                break;
            }

            case videoBigImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_video_ad_big_image, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new LocaleTimeArticleHolder(root);
                break;
            }
            case baiduVideoBigImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_video_baidu_ad_big_image, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new AuthImageViewHolder(root);
                break;
            }
            case youdaoBigImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_yd_ad_big_image, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new NativeAdHolder(root);
                break;
            }
            case youdaoMutilImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_yd_ad_images, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new NativeGalleryHolder(root);
                break;
            }
            case youdaoVideoBigImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_video_yd_ad_big_image, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new NativeCompactHolder(root);
                break;
            }
            case sohuMutilImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_yd_ad_images, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new AdGalleryHolder(root);
                break;
            }
            case sohuBigImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_baidu_ad_big_image, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new AdHolder(root);
                break;
            }
            case sohuVideoBigImageViewType: {
                View root = inflater.inflate(R.layout.recycler_item_article_video_yd_ad_big_image, parent, false);
                root.setOnClickListener(clickListener2);
                viewHolder = new AdCompactHolder(root);
                break;
            }
            case lastLoadViewType: {
                final View root = inflater.inflate(R.layout.recycler_item_article_last_view_position, parent, false);
                // Header and marker rows attach listeners to inner buttons instead of to the root.
                root.findViewById(R.id.do_refresh).setOnClickListener(clickListener2);
                viewHolder = new EmptyViewHolder(root);
                break;
            }
            case loginHeaderViewType: {
                final View root = inflater.inflate(R.layout.recycler_item_article_login_header, parent, false);
                root.findViewById(R.id.to_auth).setOnClickListener(clickListener2);
                // The close button removes the header inside the adapter itself rather than going
                // through clickListener2.
                root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeHeader();
                    }
                });
                viewHolder = new EmptyViewHolder(root);
                break;
            }
            case cityHeaderViewType: {
                final View root = inflater.inflate(R.layout.recycler_item_article_change_header_city, parent, false);
                root.findViewById(R.id.change_city).setOnClickListener(clickListener2);
                root.findViewById(R.id.change_to_located).setOnClickListener(clickListener2);
                viewHolder = new LocatedViewHolder(root);
                break;
            }
            default:
                // View type 0, and any type not listed above, is created by the base class.
                viewHolder = super.createItemViewHolder(parent, viewType);
        }
        return viewHolder;
    }


    @Override
    public void bindItemViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        // The header row never reaches the item switch below. Only a city picker binds data, while
        // a login header has static content.
        if (headerItem != null && position == 0) {
            switch (headerItem.getType()) {
                case cityPicker: {
                    holder.bindData(headerItem);
                    break;
                }
                case loginItem:
                default:
                    break;
            }
            return;
        }

        // toItemIndex undoes the header offset; without it, every row would bind its neighbour's
        // article.
        final ArticleProto.Article item = items.get(toItemIndex(position));
        switch (item.getType()) {
            // Plain ad articles carry their own content and bind directly. The network types below
            // instead hand the holder to a fetcher that fills it.
            case ad:
                holder.bindData(item);
                break;
            case youdaoAd:
                bindYoudaoAd(holder, item);
                break;
            case baiduAd:
                bindBaiduAd(holder, item);
                break;
            case sohuAd:
                bindSohuAd(holder, item);
                break;
            case tencentAd:
                bindTencentAd(holder, item);
                break;
            // The marker row has nothing to bind, because its view is fully wired at creation.
            case lastLoadItem:
                break;
            default:
                // Passes the adapter position on unchanged, not the list index.
                super.bindItemViewHolder(holder, position);
        }
    }

    private void bindYoudaoAd(BaseItemViewHolder holder, ArticleProto.Article item) {
        final String pid = item.getPid();
        // The holder records the article id, not the adapter position.
        holder.setItemPosition(item.getId());
        switch (item.getStyle()) {
            // Big images set the alternate-image flag and multi-image rows clear it. Any other
            // style requests no ad and leaves the holder as it was.
            case bigImage: {
                if (articleType != null && articleType == ArticleProto.ArticleCategory.ArticleCateType.video) {
                    holder.setAltImage(true);
                    youdaoAdLoader.requestAd(holder, pid);
                } else {
                    holder.setAltImage(true);
                    youdaoAdLoader.requestAd(holder, pid);
                }
                break;
            }
            case mutilImage:
                holder.setAltImage(false);
                youdaoAdLoader.requestAd(holder, pid);
                break;
            default:
        }
    }

    private void bindBaiduAd(BaseItemViewHolder holder, ArticleProto.Article item) {
        final String pid = item.getPid();
        switch (item.getStyle()) {
            case bigImage: {
                holder.setAltImage(true);
                baiduAdLoader.requestAd(holder, pid);
                break;
            }
            case mutilImage:
                holder.setAltImage(false);
                baiduAdLoader.requestAd(holder, pid);
                break;
            case rightImage:
                holder.setAltImage(false);
                baiduAdLoader.requestAd(holder, pid);
                break;
            default:
        }
    }

    private void bindSohuAd(BaseItemViewHolder holder, ArticleProto.Article item) {
        final String pid = item.getPid();
        final String url = item.getUrl();
        AdSize adSize;
        // A size cached for this pid wins over the width and height on the article. Without one, a
        // new AdSize is built from the article on each bind.
        if (cachedAds.containsKey(pid)) {
            adSize = cachedAds.get(pid);
        } else {
            adSize = new AdSize(item.getWidth(), item.getHeight());
        }
        holder.setItemPosition(item.getId());
        switch (item.getStyle()) {
            case bigImage:
                if (articleType != null && articleType == ArticleProto.ArticleCategory.ArticleCateType.video) {
                    holder.setAltImage(true);
                } else {
                    holder.setAltImage(true);
                }
                // Each supported style passes its own fixed code along with the pid, url and size;
                // any other style requests nothing.
                sohuAdLoader.requestAd(holder, pid, url, 103, adSize.width, adSize.height);
                break;
            case mutilImage:
                holder.setAltImage(false);
                sohuAdLoader.requestAd(holder, pid, url, 102, adSize.width, adSize.height);
                break;
            default:
        }
    }

    private void bindTencentAd(BaseItemViewHolder holder, ArticleProto.Article item) {
        final String pid = item.getPid();
        holder.setItemPosition(item.getId());
        // All three supported styles make the same request and setAltImage is not called, so the
        // style only matters for the view type chosen earlier.
        switch (item.getStyle()) {
            case bigImage:
                tencentAdLoader.requestAd(holder, pid);
                break;
            case mutilImage:
                tencentAdLoader.requestAd(holder, pid);
                break;
            case rightImage:
                tencentAdLoader.requestAd(holder, pid);
                break;
            default:
        }
    }

    @Override
    protected ArticleProto.Article getArticle(int position) {
        // Mirrors getItemViewType: position 0 yields the header when one is set, and every other
        // position yields the list entry after the offset.
        if (headerItem != null && position == 0) {
            return headerItem;
        } else {
            return items.get(toItemIndex(position));
        }
    }

    private int toItemIndex(int position) {
        // With a header, adapter position 1 maps to list index 0. Position 0 must not be passed
        // while a header is set, because it would map to -1.
        if (headerItem != null) {
            return position - 1;
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A header type other than login or city gives 0, which createItemViewHolder hands to the
        // base class.
        if (headerItem != null && position == 0) {
            switch (headerItem.getType()) {
                case loginItem:
                    return loginHeaderViewType;
                case cityPicker:
                    return cityHeaderViewType;
                default:
                    return 0;
            }
        }

        // The type picks the ad source and the style picks the layout. For bigImage, the video
        // category switches to a video layout for every source except tencentAd. For example,
        // baiduAd with bigImage in the video category returns 23, which inflates the video
        // big-image layout with an AuthImageViewHolder. A style that a source does not support
        // returns 0.
        final ArticleProto.Article item = items.get(toItemIndex(position));
        switch (item.getType()) {
            case ad :
                switch (item.getStyle()) {
                    case rightImage:
                        return rightImageAdViewType;
                    case mutilImage:
                        return mutilImageAdViewType;
                    case bigImage:
                        if (articleType != null && articleType == ArticleProto.ArticleCategory.ArticleCateType.video) {
                            return videoBigImageViewType;
                        } else {
                            return bigImageAdViewType;
                        }
                    default:
                        return 0;
                }
            case youdaoAd :
                switch (item.getStyle()) {
                    case mutilImage:
                        return youdaoMutilImageViewType;
                    case bigImage:
                        if (articleType != null && articleType == ArticleProto.ArticleCategory.ArticleCateType.video) {
                            return youdaoVideoBigImageViewType;
                        } else {
                            return youdaoBigImageViewType;
                        }
                    default:
                        return 0;
                }
            case baiduAd:
                switch (item.getStyle()) {
                    case mutilImage:
                        return baiduMutilImageViewType;
                    case bigImage:
                        if (articleType != null && articleType == ArticleProto.ArticleCategory.ArticleCateType.video) {
                            return baiduVideoBigImageViewType;
                        } else {
                            return baiduBigImageViewType;
                        }
                    case rightImage:
                        return baiduRightImageViewType;
                    default:
                        return 0;
                }
            case sohuAd:
                switch (item.getStyle()) {
                    case mutilImage:
                        return sohuMutilImageViewType;
                    case bigImage:
                        if (articleType != null && articleType == ArticleProto.ArticleCategory.ArticleCateType.video) {
                            return sohuVideoBigImageViewType;
                        } else {
                            return sohuBigImageViewType;
                        }
                    default:
                        return 0;
                }
            case tencentAd:
                switch (item.getStyle()) {
                    case mutilImage:
                        return tencentMutilImageViewType;
                    case bigImage:
                        return tencentBigImageViewType;
                    case rightImage:
                        return tencentRightImageViewType;
                    default:
                        return 0;
                }
            case lastLoadItem:
                return lastLoadViewType;
            default:
                // Types not handled here, including normal articles, take their view type from the
                // base class.
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // The list size plus one for the header, so 10 items with a header report 11 rows.
        int count = this.items.size();
        if (headerItem != null) {
            count += 1;
        }
        return count;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Fetchers are built from the RecyclerView's context; the cast below throws if that
        // context is not a FragmentActivity.
        youdaoAdLoader = new YouDaoAdFetcher(recyclerView.getContext());
        baiduAdLoader = new BaiduAdFetcher(recyclerView.getContext());
        sohuAdLoader = new SoGouAdFetcher((FragmentActivity) recyclerView.getContext());
        tencentAdLoader = new TencentAdLoader(recyclerView.getContext(), "YOUR_TENCENT_APP_ID");
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Each fetcher is released and its field cleared, and the next attach builds fresh ones.
        youdaoAdLoader.release();
        youdaoAdLoader = null;
        baiduAdLoader.release();
        baiduAdLoader = null;
        sohuAdLoader.release();
        sohuAdLoader = null;
        tencentAdLoader.release();
        tencentAdLoader = null;
    }
}
