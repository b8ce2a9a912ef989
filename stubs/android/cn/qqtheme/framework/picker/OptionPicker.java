// Stand-in for OptionPicker (cn.qqtheme.framework.picker), which no registry serves: written from this app's calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog picking one of the given options. OK reports the picked option with true, cancel the
 * current one with false.
 */
public class OptionPicker extends ListPicker {

    /** One option: the name shown and its code. */
    public static class Parameter {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public interface OnOptionPickListener {
        /** isSubmit is true for OK, false for cancel. */
        void onOptionPicked(Parameter parameter, boolean isSubmit);
    }

    private final List<Parameter> parameters;
    private String selectedItem = "";
    private OnOptionPickListener listener;
    private Column column;

    public OptionPicker(Activity activity, ArrayList<Parameter> parameters) {
        super(activity);
        this.parameters = parameters;
    }

    /** Name of the option selected when the dialog opens. */
    public void setSelectedItem(String item) {
        selectedItem = item;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addColumns(LinearLayout row) {
        List<String> names = new ArrayList<String>();
        for (Parameter parameter : parameters) {
            names.add(parameter.getName());
        }
        column = new Column(row);
        column.setNames(names, indexOf(names, selectedItem));
    }

    @Override
    protected void onPicked(boolean submitted) {
        if (listener != null) {
            listener.onOptionPicked(parameters.get(column.selected), submitted);
        }
    }
}
