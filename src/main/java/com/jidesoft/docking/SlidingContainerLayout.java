/*
 * Layout for the sliding container that places its first two children on top of each other, each
 * filling the whole container. Child 1 alone decides the preferred and minimum sizes. A container
 * with fewer than two children gets no layout. Adding and removing components needs no
 * bookkeeping, because every call reads the children straight from the parent.
 */
package com.jidesoft.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Stacks both children over the whole container, using child 1 for sizing.
 */
class SlidingContainerLayout implements LayoutManager {
    final DefaultDockingManager.DockedHiddenSlidingContainer _slidingContainer;
    final DefaultDockingManager _dockingManager;

    SlidingContainerLayout(DefaultDockingManager.DockedHiddenSlidingContainer dockingContainer, DefaultDockingManager defaultDockingManager) {
        _slidingContainer = dockingContainer;
        _dockingManager = defaultDockingManager;
    }

    public void addLayoutComponent(String name, Component comp) {
        // do nothing
    }

    public void removeLayoutComponent(Component comp) {
        // do nothing
    }

    public Dimension preferredLayoutSize(Container parent) {
        // The tree lock keeps the child list stable while it is read.
        synchronized (parent.getTreeLock()) {
            // With fewer than two children, the preferred and minimum sizes are null.
            if (parent.getComponentCount() < 2)
                return null;
            // Child 0's size is never consulted. At layout, child 0 is stretched or shrunk to
            // whatever size the container gets.
            return parent.getComponent(1).getPreferredSize();
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            if (parent.getComponentCount() < 2)
                return null;
            return parent.getComponent(1).getMinimumSize();
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            if (parent.getComponentCount() < 2)
                return;
            // For example, a 300x200 parent gives both children bounds (0,0,300,200). Child 0 has
            // the lower index, so it paints on top.
            parent.getComponent(1).setLocation(0, 0);
            parent.getComponent(1).setSize(parent.getWidth(), parent.getHeight());
            // Children past index 1 are never moved or sized.
            parent.getComponent(0).setLocation(0, 0);
            parent.getComponent(0).setSize(parent.getWidth(), parent.getHeight());
        }
    }
}
