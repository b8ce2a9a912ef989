/*
 * Builds the post screen: a toolbar, an address row that opens an area picker, and forwarding of
 * image-pick results to the image grid. Tapping the address row starts an AddressInitTask seeded
 * with the province, city and county tags stored on tv_area. When a pick completes, the listener
 * writes those three tags into tv_area as space-separated text. Results whose request code is
 * ImageGridView.REQUEST_IMAGE go to the grid view, and any other code goes to the superclass.
 */
package com.valvabex.shenyang.rjbarter.activity

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.widget.LinearLayout
import android.widget.TextView
import android.text.TextUtils

import com.valvabex.shenyang.rjbarter.R
import com.valvabex.shenyang.rjshop.utils.Util
import com.valvabex.shenyang.rjbarter.view.ImageGridView
import com.valvabex.shenyang.rjbarter.view.ImageGridView_
import com.valvabex.shenyang.rjbarter.view.AddressInitTask

import kotlinx.android.synthetic.main.activity_barter_post.*

/**
 * activity:发布
 */
class BarterPostActivity : BaseActivity() {
    override fun setLayoutID(): Int {
        return R.layout.activity_barter_post
    }

    override fun initView() {
        //初始化toolBar相关
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).title=""
        toolbar_include.findViewById<TextView>(R.id.toolbar_title).text="发布"
        setSupportActionBar(toolbar_include.findViewById<Toolbar>(R.id.toolbar))
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.mall_back)
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.finish() }

        //地址选择
        findViewById<LinearLayout>(R.id.ll_modify_address).setOnClickListener {
            val task = AddressInitTask(this@BarterPostActivity.activity, findViewById(R.id.tv_area))
            // The listener reads the names from the tags on the view it receives, not from the
            // task's arguments.
            task.setOnPostPickListener { view ->
                if (!TextUtils.isEmpty(view.getTag(R.id.county_name).toString())) {
                    findViewById<TextView>(R.id.tv_area).text = view.getTag(R.id.province_name).toString() + " " + view.getTag(
                            R.id.city_name).toString() + " " + view.getTag(R.id.county_name).toString()

                }
            }
            // The current tags are passed as the picker's starting selection, and setClear(true)
            // is applied to the task before execute.
            task.setClear(true).execute(
                    Util.getUtil().getViewTag(findViewById(R.id.tv_area), R.id.province_name),
                    Util.getUtil().getViewTag(findViewById(R.id.tv_area), R.id.city_name),
                    Util.getUtil().getViewTag(findViewById(R.id.tv_area), R.id.county_name)
            )
        }



    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The grid is looked up as ImageGridView_ and cast to ImageGridView so that
            // onImageResult gets the result code and data.
            ImageGridView.REQUEST_IMAGE -> (findViewById<ImageGridView_>(R.id.gl_images) as ImageGridView).onImageResult(resultCode, data)

            else->super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
