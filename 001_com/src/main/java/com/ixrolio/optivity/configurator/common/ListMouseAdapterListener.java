/*
 * Callback for ListMouseAdapter. It receives the double-click event and the list index under the
 * pointer, which can be -1.
 */
package com.ixrolio.optivity.configurator.common;

import java.awt.event.MouseEvent;

public interface ListMouseAdapterListener {

    public void handleListDoubleClick(MouseEvent me, int index);
}
