/*
 * Lists the given items in a ListView through a NormalAdapter, in a popup sized to its content.
 * Row clicks go to the listener passed in. Nothing here dismisses the window on a row click, so
 * that listener has to.
 */
package com.Lorvetro.DAO;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.KSFY.TL_MESMobileBase.R;

import java.util.List;

public class SpinnerPopupWindow<T> extends PopupWindow{
    private Context mContext;
    private ListView mListView;
    private LayoutInflater inflater;
    private List<T> datas;
    private NormalAdapter adapter;
    public SpinnerPopupWindow(Context Context, List<T> LiKey, AdapterView.OnItemClickListener onItemClickListener) {
        super(Context);
        this.mContext = Context;
        this.inflater = LayoutInflater.from(Context);
        this.datas=LiKey;
        init(onItemClickListener);
    }
    private void init(AdapterView.OnItemClickListener onItemClickListener) {
        View contentView = inflater.inflate(R.layout.spinner_window_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because it is focusable and has a background set, the window closes on back or on a
        // touch outside it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        mListView = (ListView) contentView.findViewById(R.id.popup_listview);
        // Gets the same list object, so row positions index the caller's list.
        adapter=new NormalAdapter(this.mContext,this.datas,R.layout.pomenu_item);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(onItemClickListener);

    }

}
