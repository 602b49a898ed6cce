/*
 * Hosts the reservation tabs. A ViewPager is filled by ReservationPagerAdapter through the child
 * fragment manager, and a TabLayout is linked to it. Each tab gets a custom view from the adapter.
 * The tab bar colours come from stored preferences, with resource fallbacks. The inflated view is
 * cached in a field, so a later initUI call on the same instance returns it without rebuilding.
 * onResume checks location permission and sets the shared header's title, showing a back icon only
 * when the arguments carry ENABLE_BACK.
 */
package com.beldanix.views.fragments;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.constants.Preferences;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.Splash;
import com.beldanix.views.adapters.ReservationPagerAdapter;
import com.beldanix.views.adapters.ViewPagerAdapter;

public class MyReservationsPagerFragment extends BaseFragment {

    /**
     * Cached root view. initUI inflates and initialises only while this is null, so the pager,
     * adapter and colours are set up once per fragment instance.
     */
    private View view;
    ViewPager viewPager;
    TabLayout tabLayout;
    Utilities utils;
    int color;
    int secondary_color;
    /**
     * Read from the arguments in initViews, falling back to 0 when absent. Within this class it is
     * not read again after that.
     */
    private int reservationType = 0;
    ViewPagerAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.my_reservations_pager_fragment, null);
            // The utils instance is kept across calls, and setDynamicColors needs it before
            // initViews reaches it.
            if(utils == null) {
                utils = Utilities.getInstance(getActivity());
            }
            initViews();
        }
        return view;
    }

    private void initViews() {
        if (getArguments() != null) {
            reservationType = getArguments().getInt(Extras.RESERVATION_TYPE.name());
        }
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        // Colours are applied before the pager is set up. The custom tab views are added
        // afterwards by setupViewPager.
        setDynamicColors();
        setupViewPager();

    }

    private void setupViewPager(){
        ReservationPagerAdapter adapter = new ReservationPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages. The custom views must be
        // set after it, or they would be applied to tabs that get replaced.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Indices stay below getTabCount, so getTabAt returns a tab here.
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    private void setDynamicColors(){
        int color;
        // A missing or empty PRIMARY_COLOR falls back to colorPrimary. Otherwise parseColor is
        // used, which throws on an unrecognised string.
        if(TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""))){
            color = getResources().getColor(R.color.colorPrimary);
        }else{
            color = Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));


        }

        int color_secondary;
        if(TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.SECONDARY_COLOR.name(), ""))){
            // A missing secondary colour also falls back to colorPrimary, so with neither
            // preference set the text, indicator and background all use the same colour.
            color_secondary = getResources().getColor(R.color.colorPrimary);
        }else{
            color_secondary = Color.parseColor(utils.getPreference(getActivity(), Preferences.SECONDARY_COLOR.name(), ""));
        }

        // The local values are copied into fields so they remain available after this method
        // returns.
        this.color = color;
        this.secondary_color = color_secondary;

        final int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] { android.R.attr.state_pressed}  // pressed
        };
        final int[] colors = new int[] {
                Color.WHITE,
                color_secondary,
                Color.WHITE,
                color_secondary
        };
        ColorStateList tabCS = new ColorStateList(states, colors);
        // Unselected tab text uses the secondary colour, and the selected tab's text is white.
        tabLayout.setTabTextColors(secondary_color, Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(secondary_color);
        // The bar background takes the primary colour, which is what the white selected text is
        // drawn against.
        tabLayout.setBackgroundColor(color);

    }

    @Override
    public void onResume() {
        // Without fine location permission, the activity restarts at Splash and finishes, and the
        // header is left untouched.
        if (ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getActivity().startActivity(new Intent(getActivity(), Splash.class));
            getActivity().finish();
        } else {
            // The header is looked up in headerContainer on each resume. If no fragment is there,
            // the title step is skipped.
            TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
            if (headerFragment != null) {
                headerFragment.setTitleBarVisibility(true);
                // Only the presence of the ENABLE_BACK key matters, not its value. Without it, 0
                // is passed where the back icon drawable would go.
                if ((getArguments() != null) && getArguments().containsKey(Extras.ENABLE_BACK.name())) {
                    headerFragment.setHeaderTitleAndSideIcon((getResources().getString(R.string.RESERVATION)), true, R.drawable.ic_btn_back, false, 0);
                } else {
                    headerFragment.setHeaderTitleAndSideIcon((getResources().getString(R.string.RESERVATION)), true, 0, false, 0);
                }
            }
        }
        super.onResume();
    }

    public void onBackPressed() {
        // Back pops the top fragment of mainContainer, not a page of the inner ViewPager.
        popFragment(R.id.mainContainer);
    }

}
