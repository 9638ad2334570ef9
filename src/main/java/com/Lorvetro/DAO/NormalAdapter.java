/*
 * Shows each item of a list as one text row, using the item's toString. getView inflates
 * pomenu_item only when no view is recycled, and caches its TextView in a ViewHolder stored as the
 * view's tag.
 */
package com.Lorvetro.DAO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.KSFY.TL_MESMobileBase.R;

import java.util.List;

public class NormalAdapter<T> extends BaseAdapter {


    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    /**
     * Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private List<T> datas;


    public NormalAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获得ViewHolder对象
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // 导入布局并赋值给convertview
            convertView = inflater.inflate(R.layout.pomenu_item, null);
            holder.textTv = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder in the tag, so findViewById is not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        // 为view控件赋值
        holder.textTv.setText(getItem(position).toString());

        return convertView;
    }


    // ViewHolder类
    private class ViewHolder {
        private TextView textTv;
    }
}
