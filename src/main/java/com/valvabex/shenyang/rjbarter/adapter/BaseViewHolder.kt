/*
 * Wraps an item view for RecyclerView and offers findView, which keeps looked-up child views in a
 * SparseArray stored in the given view's tag, so each id goes through findViewById once per view.
 */
package com.valvabex.shenyang.rjbarter.adapter

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View

/**
 * 投机取巧，轮子内置支持性能优化
 * 控件实例缓存在View的tag中(SparseArray)
 */
class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * 获取控件实例
     * @param view 当前Item对应View
     * @param id 需要获得控件ID
     */
    fun <E : View> findView(view: View?, id: Int): E {
        var views = view?.tag as SparseArray<View>? ?: SparseArray()
        view?.tag = views
        var childView = views[id]
        if (childView == null) {
            childView = view?.findViewById(id)
            views.put(id, childView)
        }
        return childView as E
    }

}
