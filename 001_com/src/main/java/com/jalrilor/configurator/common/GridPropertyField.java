package com.jalrilor.configurator.common;

import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This type of PropertyField shows up as a grid of rows and columns which represent
 * related properties.
 */

public class GridPropertyField extends NsPropertyField {

	private Vector				columnNames	= null;	// the column names
	private Vector				rowNames	= null;	// the row names
	private int					numRows		= 0;	// the number of rows
	private int					numColumns	= 0;	// the number of columns
	/**
	 * Indexed [row][column] and sized numRows by numColumns; every method walks the counts, not
	 * the array lengths.
	 */
	private boolean[][]		gridCells	= null;	// the grid values
	private boolean			defaultCellValue	= false;
	/**
	 * Stays null until the first in-range setFieldValue(row, column, b).
	 */
	private boolean[][]		oldGridCells= null;	// the previous grid values

	public GridPropertyField() {
		super();

		columnNames = new Vector();
		rowNames = new Vector();
	}

	/**
	 * Builds a rows by columns grid filled with defaultCellValue; the name vectors are kept as
	 * given and not checked against the counts.
	 */
	public GridPropertyField(String newId, String name, Vector columnNames, Vector rowNames, int rows, int columns, long flags) {
		super(newId, name);

		this.columnNames = columnNames;
		this.rowNames = rowNames;
		this.numRows = rows;
		this.numColumns = columns;
		gridCells = new boolean[numRows][numColumns];

		for (int i = 0; i < numRows; ++i) {
			for (int j = 0; j < numColumns; ++j) {
				gridCells[i][j] = defaultCellValue;
			}
		}

		// ORing keeps whatever flags the superclass constructor already set.
		resetFlags(getFlags() | flags);
	}

	/**
	 * The grid size follows the name vectors, so both must be non-null.
	 */
	public GridPropertyField(String newId, String name, Vector columnNames, Vector rowNames) {
		super(newId, name);

		this.columnNames = columnNames;
		this.rowNames = rowNames;
		this.numRows = rowNames.size();
		this.numColumns = columnNames.size();
		gridCells = new boolean[numRows][numColumns];

		for (int i = 0; i < numRows; ++i) {
			for (int j = 0; j < numColumns; ++j) {
				gridCells[i][j] = defaultCellValue;
			}
		}
	}

	/**
	 * Stores a single row name however many rows are requested, the one-name case setRowNames also
	 * accepts.
	 */
	public GridPropertyField(String newId, String name, Vector columnNames, String rowName, int rows) {
		super(newId, name);

		this.columnNames = columnNames;
		this.rowNames = new Vector();
		rowNames.addElement(rowName);
		this.numRows = rows;
		this.numColumns = columnNames.size();
		gridCells = new boolean[numRows][numColumns];

		for (int i = 0; i < numRows; ++i) {
			for (int j = 0; j < numColumns; ++j) {
				gridCells[i][j] = defaultCellValue;
			}
		}
	}

	/**
	 * Stores a single column name however many columns are requested, the one-name case
	 * setColumnNames also accepts.
	 */
	public GridPropertyField(String newId, String name, String columnName, Vector rowNames, int columns) {
		super(newId, name);

		this.columnNames = new Vector();
		columnNames.addElement(columnName);
		this.rowNames = rowNames;
		this.numRows = rowNames.size();
		this.numColumns = columns;
		gridCells = new boolean[numRows][numColumns];

		for (int i = 0; i < numRows; ++i) {
			for (int j = 0; j < numColumns; ++j) {
				gridCells[i][j] = defaultCellValue;
			}
		}
	}

	/**
	 * The copy shares this field's name vectors, since the constructor stores them as given; cell
	 * values are copied through the string form.
	 */
	public Object clone() {
		GridPropertyField newField =
			new GridPropertyField(
				getId(),
				getDisplayText(),
				columnNames,
				rowNames,
				numRows,
				numColumns,
				getFlags());

		newField.setFieldValue(getFieldValue());

		return newField;
	}

	/**
	 * Compares only the counts and cell values; names, id and flags do not count. A non-grid
	 * object gives false through the caught ClassCastException.
	 */
	public boolean equals(Object o) {
		if (o != null) {
			try {
				GridPropertyField gf = (GridPropertyField) o;

				if (gf.getColumnCount() == numColumns && gf.getRowCount() == numRows) {
					for (int i = 0; i < numRows; ++i) {
						for (int j = 0; j < numColumns; ++j) {
							if (gf.getFieldValue(i, j) != gridCells[i][j]) {
								return false;
							}
						}
					}

					return true;
				}
			} catch (ClassCastException e) {}
		}

		return false;
	}

	/**
	 * An out-of-range row or column returns false and changes nothing. The first successful call
	 * snapshots the whole grid; later calls record only the cell being changed, so oldGridCells
	 * holds each touched cell's value from before its latest change.
	 */
	public boolean setFieldValue(int row, int column, boolean b) {
		if (row < 0 || row >= numRows) {
			return false;
		}

		if (column < 0 || column >= numColumns) {
			return false;
		}

		if (oldGridCells == null)
			oldGridCells	= copyGrid( numRows, numColumns, gridCells, numRows, numColumns );

		oldGridCells[row][column] = gridCells[row][column];
		gridCells[row][column] = b;
		return true;
	}

	/**
	 * Example for a 2 by 3 grid "101\n010\n": cell (1,2) is at 1 * 4 + 2 = 6. A character other
	 * than '0' or '1' returns false with earlier cells already changed, and a string that is too
	 * short throws StringIndexOutOfBoundsException. oldGridCells is not touched.
	 */
	public boolean setFieldValue(String s) {
		for (int row = 0; row < numRows; ++row) {
			for (int column = 0; column < numColumns; ++column) {
				// each row is numColumns characters followed by a newline
				char c = s.charAt(row * (numColumns + 1) + column);

				if (c == '1') {
					gridCells[row][column] = true;
				} else if (c != '0') {
					return false;
				} else {
					gridCells[row][column] = false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns a newRows by newColumns grid that keeps the cells shared with oldGrid and fills the
	 * rest with defaultCellValue. Example: growing 2x2 to 2x3 keeps the four old cells and sets
	 * column 2 of both rows to the default.
	 */
	private boolean[][] copyGrid(int newRows, int newColumns, boolean[][] oldGrid, int oldRows, int oldColumns) {
		boolean[][] newGrid = new boolean[newRows][newColumns];

		for (int row = 0; row < newRows; ++row) {
			if (row < oldRows) {
				for (int column = 0; column < newColumns; ++column) {
					if (column < oldColumns) {
						newGrid[row][column] = oldGrid[row][column];
					} else {
						newGrid[row][column] = defaultCellValue;
					}
				}
			} else {
				for (int column = 0; column < newColumns; ++column) {
					newGrid[row][column] = defaultCellValue;
				}
			}
		}

		return newGrid;
	}

	/**
	 * Set all of the column names in one fell swoop.
	 * @return false if the number of names is different from the number of columns and not 1
	 */
	public final boolean setColumnNames(Vector names) {
		if (names.size() == numColumns || names.size() == 1) {
			// The vector is stored, not copied, so later changes by the caller show through.
			columnNames = names;
			return true;
		}

		return false;
	}

	/**
	 * Getting the list of column names.
	 */
	public final Vector getColumnNames() {
		return columnNames;
	}

	/**
	 * Set all of the row names in one fell swoop.
	 * @return false if the number of names is different from the number of rows and not 1
	 */
	public final boolean setRowNames(Vector names) {
		if (names.size() == numRows || names.size() == 1) {
			rowNames = names;
			return true;
		}

		return false;
	}

	/**
	 * Getting the list of row names.
	 */
	public final Vector getRowNames() {
		return rowNames;
	}

	/**
	 * Flatten the GridPropertyField to a tvr.
	 * @return NsTagValueRepresentation object.
	 */
	public NsTagValueRepresentation flatten() {
		// Rows and columns go out as repeated tags, and inflate reads them back in this order.
		NsTagValueRepresentation superTvr = super.flatten();

		// add all rows.
		for (int i = 0; i < rowNames.size(); i++) {
			superTvr.addTag("row", (String) rowNames.elementAt(i));
		}

		// add all columns.
		for (int i = 0; i < columnNames.size(); i++) {
			superTvr.addTag("column", (String) columnNames.elementAt(i));
		}

		superTvr.addTag("numRows", numRows);
		superTvr.addTag("numColumns", numColumns);

		superTvr.addTag("value", gridToString(gridCells));

		return superTvr;
	}

	/**
	 * Inflate the GridPropertyField from a tvr.
	 * @param tvr The NsTagValueRepresentation object to read from.
	 * @return This instance.
	 */
	public Serializable inflate(NsTagValueRepresentation tvr) {
		super.inflate(tvr);

		String row = null;

		// Names are rebuilt from the tags, not appended to the current vectors.
		rowNames = new Vector();

		// scan for all rows.
		while ((row = tvr.getValue("row")) != null) {
			rowNames.addElement(row);
		}

		// scan for all columns.
		String column = null;

		columnNames = new Vector();

		while ((column = tvr.getValue("column")) != null) {
			columnNames.addElement(column);
		}

		// Counts are read before the value because setFieldValue(String) walks numRows by
		// numColumns.
		numRows = tvr.getInt("numRows");
		numColumns = tvr.getInt("numColumns");
		gridCells = new boolean[numRows][numColumns];

		setFieldValue(tvr.getString("value"));

		return this;
	}

	/**
	 * Returns the field type for a concrete implementation
	 */
	public int getFieldType() {
		return fieldTypeGrid;
	}

	/**
	 * Get the field value as a String.
	 * @return the grid as rows of '1' and '0' characters, each row ended by a newline.
	 */
	public String getFieldValue() {
		return gridToString(gridCells);
	}

	/**
	 * Get the value of a single cell.
	 * @param row row number.
	 * @param column column number.
	 * @return the cell value, or false if either row or column is out of range.
	 */
	public boolean getFieldValue(int row, int column) {
		// An out-of-range index is caught and read as false, so equals and toXML need no bounds
		// checks of their own.
		try {
			return gridCells[row][column];
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

	/**
	* Get the previous field value as a String.
	* @return String field value; before any cell has changed, the inherited old value (null
	* unless one was set or inflated).
	*/
	public String getOldFieldValue() {
		if (oldGridCells == null)
			return super.getOldFieldValue();
		return gridToString(oldGridCells);
	}



	/**
	 * Add a column to the grid.
	 * @param colName String name to be used to identify this column.
	 */
	public void addColumn(String colName) {
		// copyGrid gets the old counts before numColumns grows, so the old cells are kept and the
		// new column takes defaultCellValue. A null name grows the grid without adding a name.
		gridCells = copyGrid(numRows, numColumns + 1, gridCells, numRows, numColumns);
		if (oldGridCells != null)
			oldGridCells = copyGrid(numRows, numColumns + 1, oldGridCells, numRows, numColumns);
		++numColumns;

		if (colName != null) {
			columnNames.addElement(colName);
		}
	}

	/**
	 * Add a row to the grid.
	 * @param rowName String name to be used to identify this row.
	 */
	public void addRow(String rowName) {
		// copyGrid gets the old counts before numRows grows, so the old cells are kept and the new
		// row takes defaultCellValue. A null name grows the grid without adding a name.
		gridCells = copyGrid(numRows + 1, numColumns, gridCells, numRows, numColumns);
		if (oldGridCells != null)
			oldGridCells = copyGrid(numRows + 1, numColumns, oldGridCells, numRows, numColumns);
		++numRows;

		if (rowName != null) {
			rowNames.addElement(rowName);
		}
	}

	/**
	 * Get the number of columns.
	 * @return Number of columns.
	 */
	public int getColumnCount() {
		return numColumns;
	}

	/**
	 * Get the number of rows.
	 * @return Number of rows.
	 */
	public int getRowCount() {
		return numRows;
	}

	/**
	 * Output length is (numColumns + 1) * numRows, e.g. 6 characters "10\n01\n" for a 2x2 grid.
	 * Uses this field's counts, not the passed grid's own size.
	 */
	private String gridToString(boolean[][] grid) {
		StringBuffer sb = new StringBuffer((numColumns + 1) * numRows);
		for (int i = 0; i < numRows; ++i) {
			for (int j = 0; j < numColumns; ++j) {
				sb.append(grid[i][j] ? '1' : '0');
			}

			sb.append('\n');
		}

		return new String(sb);
	}

	/**
	 * short_form only picks the abbreviated tag names. Each row element holds one element per
	 * column name carrying 1 or 0, and names are escaped through XmlMunger.
	 */
	public String toXML(String indent, boolean short_form) {
		String tag = null;
		String rows_tag = null;
		String columns_tag = null;
		String row_tag = null;
		String column_tag = null;

		if (short_form) {
			tag = "gf";
			rows_tag = "rs";
			columns_tag = "cs";
			row_tag = "r";
			column_tag = "c";
		} else {
			tag = "gridfield";
			rows_tag = "rows";
			columns_tag = "columns";
			row_tag = "row";
			column_tag = "column";
		}

		String value = indent + "<" + tag + " " + getGenericXML("", short_form) + " " + rows_tag + "=\"" + numRows + "\" " + columns_tag + "=\"" + numColumns + "\">\n";

		for (int row = 0; row < rowNames.size(); ++row) {
			String rowName = (String) rowNames.elementAt(row);

			value = value + indent + "    <" + row_tag + " id=\"" + com.jalrilor.util.XmlMunger.convertToXml(rowName) + "\">\n";

			for (int column = 0; column < columnNames.size(); ++column) {
				String columnName = (String) columnNames.elementAt(column);

				value +=
					indent
						+ "        <"
						+ column_tag
						+ " id=\""
						+ com.jalrilor.util.XmlMunger.convertToXml(columnName)
						+ "\""
						+ " value=\""
						+ (getFieldValue(row, column) ? "1" : "0")
						+ "\"/>\n";
			}

			value += indent + "    </" + row_tag + ">\n";
		}

		value += indent + "</" + tag + ">\n";

		return value;
	}

	/**
	 * Short form reads flags and em and builds a plain GridPropertyField. Long form instantiates
	 * the class named by runtimeclass, and if that fails it logs the error and falls back to a
	 * plain GridPropertyField.
	 */
	public static GridPropertyField fromXML(Node node, boolean short_form) {
		GridPropertyField realField = null;
		String id = null;
		String text = null;
		long flags = 0;
		String runtimeClassName = null;
		int rows = 0;
		String emVal = null;

		NamedNodeMap attributes = node.getAttributes();

		Attr attr = (Attr) attributes.getNamedItem("id");
		id = attr.getValue();

		attr = (Attr) attributes.getNamedItem("text");
		text = com.jalrilor.util.XmlMunger.restoreFromXml(attr.getValue());

		Attr rowsAttr = (Attr) attributes.getNamedItem(short_form ? "rs" : "rows");
		rows = Integer.parseInt(rowsAttr.getValue());

		attr = (Attr) attributes.getNamedItem(short_form ? "cs" : "columns");
		rows = Integer.parseInt(rowsAttr.getValue());

		if (short_form) {
			attr = (Attr) attributes.getNamedItem("flags");
			flags = Long.parseLong(attr.getValue());

			attr = (Attr) attributes.getNamedItem("em");
			emVal = com.jalrilor.util.XmlMunger.restoreFromXml(attr.getValue());

			// Starts as a 0x0 grid; rows and columns are added from the child elements.
			realField = new GridPropertyField(id, text, new Vector(), new Vector(), 0, 0, flags);

			realField.setFlags(flags);

		} else {
			flags = NsPropertyField.flagsFromXML(attributes);

			attr = (Attr) attributes.getNamedItem("runtimeclass");
			runtimeClassName = attr.getValue();

			try {
				realField = (GridPropertyField) Class.forName(runtimeClassName).newInstance();
				realField.setId(id);
				realField.setDisplayText(text);
				realField.setFlags(flags);
			} catch (ClassNotFoundException e) {
				NsLog.error("ClassNotFoundException caught in GridPropertyField::fromXML()", e);
				realField = new GridPropertyField(id, text, new Vector(), new Vector(), 0, 0, flags);
			} catch (InstantiationException e) {
				NsLog.error("InstantiationException caught in GridPropertyField::fromXML()", e);
				realField = new GridPropertyField(id, text, new Vector(), new Vector(), 0, 0, flags);
			} catch (IllegalAccessException e) {
				NsLog.error("IllegalAccessException caught in GridPropertyField::fromXML()", e);
				realField = new GridPropertyField(id, text, new Vector(), new Vector(), 0, 0, flags);
			}
		}

		NodeList rowNodes = node.getChildNodes();
		int rowIndex = 0;

		for (int row = 0; row < rowNodes.getLength(); ++row) {
			Node rowNode = rowNodes.item(row);

			if (rowNode.getNodeType() == Node.ELEMENT_NODE) {
				attr = (Attr) rowNode.getAttributes().getNamedItem("id");

				// Each element child adds one row named by its id. Column ids are read only from
				// the first element child; other rows supply values only.
				realField.addRow(attr.getValue());

				NodeList columnNodes = rowNode.getChildNodes();
				int columnIndex = 0;

				for (int column = 0; column < columnNodes.getLength(); ++column) {
					Node columnNode = columnNodes.item(column);

					if (columnNode.getNodeType() == Node.ELEMENT_NODE) {
						NamedNodeMap columnNodeMap = columnNode.getAttributes();

						if (rowIndex == 0) {
							attr = (Attr) columnNodeMap.getNamedItem("id");
							realField.addColumn(attr.getValue());
						}

						attr = (Attr) columnNodeMap.getNamedItem("value");

						// Any value other than "1" is read as false.
						realField.setFieldValue(rowIndex, columnIndex, attr.getValue().equals("1"));
						++columnIndex;
					}
				}

				++rowIndex;
			}
		}

		return realField;
	}

	/**
		* Accepts a PropertySetVisitor instance.
	 	* @param visitor The PropertySetVisitor.
	 	* @return True if successfully visited.
	 	* @exception Exception if anything bad happens
	 	* @see com.jalrilor.configurator.common.PropertySetVisitor
	 	*/
	public boolean visit(PropertySetVisitor visitor, Object arg) throws Exception {
		return visitor.visitGridField(this, arg);
	}

}
