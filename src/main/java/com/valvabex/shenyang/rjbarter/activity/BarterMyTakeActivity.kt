/*
 * Shows only a toolbar with the fixed title "我申请的" and a back icon that finishes the screen.
 * BaseActivity.onCreate sets the layout from setLayoutID and then calls initView.
 */
package com.valvabex.shenyang.rjbarter.activity

import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.valvabex.shenyang.rjbarter.R

import kotlinx.android.synthetic.main.activity_barter_my_take.*

/**
 * activity:我申请的
 */
class BarterMyTakeActivity : BaseActivity() {
    override fun setLayoutID(): Int {
        return R.layout.activity_barter_my_take
    }

    override fun initView() {
        //初始化toolBar相关
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).title=""
        toolbar_include.findViewById<TextView>(R.id.toolbar_title).text="我申请的"
        setSupportActionBar(toolbar_include.findViewById<Toolbar>(R.id.toolbar))
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.mall_back)
        // activity is null only before onCreate, so once the screen is shown the safe call
        // finishes it.
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.finish() }


    }

}
