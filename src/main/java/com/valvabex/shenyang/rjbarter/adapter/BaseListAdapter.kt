/*
 * Backs a ListView with the mutable list mList. getCount and getItem read from mList. getView
 * inflates the layout named by getLayoutResource and passes it to the subclass's onBindView. The
 * add, addAll, remove and clear helpers edit mList and then call notifyDataSetChanged so the list
 * redraws.
 */
package com.valvabex.shenyang.rjbarter.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * 所有ItemList公用Adapter
 * 封装了常用方法，性能更好的获取控件方式findView等
 */
abstract class BaseListAdapter<T>(context: Context) : BaseAdapter() {

    /**
     * Can be replaced wholesale by assignment, and the adapter then reads whichever list object
     * was assigned, without copying it.
     */
    var mList: MutableList<T> = mutableListOf()
    var inflater: LayoutInflater? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Indexing throws for a position outside 0 until mList.size rather than returning null.
     */
    override fun getItem(position: Int): T? = mList[position]

    override fun getCount() = mList.size

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = inflater?.inflate(getLayoutResource(), parent, false)
        onBindView(position, view, getItem(position))
        return view ?: throw NullPointerException()
    }

    /**
     * 获取Item适配Layout的ID
     */
    abstract fun getLayoutResource(): Int

    /**
     * 多样化适配数据
     */
    abstract fun onBindView(position: Int, convertView: View?, item: T?)

    /**
     * 投机取巧，性能优化方式获取控件实例(都是现成的轮子，不必每次都findViewById)
     * @param view 当前Item对应View
     * @param id 需要获得控件ID
     */
    fun <E : View> findView(view: View?, id: Int): E {
        // Child views are cached in a SparseArray, keyed by id, kept in the row's tag. The array
        // is created on the first call for that row and reused after that, so each id goes through
        // findViewById once per row.
        var views = view?.tag as SparseArray<View>? ?: SparseArray()
        view?.tag = views
        var childView = views[id]
        if (childView == null) {
            childView = view?.findViewById(id)
            views.put(id, childView)
        }
        return childView as E
    }

    fun add(t: T) {
        mList.add(t)
        notifyDataSetChanged()
    }

    fun addAll(list: List<T>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * removeAt throws IndexOutOfBoundsException for a position outside the list, before any notify
     * happens.
     */
    fun remove(position: Int) {
        mList.removeAt(position)
        notifyDataSetChanged()
    }

    fun clear() {
        mList.clear()
        notifyDataSetChanged()
    }

}
