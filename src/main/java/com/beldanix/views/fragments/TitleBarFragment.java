/*
 * Builds the shared header bar. initUI inflates a toolbar on every call, installs it as the
 * support action bar with its title hidden, and tints the title, divider and left button with the
 * stored primary color. Screens configure it through setHeaderTitleAndSideIcon, which records on
 * the left button's tag whether it acts as back or as drawer toggle and switches the drawer in
 * drawerContainer to match. Clicks on both buttons are routed by type to the fragment in
 * mainContainer. View-changing methods need initUI to have run, and only some check mToolbar for
 * null.
 */
package com.beldanix.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.MainActivity;

public class TitleBarFragment extends BaseFragment {

    Toolbar mToolbar;
    TextView txtTitle;
    /**
     * Left button whose tag holds the BACK or HOME string, which onToggleButtonClick reads to
     * decide whether a press means back or drawer toggle.
     */
    ImageView btnToggleSlider;
    public ImageView imgMenu;
    private View view;
    View line;
    Utilities utils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.toolbar_default, null);

        mToolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        txtTitle = view.findViewById(R.id.txtTitle);
        btnToggleSlider = view.findViewById(R.id.btnLeftMenu);
        imgMenu = view.findViewById(R.id.imgMenu);
        line = view.findViewById(R.id.line);

        btnToggleSlider.setOnClickListener(this);
        imgMenu.setOnClickListener(this);

        utils = Utilities.getInstance(getActivity());
        String color = utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "");
        // An empty stored PRIMARY_COLOR falls back to the colorPrimary resource. Otherwise the
        // stored string is parsed by Color.parseColor, e.g. "#FF0000". The result also tints icons
        // set later through setHeaderTitleAndSideIcon.
        this.color = TextUtils.isEmpty(color) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
        txtTitle.setTextColor(this.color);
        line.setBackgroundColor(this.color);
        CommonUtils.getInstance().setImageViewResource(btnToggleSlider, this.color, R.drawable.ic_steering_svg);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeftMenu:
                onToggleButtonClick();
                break;
            case R.id.imgMenu:
                onRightMenuClick(v);
                break;
        }
    }

    private void onRightMenuClick(View view) {
        // Only TripDetailsFragment and BankDetailsFragment react to the right menu. For the bank
        // screen the icon hides itself after the call, and any other fragment makes the click a
        // no-op.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment instanceof TripDetailsFragment) {
            ((TripDetailsFragment) fragment).onMenuClick(view);
        } else if (fragment instanceof BankDetailsFragment) {
            ((BankDetailsFragment) fragment).onMenuClick();
            view.setVisibility(View.GONE);
        }
    }

    public void rightMenuVisibilty() {
        imgMenu.setVisibility(View.VISIBLE);
    }

    private void onToggleButtonClick() {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // The keyboard is hidden before any dispatch. Checks run in order and the first matching
        // type wins. StaticDataFragment and the two pager fragments use the button's tag to choose
        // between their own back handling and the drawer. Other listed fragments always get their
        // back handler, and unlisted ones toggle the drawer.
        utils.showHideKeyboard(getActivity(), false);
        if (fragment instanceof RegistrationFragment) {
            ((RegistrationFragment) fragment).onBackPressedPopup();
        } else if (fragment instanceof RegistrationStep2Fragment) {
            ((RegistrationStep2Fragment) fragment).onBackPressedPopup();
        } else if (fragment instanceof StaticDataFragment) {
            if (isBackEnabled()) {
                ((StaticDataFragment) fragment).onBackPressed();
            } else {
                toggleDrawer();
            }
        } else if (fragment instanceof TripDetailsFragment) {
            ((TripDetailsFragment) fragment).onBackPressed();
        } else if (fragment instanceof ChooseVehicleTypeFragment) {
            ((ChooseVehicleTypeFragment) fragment).onBackPressed();
        } else if (fragment instanceof ChooseVehicleFragment) {
            ((ChooseVehicleFragment) fragment).onBackPressed();
        } else if (fragment instanceof ReservationDetailsFragment) {
            ((ReservationDetailsFragment) fragment).onBackPressed();
        } else if (fragment instanceof MyReservationsPagerFragment) {
            if (isBackEnabled()) {
                ((MyReservationsPagerFragment) fragment).onBackPressed();
            } else {
                toggleDrawer();
            }
        } else if (fragment instanceof MyRidesPagerFragment) {
            if (isBackEnabled()) {
                ((MyRidesPagerFragment) fragment).onBackPressed();
            } else {
                toggleDrawer();
            }
        } else if (fragment instanceof ChangePasswordFragment) {
            ((ChangePasswordFragment) fragment).onBackPressed();
        } else if (fragment instanceof FragmentTripOnMap) {
            ((FragmentTripOnMap) fragment).onBackPressed();
        } else if (fragment instanceof EditDocumentsFragment) {
            ((EditDocumentsFragment) fragment).onBackPressed();
        } else {
            toggleDrawer();
        }
    }

    public boolean isBackEnabled() {
        // BACK is set only when the five-argument setHeaderTitleAndSideIcon gets a non-zero side
        // icon. Its other branches set HOME, and the one-argument overload leaves the tag
        // unchanged.
        return btnToggleSlider.getTag().equals(getResources().getString(R.string.BACK));
    }

    public void toggleDrawer() {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.drawerContainer);
        // Does nothing if drawerContainer holds no NavigationDrawerFragment.
        if (fragment != null && fragment instanceof NavigationDrawerFragment) {
            ((NavigationDrawerFragment) fragment).toggleDrawer();
        }
    }

    public void setTitleBarVisibility(boolean isVisible) {
        // Ignored until the fragment is attached and the toolbar is inflated. The host is cast to
        // MainActivity, whose header container is shown or hidden together with the toolbar and
        // divider.
        if (getActivity() != null && mToolbar != null) {
            if (isVisible) {
                ((MainActivity) getActivity()).hideShowHeaderContainer(View.VISIBLE);
                mToolbar.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                ((MainActivity) getActivity()).hideShowHeaderContainer(View.GONE);
                mToolbar.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleBarColor(int color) {
        // Only the toolbar background changes, while title, divider and icons keep the primary
        // color.
        mToolbar.setBackgroundColor(color);
    }

    // Draws the status bar background ourselves and paints it with text_color_blue
    public void setStatusBarColor(Activity activity) {
        Window window = activity.getWindow();


        // Window.setStatusBarColor takes effect only with translucent status cleared and bar
        // background drawing enabled, so both flags are set first. Before Lollipop only the flags
        // change.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(activity.getResources().getColor(R.color.text_color_blue));
        }
    }


    public void setHeaderTitleAndSideIcon(String txt, boolean isSideMenuIconRequired, int sideIconRes, boolean isRightMenuIconRequired, int rightMenuIconRes) {
        if (mToolbar != null) {
            txtTitle.setText(txt);

            // A non-zero sideIconRes shows that icon tinted, tags BACK and disables the drawer. A
            // zero resource restores the steering icon, tags HOME and enables the drawer. When no
            // side icon is required the button is tagged HOME, made INVISIBLE so it keeps its
            // space, and the drawer is disabled.
            if (isSideMenuIconRequired) {
                btnToggleSlider.setVisibility(View.VISIBLE);

                if (sideIconRes != 0) {
                    CommonUtils.getInstance().setImageViewResource(btnToggleSlider, color, sideIconRes);

                    btnToggleSlider.setTag(getResources().getString(R.string.BACK));
                    enableDrawer(false);
                } else {
                    CommonUtils.getInstance().setImageViewResource(btnToggleSlider, color, R.drawable.ic_steering_svg);
                    btnToggleSlider.setTag(getResources().getString(R.string.HOME));
                    enableDrawer(true);
                }
            } else {
                btnToggleSlider.setTag(getResources().getString(R.string.HOME));
                btnToggleSlider.setVisibility(View.INVISIBLE);
                enableDrawer(false);
            }

            if (isRightMenuIconRequired) {
                imgMenu.setVisibility(View.VISIBLE);
                // When isRightMenuIconRequired is false, rightMenuIconRes is ignored and the icon
                // is made INVISIBLE.
                CommonUtils.getInstance().setImageViewResource(imgMenu, color, rightMenuIconRes);
            } else {
                imgMenu.setVisibility(View.INVISIBLE);
            }

        }

    }

    public void enableDrawer(boolean isEnable) {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.drawerContainer);
        if (fragment != null && fragment instanceof NavigationDrawerFragment) {
            ((NavigationDrawerFragment) fragment).enableDrawer(isEnable);

        }
    }

    public void setHeaderTitleAndSideIcon(String txt) {
        // Unlike the five-argument version this has no mToolbar check, so initUI must have run.
        // Both icons are hidden, but the tag and drawer state stay as they were.
        txtTitle.setText(txt);
        btnToggleSlider.setVisibility(View.INVISIBLE);
        imgMenu.setVisibility(View.INVISIBLE);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }
}
