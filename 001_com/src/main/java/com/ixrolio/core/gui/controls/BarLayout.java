/*
 * Works out one cell size from the children and places the children left to right inside that cell
 * size, pushed against the right inset. Both preferredLayoutSize and layoutContainer compute the
 * cell again from the current children on every call. Nothing is cached, and the add and remove
 * callbacks keep no list, so the container's own child order is the order on screen.
 */
package com.ixrolio.core.gui.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays components out in one right-aligned row, all as large as the largest, with gap pixels
 * between them (a button bar).
 */
public class BarLayout implements LayoutManager {
    /**
     * Pixels between two neighbouring cells only, with none before the first cell or after the
     * last.
     */
    private int gap;

    public BarLayout(int gap) {
        this.gap = gap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * For a container with no children this returns 0 by 0, so the bar collapses to its insets.
     */
    private Dimension cell(Container parent) {
        Dimension d = new Dimension(0, 0);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension p = parent.getComponent(i).getPreferredSize();
            d.width = Math.max(d.width, p.width);
            d.height = Math.max(d.height, p.height);
        }
        return d;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension c = cell(parent);
        int n = parent.getComponentCount();
        Insets in = parent.getInsets();
        // Math.max(0, n - 1) keeps an empty bar from subtracting a gap. For example, three buttons
        // at most 80 wide with gap 5 and no insets give 3*80 + 2*5 = 250.
        return new Dimension(in.left + in.right + n * c.width + Math.max(0, n - 1) * gap,
                             in.top + in.bottom + c.height);
    }

    public Dimension minimumLayoutSize(Container parent) {
        // Minimum equals preferred, so a layout asking for the minimum gets full-size cells, never
        // shrunk ones.
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Dimension c = cell(parent);
        int n = parent.getComponentCount();
        Insets in = parent.getInsets();
        // The row starts at the right edge less its own width. For example, a parent 400 wide with
        // right inset 10 and a 250-wide row starts at 140. A parent narrower than the row gives a
        // negative x, and the leftmost cells fall outside it.
        int x = parent.getWidth() - in.right - (n * c.width + Math.max(0, n - 1) * gap);
        for (int i = 0; i < n; i++) {
            parent.getComponent(i).setBounds(x, in.top, c.width, c.height);
            x += c.width + gap;
        }
    }
}
