/*
 * Post screen whose only logic is routing activity results. A REQUEST_IMAGE result goes to the
 * ImageGridView gl_images, and anything else goes to the Fragment default.
 */
package com.valvabex.shenyang.rjbarter.fragment

import android.content.Intent
import com.valvabex.shenyang.rjbarter.R
import com.valvabex.shenyang.rjbarter.view.ImageGridView
import kotlinx.android.synthetic.main.fragment_barter_post.view.*

/**
 * 发布界面
 */
class BarterPostFragment : BaseFragment() {

    override fun setLayoutID(): Int = R.layout.fragment_barter_post

    override fun initView() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // gl_images must be an ImageGridView in this layout, or the cast throws
            // ClassCastException.
            ImageGridView.REQUEST_IMAGE -> {
                (view.gl_images as ImageGridView).onImageResult(resultCode, data)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
