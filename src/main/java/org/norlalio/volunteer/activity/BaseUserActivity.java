/*
 * Guards screens that need a signed-in user. When the stored login flag is false, it shows a
 * session message, opens the login screen and finishes itself.
 */
package org.norlalio.volunteer.activity;

import android.os.Bundle;

import org.norlalio.volunteer.R;
import org.norlalio.volunteer.utils.SnackbarHelper;

public class BaseUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isLogin()) {
            SnackbarHelper.showSanckbar(this, R.string.net_session_error, 0);
            UserLoginActivity_.intent(this).start();
            finish();
        }
    }
}
