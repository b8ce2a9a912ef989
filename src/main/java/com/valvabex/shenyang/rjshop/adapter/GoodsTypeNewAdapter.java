/*
 * BaseAdapter that shows the entries of list as name labels from gridview_item and reports each
 * tap to an onItemClickListener. The callback receives the tapped entity, its position and the
 * level fixed at construction.
 */
package com.valvabex.shenyang.rjshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsTypeEntity;

import java.util.List;

public class GoodsTypeNewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<GoodsTypeEntity> list;
    private List<GoodsTypeEntity> toplist;
    private List<GoodsTypeEntity> datalist;
    /**
     * Passed unchanged to every click callback so the listener can tell which level the tap came
     * from.
     */
    private int level;
    private int selectedid;
    /**
     * list supplies every row and must not be null, since getCount and getView use it directly.
     */
    public GoodsTypeNewAdapter(Context context, List<GoodsTypeEntity> list, List<GoodsTypeEntity> datalist,int level,int selectedid) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.datalist = datalist;
        this.level = level;
        this.selectedid = selectedid;
    }

    public GoodsTypeNewAdapter(Context context, List<GoodsTypeEntity> list, List<GoodsTypeEntity> datalist, List<GoodsTypeEntity> toplist,int level,int selectedid) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.datalist = datalist;
        this.toplist = toplist;
        this.level = level;
        this.selectedid = selectedid;
    }
    
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
    	return list.get(position);
    }

    /**
     * The row position serves as the id.
     */
    public long getItemId(int id) {
        return id;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder holder = null;
	    // Rows are recycled: a view is inflated and its holder stored in the tag only when
	    // convertView is null; otherwise the cached holder is reused.
	    if (convertView == null) {
	    	holder = new ViewHolder();
	        convertView = mInflater.inflate(R.layout.gridview_item, null);
	        holder.title = (TextView) convertView.findViewById(R.id.ItemText);
	        holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
	        convertView.setTag(holder);
	    } else {
	    	holder = (ViewHolder) convertView.getTag();
	    }
	    final GoodsTypeEntity bean = list.get(position);
	    for (GoodsTypeEntity data : datalist) {
	    	if (bean.getName().equals(data.getName())) {
	    		break;
	    	}
	    }
	    
	    holder.title.setText(bean.getName());
	    // A new listener is attached on each bind, so a recycled row reports the bean and position
	    // it shows now, not the ones it was created for.
	    holder.layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The listener field is read at tap time, so setting it after rows are bound still
				// takes effect.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(bean, position, level);
				}
		     }
             });
        return convertView;
    }

    public final class ViewHolder {
        public LinearLayout layout;
        public TextView title;
    }

    public onItemClickListener itemClickListener;

    public interface onItemClickListener {
        public void onItemClick(GoodsTypeEntity bean, int position, int level);
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
