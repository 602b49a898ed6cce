/*
 * Supplies a common base for activities. onCreate switches the window to resize for the soft
 * keyboard, then calls initUI and initVariable in that order, so subclasses set their layout first
 * and look up views second. Fragment helpers wrap the support FragmentManager to add, replace,
 * look up, list, clear and pop fragments. Back-stack entries are named with the fragment tag, and
 * the lookup and clear helpers depend on that. The click and item-click handlers are empty
 * defaults, so subclasses can override them and still call super.
 */
package com.beldanix.views.activities;

import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beldanix.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * This base activity holds a middle level implementation of the common methods .
 */

public abstract class BaseCompatActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode makes the window shrink when the keyboard opens, so bottom fields and
        // buttons stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initUI must come first: subclasses call setContentView there, and initVariable's
        // findViewById calls would return null without it.
        initUI();
        initVariable();
    }

    protected abstract void initUI();

    protected abstract void initVariable();


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * common method to replace main container with new fragment.
     */
    protected final void replaceFragment(int addToContainer, Fragment fragment, String fragmentTag, boolean addToBackStack) {
        try {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A tag is used only when it is non-empty. Without one, getFragment(String) cannot
            // find the fragment later.
            if (!Utilities.getInstance(getApplicationContext()).isNullorEmpty(fragmentTag)) {
                transaction.replace(addToContainer, fragment, fragmentTag);
            } else {
                transaction.replace(addToContainer, fragment);
            }
            if (addToBackStack) {
                // The back-stack entry is named with the tag, which may be null or empty.
                // getTopFragmentStack and clearStackList look fragments up by these names.
                transaction.addToBackStack(fragmentTag);
            }
            // commit is asynchronous. Any exception here, such as the IllegalStateException from
            // committing after the state is saved, is caught and only printed; addFragment has no
            // such guard.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * common method to add new fragment on main container.
     */
    protected final void addFragment(int addToContainer, Fragment fragment, String fragmentTag, boolean addToBackStack) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!Utilities.getInstance(getApplicationContext()).isNullorEmpty(fragmentTag)) {
            transaction.add(addToContainer, fragment, fragmentTag);
        } else {
            transaction.add(addToContainer, fragment);
        }
        if (addToBackStack) {
            transaction.addToBackStack(fragmentTag);
        }
        transaction.commit();
    }

    /**
     * common method to get the visible fragment.
     */
    protected final Fragment getTopFragmentStack() {
        final FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = null;
        // Only the last iteration's lookup survives, so the result is the fragment tagged like the
        // newest entry. It is null when the stack is empty or that name matches no tag.
        for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
            fragment = fm.findFragmentByTag(fm.getBackStackEntryAt(entry).getName());
        }
        return fragment;
    }

    /**
     * common method to get the all added fragments in stack.
     */
    protected final List<String> getStackList() {
        final List<String> stackList = new ArrayList<>();
        stackList.clear();
        final FragmentManager fm = getSupportFragmentManager();
        for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
            stackList.add(fm.getBackStackEntryAt(entry).getName());
        }
        return stackList;
    }

    /**
     * common method to get the fragment using fragment id.
     */
    protected Fragment getFragment(int fragmentId) {
        return getSupportFragmentManager().findFragmentById(fragmentId);
    }

    /**
     * common method to get the fragment using fragment tag.
     */
    protected Fragment getFragment(String fragmentTag) {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    /**
     * common method to clear all fragment from fragment backstack.
     */
    public void clearStackList() {
        final FragmentManager fm = getSupportFragmentManager();
        final int entry = fm.getBackStackEntryCount();
        // The count is read once. popBackStack is asynchronous, so entries keep their indices
        // while the loop runs, and each call pops the named entry inclusively.
        for (int i = 0; i < entry; i++) {
            fm.findFragmentByTag(fm.getBackStackEntryAt(i).getName());
            fm.popBackStack(fm.getBackStackEntryAt(i).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * common method to remove top fragment.
     */
    protected final void popFragment(int fragmentId) {
        try {
            // Nothing happens on an empty back stack. Otherwise the container's fragment is
            // removed synchronously with commitNow, and then the top entry is popped immediately.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(getSupportFragmentManager().findFragmentById(fragmentId));
                transaction.commitNow();
                getSupportFragmentManager().popBackStackImmediate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        theFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        theFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        theFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        theFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
    }
}
