/*
 * Stand-in for the commercial grid component mlsoft.mct.MlGrid (Microline), which no registry
 * serves: a plain table on Swing's JTable with only the members that server.gui's ConditionGrid,
 * LicensePanel and SchedulerPanel call. Of the resources given to setValues it applies the column
 * and heading layout, widths, selection policy, editable columns and row user objects; colours,
 * borders and other looks are taken as given and left to Swing.
 */
package mlsoft.mct;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.EventObject;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * A grid of heading columns followed by content columns, with at most one heading row (the table
 * header) over the content rows. Rows and columns are counted within their kind: type 0 is
 * heading, type 1 content. Cell texts are given as lines of cells separated by '|'. A component
 * put into a cell (add(row, column, component)) lies over the cell. The grid posts MlGridEvents to
 * its parents.
 */
public class MlGrid extends Panel {
    private static final int HEADING = 0;
    private static final int CONTENT = 1;

    private int headingColumns;
    private int columns;
    /** per content column */
    private boolean[] editable = new boolean[0];
    private boolean headerShown;
    private final Vector<Object> rowUserObjects = new Vector<>();

    private final DefaultTableModel model = new DefaultTableModel() {
        public boolean isCellEditable(int row, int column) {
            int c = column - headingColumns;
            return c >= 0 && c < editable.length && editable[c];
        }
    };

    private final JTable table = new JTable(model) {
        public void editingStopped(ChangeEvent e) {
            int row = getEditingRow(), column = getEditingColumn();
            super.editingStopped(e);
            post(MlGridEvent.EDIT_COMPLETE, row, column);
        }

        public void editingCanceled(ChangeEvent e) {
            int row = getEditingRow(), column = getEditingColumn();
            super.editingCanceled(e);
            post(MlGridEvent.EDIT_CANCEL, row, column);
        }

        /** A double click does not edit by itself: it activates the cell, and the grid's owner may editBegin. */
        public boolean editCellAt(int row, int column, EventObject e) {
            if (!(e instanceof MouseEvent))
                return super.editCellAt(row, column, e);
            if (((MouseEvent) e).getClickCount() == 2)
                SwingUtilities.invokeLater(() -> post(Event.ACTION_EVENT, row, column));
            return false;
        }
    };

    private final JTableHeader header = table.getTableHeader();
    private final JScrollPane view = new JScrollPane(table);

    public MlGrid() {
        setLayout(null);
        header.setReorderingAllowed(false);
        table.setTableHeader(null);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            protected void setValue(Object value) {
                super.setValue(value instanceof Component ? null : value);
            }
        });
        view.getViewport().addChangeListener(e -> placeCellComponents());
        add(view);
    }

    /** The real grid is unlocked with its vendor's key object; the stand-in has nothing to unlock. */
    public void enable(Object key) {
    }

    public void setValues(MlResources res) {
        Object hc = res.get("headingColumns"), c = res.get("columns");
        if (hc != null || c != null)
            setColumns(hc == null ? headingColumns : toInt(hc), c == null ? columns : toInt(c));
        Object headingRows = res.get("headingRows");
        if (headingRows != null)
            showHeader(toInt(headingRows) > 0);
        Object headings = res.get("simpleHeadings");
        if (headings != null)
            setCells(-1, 0, headings.toString());
        Object widths = res.get("simpleWidths");
        if (widths != null)
            setWidths(widths.toString());
        Object policy = res.get("selectionPolicy");
        if (policy != null)
            setSelectionPolicy(policy.toString());
        Object cellEditable = res.get("cellEditable");
        if (cellEditable != null)
            setEditable(res.get("column"), res.get("columnType"), "true".equals(cellEditable.toString()));
        Object userObject = res.get("rowUserObject");
        if (userObject != null)
            rowUserObjects.setElementAt(userObject, toInt(res.get("row")));
    }

    private static int toInt(Object value) {
        return (value instanceof Number) ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
    }

    private void setColumns(int headingColumns, int columns) {
        this.headingColumns = headingColumns;
        this.columns = columns;
        editable = Arrays.copyOf(editable, columns);
        Vector<String> names = new Vector<>();
        for (int i = 0; i < headingColumns + columns; i++)
            names.addElement("");
        model.setColumnIdentifiers(names);
    }

    private void showHeader(boolean shown) {
        headerShown = shown;
        table.setTableHeader(shown ? header : null);
        view.setColumnHeaderView(shown ? header : null);
    }

    /** Widths such as "25c 40c": in characters (c) or else in pixels, from the first column on. */
    private void setWidths(String widths) {
        StringTokenizer st = new StringTokenizer(widths);
        for (int i = 0; st.hasMoreTokens() && i < table.getColumnCount(); i++) {
            String w = st.nextToken();
            boolean chars = w.endsWith("c");
            int n = Integer.parseInt(w.replaceAll("[^0-9]", ""));
            table.getColumnModel().getColumn(i).setPreferredWidth(chars ? n * 8 : n);
        }
    }

    private void setSelectionPolicy(String policy) {
        table.setRowSelectionAllowed(!policy.equals("SELECT_NONE"));
        table.setSelectionMode(policy.equals("SELECT_MULTIPLE_ROW")
                ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    }

    /** One content column, or all when column is null; heading columns are never editable. */
    private void setEditable(Object column, Object columnType, boolean on) {
        if (columnType != null && (columnType.equals("HEADING") || columnType.equals(HEADING)))
            return;
        if (column == null)
            Arrays.fill(editable, on);
        else
            editable[toInt(column)] = on;
    }

    /** Fills the whole grid from its top left: the heading row first, when there is one. */
    public void setStrings(String data) {
        String[] lines = data.split("\n", -1);
        int first = 0;
        if (headerShown && lines.length > 0) {
            setCells(-1, 0, lines[0]);
            first = 1;
        }
        for (int i = first; i < lines.length; i++)
            setCells(i - first, 0, lines[i]);
    }

    /** Fills content row row, from the first content column on. */
    public void setStrings(int row, String data) {
        setStrings(CONTENT, row, CONTENT, 0, data);
    }

    /** Fills from the given cell: one line per row, cells separated by '|'. */
    public void setStrings(int rowType, int row, int columnType, int column, String data) {
        int tableColumn = (columnType == CONTENT) ? headingColumns + column : column;
        String[] lines = data.split("\n", -1);
        for (int i = 0; i < lines.length; i++)
            setCells(rowType == HEADING ? -1 : row + i, tableColumn, lines[i]);
    }

    /** row -1 is the heading row; cells beyond the grid are dropped. */
    private void setCells(int row, int tableColumn, String line) {
        String[] cells = line.split("\\|", -1);
        for (int i = 0; i < cells.length && tableColumn + i < table.getColumnCount(); i++) {
            if (row < 0)
                table.getColumnModel().getColumn(tableColumn + i).setHeaderValue(cells[i]);
            else if (row < model.getRowCount())
                model.setValueAt(cells[i], row, tableColumn + i);
        }
        if (row < 0)
            header.repaint();
    }

    /** Adds count content rows at the end. */
    public void addRows(int count) {
        addRows(CONTENT, model.getRowCount(), count);
    }

    /** Inserts count content rows at position; heading rows are fixed. */
    public void addRows(int rowType, int position, int count) {
        if (rowType != CONTENT)
            return;
        for (int i = 0; i < count; i++) {
            model.insertRow(position + i, new Object[0]);
            rowUserObjects.insertElementAt(null, position + i);
        }
        refresh();
    }

    public void deleteRows(int rowType, int position, int count) {
        if (rowType != CONTENT)
            return;
        for (int i = 0; i < count; i++) {
            for (int c = 0; c < model.getColumnCount(); c++)
                if (model.getValueAt(position, c) instanceof Component)
                    remove((Component) model.getValueAt(position, c));
            model.removeRow(position);
            rowUserObjects.removeElementAt(position);
        }
        refresh();
    }

    /** Puts component c over content cell (row, column). */
    public void add(int row, int column, Component c) {
        model.setValueAt(c, row, headingColumns + column);
        add(c, 0); // above the table
        refresh();
    }

    /** "rows": the number of content rows, as an Integer; null for other names. */
    public Object getValue(String name) {
        return name.equals("rows") ? Integer.valueOf(model.getRowCount()) : null;
    }

    public Object getRowValue(int row, String name) {
        return getRowValue(CONTENT, row, name);
    }

    /** "rowUserObject" of a content row; null for other names. */
    public Object getRowValue(int rowType, int row, String name) {
        return (rowType == CONTENT && name.equals("rowUserObject")) ? rowUserObjects.elementAt(row) : null;
    }

    /** the selected content rows; empty when none */
    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    /** Starts editing content cell (row, column), if its column is editable. */
    public void editBegin(boolean insert, int row, int column) {
        if (table.editCellAt(row, headingColumns + column) && table.getEditorComponent() != null)
            table.getEditorComponent().requestFocusInWindow();
    }

    public void editComplete() {
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
    }

    public void editCancel() {
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();
    }

    /** Posts an MlGridEvent for the table cell (row, tableColumn) to this grid and its parents. */
    private void post(int id, int row, int tableColumn) {
        if (row < 0 || tableColumn < 0)
            return;
        boolean heading = tableColumn < headingColumns;
        postEvent(new MlGridEvent(this, id, row, heading ? tableColumn : tableColumn - headingColumns,
                heading ? HEADING : CONTENT));
    }

    private void refresh() {
        invalidate();
        validate();
    }

    public Dimension getPreferredSize() {
        return view.getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return view.getMinimumSize();
    }

    public void doLayout() {
        view.setBounds(0, 0, getWidth(), getHeight());
        view.validate();
        placeCellComponents();
    }

    /**
     * Lays each cell component over its cell, hidden while the cell is not wholly in view; a row is
     * made as high as its components want.
     */
    private void placeCellComponents() {
        Rectangle visible = SwingUtilities.convertRectangle(view.getViewport(),
                new Rectangle(view.getViewport().getSize()), this);
        for (int r = 0; r < model.getRowCount(); r++)
            for (int c = 0; c < model.getColumnCount(); c++) {
                Object value = model.getValueAt(r, c);
                if (value instanceof Component) {
                    int height = ((Component) value).getPreferredSize().height;
                    if (table.getRowHeight(r) < height)
                        table.setRowHeight(r, height);
                    Rectangle cell = SwingUtilities.convertRectangle(table, table.getCellRect(r, c, false), this);
                    ((Component) value).setBounds(cell);
                    ((Component) value).setVisible(visible.contains(cell));
                }
            }
    }
}
