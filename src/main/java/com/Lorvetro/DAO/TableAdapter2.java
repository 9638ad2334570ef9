/*
 * Adapts a list of TableRow2 rows for an Android list, drawing each row as a horizontal
 * LinearLayout with one child view per cell. Row 0 is drawn as a header. Any other row is
 * highlighted when its index equals the value set through setSelectItem, and otherwise gets a
 * background that alternates with its index. deleteClickItem removes the selected row from the
 * shared list and asks the list to redraw.
 */
package com.Lorvetro.DAO;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.KSFY.TL_MESMobileBase.R;

import java.util.ArrayList;
import java.util.List;

public class TableAdapter2 extends BaseAdapter {

	private Button btnlist;
	/**
	 * One slot per row, sized to the list length at construction; getView returns the stored view
	 * only when a slot is non-null.
	 */
	private View[] viewArray;
	private Context context;

	/**
	 * Holds the caller's list itself, so a removal in deleteClickItem also changes the list the
	 * caller holds.
	 */
	private List<TableRow2> table;
	
	/**
	 * -1 matches no row, so no row is highlighted until setSelectItem is called.
	 */
	private int SelectItem = -1;//选中行索引

	public TableAdapter2(Context context, ArrayList<TableRow2> table) {
		this.context = context;
		this.table = table;
		viewArray = new View[table.size()];
	}

	/**表格中一个单元格数据结构
	 * 
	 * **/
	public static class TableCell2 {
		public static final int STRING = 0;
		public static final int IMAGE = 1;

		private int type;// 类型
		public int width;// 单元格宽度
		public Object value;// 单元格值
		public int height;

		public TableCell2(Object value, int width, int height, int type) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
		}
	}

	public class TableRow2 {
		private TableCell2[] cell;

		public TableRow2(TableCell2[] cell) {
			this.cell = cell;
		}

		public int getSize(){return cell.length;}
		// Get cell value
		public TableCell2 getCellValue(int iCell) {
			// An index past the end gives null instead of throwing; a negative index still throws
			// ArrayIndexOutOfBoundsException.
			if (iCell>=cell.length) return null;
			return cell[iCell];
		}
	}

	public void setSelectItem(int index) {
		this.SelectItem = index;
	}

	/**表格中一行的视图，由该行所有单元格视图组成
	 * 
	 * **/
	class TableRowView extends LinearLayout {
		/**
		 * SelectItem is read while the view is built, so a later setSelectItem shows only on views
		 * built afterwards. Row heights are fixed in pixels: 60 for the header and 80 for data
		 * rows.
		 */
		public TableRowView(Context context, TableRow2 row, int index) {
			super(context);
			this.setOrientation(LinearLayout.HORIZONTAL);
			if (index == 0)// 行首为表头
			{
				for (int iCell = 0; iCell < row.getSize(); iCell++) {// 从左到右放置单元格视图
					TableCell2 cell = row.getCellValue(iCell);
					LayoutParams cellParam = new LayoutParams(cell.width, 60);
					cellParam.setMargins(0, 0, 0, 0);
					// Header cells of any type other than STRING add no view, so later header
					// cells shift left.
					if (cell.type == TableCell2.STRING) {
						TextView tv = new TextView(context);
						tv.setLines(1);
						tv.setGravity(Gravity.CENTER);
						tv.setBackgroundResource(R.drawable.bg_table_title);
						tv.setTextColor(Color.WHITE);
						tv.setText(String.valueOf(cell.value));
						tv.setTextSize(25);
						this.addView(tv, cellParam);
					} 
				}
			} else {
				if (index == SelectItem && index != 0) {
					for (int iCell = 0; iCell < row.getSize(); iCell++) {// 从左到右放置单元格视图
						TableCell2 cell = row.getCellValue(iCell);
						LayoutParams cellParam = new LayoutParams(cell.width, 80);
						cellParam.setMargins(0, 0, 0, 0);
						if (cell.type == TableCell2.STRING) {
							TextView tv = new TextView(context);
							tv.setLines(1);
							tv.setGravity(Gravity.CENTER);
							tv.setBackgroundColor(Color.parseColor("#91e2fc"));
							tv.setText(String.valueOf(cell.value));
							tv.setTextSize(25);
							this.addView(tv, cellParam);

						} else if(cell.type == TableCell2.IMAGE) {
							// An IMAGE cell shows only a black box; its value is not put into the
							// ImageView.
							ImageView iv=new ImageView(context);
							iv.setBackgroundColor(Color.BLACK);
							this.addView(iv,cellParam);
							
						}
					}
				} else {
					for (int iCell = 0; iCell < row.getSize(); iCell++) {// 从左到右放置单元格视图
						TableCell2 cell = row.getCellValue(iCell);
						LayoutParams cellParam = new LayoutParams(cell.width, 80);
						cellParam.setMargins(0, 0, 0, 0);
						if (cell.type == TableCell2.STRING) {
							TextView tv = new TextView(context);
							tv.setLines(1);
							tv.setGravity(Gravity.CENTER);
							// Odd indices are white and even ones light blue, e.g. rows 1, 2, 3
							// get white, light blue, white.
							if(index%2==1) {
							
								tv.setBackgroundColor(Color.parseColor("#ffffff"));
							}
							else {
								tv.setBackgroundColor(Color.parseColor("#e5f6fe"));
							}
							
							
							tv.setText(String.valueOf(cell.value));
							tv.setTextSize(25);
							this.addView(tv, cellParam);

						} else if(cell.type == TableCell2.IMAGE) {
							ImageView iv=new ImageView(context);
							iv.setBackgroundColor(Color.BLACK);
							this.addView(iv,cellParam);
							
						}
						
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return table.size();
	}

	@Override
	public TableRow2 getItem(int position) {
		return table.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// With an empty slot, a new row view is built on every call and convertView is not reused.
		if (viewArray[position] == null) {
			TableRow2 row = getItem(position);
			return new TableRowView(context, row, position);
		} else {
			if (position == SelectItem) {
				convertView.setBackgroundColor(Color.RED);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return viewArray[position];
		}
	}

	public void deleteClickItem() {
		// SelectItem must be a valid index here; with the default -1, List.remove throws
		// IndexOutOfBoundsException. SelectItem is not reset, so the row that moves into that
		// index is highlighted when it is next built.
		table.remove(SelectItem);
		notifyDataSetChanged();
	}
}
