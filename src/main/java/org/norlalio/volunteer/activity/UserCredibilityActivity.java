package org.norlalio.volunteer.activity;

import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.norlalio.volunteer.R;

/**
 * Shows the credit value it is given (MainFragment passes the text of its credit figure).
 */
@EActivity(R.layout.activity_user_credibility)
public class UserCredibilityActivity extends BaseActivity {

    @Extra
    String _credit;

    @ViewById(R.id.txtcredit)
    TextView txtcredit;

    @AfterViews
    void initView() {
        txtcredit.setText(_credit);
    }
}
