/*
 * Hosts the ride-history tabs in the same layout used for the reservation tabs. A ViewPager is
 * filled by RidesPagerAdapter through the child fragment manager and linked to a TabLayout, and
 * each tab gets the adapter's custom view. The tab bar colours come from stored preferences, with
 * resource fallbacks. The inflated view is cached, so initialisation runs once per instance.
 * onResume checks location permission and sets the header title, showing a back icon only when
 * ENABLE_BACK is in the arguments.
 */
package com.beldanix.views.fragments;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.beldanix.views.adapters.RidesPagerAdapter;

public class MyRidesPagerFragment extends BaseFragment{

    /**
     * Cached root view. While it is set, initUI skips inflation, colouring and pager setup.
     */
    private View view;
    ViewPager viewPager;
    TabLayout tabLayout;
    Utilities utils;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            // The reservation pager layout is reused, so the same viewpager and tabs ids are
            // looked up below.
            view = inflater.inflate(R.layout.my_reservations_pager_fragment, null);
            if(utils == null) {
                utils = Utilities.getInstance(getActivity());
            }
            initViews();
        }
        return view;
    }

    private void initViews(){
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        // Colours are set first, and setupViewPager adds the custom tab views afterwards.
        setDynamicColors();
        setupViewPager();
    }

    private void setDynamicColors(){
        int color;
        if(TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""))){
            color = getResources().getColor(R.color.colorPrimary);
        }else{
            color = Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));


        }

        int color_secondary;
        if(TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.SECONDARY_COLOR.name(), ""))){
            // A missing secondary colour also falls back to colorPrimary, not to a separate
            // resource.
            color_secondary = getResources().getColor(R.color.colorPrimary);
        }else{
            color_secondary = Color.parseColor(utils.getPreference(getActivity(), Preferences.SECONDARY_COLOR.name(), ""));
        }

        this.color = color;
        this.color_secondary = color_secondary;

        // Unselected tab text uses the secondary colour and selected text is white. The indicator
        // takes the secondary colour and the bar background the primary colour.
        tabLayout.setTabTextColors(color_secondary, Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(color_secondary);
        tabLayout.setBackgroundColor(color);

    }

    private void setupViewPager(){
        RidesPagerAdapter adapter = new RidesPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The tabs are rebuilt from the adapter here, so the custom views below must be applied
        // after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    public void onResume() {
        // Without fine location permission, the activity is replaced by Splash and finished, and
        // the header is not updated.
        if (ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getActivity().startActivity(new Intent(getActivity(), Splash.class));
            getActivity().finish();
        } else {
            TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
            if (headerFragment != null) {
                headerFragment.setTitleBarVisibility(true);
                // Only the presence of the ENABLE_BACK key is checked. Without it, 0 is passed in
                // place of the back icon drawable.
                if ((getArguments() != null) && getArguments().containsKey(Extras.ENABLE_BACK.name())) {
                    headerFragment.setHeaderTitleAndSideIcon((getResources().getString(R.string.HISTORY)), true, R.drawable.ic_btn_back, false, 0);
                } else {
                    headerFragment.setHeaderTitleAndSideIcon((getResources().getString(R.string.HISTORY)), true, 0, false, 0);
                }
            }
        }
        super.onResume();

    }

    public void onBackPressed() {
        // Pops the top fragment of mainContainer, not a page inside this pager.
        popFragment(R.id.mainContainer);
    }
}
