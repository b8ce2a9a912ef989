// Plain stand-in for the ZXing Android scanner screen (com.google.zxing.client.android): scanning
// needs a camera, a device that is not here. zxing core itself is the real library. Written from
// this app's calls.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers at once: RESULT_OK with the "SCAN_RESULT" the starting intent already carries, else
 * RESULT_CANCELED, as when the user backs out of the scanner.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = getIntent().getStringExtra("SCAN_RESULT");
        if (scanned != null) {
            Intent result = new Intent();
            result.putExtra("SCAN_RESULT", scanned);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
