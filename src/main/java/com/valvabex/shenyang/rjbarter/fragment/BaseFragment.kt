/*
 * Base for the app's fragments. onCreateView inflates the subclass's setLayoutID layout and keeps
 * it in m_View. onActivityCreated then stores the host as m_Activity and calls initView, so
 * subclasses can use both the views and the activity there.
 */
package com.valvabex.shenyang.rjbarter.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvabex.shenyang.rjbarter.activity.BaseActivity

/**
 * 所有Fragment的基类，封装了需要实现的方法
 */
abstract class BaseFragment : Fragment() {

    var m_Activity: BaseActivity? = null
    var m_View: View? = null

    /**
     * 生命周期：声明Fragment
     * @param inflater 用于装载Fragment优化过View
     * @param container Fragment内容容器？
     * @param savedInstanceState 带有保存意识的草稿箱
     * @return 返回View给Activity
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, and findViewById searches this saved root.
        m_View = inflater?.inflate(setLayoutID(), null)
        return m_View
    }

    /**
     * 生命周期：声明Activity
     * 该方法是Fragment呈现完毕，所属Activity建立后调用
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        m_Activity = activity as BaseActivity?
        initView()
    }

    /**
     * 抽象方法：初始化Layout
     */
    abstract fun setLayoutID(): Int

    /**
     * 在Fragment根View中查找控件
     */
    fun findViewById(id: Int): View? {
        // Returns null before onCreateView has run.
        return m_View?.findViewById(id)
    }

    /**
     * 抽象方法：Fragment界面初始化方法
     */
    abstract fun initView()

}
