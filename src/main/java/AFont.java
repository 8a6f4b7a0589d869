/*
 * Draws and measures text from two bitmap font strips, a small one (type 0) and a big one (type
 * 1). Each character is looked up in parallel tables that give its width and its x offset within
 * the strip. drawString cuts each glyph out of the strip and advances a pen position, while
 * stringWidth and charWidth measure with the same tables. The wrap methods measure the whole
 * string first and draw it in one call if it fits; otherwise they lay it out character by
 * character or word by word over several lines. The strips loaded by the constructor are needed by
 * drawString and getHeight, and wrapTextBIG1 also records in scroll and lastline whether the text
 * exceeds nol lines.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AFont {

    /**
     * The three BIG_FONT tables are parallel: index j of BIG_FONT_CHARACTER holds a character
     * code, and index j of BIG_FONT_WIDTH and BIG_FONT_POSITION gives that glyph's width and left
     * x in the big strip. For example, 'A' (65) at index 0 is cut from x 0 with width 12, and 'B'
     * from x 17 with width 13. The table has no lowercase letters, so lowercase is skipped in big
     * text.
     */
    final static int[] BIG_FONT_CHARACTER = {65, 66, 67, 68, 69, 70, 71,
        72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88,
        89, 90, 33, 40, 41, 44, 46, 45, 39, 34, 124, 92, 47, 61, 37, 35, 36,
        126, 43, 60, 62, 63, 58, 59, 91, 93, 123, 125, 64, 94, 95, 48, 49, 50,
        51, 52, 53, 54, 55, 56, 57, 42, 38};
    final static int[] BIG_FONT_WIDTH = {12, 13, 12, 13, 10, 11, 13, 14, 7, 9,
        14, 10, 15, 12, 13, 12, 13, 13, 10, 12, 13, 13, 19, 14, 13, 12,
        7, 7, 7, 5, 4, 7, 6, 8, 4, 8, 8, 8, 15, 10, 9, 10, 9, 7, 7, 9, 5, 6,
        8, 8, 8, 8, 14, 9, 10, 11, 8, 9, 10, 11, 9, 10, 10, 11, 10, 8, 12};
    final static int[] BIG_FONT_POSITION = {0, 17, 34, 51, 69, 84, 100, 118,
        137, 149, 163, 182, 197, 217, 234, 252, 269, 287, 305, 319, 336, 354,
        371, 395, 414, 432, 449, 463, 476, 489, 500, 511, 523, 534, 547, 557, 570,
        584, 598, 618, 633, 648, 665, 680, 693, 706, 721, 732, 744, 757, 770,
        784, 797, 817, 832, 847, 863, 876, 890, 905, 921, 935, 950, 965, 981,
        997, 1010};
    /**
     * Parallel to SMALL_FONT_WIDTH and SMALL_FONT_POSITION in the same way as the big tables, but
     * it also covers lowercase letters, so all three arrays must keep the same length and order.
     */
    final static int[] SMALL_FONT_CHARACTER = {65, 66, 67, 68, 69, 70, 71, 72,
        73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90,
        97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
        112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 33, 40, 41, 44,
        46, 45, 39, 34, 124, 92, 47, 61, 37, 35, 36, 126, 43, 60, 62, 63, 58,
        59, 91, 93, 123, 125, 64, 94, 95, 48, 49, 50, 51, 52, 53, 54, 55, 56,
        57, 42, 38};
    final static int[] SMALL_FONT_WIDTH = {10, 8, 9, 9, 8, 8, 10, 9, 2, 6, 9, 7,
        10, 9, 10, 8, 10, 9, 8, 8, 9, 10, 14, 8, 10, 8, 7, 7, 6, 7, 7, 5, 7, 7,
        2, 4, 7, 2, 10, 7, 7, 7, 7, 5, 6, 5, 7, 8, 10, 6, 8, 6, 2, 4, 4, 3, 2, 6,
        2, 3, 2, 7, 6, 7, 11, 9, 8, 7, 8, 7, 7, 7, 2, 3, 4, 4, 5, 5, 13, 6, 8, 7,
        4, 7, 7, 7, 7, 7, 7, 7, 7, 6, 9};
    final static int[] SMALL_FONT_POSITION = {0, 10, 19, 29, 39, 48, 57, 68, 78,
        81, 88, 97, 105, 117, 127, 138, 147, 158, 168, 177, 186, 195, 205, 219, 227,
        237, 247, 255, 263, 270, 278, 285, 290, 298, 306, 308, 313, 320, 323, 334, 342,
        350, 358, 366, 371, 377, 382, 389, 397, 408, 414, 422, 429, 432, 437, 442, 446, 450, 457,
        461, 465, 468, 476, 483, 492, 504, 514, 524, 533, 542, 550, 559, 568, 571, 577, 584, 590,
        596, 602, 617, 625, 634, 643, 650, 658, 666, 674, 682, 690, 698, 706, 715, 723};
    /**
     * Both stay null if image loading throws in the constructor, because that exception is caught
     * and dropped.
     */
    Image SMALL_FONT_STRIP;
    Image BIG_FONT_STRIP;

    public AFont() {
        try {
            // The big strip is loaded first, so if it fails the small strip is never attempted.
            BIG_FONT_STRIP = Image.createImage("/fontstrip.png");
            SMALL_FONT_STRIP = Image.createImage("/fontstrip1.png");

        } catch (Exception e) {

        }
    }

    /**
     * The glyph's top-left corner is placed at the pen position, and the pen starts at x.
     * Characters not found in the chosen table, including space and tab, are never drawn. Space
     * and tab only move the pen, and any other unknown character moves nothing. A type other than
     * 0 or 1 draws nothing.
     */
    public void drawString(Graphics g, String str, int x, int y,
            int loc, int type) {
        int startingLoc = x;

        // small font drwoing code
        if (type == 0) {

            for (int i = 0; i < str.length(); i++) {

                // A space in the small font moves the pen by just 1 pixel, which is why spaced-out
                // strings are used for small text.
                if (str.charAt(i) == ' ') {
                    startingLoc += 1;

                }

                if (str.charAt(i) == '\t') {
                    startingLoc += 8;

                }

                // A linear search over the table for each character, stopped by break at the first
                // match.
                for (int j = 0; j < SMALL_FONT_CHARACTER.length; j++) {

                    if (SMALL_FONT_CHARACTER[j] == str.charAt(i)) {

                        // ':' is in the small table but is neither drawn nor given any width, so
                        // it vanishes from small text.
                        if (str.charAt(i) != ':') {

                            // Transform 0 leaves the glyph unrotated. The source rectangle spans
                            // the full strip height at the glyph's x, and anchor 0 is treated as
                            // top-left by MIDP.
                            g.drawRegion(SMALL_FONT_STRIP,
                                    SMALL_FONT_POSITION[j], 0,
                                    SMALL_FONT_WIDTH[j], SMALL_FONT_STRIP.getHeight(),
                                    0, startingLoc, y, 0);

                            startingLoc += SMALL_FONT_WIDTH[j];
                        }
                        break;
                    }
                }

            }

        }

        // Big font drawing code
        if (type == 1) {

            for (int i = 0; i < str.length(); i++) {

                if (str.charAt(i) == ' ') {
                    startingLoc += 8;

                }
                // A newline in big text moves down a fixed 10 pixels, regardless of the strip
                // height, and returns the pen to the starting x.
                if (str.charAt(i) == '\n') {
                    y += 10;

                   startingLoc=x;
                }

                for (int j = 0; j < BIG_FONT_CHARACTER.length; j++) {

                    if (BIG_FONT_CHARACTER[j] == str.charAt(i)) {

                        g.drawRegion(BIG_FONT_STRIP,
                                BIG_FONT_POSITION[j], 0,
                                BIG_FONT_WIDTH[j], BIG_FONT_STRIP.getHeight(),
                                0, startingLoc, y, 0);

                        startingLoc += BIG_FONT_WIDTH[j];
                        break;
                    }
                }

            }

        }
    }

    /**
     * Measures without drawing, using the same tables. Small space adds 1, tab adds 8 and big
     * space adds 8, as drawString advances; a small ':', newlines and unknown characters add 0.
     * For example, "AB" in the big font is 12 + 13 = 25.
     */
    public static int stringWidth(String str, int type) {
        int length = 0;

        //Small font
        if (type == 0) {
            for (int i = 0; i < str.length(); i++) {

                if (str.charAt(i) == ' ') {
                    length += 1;
                }

                if (str.charAt(i) == '\t') {
                    length += 8;
                }

                for (int j = 0; j < SMALL_FONT_CHARACTER.length; j++) {

                    if (SMALL_FONT_CHARACTER[j] == str.charAt(i)) {

                        if (str.charAt(i) != ':') length += SMALL_FONT_WIDTH[j];

                        break;
                    }
                }

            }
        }

        //Big font
        if (type == 1) {
            for (int i = 0; i < str.length(); i++) {

                if (str.charAt(i) == ' ') {
                    length += 8;
                }

                for (int j = 0; j < BIG_FONT_CHARACTER.length; j++) {

                    if (BIG_FONT_CHARACTER[j] == str.charAt(i)) {

                        length += BIG_FONT_WIDTH[j];

                        break;
                    }
                }

            }
        }
        // Returns 0 for an empty string or for a type other than 0 or 1.
        return length;
    }

    /**
     * Returns the pixel height of the chosen strip, or -1 for any other type.
     */
    public int getHeight(int type) {

        switch (type) {

            case 0:
                return SMALL_FONT_STRIP.getHeight();

            case 1:
                return BIG_FONT_STRIP.getHeight();
        }

        return -1;
    }

    /**
     * The spacing differs from stringWidth: every known glyph gets 2 extra pixels, and a space
     * counts 4 in either font, while unknown characters count 0. For example, a big 'A' gives 12 +
     * 2 = 14, and a small space gives 4 instead of the 1 used by stringWidth.
     */
    public int charWidth(char c, int type) {
        int length = 0;

        //Small font
        if (type == 0) {

            if (c == ' ') {
                length += 4;
            }

            for (int j = 0; j < SMALL_FONT_CHARACTER.length; j++) {

                if (SMALL_FONT_CHARACTER[j] == c) {

                    length += SMALL_FONT_WIDTH[j] + 2;

                    break;
                }
            }
        }

        //Big font
        if (type == 1) {

            if (c == ' ') {
                length += 4;
            }

            for (int j = 0; j < BIG_FONT_CHARACTER.length; j++) {

                if (BIG_FONT_CHARACTER[j] == c) {

                    length += BIG_FONT_WIDTH[j] + 2;

                    break;
                }

            }

        }

        return length;

    }

    /**
     * Wraps by character. Each character is drawn at x + w, and w then grows by charWidth, so
     * glyphs get 2 extra pixels of spacing. Once w passes width, w resets and the next character
     * starts a new line, 10 pixels lower for type 2 and 15 otherwise. Text that fits is drawn in a
     * single drawString call.
     */
    void wrapText(Graphics g, String str, int x, int y,
            int width, int height, int type) {
        if (stringWidth(str, type) > width) {
            int lines = stringWidth(str, type) / width;
            int w = 0;
            int l = 0;

            for (int i = 0; i < str.length(); i++) {
                // Each character is drawn in its own call, so drawString's pen does not carry
                // over; w supplies the x offset instead.
                drawString(g, "" + str.charAt(i), x + w, y + l, 0, type);
                w += charWidth(str.charAt(i), type);
                // The check runs after drawing, so the character that crosses width is still drawn
                // on the current line.
                if (w > width) {
                    w = 0;
                    if (type == 2) {
                        l += 10;
                    } else {
                        l += 15;
                    }
                }

            }

        } else {
            drawString(g, str, x, y, 0, type);
        }
    }

    /**
     * Wraps by word. w holds the line width after the current word plus one space, so x + w minus
     * that same amount is where the word starts. Example in the big font with width 50: "AB AB"
     * gives a first w of 25 + 4 = 29, drawn at x. The second word makes w 58 > 50, so w becomes
     * 29, l becomes 15, and the word is drawn at x on the next line.
     */
    void wrapTextBIG(Graphics g, String str, int x, int y,
            int width, int height, int type) {

        if (stringWidth(str, type) > width) {
            int w = 0;
            int l = 0;
            String s;
            for (int i = 0; i < str.length();) {

                // Once no space remains, indexOf returns -1 and substring throws, so the catch
                // takes the rest of the string as the last word.
                try {
                    s = str.substring(i, str.indexOf(" ", i));
                } catch (Exception e) {
                    s = str.substring(i, str.length());
                }
                // The word and its single trailing space are skipped. Two spaces in a row give an
                // empty word that still adds a space width to w.
                i += s.length();
                i++;

                w += stringWidth(s, type) + charWidth(' ', type);

                if (w > width) {
                    w = stringWidth(s, type) + charWidth(' ', type);
                    if (type == 2) {
                        l += 15;
                    } else {
                        l += 15;
                    }
                    // Since w was just reset to this word's width plus a space, the subtraction
                    // gives 0, so the word starts at x on the new line.
                    drawString(g, s, x + w - (stringWidth(s, type) + charWidth(' ', type)), y + l, 0, type);
                } else {
                    drawString(g, s, x + w - (stringWidth(s, type) + charWidth(' ', type)), y + l, 0, type);
                }

            }

        } else {
            drawString(g, str, x, y, 0, type);
        }

    }
    /**
     * nol is the line limit that the estimated line count is compared against, and lastline stores
     * their difference plus one.
     */
    boolean scroll = false;// set when the wrapped text has more lines than nol
    int lastline = 0;
    int nol = 0;

    /**
     * Lays out words as wrapTextBIG does, but with 20 pixels between lines. After each word it
     * estimates lines as total width / width + 1 using integer division. For example, a total of
     * 250 with width 100 gives 3 lines, and with nol at 2 that sets lastline to 2 and scroll to
     * true. Text that fits leaves lastline unchanged.
     */
    void wrapTextBIG1(Graphics g, String str, int x, int y,
            int width, int height, int type) {
        // Cleared on every call, so text that now fits also clears a flag left set by an earlier
        // call.
        scroll = false;
        if (stringWidth(str, type) > width) {
            int w = 0;
            int l = 0;
            String s;

            for (int i = 0; i < str.length();) {

                try {
                    s = str.substring(i, str.indexOf(" ", i));
                } catch (Exception e) {
                    s = str.substring(i, str.length());
                }
                i += s.length();
                i++;

                w += stringWidth(s, type) + charWidth(' ', type);

                if (w > width) {
                    w = stringWidth(s, type) + charWidth(' ', type);
                    if (type == 2) {
                        l += 20;
                    } else {
                        l += 20;
                    }
                    drawString(g, s, x + w - (stringWidth(s, type) + charWidth(' ', type)), y + l, 0, type);
                } else {
                    drawString(g, s, x + w - (stringWidth(s, type) + charWidth(' ', type)), y + l, 0, type);
                }
                // The estimate depends only on str and width, so it comes out the same on every
                // pass through the loop.
                int lines = stringWidth(str, type) / width + 1;
                lastline = lines - nol + 1;

                if (lines > nol) {

                    scroll = true;
                }



            }

        } else {
            drawString(g, str, x, y, 0, type);
        }



    }
}
