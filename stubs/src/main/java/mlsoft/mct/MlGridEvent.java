/*
 * Stand-in for the commercial grid toolkit's (mlsoft.mct, Microline) grid event, which no registry
 * serves. Only the members that server.gui's ConditionGrid reads are here.
 */
package mlsoft.mct;

import java.awt.Event;

/**
 * An AWT 1.0 event that an MlGrid posts to its parents (handleEvent): id ACTION_EVENT (1001) when a
 * cell is activated (double click), EDIT_CANCEL or EDIT_COMPLETE when editing a cell ends. row and
 * column count within their kind of rows and columns; columnType is 0 for a heading column, 1 for a
 * content column.
 */
public class MlGridEvent extends Event {
    static final int EDIT_CANCEL = 5007;
    static final int EDIT_COMPLETE = 5008;

    public int row;
    public int column;
    public int columnType;

    MlGridEvent(MlGrid grid, int id, int row, int column, int columnType) {
        super(grid, id, null);
        this.row = row;
        this.column = column;
        this.columnType = columnType;
    }
}
