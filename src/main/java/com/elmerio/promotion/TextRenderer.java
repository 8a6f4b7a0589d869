package com.elmerio.promotion;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text wrapped at whole words within a width.
 */
final class TextRenderer {

    /**
     * Draws the text from (x, y) in lines no wider than width, and returns the y below its last line.
     */
    int drawText(Graphics g, String text, int x, int y, int width, Font font, int anchor) {
        g.setFont(font);
        String line = "";
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && font.stringWidth(joined) > width) {
                g.drawString(line, x, y, Graphics.TOP | anchor);
                y += font.getHeight();
                joined = word;
            }
            line = joined;
            start = end + 1;
        }
        g.drawString(line, x, y, Graphics.TOP | anchor);
        return y + font.getHeight();
    }

    static int measureWidth(String text) {
        return Font.getDefaultFont().stringWidth(text);
    }
}
