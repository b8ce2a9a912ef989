// Plain stand-in for the payment chooser (com.zenvitor.tools.payhelper.activity): paying needs the
// payment providers' apps and keys, none of which are here. It never pays. Written from this app's
// calls.
package com.zenvitor.tools.payhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers at once with result code 1001 and "resultStatus" "6001" (the user cancelled): the order
 * stays unpaid.
 */
public class PaySelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("resultStatus", "6001");
        setResult(1001, result);
        finish();
    }
}
