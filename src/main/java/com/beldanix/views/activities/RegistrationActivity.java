/*
 * Hosts the registration flow in mainContainer, starting with RegistrationFragment, and routes
 * back presses, permission results and activity results to the screens. On the first step, back
 * asks through an alert whether to leave, and only a positive answer under
 * EXIT_REGISTRATION_CALLBACK finishes the activity. The later step and the static-data screen
 * handle back themselves.
 */
package com.beldanix.views.activities;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.beldanix.R;
import com.beldanix.constants.FragmentTag;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.beldanix.utils.Utilities;
import com.beldanix.views.fragments.RegistrationFragment;
import com.beldanix.views.fragments.RegistrationStep2Fragment;
import com.beldanix.views.fragments.StaticDataFragment;

public class RegistrationActivity extends BaseCompatActivity implements InterfaceAlertDissmiss {
    /**
     * Set in initVariable and used by onBackPressed, so back handling relies on initVariable
     * having run.
     */
    Utilities utils;
    /**
     * Request code for the exit alert, matched in the two-argument onButtonClick.
     */
    final int EXIT_REGISTRATION_CALLBACK = 0;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_registration);
    }

    @Override
    protected void initVariable() {
        utils = Utilities.getInstance(this);
        initViews();
    }

    private void initViews() {
        addFragment(R.id.mainContainer,
                new RegistrationFragment(),
                FragmentTag.REGISTRATION_FRAGMENT.name(),
                false);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // Only the two registration steps receive permission results; with a StaticDataFragment or
        // an empty container the result stops here.
        if (fragment instanceof RegistrationFragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (fragment instanceof RegistrationStep2Fragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment gets the result, so each must ignore request codes it did not
        // start.
        for (Fragment fr : getSupportFragmentManager().getFragments()) {
            fr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press with any other screen, or none, in mainContainer does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment instanceof StaticDataFragment) {
            ((StaticDataFragment) fragment).onBackPressed();
        } else if (fragment instanceof RegistrationFragment) {
            utils.showAlert(this, this, getResources().getString(R.string.EXIT_REGISTRATION_MSG), "",
                    getResources().getString(R.string.Yes), getResources().getString(R.string.NO),
                    EXIT_REGISTRATION_CALLBACK);
        } else if (fragment instanceof RegistrationStep2Fragment) {
            ((RegistrationStep2Fragment) fragment).onBackPressedPopup();
        }
    }

    @Override
    public void onButtonClick(boolean isNegative, int requestCode) {
        switch (requestCode) {
            case EXIT_REGISTRATION_CALLBACK: {
                // Registration is left only when isNegative is false.
                if (!isNegative) {
                    finish();
                }
            }
            break;
        }
    }

    /**
     * Alerts in this activity come back through the two-argument callback; this form is left
     * empty.
     */
    @Override
    public void onButtonClick(boolean isNegative, int requestCode, int alertType) {

    }
}
