/*
 * Builds grid rows from delimited strings: a header row with widths derived from the total width,
 * then one 54-high row per data string. GetList splits one string into the list that TableGet
 * takes. The separators are regular expressions, because String.split reads them that way.
 */
package com.Lorvetro.DAO;

import com.Lorvetro.DAO.TableAdapter.TableCell;
import com.Lorvetro.DAO.TableAdapter.TableRow;

import java.util.ArrayList;
import java.util.List;

public class TableManageException3 {
	public ArrayList<TableRow> TableGet(int width, int height, String Header,
			String s1, List<String> classlist, String s2) {

		ArrayList<TableRow> rows = new ArrayList<TableRow>();
		String[] header = Header.split(s1);
		int len = width / header.length;
		TableCell[] cells = new TableCell[header.length];
		for (int i = 0; i < header.length; i++)
			cells[i] = new TableCell(header[i], 150, height - 1 + 15,
					0);
		// The first seven columns are resized here, so the header needs at least seven fields; a
		// width of 1000 gives 400, 400, 400, 400, 600, 300 and 1000.
		cells[0] = new TableCell(header[0], width * 4 / 10, height - 1 + 15,
				0);
		cells[1] = new TableCell(header[1], width * 4 / 10, height - 1 + 15,
				0);
		cells[2] = new TableCell(header[2], width * 4 / 10, height - 1 + 15,
				0);
		cells[3] = new TableCell(header[3], width * 4 / 10, height - 1 + 15,
				0);
		cells[4] = new TableCell(header[4], width * 6 / 10, height - 1 + 15,
				0);
		cells[5] = new TableCell(header[5], width * 3 / 10, height - 1 + 15,
				0);
		cells[6] = new TableCell(header[6], width, height - 1 + 15,
				0);
		rows.add(new TableRow(cells));
		// A single blank entry, as GetList returns for "", yields only the header row; an empty
		// list fails on get(0).
		if (classlist.size() > 1 || !classlist.get(0).trim().isEmpty()) {
			for (int i = 0; i < classlist.size(); i++) {
				TableCell[] cell = new TableCell[header.length];
				String[] str = classlist.get(i).split(s2);
				for (int j = 0; j < cell.length; j++) {
					// Missing fields, including trailing empty ones that split drops, become empty
					// cells with the header's width.
					if (str.length >= j + 1) {
						cell[j] = new TableCell(str[j], cells[j].width,
								54, 0);
					} else {
						cell[j] = new TableCell("", cells[j].width,
								54, 0);
					}
				}
				rows.add(new TableRow(cell));
			}
		}
		return rows;
	}

	public List<String> GetList(String ClassName, String s) {

		List<String> list = new ArrayList<String>();

		String[] str = ClassName.split(s);
		for (int i = 0; i < str.length; i++) {
			list.add(str[i]);

		}
		return list;
	}
}
