/*
 * Screen built from activity_test whose toolbar shows the order-detail title and a back icon that
 * finishes the screen.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_test")
public class TestActivity extends BaseActivity{
    private Activity m_Activity;
    private LayoutInflater mLayoutInflater;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @AfterViews
    void initView(){
        m_Activity = this;

        // Blanks the toolbar's own title so only the toolbar_title text is shown.
        toolbar.setTitle("");
        toolbar_title.setText(R.string.mall_my_orders_detail_title);
        setSupportActionBar(toolbar);
        // The listener and icon are set after setSupportActionBar, so they apply to the toolbar
        // once it is acting as the action bar.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.mall_back_second);
        mLayoutInflater = LayoutInflater.from(this);
    }

}
