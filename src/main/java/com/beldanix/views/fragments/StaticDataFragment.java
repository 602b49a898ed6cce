/*
 * Shows a static text page fetched from the server in a WebView. Each initUI call sends the
 * PAGE_TYPE argument as page_id through the app's API helper while a loading dialog is up. On
 * success the returned page_text is wrapped in justified HTML and loaded into the WebView.
 * onResume sends the user to Splash when fine location permission is missing. Otherwise it shows
 * the title bar and, for the support page type, sets its title.
 */
package com.beldanix.views.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.AppConstants;
import com.beldanix.constants.Extras;
import com.beldanix.constants.JsonTags;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.Splash;

import java.util.HashMap;
import java.util.Map;

public class StaticDataFragment extends BaseFragment {


    private Context context;
    private Utilities utils;
    private View mPageView;
    private WebView mWebView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated and its WebView looked up only on the first call, and later calls
        // reuse them. getData still runs every time, so each rebuild of the view refetches and
        // reloads the page.
        if (mPageView == null) {
            mPageView = inflater.inflate(R.layout.frag_terms_and_conditions, null);
            mWebView = mPageView.findViewById(R.id.wv_content);
        }
        utils = Utilities.getInstance(getActivity());
        getData();
        return mPageView;
    }

    private void getData() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            HashMap<String, Object> queryMap = new HashMap<>();
            // The int argument becomes text, so PAGE_TYPE 3 is sent as "3". With no arguments at
            // all the ternary yields an empty string. With arguments that lack the key, getInt
            // returns its default 0, so "0" is sent.
            queryMap.put(JsonTags.page_id.name(), String.valueOf((getArguments() != null ? getArguments().getInt(Extras.PAGE_TYPE.name()) : "")));
            App.getApiHelper().getStaticText(queryMap, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    setText((String) response.get("page_text"));
                }

                @Override
                public void onFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showWarningShortSnackbar(getActivity(), message);
                }

                @Override
                public void onApiFailure(String message) {
                    // An API-level failure only closes the dialog and shows nothing, unlike
                    // onFailure, which also shows a warning snackbar.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else {
            ToastUtil.showSmallToast(context.getString(R.string.NO_INTERNET));
        }
    }

    private void setText(String text) {
        String htmlText = "<html>" +
                "<body  style=\"text-align:justify;\">" + text
                + "</body></html>";
        mWebView.loadDataWithBaseURL(null, htmlText, "text/html; charset=utf-8", "utf-8", null);
    }

    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getActivity().startActivity(new Intent(getActivity(), Splash.class));
            getActivity().finish();
        } else {
            TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
            if (titleBarFragment != null) {
                titleBarFragment.setTitleBarVisibility(true);
                // For the support page, side icon required with resource 0 makes TitleBarFragment
                // show the steering icon, tag it HOME and enable the drawer, and the right icon is
                // hidden. Other page types keep whatever title was set before.
                if (getArguments() != null && getArguments().getInt(Extras.PAGE_TYPE.name()) == AppConstants.PAGE_TYPE_SUPPORT) {
                    titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SUPPORT), true, 0, false, 0);
                }

            }
        }

        super.onResume();
    }
}
