/*
 * Connects ChangePasswordFragment to its inflated layout. The constructor looks up each view by
 * id, casts it to the expected custom type and stores it in the fragment's fields. It also routes
 * taps on the change button to onViewClicked. unbind reverses this by nulling those fields and
 * removing the click listener, and it may run only once.
 */
package com.beldanix.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldanix.R;
import com.beldanix.customViews.CustomButton;
import com.beldanix.customViews.CustomEditText;
import com.beldanix.customViews.CustomTextView;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private ChangePasswordFragment target;

    /**
     * Kept so that unbind can remove the listener attached here.
     */
    private View btnChangePswdView;

    public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the quoted field if the id is missing or the view
        // has a different type.
        target.fragmentTxtSubtitle = Utils.findRequiredViewAsType(source, R.id.fragment_txt_subtitle, "field 'fragmentTxtSubtitle'", CustomTextView.class);
        target.edtCurrentPswd = Utils.findRequiredViewAsType(source, R.id.edtCurrentPswd, "field 'edtCurrentPswd'", CustomEditText.class);
        target.edtNewPassword = Utils.findRequiredViewAsType(source, R.id.edtNewPassword, "field 'edtNewPassword'", CustomEditText.class);
        target.edtConfirmPswd = Utils.findRequiredViewAsType(source, R.id.edtConfirmPswd, "field 'edtConfirmPswd'", CustomEditText.class);
        view = Utils.findRequiredView(source, R.id.btnChangePswd, "field 'btnChangePswd' and method 'onViewClicked'");
        target.btnChangePswd = Utils.castView(view, R.id.btnChangePswd, "field 'btnChangePswd'", CustomButton.class);
        btnChangePswdView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a fast double
        // tap runs validation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChangePasswordFragment target = this.target;
        // A second call to unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentTxtSubtitle = null;
        target.edtCurrentPswd = null;
        target.edtNewPassword = null;
        target.edtConfirmPswd = null;
        target.btnChangePswd = null;

        // Removing the listener stops the button from keeping a reference to the fragment.
        btnChangePswdView.setOnClickListener(null);
        btnChangePswdView = null;
    }
}
