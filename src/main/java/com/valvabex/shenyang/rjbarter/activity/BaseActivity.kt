/*
 * Base for the barter screens: onCreate stores this instance in activity, builds a LayoutInflater,
 * sets the layout from setLayoutID and then calls initView. Subclasses can therefore use views and
 * activity inside initView.
 */
package com.valvabex.shenyang.rjbarter.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater

/**
 * activity:T换t基类
 */
abstract class BaseActivity : AppCompatActivity() {
    //工具
    var activity: BaseActivity? = null

    var mLayoutInflater: LayoutInflater? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity = this@BaseActivity
        mLayoutInflater = LayoutInflater.from(this@BaseActivity)

        setContentView(setLayoutID())

        //初始化
        initView()
    }

    /**
     * 布局文件
     */
    abstract fun setLayoutID(): Int

    /**
     * 初始化控件
     */
    abstract fun initView()
}
