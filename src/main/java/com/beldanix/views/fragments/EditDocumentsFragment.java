package com.beldanix.views.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldanix.R;

/**
 * The driver's documents, opened from the profile. It has no screen yet.
 */
public class EditDocumentsFragment extends BaseFragment {

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }
}
