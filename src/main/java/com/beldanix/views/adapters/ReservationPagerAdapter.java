/*
 * Provides two reservation tabs, each a MyReservationsFragment that is told which list to show
 * through a RESERVATION_TYPE argument. The titles are string resources read once through the
 * application context. getCount, getPageTitle and getTabView all index that title array, so its
 * length fixes the number of pages.
 */
package com.beldanix.views.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.views.fragments.MyReservationsFragment;

public class ReservationPagerAdapter extends FragmentStatePagerAdapter {
    // tab titles
    private String[] tabTitles = new String[]{App.getAppContext().getString(R.string.ASSIGNED), App.getAppContext().getString(R.string.CONFIRMED)};
    private final FragmentActivity activity;

    public ReservationPagerAdapter(FragmentActivity fa, FragmentManager fm) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed;
        // the neighbouring pages stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = fa;
    }

    @Override
    public Fragment getItem(int index) {
        // Tab 0 gets type 0 and tab 1 gets type 1. Any other index returns null; the pager only
        // asks for indexes below getCount, which is 2.
        if (index == 0) {
            Fragment fragment = new MyReservationsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Extras.RESERVATION_TYPE.name(), 0);
            fragment.setArguments(bundle);
            return fragment;
        } else if (index == 1) {
            Fragment fragment = new MyReservationsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Extras.RESERVATION_TYPE.name(), 1);
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public View getTabView(int position) {
        // The root of custom_tab must be a TextView. It is inflated without a parent so the caller
        // can attach it to a tab.
        final TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        tv.setText(tabTitles[position]);
        return tv;
    }
}
