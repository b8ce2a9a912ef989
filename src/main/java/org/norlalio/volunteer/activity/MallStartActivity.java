/*
 * Acts as a pass-through entry screen: once its views are bound it sets up the toolbar with a back
 * button, then immediately opens the mall main screen and closes itself, so the user never stays
 * on it.
 */
package org.norlalio.volunteer.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.activity.MallMainActivity_;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.norlalio.volunteer.R;

@EActivity(R.layout.activity_mall_start)
public class MallStartActivity extends BaseActivity{
    /**
     * Holds this instance so that the anonymous click listener below can finish the activity.
     */
    private BaseActivity activity;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @AfterViews
    void initView() {
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText("志愿购");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        toolbar.setNavigationIcon(R.drawable.vol_back);
        MallMainActivity_.intent(this).start();
        // Finishing right after the launch takes this screen off the back stack, so pressing back
        // from the mall main screen skips it.
        activity.finish();
    }
}
