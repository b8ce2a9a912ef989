// Part of the stand-in for the cn.qqtheme.framework pickers, which no registry serves: written from this app's calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What AddressPicker and OptionPicker share: a dialog of side-by-side lists, each with one selected
 * row, and an OK button and a cancel button that both report through the picker's listener.
 */
abstract class ListPicker {

    protected final Activity activity;
    private String titleText;
    private int textSize = 14;
    private int cancelTextId;
    private int selectedTextColor = Color.BLACK;
    private int normalTextColor = Color.GRAY;
    private int lineColor = Color.LTGRAY;
    private int offset = 2;

    ListPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** The label of the cancel button. */
    public void setCancelText(int textRes) {
        this.cancelTextId = textRes;
    }

    public void setTextColor(int selectedColor, int normalColor) {
        this.selectedTextColor = selectedColor;
        this.normalTextColor = normalColor;
    }

    /** The colour of the lines between rows. */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** How many rows show above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addColumns(row);
        new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPicked(true);
                    }
                })
                .setNegativeButton(cancelTextId != 0 ? activity.getString(cancelTextId) : "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onPicked(false);
                            }
                        })
                .show();
    }

    /** Adds the picker's columns to the dialog's row. */
    protected abstract void addColumns(LinearLayout row);

    /** Reports the current selection: submitted is true for OK and false for cancel. */
    protected abstract void onPicked(boolean submitted);

    /** Index of the first name equal to, or else starting with, the wanted one; 0 if none. */
    static int indexOf(List<String> names, String wanted) {
        if (wanted == null || wanted.length() == 0) {
            return 0;
        }
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(wanted)) {
                return i;
            }
        }
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).startsWith(wanted)) {
                return i;
            }
        }
        return 0;
    }

    /** One list of names with one selected row; a tap selects and calls onSelected. */
    class Column extends BaseAdapter {
        final ListView list;
        private final List<String> names = new ArrayList<String>();
        int selected;
        Runnable onSelected;

        Column(LinearLayout row) {
            float density = activity.getResources().getDisplayMetrics().density;
            list = new ListView(activity);
            list.setDivider(new ColorDrawable(lineColor));
            list.setDividerHeight(1);
            list.setAdapter(this);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(position);
                    if (onSelected != null) {
                        onSelected.run();
                    }
                }
            });
            int height = (int) ((2 * offset + 1) * 40 * density);
            row.addView(list, new LinearLayout.LayoutParams(0, height, 1f));
        }

        void setNames(List<String> newNames, int selected) {
            names.clear();
            names.addAll(newNames);
            select(selected);
        }

        void select(int position) {
            selected = position;
            notifyDataSetChanged();
            list.setSelection(Math.max(0, position - offset));
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                float density = activity.getResources().getDisplayMetrics().density;
                tv = new TextView(activity);
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine(true);
                tv.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, (int) (40 * density)));
            }
            tv.setText(names.get(position));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setTextColor(position == selected ? selectedTextColor : normalTextColor);
            return tv;
        }
    }
}
