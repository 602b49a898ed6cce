package com.beldanix.pickers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Month and year picker (no day), for expiry dates. Months before the minimum date cannot be
 * chosen; the years run from the minimum date's year for the given number of years.
 */
public class CustomYearMonthPickerDialogFragment extends DialogFragment {

    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String MIN_DATE = "min_date";
    private static final String YEAR_RANGE = "year_range";

    public interface OnDateSetListener {
        /** month is 0-based, as in Calendar. */
        void onDateSet(int year, int month);
    }

    private OnDateSetListener onDateSetListener;

    /**
     * @param year      year shown first
     * @param month     0-based month shown first
     * @param minDate   earliest selectable date, in milliseconds
     * @param yearRange number of years offered after the minimum date's year
     */
    public static CustomYearMonthPickerDialogFragment newInstance(int year, int month, long minDate, long yearRange) {
        CustomYearMonthPickerDialogFragment fragment = new CustomYearMonthPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(YEAR, year);
        bundle.putInt(MONTH, month);
        bundle.putLong(MIN_DATE, minDate);
        bundle.putLong(YEAR_RANGE, yearRange);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(args.getLong(MIN_DATE));
        final int minYear = minCalendar.get(Calendar.YEAR);
        final int minMonth = minCalendar.get(Calendar.MONTH);

        final NumberPicker monthPicker = new NumberPicker(requireContext());
        monthPicker.setMaxValue(11);

        final NumberPicker yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(minYear + (int) args.getLong(YEAR_RANGE));
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(args.getInt(YEAR));
        // in the minimum year, months before the minimum month are left out
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> setFirstMonth(monthPicker, newVal == minYear ? minMonth : 0));
        setFirstMonth(monthPicker, yearPicker.getValue() == minYear ? minMonth : 0);
        monthPicker.setValue(args.getInt(MONTH));

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        onDateSetListener.onDateSet(yearPicker.getValue(), monthPicker.getValue()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** NumberPicker labels are indexed from its minimum value, so they are reset with it. */
    private static void setFirstMonth(NumberPicker monthPicker, int firstMonth) {
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(firstMonth);
        monthPicker.setDisplayedValues(Arrays.copyOfRange(new DateFormatSymbols().getShortMonths(), firstMonth, 12));
    }
}
