/*
 * Turns double-clicks on a JList into calls on registered ListMouseAdapterListener objects,
 * passing the event and the index of the cell under the pointer. The constructor attaches the
 * adapter to the list and registers the first listener, so no further setup is needed.
 */
package com.ixrolio.optivity.configurator.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;

public class ListMouseAdapter extends MouseAdapter {

    private JList contextList;
    private Vector eventListeners;

    public ListMouseAdapter(JList theContextList, ListMouseAdapterListener l) {

        contextList = theContextList;
        // Add as a mouse listener to the context List
        contextList.addMouseListener(this);
        addListener(l);
    }

    public void addListener(ListMouseAdapterListener listener) {
        // The listener Vector is created lazily. Until the first add, removal and notification do
        // nothing.
        if (eventListeners == null)
            eventListeners = new Vector();
        eventListeners.addElement(listener);
    }

    public void removeListener(ListMouseAdapterListener listener) {
        if (eventListeners != null)
            eventListeners.removeElement(listener);
    }

    public void mouseClicked(MouseEvent me) {

        // Only a click count of exactly 2 fires. A triple click reports counts 2 and then 3, so it
        // notifies once.
        if (me.getClickCount() == 2) {
            // locationToIndex returns -1 for an empty list and otherwise the nearest cell. A click
            // below the last row reports that last row.
            notifyListeners(me, contextList.locationToIndex(me.getPoint()));
        }
    }

    private void notifyListeners(MouseEvent me, int index) {
        if (eventListeners == null) {
            return;
        }

        // Listeners run in registration order. A listener added twice is called twice, and
        // removeListener drops only one occurrence.
        for (int i = 0; i < eventListeners.size(); i++) {
            ((ListMouseAdapterListener) eventListeners.elementAt(i))
                    .handleListDoubleClick(me, index);
        }

    }

}
