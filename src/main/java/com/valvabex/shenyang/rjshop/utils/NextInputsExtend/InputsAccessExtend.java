/*
 * Adapts views of an activity into Input objects for validation. Each find method looks up the
 * view once and captures it, and the Input then reads the view's current text on every getValue
 * call, so a later check sees what the user typed. The view must exist when find is called, or the
 * captured reference is null and getValue throws.
 */
package com.valvabex.shenyang.rjshop.utils.NextInputsExtend;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lanvetix.inputs.Input;

/**
 * 从Activity中按id取得输入控件，校验时读取控件当前的文字
 */
public class InputsAccessExtend {

    private Activity activity;

    public InputsAccessExtend(Activity activity) {
        this.activity = activity;
    }

    public Input findEditText(int viewId) {
        final EditText editText = (EditText) activity.findViewById(viewId);
        return new Input() {
            @Override
            public String getValue() {
                return editText.getText().toString();
            }
        };
    }

    public Input findTextView(int viewId) {
        final TextView textView = (TextView) activity.findViewById(viewId);
        return new Input() {
            @Override
            public String getValue() {
                return textView.getText().toString();
            }
        };
    }
}
