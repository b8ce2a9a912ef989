/*
 * Builds a bottom tab screen. initView sets up tabhost over realtabcontent, then adds one tab per
 * fragment class, taking each tab's icon and label from parallel arrays at the same index. The
 * second tab's indicator click is replaced so that it opens BarterPostActivity.
 */
package com.valvabex.shenyang.rjbarter.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import cn.bingoogolapple.badgeview.BGABadgeImageView

import com.valvabex.shenyang.rjbarter.R
import com.valvabex.shenyang.rjbarter.fragment.BarterMainFragment
import com.valvabex.shenyang.rjbarter.fragment.BarterMyFragment
import com.valvabex.shenyang.rjbarter.fragment.BarterPostFragment

import kotlinx.android.synthetic.main.activity_barter_main.*

class BarterMainActivity : BaseActivity() {
    override fun setLayoutID(): Int {
        return R.layout.activity_barter_main
    }

    override fun initView() {
        // setup must run before addTab, since it gives the host the fragment manager and the id of
        // the container where tab fragments are placed.
        tabhost.setup(activity as Context, supportFragmentManager, realtabcontent.id)
        // fragmentArray sets the tab count, so mImageViewArray and mTextviewArray must hold at
        // least as many entries; each of the three arrays has three entries.
        for ( i in 0 until fragmentArray.size){
            val tabSpec = tabhost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i))
            tabhost.addTab(tabSpec, fragmentArray[i], null)
        }
        tabhost.tabWidget.setDividerDrawable(null)


        /**
         *tab点击事件，第二个tab为发布，点击时跳转到发布页
         * */
        tabhost.tabWidget.getChildAt(1).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // This listener replaces the tab's own selection handling; setting tab 0 keeps the
                // home tab current while the post screen opens.
                tabhost.currentTab = 0
                startActivity(Intent(activity as Context,BarterPostActivity::class.java))
            }
        })
    }

    private fun getTabItemView(i: Int): View? {
        val view = mLayoutInflater?.inflate(R.layout.rj_tab_item_view, null)
        (view?.findViewById<View>(R.id.imageview) as BGABadgeImageView).setImageResource(mImageViewArray[i])
        (view?.findViewById<View>(R.id.textview) as TextView).text = mTextviewArray[i]
        return view
    }

    private val fragmentArray = arrayOf(BarterMainFragment::class.java, BarterPostFragment::class.java, BarterMyFragment::class.java)
    private val mImageViewArray = intArrayOf(R.drawable.rj_tab_home_selector, R.drawable.rj_tab_dynamic_selector, R.drawable.rj_tab_my_selector)
    private val mTextviewArray = arrayOf("首页","发布","我的")

}
