package com.Lorvetro.DAO;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.KSFY.TL_MESMobileBase.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drop-down menu of text items shown under a view (the title button of ChartException); the
 * listener gets the position of the item picked.
 */
public class PopMenu extends SpinnerPopupWindow<String> {
	private final List<String> items;

	public PopMenu(Context context) {
		this(context, new ArrayList<String>());
	}

	private PopMenu(Context context, List<String> items) {
		super(context, items, null);
		this.items = items;
	}

	public void addItems(String[] names) {
		items.addAll(Arrays.asList(names));
		((BaseAdapter) list().getAdapter()).notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list().setOnItemClickListener(listener);
	}

	private ListView list() {
		return (ListView) getContentView().findViewById(R.id.popup_listview);
	}
}
