/*
 * Home screen. initView titles the toolbar, installs it as the host activity's action bar, fills
 * datas with eight fixed strings and binds them to a CommonAdapter on lv_list. Each row shows its
 * string as the username and gets ten image layouts added to its image row. Tapping any row opens
 * BarterDetailAActivity.
 */
package com.valvabex.shenyang.rjbarter.fragment

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import com.valvabex.shenyang.rjbarter.R
import com.valvabex.shenyang.rjbarter.activity.BarterDetailAActivity
import com.valvabex.shenyang.rjbarter.adapter.BaseListAdapter
import kotlinx.android.synthetic.main.fragment_barter_main.view.*

/**
 * 首页
 */
class BarterMainFragment : BaseFragment() {

    var datas = arrayListOf<String>()

    override fun setLayoutID(): Int = R.layout.fragment_barter_main

    override fun initView() {
        view.toolbar_include.toolbar.title = ""
        view.toolbar_include.toolbar_title.text = "易物"
        //toolbar_include是include的嵌套，实际是toolbar，toolbar_title为标题TextView
        m_Activity?.setSupportActionBar(view.toolbar_include.toolbar)
        //让Fragment中的toolbar被父Activity接纳为ActionBar

        //准备ListVw开始对接的文章数据
        datas.clear()
        // Clearing first keeps a repeated initView at eight entries, so getCount returns 8.
        datas.add("我是一只小老鼠aa")
        datas.add("我是一只小老鼠bb")
        datas.add("我是一只小老鼠cc")
        datas.add("我是一只小老鼠dd")
        datas.add("我是一只小老鼠ee")
        datas.add("我是一只小老鼠ff")
        datas.add("我是一只小老鼠gg")
        datas.add("我是一只小老鼠hh")
        //实例化ListVw管家
        val adapter = CommonAdapter(m_Activity ?: throw NullPointerException())
        // mList now refers to datas itself, so later edits to datas appear once
        // notifyDataSetChanged is called.
        adapter.mList = datas //把数据装入ListVw管家
        view.lv_list.adapter = adapter //聘请管家
        //点击Item跳转到详情画面
        view.lv_list.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            // position and id are not used, so every row opens the same screen.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                //Activity为空时不跳转
                m_Activity?.startActivity(Intent(m_Activity, BarterDetailAActivity::class.java))
            }
        })
    }

    /**
     * 这是管家Item干活人
     */
    inner class CommonAdapter(context: Context) : BaseListAdapter<String>(context) {

        override fun getLayoutResource(): Int = R.layout.list_item_article

        override fun onBindView(position: Int, convertView: View?, item: String?) {
            findView<TextView>(convertView, R.id.tv_username).text = item

            // Runs ten passes, so each bind appends ten copies of list_item_article_image to
            // ll_image.
            for (i in 1..10) {
                val layout1 = findView<LinearLayout>(convertView, R.id.ll_image)
                // Each image layout is inflated with no parent and then attached with addView.
                LayoutInflater.from(activity).inflate(R.layout.list_item_article_image, null, false).let {
                    layout1.addView(it)
                }
            }
        }

    }

}
