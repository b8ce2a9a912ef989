// Stand-in for OnDateSetListener (com.jzxiang.pickerview.listener), which no registry serves: written from this app's calls.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    /** The picked moment, in milliseconds since the epoch. */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
