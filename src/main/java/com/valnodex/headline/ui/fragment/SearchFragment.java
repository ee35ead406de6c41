/*
 * Runs a search screen that reuses the inherited article list as its result panel, placing it
 * inside a search layout with a history strip, a ranked hot-keyword list and a suggestion
 * dropdown. Typing sends the text to presenter2.suggest, and the answers arrive in
 * onNamesRefreshed to fill the dropdown. Pressing the keyboard search action or tapping any
 * keyword chip goes through performSearch. That method shows the result panel, calls
 * presenter2.search and records the keyword in a history of at most four entries, which
 * historyStore saves. Results come back through onItemsLoaded and onItemsRefreshed. presenter2 is
 * attached in onViewCreated and detached in onDestroyView, so its callbacks run while the views
 * are bound.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralreza.library.util.SystemUtils;
import com.ralreza.library.widget.HLEditText;
import com.ralreza.library.widget.HLGridLayout;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.ui.contract.CommentListView;
import com.valnodex.headline.ui.contract.Pageable;
import com.valnodex.headline.ui.listener.MultiListCallback;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

public class SearchFragment extends BaseArticleListFragment implements MultiListCallback {

    @BindView(R.id.history_layout)
    View historyLayout;
    @BindView(R.id.histories)
    HLGridLayout historyView;
    @BindView(R.id.most_search_layout)
    View mostSearchLayout;
    @BindView(R.id.most_search)
    RecyclerView mostSearchView;
    @BindView(android.support.design.R.id.search_bar)
    HLEditText searchBarView;
    @BindView(R.id.keywords)
    RecyclerView keywordListView;
    /**
     * Not bound by id: onCreateView takes it from the base class's view and moves it into this
     * layout.
     */
    ViewGroup resultView;
    @BindView(R.id.action)
    AppCompatButton actionButton;

    @Inject
    Navigator dataHelper;
    @Inject
    CommentListView presenter2;
    @Inject
    AppDataCache historyStore;

    private final String logTag = SearchFragment.class.getSimpleName();
    private MostSearchAdapter mostSearchAdapter;
    private KeywordAdapter keywordAdapter;
    /**
     * Empty text hides the dropdown. Other text points the dropdown at keywordAdapter, hides the
     * results and asks for suggestions. The dropdown is only made visible later, in
     * onNamesRefreshed.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                keywordListView.setVisibility(View.GONE);
            } else {
                keywordListView.setAdapter(keywordAdapter);
                resultView.setVisibility(View.GONE);
                presenter2.suggest(s.toString());
            }
        }
    };

    /**
     * Shared by history chips, hot-keyword rows and suggestion rows, so every one of them must
     * carry its keyword string as the view tag.
     */
    private final View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String keyword = (String) v.getTag();
            // The watcher is detached while the text is set so that afterTextChanged does not run
            // for this text. Otherwise it would swap in the keyword adapter, hide resultView and
            // send the keyword to presenter2.suggest. It is reattached before the search
            // starts.
            searchBarView.removeTextChangedListener(searchTextWatcher);
            searchBarView.setText(keyword);
            searchBarView.setSelection(keyword.length());
            searchBarView.addTextChangedListener(searchTextWatcher);
            performSearch(keyword);
        }
    };

    public SearchFragment() {

    }

    /**
     * The route is stored as its byte array under "arg_route". A null route leaves the bundle
     * empty.
     */
    public static SearchFragment newInstance(RouteProto.Route listRoute) {
        Bundle bundle = new Bundle();

        if (listRoute != null) {
            bundle.putSerializable("arg_route", listRoute.toByteArray());
        }
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the @Inject fields are filled before the rest of
        // the lifecycle uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_search, container, false);
        // The base view is a FrameLayout whose first child is the article list. That child is
        // moved into the list_content slot of the search layout and hidden until a search runs.
        // The search layout then goes back into the same frame, so the frame is what this method
        // returns.
        FrameLayout view = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);

        resultView = (ViewGroup) view.getChildAt(0);
        view.removeView(resultView);
        resultView.setVisibility(View.GONE);

        ((FrameLayout) layout.findViewById(R.id.list_content)).addView(resultView);
        view.addView(layout);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh is off here, and requestRefresh does nothing.
        refreshLayout.setEnableRefresh(false);
        view.findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cleared list is saved right away, so the history is also empty on the next
                // visit.
                historyKeywords.clear();
                historyStore.saveSearchCache(historyKeywords);
                historyView.removeAllViews();
                historyLayout.setVisibility(View.GONE);
            }
        });

        searchBarView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString();

                    // An empty box searches the hint instead; onNamesLoaded sets the hint to the
                    // top hot keyword.
                    if (TextUtils.isEmpty(keyword)) {
                        keyword = v.getHint().toString();
                    }
                    performSearch(keyword);

                    return true;
                }
                return false;
            }
        });
        searchBarView.addTextChangedListener(searchTextWatcher);

        // The cache may be null on first use. Each stored keyword is added at its own index, so
        // the chips keep the stored order.
        historyKeywords = historyStore.getSearchCache();
        if (historyKeywords != null) {
            int i = 0, max = historyKeywords.size();
            while (i < max) {
                addHistoryItem(i, historyKeywords.get(i));
                i++;
            }
        } else {
            historyKeywords = new ArrayList<>();
        }

        mostSearchAdapter = new MostSearchAdapter(tagClickListener);
        mostSearchView.setAdapter(mostSearchAdapter);

        keywordAdapter = new KeywordAdapter(tagClickListener);
        keywordListView.setAdapter(keywordAdapter);
        // Attached before loadHotKeywords so the result can reach onNamesLoaded.
        presenter2.attach(this);
        presenter2.loadHotKeywords();

        // The keyboard opens after a 300 ms delay. The check skips this if the view has been
        // destroyed in the meantime.
        searchBarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyView() && searchBarView != null) {
                    SystemUtils.showSoftInput(searchBarView);
                }
            }
        }, 300);
    }

    @Override
    void retryLoad() {
        presenter2.search(null);
    }

    @Override
    public void onDestroyView() {
        // presenter2 is detached before the base class tears the view down.
        SystemUtils.hideSoftInput(rootView);
        presenter2.detach();
        super.onDestroyView();
    }

    @Override
    Pageable getPageLoader() {
        return presenter2;
    }

    /**
     * Kept newest first and capped at four by performSearch; the history chips mirror it index for
     * index.
     */
    private List<String> historyKeywords;

    /**
     * Returns without doing anything if the fragment has no context. The chip is inserted at
     * index, and a fifth chip is dropped from position 4. For example, with four chips, adding at
     * 0 makes five, and the oldest, now at index 4, is removed.
     */
    private void addHistoryItem(int index, String s) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        HLTextView textView = (HLTextView) LayoutInflater.from(context).inflate(R.layout.layout_history_item, historyView, false);
        textView.setText(s);
        textView.setTag(s);
        textView.setOnClickListener(tagClickListener);

        historyView.addView(textView, index);
        if (historyView.getChildCount() > 4) {
            historyView.removeViewAt(4);
        }
        if (historyLayout.getVisibility() != View.VISIBLE) {
            // Show history layout
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty keywords are ignored. The search is sent first; then the keyword moves to the front of
     * the history. With history [a,b,c,d], searching "c" gives [c,a,b,d]. Searching "e" gives
     * [e,a,b,c,d], then trimmed to [e,a,b,c].
     */
    private void performSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            // Do nothing
            return;
        }
        SystemUtils.hideSoftInput(rootView);
        showLoading();
        resultView.setVisibility(View.VISIBLE);
        keywordListView.setVisibility(View.GONE);
        hideEmptyView();


        presenter2.search(keyword);

        int index = -1;

        // Matching uses exact, case-sensitive equals.
        int i = 0, count = historyKeywords.size();
        while (i < count) {
            String text = historyKeywords.get(i);
            if (text.equals(keyword)) {
                index = i;
                break;
            }
            i++;
        }
        // 检查历史记录
        if (index != -1) { // 相同关键字已经存在
            String text = historyKeywords.remove(index);
            historyKeywords.add(0, text);

            // 把关键字放到最上面
            HLTextView textView = (HLTextView) historyView.getChildAt(index);
            historyView.removeViewAt(index);

            textView.setText(keyword);
            historyView.addView(textView, 0);
        } else {
            // Inserted at the front, and the fifth entry is dropped, so at most four are kept and
            // the oldest goes first.
            historyKeywords.add(0, keyword);
            if (historyKeywords.size() > 4) {
                historyKeywords.remove(4);
            }

            addHistoryItem(0, keyword);
        }

        // Saved on every search, including when an existing keyword only moves to the front.
        historyStore.saveSearchCache(historyKeywords);
    }

    @Override
    public void onNamesLoaded(List<String> names, Exception exception) {
        // The exception argument is not checked, and names must not be null. addItems appends, so
        // a second load would add to the rows already shown.
        if (names.size() > 0) {
            searchBarView.setHint(names.get(0));
            mostSearchAdapter.addItems(names);
            mostSearchLayout.setVisibility(View.VISIBLE);
        } else {
            mostSearchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNamesRefreshed(List<String> names, Exception exception) {
        // Show dropdown
        keywordListView.setVisibility(View.VISIBLE);
        keywordAdapter.setKeywords(names);
    }

    @Override
    public void onItemsLoaded(List<ArticleProto.Article> articles, Exception exception) {
        hideLoading();
        // With no error, an empty or null result shows the search-empty layout and clears the
        // list. An UnknownHostException shows the network error view. Any other error shows a
        // reload view and is passed to ExceptionHandler with logTag.
        if (exception == null) {
            if (articles == null || articles.size() == 0) {
                showEmptyView(R.layout.layout_fragment_search_empty);
                setArticles((List<ArticleProto.Article>) null);
            } else {
                // 显示内容列表
                setArticles(articles);
            }
        } else {
            if (exception instanceof UnknownHostException) {
                showNetworkError();
            } else {
                showReloadView(R.drawable.img_refresh, R.string.layout_empty_text5);
                ExceptionHandler.handle(getContext(), exception, logTag);
            }
        }
        showError();
        showContent();
    }

    @Override
    public void onItemsRefreshed(List<ArticleProto.Article> articles, Exception exception) {
        // Pages that fail to load are dropped without any message.
        if (exception == null) {
            appendArticles(articles);
        }
    }

    @Override
    void requestRefresh() {
        // Do nothing
    }

    @Override
    protected boolean canSwipeBack() {
        return true;
    }

    /**
     * Returns true when it consumed the back press. Closing the results clears the box, and the
     * watcher then sees empty text and also hides the dropdown.
     */
    @Override
    public boolean onBackPressed() {
        if (resultView.getVisibility() != View.GONE) {
            resultView.setVisibility(View.GONE);
            searchBarView.setText(null);
            return true;
        } else if (keywordListView.getVisibility() != View.GONE) {
            keywordListView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Holds one suggestion row; the text view is found by the support library's text id.
     */
    private final class HistoryHolder extends RecyclerView.ViewHolder {
        public HLTextView textView;

        public HistoryHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(android.support.v4.R.id.text);
        }
    }

    /**
     * Suggestion list. The first entry of each update is the typed text to highlight, and the rest
     * are the rows.
     */
    private class KeywordAdapter extends RecyclerView.Adapter<HistoryHolder> {
        private final View.OnClickListener clickListener;
        private final List<String> keywords;
        private String highlightText;

        public KeywordAdapter(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            keywords = new ArrayList<>();
        }

        @NonNull
        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_keyword_item, parent, false);
            view.setOnClickListener(clickListener);

            return new HistoryHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
            String keyword = keywords.get(position);

            holder.itemView.setTag(keyword);

            // The split uses a limit of -1 so trailing empty pieces are kept, which also counts a
            // match at the end. For keyword "abcab" and highlight "ab", the pieces are ["", "c",
            // ""]. Rebuilt, that gives a highlighted "ab", then "c", then a highlighted "ab", and
            // the result is parsed with Html.fromHtml.
            if (!TextUtils.isEmpty(highlightText)) {
                // The highlight text is matched literally, not as a regular expression
                String[] texts = keyword.split(Pattern.quote(highlightText), -1);
                int count = texts.length;

                if (count > 1) {
                    int i = 0;
                    String find = "<font color='#EB5455'>" + highlightText + "</font>";
                    String value = "";

                    while (i < count - 1) {
                        value += texts[i] + find;
                        i++;
                    }
                    value += texts[count - 1];
                    keyword = value;
                }
                holder.textView.setText(Html.fromHtml(keyword));
            } else {
                holder.textView.setText(keyword);
            }

        }

        @Override
        public int getItemCount() {
            return keywords.size();
        }

        /**
         * A null list, or one with a single entry, clears the rows but leaves the previous
         * highlightText in place.
         */
        public void setKeywords(List<String> names) {
            keywords.clear();
            if (names != null && names.size() > 1) {
                highlightText = names.get(0);
                keywords.addAll(names.subList(1, names.size()));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one hot-keyword row: its rank label and its keyword text.
     */
    private final class MostSearchHolder extends RecyclerView.ViewHolder {
        public HLTextView rankView;
        private HLTextView keywordView;

        public MostSearchHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.num);
            keywordView = itemView.findViewById(android.support.v4.R.id.text);
        }
    }

    /**
     * Ranked hot-keyword list; each row's tag is its keyword, so a tap searches it.
     */
    private class MostSearchAdapter extends RecyclerView.Adapter<MostSearchHolder> {
        private final View.OnClickListener clickListener;
        private final List<String> items;

        public MostSearchAdapter(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            items = new ArrayList<>();
        }

        @NonNull
        @Override
        public MostSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_most_seach_item, parent, false);
            view.setOnClickListener(clickListener);

            return new MostSearchHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MostSearchHolder holder, int position) {
            // Ranks are shown 1-based. Positions 0 to 2 each get their own color, and every later
            // rank shares one.
            holder.rankView.setText((position + 1) + ".");

            switch (position) {
                case 0:
                    holder.rankView.setTextColor(Color.parseColor("#FF0000"));
                    break;
                case 1:
                    holder.rankView.setTextColor(Color.parseColor("#FF6633"));
                    break;
                case 2:
                    holder.rankView.setTextColor(Color.parseColor("#FF9900"));
                    break;
                default:
                    holder.rankView.setTextColor(Color.parseColor("#AAAAAA"));
                    break;
            }

            String keyword = items.get(position);
            holder.itemView.setTag(keyword);
            holder.keywordView.setText(keyword);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Appends to the rows already there rather than replacing them.
         */
        public void addItems(Collection<String> names) {
            items.addAll(names);
            notifyDataSetChanged();
        }
    }

}
