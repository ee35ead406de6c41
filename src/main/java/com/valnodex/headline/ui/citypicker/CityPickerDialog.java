/*
 * A dialog that lets the user pick a city from a sorted, letter-indexed list, or take the city
 * found by a location lookup. onCreate reads the city list from the arguments and sorts it.
 * onViewCreated binds that same list to the RecyclerView, its section decoration and the side
 * index bar, then starts the location flow. That flow runs checkLocationPermission, which either
 * calls locate directly or requests the permission and continues in onRequestPermissionsResult;
 * both paths lead to updateLocation, which keeps the location row's state in its tag. A picked
 * city goes to cityClickListener and the dialog closes, scrolling moves the side bar's current
 * letter, and touching a letter scrolls the list.
 */
package com.valnodex.headline.ui.citypicker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralreza.library.util.SystemUtils;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.support.LocationHelper;
import com.valnodex.headline.ui.base.BaseDialogFragment;
import com.valnodex.headline.ui.citypicker.adapter.CityAdapter;
import com.valnodex.headline.ui.citypicker.listener.CityClickListener;
import com.valnodex.headline.ui.citypicker.adapter.decoration.DividerDecoration;
import com.valnodex.headline.ui.citypicker.adapter.decoration.SectionDecoration;
import com.valnodex.headline.ui.citypicker.model.CityItem;
import com.valnodex.headline.ui.citypicker.view.SideIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

public class CityPickerDialog extends BaseDialogFragment implements SideIndexBar.OnLetterChangedListener {

    /**
     * The fixed request code 266 lets onRequestPermissionsResult pick out the answers to this
     * dialog's own permission request.
     */
    public CityPickerDialog() {
        requestCode = 266;
    }

    @Inject
    AppPreferences cityRepo;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private CityAdapter adapter;
    private SideIndexBar sideIndexBar;
    private TextView overlayView;
    private TextView titleView;
    private TextView locationText;

    /**
     * Sorted by sort key in onCreate and shared by the adapter, SectionDecoration, the scroll
     * listener and the side bar letters, so list positions mean the same row in each of them.
     */
    private List<CityItem> cityList;
    private List<CityItem> hotCityList;
    /**
     * Refers to the same list object as cityList, including any hot cities header; onLetterChanged
     * searches it.
     */
    private List<CityItem> allCities;
    private View emptyView;

    @Inject
    LocationHelper locationProvider;

    private CityClickListener cityClickListener;
    private final int requestCode;


    private static final String ARG_CITY_LIST_KEY = "arg_city_list";
    private static final String ARG_CURRENT_CITY_KEY = "arg_current_city";
    private static final String ARG_HOT_CITY_LIST_KEY = "arg_hot_city_list";

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so that cityRepo and locationProvider are set
        // before later lifecycle methods, such as onViewCreated, reach locate().
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            cityList = (List<CityItem>) arguments.getSerializable(ARG_CITY_LIST_KEY);
            // Sorting happens before the hot cities header is inserted, so the sort cannot move
            // that header away from index 1.
            Collections.sort(cityList, new Comparator<CityItem>() {
                @Override
                public int compare(CityItem o1, CityItem o2) {
                    return o1.getSortKey().compareTo(o2.getSortKey());
                }
            });
            hotCityList = (List<CityItem>) arguments.getSerializable(ARG_HOT_CITY_LIST_KEY);
            if (hotCityList != null) {
                // The header entry is added only when a hot list was passed; newInstance puts no
                // hot list, so with it hotCityList stays null and no header is added.
                cityList.add(1, new CityItem("热门城市", "未知", "0"));
            }

            allCities = cityList;
        }
        setFullScreen();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A picker that the system rebuilt has lost cityClickListener, so it closes.
        if (cityClickListener == null) {
            dismiss();
            return;
        }
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        locationText = view.findViewById(R.id.cp_list_item_location);
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set by updateLocation. An Integer 321 means the lookup failed, so a
                // tap shows the locating state and checks the permission again. A CityItem means a
                // city was found, so a tap picks it. The locating code 123 matches neither branch,
                // so a tap does nothing.
                Object tag = v.getTag();
                if (tag instanceof Integer && ((Integer) tag) == 321) {
                    updateLocation(null, 123);
                    checkLocationPermission();
                } else if (tag instanceof CityItem) {
                    // cityClickListener is set here, because a picker without it closes at once.
                    cityClickListener.onCityClick((CityItem) tag);
                    dismiss();
                }
            }
        });
        titleView = view.findViewById(android.support.v4.R.id.title);
        titleView.setText("选择城市");
        recyclerView = view.findViewById(R.id.cp_city_recyclerview);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SystemUtils.hideKeyboard(v);
                // Returning false leaves the touch event to the RecyclerView, so scrolling and
                // item clicks still work after the keyboard is hidden.
                return false;
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The index arguments fix the drawing order: section headers sit in slot 0 and dividers in
        // slot 1.
        recyclerView.addItemDecoration(new SectionDecoration(getActivity(), cityList), 0);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()), 1);
        // 123 is the same code that updateLocation uses for the locating state.
        adapter = new CityAdapter(getActivity(), cityList, hotCityList, 123);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof CityItem) {
                    cityClickListener.onCityClick((CityItem) tag);
                    dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                try {
                    // findFirstVisibleItemPosition returns -1 when no row is visible, so get can
                    // throw; the empty catch skips the side bar update for that scroll.
                    String sortKey = cityList.get(firstVisiblePosition).getSortKey();
                    sideIndexBar.setCurrentItem(sortKey);
                } catch (Exception e) {
                }
            }
        });
        emptyView = view.findViewById(R.id.cp_empty_view);
        overlayView = view.findViewById(R.id.cp_overlay);

        sideIndexBar = view.findViewById(R.id.cp_side_index_bar);

        List<String> letters = new ArrayList<>();
        String lastLetter = null;
        // Because cityList is sorted, equal first letters sit next to each other, so skipping a
        // repeat of the previous letter lists each run of letters once. For sort keys Baoding,
        // Beijing, Chengdu the side bar gets B, C.
        for (CityItem city : cityList) {
            String letter = city.getSortKey().substring(0, 1);
            if (TextUtils.equals(lastLetter, letter)) {
                continue;
            }
            letters.add(letter);
            lastLetter = letter;

        }
        sideIndexBar.setData(letters);
        sideIndexBar
                .setHintView(overlayView)
                .setOnLetterChangedListener(this);
        // Location starts only after locationText has been found, because every path of the lookup
        // ends by writing into it through updateLocation.
        checkLocationPermission();
    }


    private void checkLocationPermission() {
        // Runtime permission checks exist only from API 23; older versions grant the permission at
        // install time, so locate runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int granted = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (granted == PackageManager.PERMISSION_GRANTED) {
                locate();
            } else {
                // The answer arrives later in onRequestPermissionsResult under this requestCode.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            }
        } else {
            locate();
        }
    }

    /**
     * An empty grantResults array counts as not granted.
     */
    private boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results carrying other request codes are ignored here.
        if (requestCode == this.requestCode) {
            if (!allGranted(grantResults)) {
                // Denied or empty results show the failed state, and its tag lets a tap on the
                // location row try again.
                updateLocation(null, 321);
            } else {
                locate();
            }
        }
    }

    private void locate() {
        locationProvider.requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(AppProto.City location) {
                if (location != null) {
                    // The located city is saved through cityRepo before the row shows it, and its
                    // numeric code is turned into a string for the CityItem.
                    cityRepo.setRealLocation(location);
                    updateLocation(new CityItem(location.getName(), String.valueOf(location.getCode())), 132);
                } else {
                    updateLocation(null, 321);
                }
            }
        });
    }

    /**
     * 更新定位状态显示：123 定位中，132 定位成功，321 定位失败
     */
    public void updateLocation(CityItem result, int i) {
        // Integer tags are stored for the locating and failed states, and the CityItem itself is
        // stored on success; the location row's click listener tells them apart with instanceof.
        // Any other code leaves the row unchanged.
        switch (i) {
            case 123:
                locationText.setTag(i);
                locationText.setText(R.string.cp_locating);
                break;
            case 132:
                locationText.setTag(result);
                // result must be non-null for code 132, since its name is read.
                locationText.setText(result.getName());
                break;
            case 321:
                locationText.setTag(i);
                locationText.setText(R.string.cp_locate_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLetterChanged(String letter, int position) {
        // Returns early when no city list was loaded or when it is empty.
        if (allCities == null || allCities.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(letter)) {
            int size = allCities.size();
            // Scans from the top for the first city whose sort letter starts with the same
            // character as the touched letter and scrolls it to the top with zero offset. With
            // sort letters B, C, C, touching C scrolls to position 1. If nothing matches the list
            // stays put, and the position argument is not used.
            for (int i = 0; i < size; i++) {
                String sortLetter = allCities.get(i).getSortLetter();
                if (TextUtils.equals(letter.substring(0, 1), sortLetter.substring(0, 1)) && layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
    }

    /**
     * Must be set before the view is created, since onViewCreated dismisses the dialog when this
     * is null.
     */
    public void setCityClickListener(CityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    /**
     * The city list and the current city go into the arguments under their own keys; no hot city
     * list is stored.
     */
    public static CityPickerDialog newInstance(ArrayList<CityItem> cityList, CityItem currentCity) {
        CityPickerDialog fragment = new CityPickerDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CITY_LIST_KEY, cityList);
        args.putSerializable(ARG_CURRENT_CITY_KEY, currentCity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cp_dialog_city_picker;
    }
}
