/*
 * Validation bridge that passes only when an earlier field has a value. getValueA reads the
 * earlier field through the LazyLoader when the test runs, not when the bridge is built.
 * performTest ignores the current input and valueB, so "" or null from the earlier field fails and
 * "abc" passes.
 */
package com.valvabex.shenyang.rjshop.utils.NextInputsExtend;

import android.text.TextUtils;

import com.github.lanvetix.inputs.ABBridge;
import com.github.lanvetix.inputs.LazyLoader;

/**
 * 前一项必填：校验时读取前一项的值(ValueA)，前一项为空则校验失败
 */
public class PreviousRequiredBridge extends ABBridge<String> {

    private LazyLoader<String> previousValue;

    public PreviousRequiredBridge(LazyLoader<String> previousValue) {
        this.previousValue = previousValue;
    }

    @Override
    protected String getValueA() {
        return previousValue.getValue();
    }

    @Override
    protected String stringToTyped(String input) {
        return input;
    }

    @Override
    protected boolean performTest(String input, String valueA, String valueB) {
        return !TextUtils.isEmpty(valueA);
    }
}
