/*
 * Lays out a container from rectangles recorded by place, all given for a fixed design size of the
 * container's inside. On each layout, every recorded rectangle is multiplied by the inside's
 * current size over the design size, separately per axis, and offset by the insets. Components
 * added without place keep whatever bounds they have.
 */
package com.valsalia.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Places components at bounds given for a design size of the parent's inside, and scales them
 * to the parent's current inside, never below the smallest scale set by setMinimumScale(int).
 */
public class HxttLayout implements LayoutManager {
    Container parent;
    int width, height;
    int minScale = 0;
    Hashtable<Component, Rectangle> bounds = new Hashtable<Component, Rectangle>();

    public HxttLayout(Container parent, int width, int height) {
        this.parent = parent;
        this.width = width;
        this.height = height;
    }

    /** Sets the smallest scale, in percent. */
    public void setMinimumScale(int percent) {
        minScale = percent;
    }

    public void place(Component component, int x, int y, int width, int height) {
        bounds.put(component, new Rectangle(x, y, width, height));
        // A second place for the same component replaces its rectangle.
        parent.add(component);
    }

    public void layoutContainer(Container target) {
        Insets in = target.getInsets();
        // Example: a design width of 300 in an inside now 150 wide gives 0.5, but with
        // setMinimumScale(80) the scale stays at 0.8, so a 300-wide control gets 240.
        double sx = Math.max((double)(target.getWidth() - in.left - in.right) / width, minScale / 100.0);
        double sy = Math.max((double)(target.getHeight() - in.top - in.bottom) / height, minScale / 100.0);
        Component[] components = target.getComponents();
        for(int i = 0; i < components.length; i++) {
            Rectangle r = bounds.get(components[i]);
            // Components never given to place are left untouched.
            if(r != null)
                components[i].setBounds(in.left + (int)Math.round(r.x * sx), in.top + (int)Math.round(r.y * sy),
                    (int)Math.round(r.width * sx), (int)Math.round(r.height * sy));
        }
    }

    public Dimension preferredLayoutSize(Container target) {
        Insets in = target.getInsets();
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container target) {
        Insets in = target.getInsets();
        // Integer arithmetic: a design width of 300 at 80 percent gives 240, plus the insets.
        return new Dimension(width * minScale / 100 + in.left + in.right, height * minScale / 100 + in.top + in.bottom);
    }

    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
        bounds.remove(component);
    }
}
