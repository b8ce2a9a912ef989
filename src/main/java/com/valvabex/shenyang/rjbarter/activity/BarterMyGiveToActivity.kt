/*
 * Shows a toolbar with the fixed title "申请人" and a list of eight generated strings, shown through
 * an inner adapter whose rows use list_item_give_to but bind no data. BaseActivity.onCreate sets
 * the layout from setLayoutID and then calls initView, so the toolbar and list views exist when
 * initView reaches them.
 */
package com.valvabex.shenyang.rjbarter.activity

import android.content.Context
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.valvabex.shenyang.rjbarter.R
import com.valvabex.shenyang.rjbarter.adapter.BaseListAdapter

import kotlinx.android.synthetic.main.activity_barter_my_give_to.*

/**
 * activity:申请人
 */
class BarterMyGiveToActivity : BaseActivity() {
    override fun setLayoutID(): Int {
        return R.layout.activity_barter_my_give_to
    }

    override fun initView() {
        //初始化toolBar相关
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).title = ""
        toolbar_include.findViewById<TextView>(R.id.toolbar_title).text = "申请人"
        setSupportActionBar(toolbar_include.findViewById<Toolbar>(R.id.toolbar))
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.mall_back)
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.finish() }

        //列表
        for (i in 0 until 8)
            // 'a' + i gives a Char, so i = 0 appends "aa" and i = 7 appends "hh".
            datas.add("我是一只小老鼠" + ('a' + i) + ('a' + i))

        // activity is assigned in BaseActivity.onCreate before initView runs, so the throw is
        // reached only if that order changes.
        lv_list.adapter = CommonAdapter(activity ?: throw NullPointerException()).apply { mList = datas }
        lv_list.setOnItemClickListener { parent, view, position, id ->
        }

    }

    // Property initializers run at construction, before onCreate, so this list already exists when
    // initView fills it even though it is declared below.
    var datas: ArrayList<String> = ArrayList()

    inner class CommonAdapter(context: Context) :
        BaseListAdapter<String>(context) {
        override fun onBindView(position: Int, convertView: View?, item: String?) {

        }

        override fun getLayoutResource(): Int {
            //设置item布局文件
            return R.layout.list_item_give_to
        }
    }

}
