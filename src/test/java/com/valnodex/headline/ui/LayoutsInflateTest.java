/*
 * Scans the app's source for every R.layout name, then requires each one to have a row in LAYOUTS
 * and checks every row by inflating it through a themed host activity. A row is split on single
 * spaces and handed to check, which builds the root view in the way the row's second token names
 * and then walks the remaining tokens, looking up views and inflating stubs as it goes. The
 * helpers parent, find, id and viewClass turn the short names in a row into containers, view ids
 * and view classes by reflection. Failures are collected per row, so one run reports every broken
 * layout at once rather than stopping at the first.
 */
package com.valnodex.headline.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory.ArticleCateType;
import com.valnodex.headline.ui.adapter.ArticleAdListAdapter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Every layout the code names inflates through an AppCompat activity and holds the views the code looks up, of the
 * classes it casts them to. A row: layout, how it is inflated, checks. How: {@code @Class} (under
 * com.valnodex.headline.ui, or com.ralreza for jtt.) = that fragment's or dialog's own onCreateView, then
 * ButterKnife.bind as its onViewCreated does; {@code ~types} = the feed adapter's createItemViewHolder for each type
 * (d: with a delete listener, v: the video channel); else by name into a parent: - none, F FrameLayout, L LinearLayout,
 * R RecyclerView, a view class, or {@code host#stub} (that stub of layout host, given this layout as the code does).
 * Checks: {@code id:Class} under the scope ({@code .} = the scope, {@code android.x} a framework id);
 * {@code stub>Class} inflates that stub of the root and makes it the scope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    /** A plain AppCompat activity with the app's theme: no DI needed. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, because AppCompatActivity throws during create unless the
            // theme in effect descends from an AppCompat theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Traced on the fragment_article_list row: the fragment inflates its own view, then
     * reload>View inflates the stub reload found under the root and makes it the scope, and
     * network_error and reloadable do the same. Each stub is looked up under the root, not under
     * the current scope, so icon and tips are finally searched under the view that reloadable
     * inflated. Tokens must not contain spaces, because the row is split on them.
     */
    private static final String[] LAYOUTS = {
            "activity_base F content:ViewGroup", "activity_wxpay F", "fragment_splash @fragment.SplashFragment",
            "fragment_main @fragment.MainFragment",
            "fragment_article @fragment.ArticleFragment reload>View network_error>NetworkErrorLayout",
            "fragment_article_list @fragment.CategoryArticleListFragment reload>View network_error>NetworkErrorLayout"
                    + " reloadable>View icon:AppCompatImageView tips:HLTextView",
            "fragment_search @fragment.SearchFragment action:View clear:View", "fragment_user @fragment.MineFragment",
            "fragment_individuation @fragment.IndividuationFragment", "fragment_setting @fragment.SettingFragment",
            "fragment_oauth @fragment.OAuthFragment", "fragment_mobile_login @fragment.MobileLoginFragment",
            "fragment_register @fragment.RegisterFragment", "fragment_reset_pwd @fragment.ResetPwdFragment",
            "fragment_modify_pwd @fragment.ModifyPwdFragment", "fragment_bind_phone @fragment.BindPhoneFragment",
            "fragment_user_info @fragment.UserInfoFragment", "fragment_crop @fragment.CropFragment",
            "fragment_favorite @fragment.FavoriteFragment",
            "fragment_my_favorite @fragment.MyFavoriteFragment empty>View",
            "fragment_history_browse @fragment.HistoryBrowseFragment",
            "fragment_article_detail @hybrid.ArticleDetailFragmentX video_view>HLVideoView video_back:View"
                    + " share_friends:View share_weixin:View share_qq:View continue_btn:View",
            "fragment_hybrid_x @hybrid.HybridFragmentX", "fragment_article_channels @dialog.ArticleChannelsDialog",
            "layout_loading @dialog.ProgressDialog", "dialog_plane @dialog.PlaneDialog",
            "fragment_popup @dialog.PopupDialog", "dialog_dismantle_red @dialog.DismantleRedDialog",
            "dialog_dismantle_red_1 @dialog.DismantleRedDialog1",
            "dialog_dismantle_red_2 @dialog.DismantleRedDialog2", "dialog_dismantle_red3 @dialog.DismantleRedDialog3",
            "cp_dialog_city_picker @citypicker.CityPickerDialog back:View cp_list_item_location:TextView"
                    + " title:TextView cp_city_recyclerview:RecyclerView cp_empty_view:View cp_overlay:TextView"
                    + " cp_side_index_bar:SideIndexBar",
            "fragment_hong_bao_group @jtt.hongbaogroups.HongBaoGroupFragment",
            "fragment_hong_bao_list @jtt.hongbaolist.HongBaoListFragment",
            "fragment_hong_bao_result @jtt.hongbaolist.ResultDialog",
            "fragment_read_task @jtt.readtask.ReadTaskFragment",
            "fragment_read_detail @jtt.readdetail.ReadDetailFragment",
            "dialog_read_task_tips @jtt.readtask.ReadTaskTipsDialog btn1:View btn2:View",
            "fragment_guide_home_tip_1 F next:View", "fragment_guide_me_tip_1 F next:View",
            "fragment_guide_home_tip_2 F get:View", "fragment_guide_me_tip_2 F root:View",
            "fragment_guide_push_down_refresh F root:View", "fragment_guide_right_slide F root:View",
            // the feed's rows
            "recycler_item_article_image ~1", "recycler_item_article_images ~2", "recycler_item_article_big_img ~3",
            "recycler_item_article_video2 ~4", "recycler_item_article_image_swipe_delete ~1d",
            "recycler_item_article_images_swipe_delete ~2d", "recycler_item_article_big_img_swipe_delete ~3d",
            "recycler_item_article_video2_swipe_delete ~4d", "recycler_item_article_video ~4v share:View",
            "recycler_item_article_ad_image ~15", "recycler_item_article_ad_images ~16",
            "recycler_item_article_ad_big_image ~17", "recycler_item_article_baidu_ad_image ~18",
            "recycler_item_article_baidu_ad_big_image ~19,29", "recycler_item_article_tencent_ad_image ~20,35",
            "recycler_item_article_tencent_ad_big_image ~21", "recycler_item_article_video_ad_big_image ~22",
            "recycler_item_article_video_baidu_ad_big_image ~23", "recycler_item_article_yd_ad_big_image ~24",
            "recycler_item_article_yd_ad_images ~25,28,31", "recycler_item_article_video_yd_ad_big_image ~26,30",
            "recycler_item_article_last_view_position ~101 do_refresh:View",
            "recycler_item_article_login_header ~102 to_auth:View close:View",
            "recycler_item_article_change_header_city ~103 change_city:View change_to_located:View",
            // other rows, items and sheets
            "fragment_article_navigation_container NavigationLayout tab_container:LinearLayoutCompat widget:View",
            "layout_article_cate_item NavigationLayout android.text1:HLTextView act_layout:View"
                    + " android.icon:AppCompatImageView num:HLTextView",
            "layout_fragment_main_tab1 L .:HLTabItem icon:HLImageView text:TextView",
            "layout_fragment_main_tab_gif L .:ViewGroup gif:GifImageView text:HLTextView",
            "layout_view_welfare F .:ViewGroup gif:GifImageView close:View", "layout_loading_hud F .:LoadingHUD",
            "layout_article_comment F comment:HLEditText send:View cancel:View",
            "layout_article_detail_bottom_bar fragment_article_detail#bottom_bar view_comment:HLImageView"
                    + " favourite:HLImageView share:View show_comment:View text:HLTextView",
            "layout_fragment_article_detail_bottom_bar1 fragment_article_detail#bottom_bar share_weixin:View"
                    + " share_friends:View gold:HLTextView",
            "layout_reading_article_welfare fragment_article_detail#welfare num:HLTextView unit:HLTextView"
                    + " tips:HLTextView",
            "layout_fragment_search_empty fragment_article_list#empty_view",
            "layout_history_item HLGridLayout .:HLTextView", "layout_keyword_item R text:HLTextView",
            "layout_most_seach_item R num:HLTextView text:HLTextView",
            "layout_channel_item1 GridView item_text:TextView", "layout_channel_item2 GridView item_text:TextView",
            "grid_item_individuation_title_text L .:HLTextView", "grid_item_individuation_grid L .:HLGridLayout",
            "grid_item_individuation_text HLGridLayout .:AppCompatCheckBox",
            "grid_item_fragment_mine_income LinearLayoutCompat title:HLTextView value:HLTextView unit:HLTextView",
            "recycler_item_mine_nonex R",
            "recycler_item_mine_normalx R title:HLTextView tip:HLTextView divider:View has_new_tip:View",
            "recycler_item_mine_iconx R icon:HLImageView title:HLTextView subtitle:HLTextView",
            "recycler_item_mine_imagesx R .:ConvenientBanner",
            "fragment_mine_first_cash R .:ViewGroup cash_title:HLTextView cash_subtitle:HLTextView"
                    + " step_view:HLStepView act_info:HLTextView do_cash:HLButton",
            "item_article_browse_history R title:TextView sub:TextView image:HLImageView video_play_time:TextView",
            "layout_choose_text_size - small:View normal:View middle:View big:View cancel:View",
            "layout_other_ways - cancel:View to_register:View login_by_mobile:View",
            "layout_toke_picture - photo:View picture:View cancel:View",
            "layout_type_nickname - cancel:View confirm:View nickname_view:HLEditText",
            "layout_toke_sex - male:View female:View", "pickerview_custom_time L confirm:View",
            "cp_list_item_default_layout R .:TextView", "cp_list_item_hot_layout R .:RecyclerView",
            "recycler_item_fragment_read_task R bg:HLImageView title:HLTextView subtitle:HLTextView",
            "recycler_item_hong_bao_group R title:HLTextView subtitle:HLTextView",
            "recycler_item_hong_bao_item R get_envelopes_btn:View get_envelopes_rank_btn:View fastest_layout:View"
                    + " fastest:HLTextView luckiest_layout:View luckiest:HLTextView best_layout:View best:HLTextView"
                    + " publish_envelopes_time_tv:HLTextView publish_user_name:HLTextView hongbao_name:HLTextView"
                    + " hongbao_content_tv:HLTextView",
    };
    /**
     * Order matters: viewClass returns the first package in which the simple name resolves, so
     * View falls through to android.view.View and RecyclerView to the support widget package; a
     * name present in two packages always resolves to the earlier one.
     */
    private static final String[] PACKAGES = {"com.ralreza.library.widget.", "com.valnodex.headline.ui.widget.",
            "com.valnodex.headline.ui.citypicker.view.",
            "android.support.v7.widget.", "android.widget.", "android.view.", "pl.droidsonroids.gif.",
            "com.bigkoo.convenientbanner."};

    /**
     * Created at the start of the test and used by check and parent as the inflater's source and
     * as the Context for every container they build.
     */
    private Host host;

    @Test
    public void everyLayoutTheCodeNamesInflatesWithTheViewsItLooksUp() throws IOException {
        host = Robolectric.buildActivity(Host.class).setup().get();
        // Sorted and free of duplicates, so the final message lists each missing layout once, in
        // order.
        TreeSet<String> named = new TreeSet<>();
        // Any text counts, including comments and strings, so a layout mentioned only in a comment
        // still needs a row.
        Pattern layoutRef = Pattern.compile("R\\.layout\\.(\\w+)");
        // The path is resolved against the working directory, so the test must run from the module
        // root for the scan to find the sources.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // Turning the stream into an Iterable lets a for-each loop call readAllBytes, whose
            // checked IOException could not be thrown from inside a lambda.
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().matches(".*\\.(java|kt)"))::iterator) {
                Matcher m = layoutRef.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                while (m.find()) {
                    named.add(m.group(1));
                }
            }
        }
        List<String> failures = new ArrayList<>();
        for (String row : LAYOUTS) {
            String[] t = row.split(" ");
            // The name is removed before the check runs, so a row counts as present even when its
            // check fails; a row for a layout the code never names is simply ignored here.
            named.remove(t[0]);
            try {
                check(t);
                // Runs any work the row's views posted to the main looper now, so it cannot leak
                // into the next row.
                ShadowLooper.idleMainLooper();
            } catch (Throwable e) {
                failures.add(t[0] + ": " + e);
            }
        }
        // Compared as a string so the message shows the leftover names themselves, for example
        // [some_layout].
        assertEquals("layouts named in the code without a row", "[]", named.toString());
        // The message joins all failures one per line; only their count is compared.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    private void check(String[] t) throws Exception {
        LayoutInflater inflater = host.getLayoutInflater();
        View root;
        if (t[1].startsWith("@")) {
            // Example: @jtt.readtask.ReadTaskFragment becomes
            // com.ralreza.jtt.readtask.ReadTaskFragment, and @fragment.SplashFragment becomes
            // com.valnodex.headline.ui.fragment.SplashFragment.
            String name = (t[1].startsWith("@jtt.") ? "com.ralreza." : "com.valnodex.headline.ui.") + t[1].substring(1);
            // Needs a public no-argument constructor; the fragment is never added to the host, so
            // only its onCreateView runs.
            Fragment fragment = (Fragment) Class.forName(name).newInstance();
            // A dialog fragment gets no container, while any other fragment gets a FrameLayout to
            // take its layout params from.
            root = fragment.onCreateView(inflater, fragment instanceof DialogFragment ? null : new FrameLayout(host), null);
            // ButterKnife returns Unbinder.EMPTY when the class has no generated binding. Only a
            // row with no check tokens (length 2, like fragment_splash) must therefore have a
            // binding; rows that check views by id may lack one.
            if (ButterKnife.bind(fragment, root) == Unbinder.EMPTY && t.length == 2) {
                throw new AssertionError("no view binding found");
            }
        } else if (t[1].startsWith("~")) {
            // The last character is d, v or a digit; a digit means the plain feed.
            char mode = t[1].charAt(t[1].length() - 1);
            ArticleAdListAdapter adapter = new ArticleAdListAdapter(null, mode == 'v' ? ArticleCateType.video
                    : ArticleCateType.normal, v -> { }, mode == 'd' ? v -> { } : null);
            root = null;
            // Strips ~, d and v and splits on commas: ~1d gives type 1, and ~25,28,31 gives 25, 28
            // and 31. Each type gets its own holder, but root keeps only the last one, so the
            // checks apply to that type.
            for (String type : t[1].replaceAll("[~dv]", "").split(",")) {
                // Each type gets a fresh RecyclerView parent from parent("R").
                root = adapter.createItemViewHolder(parent("R"), Integer.parseInt(type)).itemView;
            }
        } else if (t[1].contains("#")) {
            // Example: fragment_article_detail#bottom_bar names host layout
            // fragment_article_detail and stub id bottom_bar. The host is inflated into a
            // FrameLayout without being attached, because a stub can only inflate while it has a
            // parent.
            String[] hostStub = t[1].split("#");
            ViewStub stub = inflater.inflate(id(R.layout.class, hostStub[0]), new FrameLayout(host), false)
                    .findViewById(id(R.id.class, hostStub[1]));
            stub.setLayoutResource(id(R.layout.class, t[0]));
            root = stub.inflate();
        } else {
            // Not attached, so root is the layout's own root view; the kind - passes a null
            // parent, so the root's layout params are dropped.
            root = inflater.inflate(id(R.layout.class, t[0]), parent(t[1]), false);
        }
        View scope = root;
        for (int i = 2; i < t.length; i++) {
            boolean stub = t[i].contains(">");
            String[] idClass = t[i].split("[:>]");
            // A missing id makes view null, so isInstance fails with a message like "x is null,
            // not a View". A stub token whose id is not a ViewStub throws a ClassCastException,
            // which the caller's catch also records.
            View view = stub ? ((ViewStub) find(root, idClass[0])).inflate() : find(scope, idClass[0]);
            Class<?> type = viewClass(idClass[1]);
            if (!type.isInstance(view)) {
                throw new AssertionError(idClass[0] + " is " + view + ", not a " + type.getSimpleName());
            }
            // Only a stub token moves the scope; an id:Class check leaves it where it was.
            scope = stub ? view : scope;
        }
    }

    private ViewGroup parent(String kind) throws Exception {
        // RecyclerView throws when asked for layout params without a LayoutManager, so rows
        // inflated into it need one set first.
        if (kind.equals("R")) {
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            return list;
        }
        // Any other kind, such as NavigationLayout, HLGridLayout or GridView, must resolve to a
        // ViewGroup with a public constructor taking only a Context.
        return kind.equals("-") ? null : kind.equals("F") ? new FrameLayout(host) : kind.equals("L")
                ? new LinearLayout(host) : (ViewGroup) viewClass(kind).getConstructor(Context.class).newInstance(host);
    }

    private static View find(View scope, String name) throws Exception {
        // Example: android.text1 loses its first 8 characters and reads android.R.id.text1, while
        // any other name reads the app's R.id field of that name.
        return name.equals(".") ? scope : scope.findViewById(name.startsWith("android.")
                ? id(android.R.id.class, name.substring(8)) : id(R.id.class, name));
    }

    private static int id(Class<?> r, String name) throws Exception {
        // Static field, hence the null receiver; an unknown name throws NoSuchFieldException.
        return r.getField(name).getInt(null);
    }

    /**
     * Tries the PACKAGES entries in order, treats ClassNotFoundException as a cue to try the next
     * one, and fails the row only if no package has the name.
     */
    private static Class<?> viewClass(String name) {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException next) {
            }
        }
        throw new AssertionError("no view class " + name);
    }
}
