/*
 * Profile screen. initView sets the toolbar title and makes the toolbar the host's action bar. It
 * wires ll_give to open BarterMyGiveActivity and ll_take to open BarterMyTakeActivity.
 */
package com.valvabex.shenyang.rjbarter.fragment

import android.content.Intent
import android.view.View
import com.valvabex.shenyang.rjbarter.R
import com.valvabex.shenyang.rjbarter.activity.BarterMyGiveActivity
import com.valvabex.shenyang.rjbarter.activity.BarterMyTakeActivity
import kotlinx.android.synthetic.main.fragment_barter_my.view.*

/**
 * 我的
 */
class BarterMyFragment : BaseFragment() {

    override fun setLayoutID(): Int = R.layout.fragment_barter_my

    override fun initView() {
        // The Toolbar's own title is emptied, and the visible title comes from toolbar_title.
        view.toolbar_include.toolbar.title = ""
        view.toolbar_include.toolbar_title.text = "我的"
        //toolbar_include是include的嵌套，实际是toolbar，toolbar_title为标题TextView
        m_Activity?.setSupportActionBar(view.toolbar_include.toolbar)
        //让Fragment中的toolbar被父Activity接纳为ActionBar

        view.ll_give.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //Activity为空时不跳转
                m_Activity?.startActivity(Intent(m_Activity, BarterMyGiveActivity::class.java))
            }
        })

        // Follows the same pattern as ll_give. The intent is built from m_Activity, so it depends
        // on the activity stored in onActivityCreated.
        view.ll_take.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //Activity为空时不跳转
                m_Activity?.startActivity(Intent(m_Activity, BarterMyTakeActivity::class.java))
            }
        })
    }

}
