/*
 * Benefits menu screen. After views are bound, it sets up the toolbar with a fixed title and a
 * back icon that finishes the screen. One tile opens the Polo apply screen, and the other shows a
 * fixed message through connectionError.
 */
package org.norlalio.volunteer.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.norlalio.volunteer.R;

@EActivity(R.layout.activity_benefits_list)
public class BenefitsListActivity extends BaseUserActivity {

    private BaseActivity activity;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.toolbar_title)
    TextView toolbar_title;

    @AfterViews
    void initView() {
        // Held in a field so the anonymous toolbar listener and the click handlers can refer to
        // this activity.
        activity = this;
        toolbar.setTitle("");
        toolbar_title.setText("志愿者福利");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.vol_back);
    }



    @Click(R.id.iv_polo_apply)
    void onIvPoloApplyClick(View v) {
        PoloApplyActivity_.intent(activity).start();
    }

    @Click(R.id.iv_mall)
    void onIvMallClick(View v) {
        connectionError("敬请期待");
    }
}
