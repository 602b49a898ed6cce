/*
 * Provides two ride tabs, completed and cancelled, each a MyRidesFragment that is told which list
 * to show through a RIDE_TYPE argument. Unlike the reservation pager, page indexes map to types 1
 * and 2. getPageTitle and getCount are written out directly instead of being read from tabTitles,
 * so the array, the switch and the count of 2 have to be changed together.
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
import com.beldanix.views.fragments.MyRidesFragment;

public class RidesPagerAdapter extends FragmentStatePagerAdapter {
    // tab titles
    private String[] tabTitles = new String[]{App.getAppContext().getString(R.string.COMPLETED), App.getAppContext().getString(R.string.CANCELLED)};
    private final FragmentActivity activity;

    public RidesPagerAdapter(FragmentActivity fa, FragmentManager fm) {
        // Only the visible page's fragment reaches RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = fa;
    }

    @Override
    public Fragment getItem(int index) {
        // Index 0 sends RIDE_TYPE 1 and index 1 sends RIDE_TYPE 2; any other index returns null.
        if (index == 0) {
            Fragment fragment = new MyRidesFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Extras.RIDE_TYPE.name(), 1);
            fragment.setArguments(bundle);
            return fragment;
        } else if (index == 1) {
            Fragment fragment = new MyRidesFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Extras.RIDE_TYPE.name(),  2);
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The strings are read again on each call. Positions other than 0 and 1 return null.
        switch (position) {
            case 0:
               return App.getAppContext().getString(R.string.COMPLETED);
            case 1:
                return App.getAppContext().getString(R.string.CANCELLED);
        }
        return null;
    }

    public View getTabView(int position) {
        final TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        // Uses the same order as getPageTitle, so tab 0 shows the completed title.
        tv.setText(tabTitles[position]);
        return tv;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
