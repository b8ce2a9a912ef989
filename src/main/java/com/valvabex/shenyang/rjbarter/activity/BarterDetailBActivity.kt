/*
 * Shows the second detail screen, which only sets up the toolbar with a heading, a back icon and a
 * navigation click that finishes the screen.
 */
package com.valvabex.shenyang.rjbarter.activity

import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.valvabex.shenyang.rjbarter.R

import kotlinx.android.synthetic.main.activity_barter_detail_b.*

class BarterDetailBActivity : BaseActivity() {
    override fun setLayoutID(): Int {
        return R.layout.activity_barter_detail_b
    }

    override fun initView() {
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).title = ""
        toolbar_include.findViewById<TextView>(R.id.toolbar_title).text = "详情"
        setSupportActionBar(toolbar_include.findViewById<Toolbar>(R.id.toolbar))
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.mall_back)
        // The screen is finished through activity only when activity is non-null, returning to
        // whichever screen started this one.
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })
    }
}
