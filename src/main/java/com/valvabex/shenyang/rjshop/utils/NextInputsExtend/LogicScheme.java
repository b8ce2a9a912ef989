/*
 * Builds an input-validation scheme that passes the lazily loaded previous value to
 * PreviousRequiredBridge through ValueScheme.ABTest, with a message that the preceding item must
 * not be empty.
 */
package com.valvabex.shenyang.rjshop.utils.NextInputsExtend;

import com.github.lanvetix.inputs.LazyLoader;
import com.github.lanvetix.inputs.Scheme;
import com.github.lanvetix.inputs.ValueScheme;

public class LogicScheme {

    public static Scheme RequiredAndPreviousRequired(LazyLoader<String> previousValue) {
        return ValueScheme.ABTest(new PreviousRequiredBridge(previousValue)).msg("前一项不能为空");
    }
}
