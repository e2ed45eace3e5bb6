/*
 * Shows the system date picker opened on a date the caller supplies, or on today when none is
 * given, and passes the chosen date to the callback given to newInstance.
 */
package evmevo.wms.ambev.tasks;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    /**
     * Static, so every instance shares it; each newInstance call overwrites it with that picker's
     * starting date.
     */
    private static Date date;

    DatePickerDialog.OnDateSetListener onDateSetListener;
    private DatePickerDialog dp_dialog;


    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener callBack, Date userdate) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setOnDateSetListener(callBack);
        date = userdate;

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();

        // A null date leaves the calendar at the current time.
        if (date != null)
            c.setTime(date);

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so no adjustment
        // is needed.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        dp_dialog = new DatePickerDialog(getActivity(), onDateSetListener, year, month, day);

        return dp_dialog;
    }

    private void setOnDateSetListener(DatePickerDialog.OnDateSetListener ondateSet) {
        this.onDateSetListener = ondateSet;
    }
}
