/*
 * Uses the same list-backed scheme as the ListView base, for RecyclerView. onCreateViewHolder
 * inflates getLayoutResource into a BaseViewHolder. onBindViewHolder looks up the item in mList by
 * position and hands holder, position and item to the subclass's onBindView. The editing helpers
 * change mList and then signal a full data change.
 */
package com.valvabex.shenyang.rjbarter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 所有ItemList公用RecyclerAdapter
 * 封装了常用方法
 */
abstract class BaseRecyclerAdapter<T>(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    var mList: MutableList<T> = mutableListOf()
    var inflater: LayoutInflater? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    fun getItem(position: Int): T? = mList[position]

    override fun getItemCount() = mList.size

    override fun getItemId(position: Int) = position.toLong()

    /**
     * viewType is not consulted, so every row uses the one layout from getLayoutResource.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = inflater?.inflate(getLayoutResource(), parent, false)
        return BaseViewHolder(view ?: throw NullPointerException())
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        onBindView(holder, position, getItem(position))
    }

    /**
     * 获取Item适配Layout的ID
     */
    abstract fun getLayoutResource(): Int

    /**
     * 多样化适配数据
     */
    abstract fun onBindView(holder: BaseViewHolder?, position: Int, item: T?)

    fun add(t: T) {
        mList.add(t)
        notifyDataSetChanged()
    }

    fun addAll(list: List<T>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * removeAt throws IndexOutOfBoundsException for a position outside the list.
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
