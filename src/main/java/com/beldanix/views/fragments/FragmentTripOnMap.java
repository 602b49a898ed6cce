/*
 * Shows a trip's map image, loaded from the URL passed in the MAP_IMG_URL argument, and shows a
 * "no preview" text instead when the URL is empty or the load fails. On resume it shows the title
 * bar with the trip map title and a back icon; back presses pop the main container.
 */
package com.beldanix.views.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.customViews.CustomTextView;
import com.beldanix.utils.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class FragmentTripOnMap extends BaseFragment {

    private View view;
    private ImageView imgMap;
    private CustomTextView txtNoPreview;
    private String imgUrl = "";

    private Utilities utils;

    private void initViews() {

        imgMap = (ImageView) view.findViewById(R.id.imgMap);
        txtNoPreview = (CustomTextView) view.findViewById(R.id.txt_noPreview);

        // Needs an arguments bundle; an absent or empty MAP_IMG_URL leads to the no-preview
        // branch.
        imgUrl = getArguments().getString(Extras.MAP_IMG_URL.name());

        if (!TextUtils.isEmpty(imgUrl)) {

            // The value returned by utils.fetchWidth is appended straight onto the URL with no
            // separator, and the image is resized through the transformation built for imgMap.
            Picasso.get().load(imgUrl + utils.fetchWidth(getActivity()))
                    .transform(utils.getTransformation(imgMap))
                    .into(imgMap, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed download falls back to the same no-preview state as an
                            // empty URL.
                            imgMap.setVisibility(View.GONE);
                            txtNoPreview.setVisibility(View.VISIBLE);
                        }
                    });

        } else {
            imgMap.setVisibility(View.GONE);
            txtNoPreview.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflation and image loading happen only once; later calls return the kept view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trip_on_map, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (headerFragment != null) {
            headerFragment.setTitleBarVisibility(true);
            headerFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.TRIP_MAP), true, R.drawable.ic_btn_back, false, 0);
        }
    }


    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }

}
