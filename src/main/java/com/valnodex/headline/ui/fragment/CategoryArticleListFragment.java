/*
 * Shows the article list for one category parsed from the fragment arguments, with an injected
 * presenter doing the loading and calling back into onListLoaded and onItemsLoaded. The first load
 * runs only when the page is visible, attached and not yet initialized, which stopAutoRefresh
 * checks from both onViewCreated and setUserVisibleHint. Up to 33 articles are saved in the
 * instance state and restored instead of reloading; a visible list is refreshed again once ten
 * minutes have passed since the last load callback. City changes from the city picker or from
 * locating are stored in preferences and broadcast as event code 9, which handleEvent answers by
 * reloading the first page for the new city.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.util.Logger;
import com.elvetor.baizhuan.R;
import com.textkit.convert.core.TextConverter;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.ui.citypicker.CityPickerDialog;
import com.valnodex.headline.ui.citypicker.listener.CityClickListener;
import com.valnodex.headline.ui.citypicker.model.CityItem;
import com.valnodex.headline.ui.contract.Pageable;
import com.valnodex.headline.ui.contract.TagView;
import com.valnodex.headline.ui.dialog.PlaneDialog;
import com.valnodex.headline.ui.listener.ItemListCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

public class CategoryArticleListFragment extends BaseArticleListFragment implements EventListener, ItemListCallback {

    /**
     * Bundle key for the category, stored as a protobuf ByteString so it fits
     * Bundle.putSerializable.
     */
    private static final String ARG_CATEGORY = "arg_category";
    private final String tag = CategoryArticleListFragment.class.getSimpleName();

    @Inject
    TagView articlePresenter;
    @Inject
    AppDataCache baseDependency;
    @Inject
    AppPreferences cityDependency;
    @Inject
    EventDispatcher settingsDependency;

    /**
     * Stays null if the stored bytes fail to parse in onCreate; stopAutoRefresh then never starts
     * a first load.
     */
    private ArticleProto.ArticleCategory category;

    /**
     * Becomes true after a successful init load and is restored from saved state; until then city
     * events do not reload the list and stopAutoRefresh may start the first load.
     */
    private boolean initialized;
    /**
     * Wall-clock milliseconds of the last load callback; 0 means no load has finished, which turns
     * off the ten-minute auto refresh.
     */
    private long lastRefreshTime;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the injected fields are set before onCreate and
        // onViewCreated use them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        try {
            // newInstance put a ByteString under this key, so the cast holds for arguments built
            // there; on a parse error only a log line is written.
            category = ArticleProto.ArticleCategory.parseFrom((ByteString) args.getSerializable(ARG_CATEGORY));
        } catch (InvalidProtocolBufferException e) {
            Logger.error(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must know its view and category before any load or refresh call below
        // reaches it.
        articlePresenter.attach(this, category);

        AppProto.City city = cityDependency.getRealLocation();
        // The header shows the located city only when one exists, its name is not "fail" and it
        // differs from the category name; for example a category with the same name as the located
        // city gets an empty header.
        setCityHeader(true, city != null
                && !"fail".equals(city.getName())
                && !city.getName().equals(category.getName())
                ? city.getName() : "");

        ArrayList<Serializable> articleProtos = null;
        if (null != savedInstanceState) {
            Serializable save = savedInstanceState.getSerializable("save_articles");
            if (null != save) {
                articleProtos = (ArrayList<Serializable>) save;
                if (!articleProtos.isEmpty()) {
                    // The init flag and refresh time are restored only along with a non-empty
                    // list, so a page saved without articles starts over with a fresh first load.
                    initialized = savedInstanceState.getBoolean("save_init");
                    lastRefreshTime = savedInstanceState.getLong("save_refresh_time");
                }
            }
        }
        if (null != articleProtos && !articleProtos.isEmpty()) {
            ArrayList<ArticleProto.Article> protos = new ArrayList<>();
            try {
                for (Serializable articleProto : (ArrayList<Serializable>) articleProtos) {
                    // Each entry is the ByteString written by onSaveInstanceState; a parse error
                    // stops the loop, so the articles parsed before it are still shown.
                    protos.add(ArticleProto.Article.parseFrom((ByteString) articleProto));
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            setArticles(protos);
            // Refresh when the restored list is older than ten minutes
            if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000L) {
                refreshLayout.autoRefresh();
            }
        } else {
            // No restored list: show the loading state and let stopAutoRefresh start the first
            // load if the page is already visible.
            showLoading();
            stopAutoRefresh();
        }
        // Paired with unregister in onDestroyView, so events reach this fragment only while its
        // view exists.
        settingsDependency.register(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("save_init", initialized);
        outState.putLong("save_refresh_time", lastRefreshTime);

        List<ArticleProto.Article> articles = getArticles();
        if (null != articles && !articles.isEmpty()) {
            // At most the first 33 articles are looked at; with 50 articles, indices 0 to 32 are
            // checked and fewer are stored if placeholder rows are among them.
            int size = Math.min(33, articles.size());
            ArrayList<Serializable> saveData = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ArticleProto.Article article = articles.get(i);
                // Login, city-picker and last-load rows are skipped; if only such rows are found,
                // nothing is stored and the restore path falls back to a fresh load.
                if (article.getType() != ArticleProto.Article.ArticleType.loginItem
                        && article.getType() != ArticleProto.Article.ArticleType.cityPicker
                        && article.getType() != ArticleProto.Article.ArticleType.lastLoadItem) {
                    saveData.add(article.toByteString());
                }
            }
            if (!saveData.isEmpty()) {
                outState.putSerializable("save_articles", saveData);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    @Override
    protected boolean canSwipeBack() {
        return false;
    }

    @Override
    void requestRefresh() {
        // Pull-to-refresh goes to the presenter, whose result comes back through onListLoaded with
        // the refresh load type.
        articlePresenter.refresh();
    }

    @Override
    Pageable getPageLoader() {
        // The presenter also serves as the pager that the base class asks for further pages.
        return articlePresenter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view or context exists; stopAutoRefresh checks both and
        // does nothing until they are ready.
        stopAutoRefresh();

        // For example, a last load at time t with the page shown at t plus 11 minutes gives 660000
        // ms, which is over 600000, so a refresh starts; at 9 minutes it does not.
        if (isVisibleToUser
                && lastRefreshTime > 0
                && System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000L
                && null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Starts the first page load once all of these hold: the page is visible, it is not
     * initialized yet, a category was parsed and a context is attached.
     */
    private void stopAutoRefresh() {
        Context context = getContext();
        if (getUserVisibleHint() && !initialized && null != category && null != context) {
            Logger.debug(tag, "init article list " + category.getName());
            // The user's chosen city is given to the presenter before loadFirstPage so the first
            // page is loaded for it; with no stored city the presenter keeps its own.
            AppProto.City city = cityDependency.getCurrentLocation();
            if (null != city) {
                articlePresenter.setCity(city);
            }

            hideLoading();
            articlePresenter.loadFirstPage();
            // The location prompt appears only while coarse location permission is not granted and
            // the stored preference still allows it.
            if (ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && cityDependency.isEnableLocateDialog()) {
                FragmentManager fm = getChildFragmentManager();
                // Skipping when state is saved avoids a fragment commit after onSaveInstanceState,
                // and the tag lookup keeps a second copy of the dialog from opening.
                if (!fm.isStateSaved() && fm.findFragmentByTag(PlaneDialog.class.getSimpleName()) == null) {
                    PlaneDialog.showDialog(getChildFragmentManager(),
                            "popup_img_where",
                            null,
                            getString(R.string.dialog_article_locate_title),
                            getString(R.string.dialog_article_locate_message),
                            "#ff333333",
                            getString(R.string.dialog_article_locate_do_locate),
                            getString(R.string.dialog_article_push_ignore),
                            true,
                            true,
                            new PlaneDialog.ButtonListener() {
                                @Override
                                public void onNegativeClick(PlaneDialog switchTabDialog) {
                                    // Turning off the preference stops later first loads from
                                    // showing this prompt again.
                                    cityDependency.setEnableLocateDialog(false);
                                    switchTabDialog.dismiss();
                                }

                                @Override
                                public void onPositiveClick(PlaneDialog switchTabDialog) {
                                    // Sends event code 10; this fragment itself listens only for
                                    // code 9, as event() shows.
                                    settingsDependency.sendEmpty(10);
                                    switchTabDialog.dismiss();
                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onChangeCity() {
        // The hot-city list comes back asynchronously through onItemsLoaded, which opens the
        // picker.
        articlePresenter.loadHotCities();
    }

    @Override
    protected void onLocate() {
        AppProto.City city = cityDependency.getRealLocation();
        // A missing location or one named "fail" is ignored; otherwise it becomes the current city
        // and code 9 makes handleEvent reload the list.
        if (null != city && !"fail".equals(city.getName())) {
            cityDependency.setCurrentLocation(city);
            settingsDependency.sendEmpty(9);
        }
    }

    @Override
    void retryLoad() {
        articlePresenter.loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        // Unregistering and detaching come before super.onDestroyView so no event or presenter
        // callback reaches the view after it is gone.
        settingsDependency.unregister(this);
        articlePresenter.detach();
        super.onDestroyView();
    }

    @Override
    public void onItemsLoaded(List<AppProto.City> cities, Exception e) {
        if (null == e) {
            ArrayList<CityItem> hotCities = new ArrayList<>(cities.size());
            for (AppProto.City city : cities) {
                // Each city becomes a picker item holding its name, a converted form of the name
                // from TextConverter, and its numeric code as a string.
                hotCities.add(new CityItem(city.getName(), null,
                        TextConverter.convert(city.getName(), ""), String.valueOf(city.getCode())));
            }

            CityPickerDialog pickerDialog;

            AppProto.City currentCity = cityDependency.getCurrentLocation();
            // When a current city is known it is passed to the picker as a separate item, built
            // from its name and code.
            if (null != currentCity) {
                pickerDialog = CityPickerDialog.newInstance(hotCities,
                        new CityItem(currentCity.getName(), String.valueOf(currentCity.getCode())));
            } else {
                pickerDialog = CityPickerDialog.newInstance(hotCities, null);
            }

            pickerDialog.setCityClickListener(new CityClickListener() {
                @Override
                public void onCityClick(CityItem city) {
                    // A null pick or the city already in use does nothing, so choosing the same
                    // city again causes no reload.
                    if (null == city) {
                        return;
                    }
                    AppProto.City cityLocation = cityDependency.getCurrentLocation();
                    if (null != cityLocation && cityLocation.getName().equals(city.getName())) {
                        return;
                    }
                    cityDependency.setCurrentLocation(AppProto.City.newBuilder()
                            .setName(city.getName())
                            .setCode(Integer.parseInt(city.getCode()))
                            .build());

                    settingsDependency.sendEmpty(9);
                }
            });
            // showSafely is given a tag built from the dialog's class name.
            pickerDialog.showSafely(getChildFragmentManager(), CityPickerDialog.class.getSimpleName());
        } else {
            // A failed hot-city request opens no picker; the error goes to ExceptionHandler
            // instead.
            ExceptionHandler.handle(getContext(), e, tag);
        }
    }

    @Override
    public void onListLoaded(ArticleProto.ArticleListRequest.LoadType
            action, List<ArticleProto.Article> items, Exception e) {
        Context context = getContext();
        // Results that arrive after the fragment has been detached are dropped, including errors.
        if (null == context) {
            return;
        }

        if (null != e) {
            handleLoadError(context, e);
        } else {
            // Only an init load marks the list as initialized; normal and refresh results leave
            // the flag unchanged.
            if (action == ArticleProto.ArticleListRequest.LoadType.init) {
                initialized = true;
            }
            // Normal appends the next page, init sets the list and refresh replaces it; the last
            // two also show how many items arrived, and any other load type only updates the
            // timestamp.
            switch (action) {

                case normal:
                    appendArticles(items);
                    break;

                case init:
                    initialized = true;
                    setArticles(items);
                    showRefreshTips(items.size());
                    break;

                case refresh:
                    replaceArticles(items);
                    showRefreshTips(items.size());
                    break;
            }
        }
        // The timestamp is updated after errors too, so a failed load also restarts the ten-minute
        // window.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public Integer[] event() {
        // Only event code 9 is subscribed, the code sent after locating or picking a city.
        return new Integer[]{9};
    }

    @Override
    public void handleEvent(Message msg) {
        if (msg.what == 9) {
            AppProto.City city = cityDependency.getCurrentLocation();
            // The presenter always gets the new current city, but the list reloads only after the
            // first init load; before that the next first load picks the city up anyway.
            articlePresenter.setCity(city);
            if (initialized) {
                loadingLayout.setVisibility(View.VISIBLE);
                showLoading();
                hideLoading();
                articlePresenter.loadFirstPage();

                AppProto.City realCity = cityDependency.getRealLocation();
                // The header is recomputed against the new current city, so a located city equal
                // to the chosen one gives an empty header.
                setCityHeader(true, realCity != null
                        && !"fail".equals(realCity.getName())
                        && !realCity.getName().equals(city.getName())
                        ? realCity.getName() : "");
            }
        }
    }

    public static CategoryArticleListFragment newInstance(@NonNull
            ArticleProto.ArticleCategory category, ArticleProto.ArticleCategory.ArticleCateType
            type) {
        Bundle args = new Bundle();
        // The category goes in as bytes and onCreate parses it back; the type number is stored
        // under its own key.
        args.putSerializable(ARG_CATEGORY, category.toByteString());
        args.putInt("arg_type", type.getNumber());
        CategoryArticleListFragment fragment = new CategoryArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
