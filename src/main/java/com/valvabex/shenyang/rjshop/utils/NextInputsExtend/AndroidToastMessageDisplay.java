/*
 * MessageDisplay for the inputs validation library: every failure message is shown as a toast
 * through ToastHelper, whichever input failed.
 */
package com.valvabex.shenyang.rjshop.utils.NextInputsExtend;

import com.github.lanvetix.inputs.Input;
import com.github.lanvetix.inputs.MessageDisplay;
import com.valvabex.shenyang.rjshop.utils.ToastHelper;

/**
 * 校验失败时以Toast显示提示信息
 */
public class AndroidToastMessageDisplay implements MessageDisplay {

    @Override
    public void show(Input input, String message) {
        ToastHelper.getInstance().showToast(message);
    }
}
