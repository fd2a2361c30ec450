/*
 * Paints a clickable AWT component from a decoded image and word-wrapped text, without a native
 * button. The constructor blocks until the image is loaded, so the size and paint code read its
 * real width and height. The setters change fields that paint reads, and processMouseEvent sets
 * and clears pressed and turns a completed click into an ActionEvent for the listeners added with
 * addListener.
 */
package com.valsalia.gui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * A button that draws its image and text itself. State 'N' is ready; 'X' is unavailable, drawn
 * grey, and its clicks send nothing. Style 4 has a raised edge that sinks while pressed. The text
 * wraps at spaces to lines no wider than WRAP pixels, so it fits a small applet page.
 */
public class HxttButton extends Canvas {
    static final int WRAP = 200;
    Image image;
    String text = "";
    int style = 0;
    char state = 'N';
    boolean pressed = false;
    ActionListener listener = null;

    public HxttButton(byte[] data, int offset) {
        // Decodes the bytes from offset to the end of the array; the MediaTracker wait below makes
        // the size known, and an interrupt only ends the wait early.
        image = Toolkit.getDefaultToolkit().createImage(data, offset, data.length - offset);
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        }
        catch(InterruptedException ex) {
        }
        setFont(new Font("Dialog", Font.PLAIN, 12));
        // Enabling this mask routes mouse events to processMouseEvent even when no MouseListener
        // is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Greedy wrap: a word joins the current line unless the line plus a space and the word passes
     * WRAP, so a line at 180 plus a 30-pixel " word" reaches 210 and breaks. A word wider than
     * WRAP still gets a line of its own, and empty text yields one empty line.
     */
    String[] lines(FontMetrics fm) {
        String[] words = text.split(" ");
        StringBuilder lines = new StringBuilder(words[0]);
        int width = fm.stringWidth(words[0]);
        for(int i = 1; i < words.length; i++) {
            int wordWidth = fm.stringWidth(" " + words[i]);
            boolean wrap = width + wordWidth > WRAP;
            lines.append(wrap ? "\n" : " ").append(words[i]);
            // A new line's width counts the word without its leading space.
            width = wrap ? fm.stringWidth(words[i]) : width + wordWidth;
        }
        return lines.toString().split("\n");
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
        repaint();
    }

    public void setStyle(int style) {
        this.style = style;
        repaint();
    }

    public void setState(char state) {
        this.state = state;
        repaint();
    }

    public void addListener(ActionListener l) {
        listener = AWTEventMulticaster.add(listener, l);
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        String[] lines = lines(fm);
        int width = 0;
        for(int i = 0; i < lines.length; i++)
            width = Math.max(width, fm.stringWidth(lines[i]));
        // An image whose size is not yet known reports -1, which counts as 0 here; 16 is an
        // 8-pixel margin on each side, 12 the vertical margin.
        return new Dimension(Math.max(image.getWidth(this), 0) + width + 16,
            Math.max(image.getHeight(this), fm.getHeight() * lines.length) + 12);
    }

    public void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        int imageWidth = Math.max(image.getWidth(this), 0);
        int shift = pressed ? 1 : 0;
        g.drawImage(image, 8 + shift, (h - image.getHeight(this)) / 2 + shift, this);
        FontMetrics fm = g.getFontMetrics();
        String[] lines = lines(fm);
        g.setColor(state == 'X' ? Color.gray : getForeground());
        for(int i = 0; i < lines.length; i++)
            g.drawString(lines[i], 8 + imageWidth + shift,
                (h - fm.getHeight() * lines.length) / 2 + fm.getHeight() * i + fm.getAscent() + shift);
        if(style == 4) {
            g.setColor(getBackground());
            g.draw3DRect(0, 0, w - 1, h - 1, !pressed);
            g.draw3DRect(1, 1, w - 3, h - 3, !pressed);
        }
    }

    protected void processMouseEvent(MouseEvent e) {
        if(e.getID() == MouseEvent.MOUSE_PRESSED) {
            pressed = true;
            repaint();
        }
        else if(e.getID() == MouseEvent.MOUSE_RELEASED && pressed) {
            pressed = false;
            repaint();
            // Only a release that follows a press counts, and it fires only when the pointer is
            // still inside, the state is not 'X' and a listener exists; the command is the text.
            if(state != 'X' && contains(e.getPoint()) && listener != null)
                listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, text));
        }
        super.processMouseEvent(e);
    }
}
