/*
 * Shows a detail screen. initView titles the toolbar, makes its navigation icon close the screen,
 * fills ll_image with remotely loaded pictures and wires btn_next to open BarterDetailBActivity.
 */
package com.valvabex.shenyang.rjbarter.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valvabex.shenyang.rjbarter.R
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_barter_detail_a.*

class BarterDetailAActivity : BaseActivity() {

    override fun setLayoutID(): Int {
        return R.layout.activity_barter_detail_a
    }

    override fun initView() {
        // The toolbar's own title is blanked so only the toolbar_title text view shows the
        // heading; the same Toolbar is looked up again for each call below.
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).title = ""
        toolbar_include.findViewById<TextView>(R.id.toolbar_title).text = "详情"
        setSupportActionBar(toolbar_include.findViewById<Toolbar>(R.id.toolbar))
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.mall_back)
        toolbar_include.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })

        // load nine sample images
        var i : Int = 1
        while (i<10) {
            // Picasso fills each view asynchronously, so every ImageView is added empty and shows
            // its picture once the download finishes.
            val imageView: ImageView = ImageView(activity as Context)

            Picasso.with(activity as Context)
                    .load("http://pic18.photophoto.cn/20110305/0036036839436321_b.jpg")
                    .into(imageView)

            ll_image.addView(imageView)
            i++
        }

        btn_next.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Starts the second detail screen on top of this one without finishing it, so
                // going back returns here.
                startActivity(Intent(activity as Context,BarterDetailBActivity::class.java))
            }
        })

    }

}
