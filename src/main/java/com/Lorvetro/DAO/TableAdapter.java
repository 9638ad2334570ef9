/*
 * Draws a table as a list of rows, each a horizontal strip of fixed-width cells. Position 0 is the
 * header: only its text cells are drawn, white on the title background. The row at SelectItem is
 * tinted light blue, and the other rows alternate white and pale blue. The colours are fixed when
 * TableRowView is built from the position and SelectItem. deleteClickItem removes the selected row
 * and refreshes the list.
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

import java.util.List;

public class TableAdapter extends BaseAdapter {
	
	private List<TableRow> table;
	private Context context;
	private View[] viewArray;
	/**
	 * -1 means no row is selected.
	 */
	private int SelectItem=-1;
	private Button btnlist;
	public TableAdapter(Context context, List<TableRow> table) {
		this.context = context;
		this.table = table;
		viewArray = new View[table.size()];
	}
	
	public void setSelectItem(int selectItem) {
	    // This does not refresh the list. Call notifyDataSetChanged for the highlight to appear.
	    SelectItem = selectItem;
	}

	public int getCount() {
		return table.size();
	}

	public TableRow getItem(int arg0) {
		return table.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}
	
	public static class TableRow {
		private TableCell[] cell;
		public TableRow(TableCell[] cell) {
			this.cell = cell;
		}
		
		public int getSize() {
			return cell.length;
		}
		
		public TableCell getCellValue(int index) {
			// An index at or past the end gives null, while a negative index throws.
			if(index >= cell.length) return null;
			return cell[index];
		}
	}
	
	/**
	 * 表格单个元素的结构
	 * 
	 */
	public static class TableCell {
		/**
		 * Type codes that a row's builder compares against type.
		 */
		public final static int STRING = 0;
		public final static int IMAGE = 1;
		public Object value;
		/**
		 * width becomes each cell's layout width in pixels. height is stored, but rows use a fixed
		 * 150.
		 */
		public int width, height;
		private int type;
		
		public TableCell(Object value, int width, int height, int type) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
		}
	}
	

		public View getView(int position, View convertView, ViewGroup parent) {
		    // While this position's viewArray slot is null, a new TableRowView is built and
		    // returned.
		    if(viewArray[position] == null) {
		        TableRow row = table.get(position);
		        TableRowView v = new TableRowView(context, row, position);
		        return v;
		    }else{
		    	if(position==SelectItem)
		           convertView.setBackgroundColor(0xffff0000);
		    	else
		    		convertView.setBackgroundColor(0x00000000);
		    }

		        return viewArray[position];
		    }
	
		public void deleteClickItem() {//删除选中item
		    // Needs a valid selection from setSelectItem, because the default -1 makes remove
		    // throw. After removal, SelectItem points at the row that moved up into that index.
		    table.remove(SelectItem);//移除选中项
		    this.notifyDataSetChanged();//刷新ListView
		}
		
		
		class TableRowView extends LinearLayout {
			public TableRowView(Context context, TableRow row, int index) {
				super(context);
				// Cells are added left to right, in the row's cell order.
				this.setOrientation(HORIZONTAL);
				// 创建控件

		            if(index == 0) {
		            	// 表头行只显示文本单元格
		            	for (int i = 0; i < row.getSize(); i++) {

						// In the header, IMAGE cells add no view, so the header can have fewer
						// columns than the data rows.
						TableCell cell = row.getCellValue(i);
					
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cell.width, 150);
						lp.setMargins(0, 0, 0, 0);
						if(cell.type == TableCell.STRING) {
			    			
							 TextView tv = new TextView(context);  
							 tv.setLines(1);   
							 tv.setGravity(Gravity.CENTER); 
							 tv.setBackgroundResource(R.drawable.bg_table_title);
							 tv.setTextColor(0xffffffff);
							 tv.setText(String.valueOf(cell.value));  
							 // 25 is read in scaled pixels.
							 tv.setTextSize(25);
		        			 addView(tv, lp);
						}
		            }
		            }else{
		            	if(index == SelectItem&&index!=0) {
		            		for (int i = 0; i < row.getSize(); i++) {

							TableCell cell = row.getCellValue(i);
						
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cell.width, 150);
							lp.setMargins(0, 0, 0, 0);
							if(cell.type == TableCell.STRING) {
				    			
								 TextView tv = new TextView(context);  
								 tv.setLines(1);   
								 tv.setGravity(Gravity.CENTER); 
								 tv.setBackgroundColor(Color.parseColor("#91e2fc"));
								 tv.setText(String.valueOf(cell.value));  
								 tv.setTextSize(25);
			        			 addView(tv, lp);
							} else if(cell.type == TableCell.IMAGE) {
			        			 
			        			 // Image cells appear as black placeholders with no image set.
			        			 ImageView iv = new ImageView(context);
			        			 iv.setBackgroundColor(0xFF000000);
			        			 addView(iv, lp);
			        		 }
			            }
		            }else{
		            	for (int i = 0; i < row.getSize(); i++) {

							TableCell cell = row.getCellValue(i);
						
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cell.width, 150);
							lp.setMargins(0, 0, 0, 0);
							if(cell.type == TableCell.STRING) {
				    			
								 TextView tv = new TextView(context);  
								 tv.setLines(1);   
								 tv.setGravity(Gravity.CENTER); 
								 // Odd positions are white and even ones pale blue: position 1 is
								 // white and position 2 is "#e5f6fe".
								 if(index%2==1){
									 tv.setBackgroundColor(Color.parseColor("#ffffff"));
								}
								else{
									 tv.setBackgroundColor(Color.parseColor("#e5f6fe"));
								}
								 tv.setText(String.valueOf(cell.value));  
								 tv.setTextSize(25);
			        			 addView(tv, lp);
							} else if(cell.type == TableCell.IMAGE) {
			        			 
			        			 ImageView iv = new ImageView(context);
			        			 iv.setBackgroundColor(0xFF000000);
			        			 addView(iv, lp);
			        		 }
			            }
		            	
		            }
		            }
			}
		}
}
