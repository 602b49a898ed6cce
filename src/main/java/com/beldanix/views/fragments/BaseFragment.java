package com.beldanix.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beldanix.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public Context context;
    protected View mView;
    protected int color, color_secondary;

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return initUI(inflater, container);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Method to initialize UI views
     *
     * @return view for the UI
     */
    protected abstract View initUI(LayoutInflater inflater, ViewGroup container);


    public void onClick(View view) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public final <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    protected final void startActivity(Bundle data, Class<?> clss) {
        Intent intent = new Intent(getActivity(), clss).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    protected final void startActivityForResult(Class<?> clss, int requestCode) {
        startActivityForResult(new Intent(getActivity(), clss).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), requestCode);
    }

    /**
     * This method replaces the current used fragment with provided fragment
     *
     * @param containerViewId resource id of parent view
     * @param fragment        fragment to be replaced
     * @param tag             tag to be associated with the replaced fragment
     * @param isAddToBackStack flag to add this fragment replacement in back stack
     * @return always null
     */
    protected final Bundle replaceFragment(int containerViewId, Fragment fragment, String tag, boolean isAddToBackStack) {

        try {
            if (getActivity() == null) return null;
            FragmentTransaction fragTrans = getActivity().getSupportFragmentManager().beginTransaction();
            if (!Utilities.getInstance(getContext()).isNullorEmpty(tag)) {
                fragTrans.replace(containerViewId, fragment, tag);
            } else {
                fragTrans.replace(containerViewId, fragment);
            }

            if (isAddToBackStack)
                fragTrans.addToBackStack(tag);
            fragTrans.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * This method adds fragment in the container view
     *
     * @param containerViewId resource id of parent view
     * @param fragment        fragment to be added
     * @param tag             tag to be associated with the added fragment
     * @param isAddToBackStack flag to add this fragment addition in back stack
     */
    protected final void addFragment(int containerViewId, Fragment fragment, String tag, boolean isAddToBackStack) {
        try {
            if (getActivity() == null) return;
            FragmentTransaction fragTrans = getActivity().getSupportFragmentManager().beginTransaction();
            if (!Utilities.getInstance(getContext()).isNullorEmpty(tag)) {
                fragTrans.add(containerViewId, fragment, tag);
            } else {
                fragTrans.add(containerViewId, fragment);
            }
            if (isAddToBackStack) fragTrans.addToBackStack(tag);
            fragTrans.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This methods removes fragment from container view
     *
     * @param containerViewId resource id of the parent container
     */
    protected final void popFragment(int containerViewId) {
        try {
            if (getActivity() == null) return;
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragTransaction.remove(getActivity().getSupportFragmentManager().findFragmentById(containerViewId));
                fragTransaction.commit();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This methods removes fragment from its associated tag
     *
     * @param tag tag of the fragment to remove
     */
    protected final void popFragment(String tag) {
        try {
            if (getActivity() == null) return;
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragTransaction.remove(getActivity().getSupportFragmentManager().findFragmentByTag(tag));
                fragTransaction.commit();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method removes all the fragment added in the back stack
     */
    protected final void clearBackStack() {
        try {
            if (getActivity() == null) return;
            FragmentManager fragMgr = getActivity().getSupportFragmentManager();
            for (int i = 0; i < fragMgr.getBackStackEntryCount(); i++) {
                Fragment myFrag = fragMgr.findFragmentByTag(fragMgr.getBackStackEntryAt(i).getName());
                FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragTransaction.remove(myFrag);
                fragTransaction.commit();
                fragMgr.popBackStack();
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method removes all the fragments added in the back stack
     */
    protected final void clearAllStack() {
        if (getActivity() == null) return;
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    /**
     * This method removes all the fragments added in the back stack
     * immediate
     */
    protected final void clearAllStackImmediate() {
        if (getActivity() == null) return;
        getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * This method returns the top most fragment of the back stack
     *
     * @return top most fragment, or null if there is none
     */
    protected final Fragment getTopFragmentStack() {
        if (getActivity() == null) return null;
        FragmentManager fragMgr = getActivity().getSupportFragmentManager();
        Fragment myFrag = null;
        for (int i = 0; i < fragMgr.getBackStackEntryCount(); i++) {
            myFrag = fragMgr.findFragmentByTag(fragMgr.getBackStackEntryAt(i).getName());
        }
        return myFrag;
    }

    /**
     * This method returns list of tags associated with the previous fragments of back stack
     *
     * @return list of back stack entry names
     */
    protected final List<String> getStackList() {
        if (getActivity() == null) return null;
        List<String> list = new ArrayList<>();
        list.clear();
        FragmentManager fragmentManager = getFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            list.add(fragmentManager.getBackStackEntryAt(i).getName());
        }
        return list;
    }

    /**
     * This method returns fragment object by its resource id
     *
     * @param id resource id
     * @return fragment found, or null
     */
    protected Fragment getFragment(int id) {
        if (getActivity() == null) return null;
        return getActivity().getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * This method returns fragment object by its tag
     *
     * @param tag fragment tag
     * @return fragment found, or null
     */
    protected Fragment getFragment(String tag) {
        if (getActivity() == null) return null;
        return getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     *This method will override onRequestPermissionResult and can be implemented by child fragment
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This method will override onActivityResult and can be implemented by child fragment
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utilities.getInstance(getActivity()).showHideKeyboard(getActivity(), false);
    }
}
