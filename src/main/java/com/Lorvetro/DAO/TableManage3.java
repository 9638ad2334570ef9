/*
 * Builds table rows from a delimited title string and delimited data lines. The header comes
 * first, with column 1 at width 550, columns 5 and 6 at 300 and the rest at 150. One row follows
 * for each entry of strList, with each cell sized to its header column. GetList splits a string
 * into a list of parts.
 */
package com.Lorvetro.DAO;

import com.Lorvetro.DAO.TableAdapter.TableCell;
import com.Lorvetro.DAO.TableAdapter.TableRow;

import java.util.ArrayList;
import java.util.List;

public class TableManage3 {
	
	public ArrayList<TableRow> TableGet(int tableWidth,int cellHeight,String textTitle,String stringSlipt,List<String> strList,String listStringSlipt)
	{
		ArrayList<TableRow> tableData = new ArrayList<>();
		
// 列标题
		String[] strcolumnHead = textTitle.split(stringSlipt);
		
		
//表头
		
		TableCell[] columnHead = new TableCell[strcolumnHead.length];
		
		if(strcolumnHead.length>3) {
			tableWidth=tableWidth+(strcolumnHead.length-3)*150;
			
		}else {
			tableWidth=tableWidth;
		}

// 计算宽度
		int cellWidth = tableWidth / strcolumnHead.length;
		
		// 设置列行标题行
		
		for (int i=0;i<strcolumnHead.length;i++) {
			columnHead[i]=new TableCell(strcolumnHead[i], 150, cellHeight-1+15, 0);
		}
		// These fixed indices need at least 7 titles; seven columns total 1750 wide.
		int iCell = 1;		
		// 变宽
		columnHead[iCell]=new TableCell(strcolumnHead[iCell], 550, cellHeight-1+15, 0);
        iCell = 5;
		columnHead[iCell]=new TableCell(strcolumnHead[iCell], 300, cellHeight-1+15, 0);
        iCell = 6;
        columnHead[iCell]=new TableCell(strcolumnHead[iCell], 300, cellHeight-1+15, 0);
		tableData.add(new TableRow(columnHead));
		
// 数据行
		if(strList.size()>1||!strList.get(0).trim().isEmpty()) {
			// Reached when strList has more than one entry or its first entry is not blank, so one
			// blank entry gives only the header row.
			for (int row=0;row<strList.size();row++) {
                TableCell[] rowItem = new TableCell[strcolumnHead.length];
                String[] stringdata= strList.get(row).split(listStringSlipt);
				// A line with fewer fields than titles gets empty text in the remaining cells;
				// fields beyond the title count are dropped.
				for (iCell = 0; iCell < rowItem.length; iCell++) {
					if(stringdata.length>=iCell+1) {
						rowItem[iCell]=new TableCell(stringdata[iCell], columnHead[iCell].width, 54, 0);
					}else {
						rowItem[iCell]=new TableCell("" , columnHead[iCell].width, 54, 0);
					}
                    
				}
			tableData.add(new TableRow(rowItem));
			}
		}
		
		return tableData;
	}
	
	public List<String> GetList(String textGet,String stringSlipt){

        String[] strcolumnHead;
        List<String> dataList = new ArrayList<>();
		strcolumnHead=textGet.split(stringSlipt);
		 for (int i=0;i<strcolumnHead.length;i++) {
				dataList.add(strcolumnHead[i]);
			}
        return dataList;
    }


}
