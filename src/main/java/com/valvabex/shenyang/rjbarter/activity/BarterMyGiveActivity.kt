/*
 * Shows a list screen with two filter views, ll_doing and ll_done, which toggleView keeps checked
 * one at a time like radio buttons. initView fills datas with eight fixed strings, hands them to
 * CommonAdapter for lv_list, and wires navigation: a row click opens BarterMyGiveDetailActivity
 * and each row's btn_give_to opens BarterMyGiveToActivity. Switching filters changes only their
 * checked state, not the list contents.
 */
package com.valvabex.shenyang.rjbarter.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView

import com.valvabex.shenyang.rjbarter.R
import com.valvabex.shenyang.rjbarter.adapter.BaseListAdapter
import com.valvabex.shenyang.rjshop.view.CheckableLinearLayout

import kotlinx.android.synthetic.main.activity_barter_my_give.*

class BarterMyGiveActivity : BaseActivity() {
    // Backing list for the adapter; initView appends to it and nothing here clears it.
    var datas : ArrayList<String> = ArrayList()
    override fun setLayoutID(): Int {
        return R.layout.activity_barter_my_give
    }

    override fun initView() {
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).title = ""
        toolbar_include.findViewById<TextView>(R.id.toolbar_title).text = "我赠送的"
        setSupportActionBar(toolbar_include.findViewById<Toolbar>(R.id.toolbar))
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.mall_back)
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })

        // Checks ll_doing at start so that a filter is already selected before any tap.
        toggleView(ll_doing)

        ll_doing.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                toggleView(ll_doing)
            }
        })
        ll_done.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                toggleView(ll_done)
            }
        })
        datas.add("我是一只小老鼠aa")
        datas.add("我是一只小老鼠bb")
        datas.add("我是一只小老鼠cc")
        datas.add("我是一只小老鼠dd")
        datas.add("我是一只小老鼠ee")
        datas.add("我是一只小老鼠ff")
        datas.add("我是一只小老鼠gg")
        datas.add("我是一只小老鼠hh")
        val adapters: CommonAdapter = CommonAdapter(activity!!)
        adapters.mList = datas
        lv_list.adapter = adapters
        lv_list.setOnItemClickListener(object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                activity?.startActivity(Intent(activity as Context,BarterMyGiveDetailActivity::class.java))
            }

        })
    }

    // This is an inner class so that its click handlers can reach the outer screen's activity to
    // start new screens.
    inner class CommonAdapter : BaseListAdapter<String> {
        constructor(context: Context) : super(context){

        }

        override fun getLayoutResource(): Int {
            return R.layout.list_item_give
        }

        /**
         * The item and position are not used, so every row's button opens the same screen; each
         * bind sets a new listener that replaces the previous one on that button.
         */
        override fun onBindView(position: Int, convertView: View?, item: String?) {
            findView<Button>(convertView,R.id.btn_give_to).setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    activity?.startActivity(Intent(activity as Context,BarterMyGiveToActivity::class.java))
                }

            })
        }
    }

    // Compares ids so that exactly one of the two views ends up checked. For example,
    // toggleView(ll_done) sets ll_doing false and ll_done true, and a view with neither id would
    // uncheck both.
    fun toggleView(openView: CheckableLinearLayout) {
        ll_doing.isChecked = openView.id == ll_doing.id
        ll_done.isChecked = openView.id == ll_done.id
    }
}
