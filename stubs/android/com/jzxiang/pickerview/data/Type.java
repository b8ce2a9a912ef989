// Stand-in for Type (com.jzxiang.pickerview.data), which no registry serves: written from this app's calls.
package com.jzxiang.pickerview.data;

/** What a TimePickerDialog asks for: the date and time, or the date only. */
public enum Type {
    ALL,
    YEAR_MONTH_DAY
}
