import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer
{
    /**
     * This strip holds the small font (font 0), and fontStrip below holds the large font (font 1).
     */
    private Image fontStrip1 = null;
    private Image fontStrip = null;

    /**
     * Parallel tables: one index gives a glyph's character, its width and its x offset in the
     * strip. The large-font offsets leave gaps, e.g. 'B' starts at 17 though 'A' is only 12 wide.
     * There are no lowercase letters here, so the large font skips them.
     */
    private static int[] largeFontChars ={'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z','!','(',')',',','.','-','\'','\"','|','\\','/','=','%','#','$','~','+','<','>','?',':',';','[',']','{','}','@','^','_','0','1','2','3','4','5','6','7','8','9','*','&'};
    private static int[] largeFontWidths ={12,13,12,13,10,11,13,14,7,9,14,10,15,12,13,12,13,13,10,12,13,13,19,14,13,12,7,7,7,5,4,7,6,8,4,8,8,8,15,10,9,10,9,7,7,9,5,6,8,8,8,8,14,9,10,11,8,9,10,11,9,10,10,11,10,8,12};
    private static int[] largeFontOffsets ={0,17,34,51,69,84,100,118,137,149,163,182,197,217,234,252,269,287,305,319,336,354,371,395,414,432,449,463,476,489,500,511,523,534,547,557,570,584,598,618,633,648,665,680,693,706,721,732,744,757,770,784,797,817,832,847,863,876,890,905,921,935,950,965,981,997,1010};

    /**
     * The small glyphs are packed with no gaps: 'A' is 10 wide and 'B' starts at 10.
     */
    private static int[] smallFontChars = {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z','a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z','!','(',')',',','.','-','\'','\"','|','\\','/','=','%','#','$','~','+','<','>','?',':',';','[',']','{','}','@','^','_','0','1','2','3','4','5','6','7','8','9','*','&'};
    private static int[] smallFontWidths = {10,8,9,9,8,8,10,9,2,6,9,7,10,9,10,8,10,9,8,8,9,10,14,8,10,8,7,7,6,7,7,5,7,7,2,4,7,2,10,7,7,7,7,5,6,5,7,8,10,6,8,6,2,4,4,3,2,6,2,3,2,7,6,7,11,9,8,7,8,7,7,7,2,3,4,4,5,5,13,6,8,7,4,7,7,7,7,7,7,7,7,6,9};
    private static int[] smallFontOffsets = {0,10,19,29,39,48,57,68,78,81,88,97,105,117,127,138,147,158,168,177,186,195,205,219,227,237,247,255,263,270,278,285,290,298,306,308,313,320,323,334,342,350,358,366,371,377,382,389,397,408,414,422,429,432,437,442,446,450,457,461,465,468,476,483,492,504,514,524,533,542,550,559,568,571,577,584,590,596,602,617,625,634,643,650,658,666,674,682,690,698,706,715,723};

    
    /**
     * Load the font strips from the resource folder.
     */
    public FontRenderer()
    {
        // If loading fails the strip stays null. Drawing a matched glyph or asking for its height
        // then throws NullPointerException.
        try
        {
            fontStrip = Image.createImage("/fontstrip.png");
            fontStrip1 = Image.createImage("/fontstrip1.png");
        }
        catch(Exception ex)
        {
            // A strip that fails to load stays null.
        }
    }
    
    /**
    * Render text in a given graphics interface.
    */
    public final void drawText(Graphics g, String textToRender, int x, int y, int font)
    {
        // Characters not in the table are skipped without moving x. Font values other than 0 and 1
        // draw nothing.
        int startX = x;
        
        //Render with font 1 (Small)
        if(font == 0)
        {
            for(int index = 0;index < textToRender.length();index++)
            {
                // Space and tab have no glyph in the small font. They only advance x, by 1 and by
                // 8.
                if(textToRender.charAt(index) == ' ') x++;
                if(textToRender.charAt(index) == '\t') x += 8;

                for(int index2 = 0;index2 < smallFontChars.length;index2++)
                {
                    if(smallFontChars[index2] == textToRender.charAt(index))
                    {
                        // ':' is found in the table but is neither drawn nor advanced past.
                        if(textToRender.charAt(index) != ':')
                        {
                            // Transform 0 draws the glyph unrotated, and anchor 0 puts its
                            // top-left corner at x, y.
                            g.drawRegion(fontStrip1, smallFontOffsets[index2], 0, smallFontWidths[index2], fontStrip1.getHeight(), 0, x,y,0);
                            x = x + smallFontWidths[index2];
                        }
                        break;
                    }
                }
            }
        }
        //Render with font 2 (Large)
        if(font == 1)
        {
            for(int index = 0;index < textToRender.length();index++)
            {
                if(textToRender.charAt(index) == ' ') x += 8;
                
                // A newline moves down 10 pixels and back to the starting x. Only the large font
                // handles it.
                if(textToRender.charAt(index) == '\n')
                {
                    y = y + 10;
                    x = startX;
                }

                for(int index2 = 0;index2 < largeFontChars.length;index2++)
                {
                    if(largeFontChars[index2] == textToRender.charAt(index))
                    {
                        g.drawRegion(fontStrip, largeFontOffsets[index2], 0, largeFontWidths[index2], fontStrip.getHeight(), 0, x,y,0);
                        x = x + largeFontWidths[index2];
                        break;
                    }
                }
            }
        }
    }
    /**
    * Measures the width of the given text.
    */
    public static int measureText(String text, int font)
    {
        // A space adds 1 in the small font and 8 in the large one, and a tab adds 8 only in the
        // small font, as drawText advances; ':' adds nothing in the small font, which draws none.
        // A newline adds nothing, so multi-line text is measured as one line. Unknown fonts
        // return 0.
        int textWidth = 0;
        
        if(font == 0)
        {
            for(int index = 0;index < text.length();index++)
            {
                if(text.charAt(index) == ' ') textWidth++;
                if(text.charAt(index) == '\t') textWidth += 8;

                for(int index2 = 0;index2 < smallFontChars.length;index2++)
                {
                    if(smallFontChars[index2] == text.charAt(index))
                    {
                        if(text.charAt(index) != ':') textWidth += smallFontWidths[index2];
                        break;
                    }
                }
            }
        }
        
        if(font == 1)
        {
            for(int index = 0;index < text.length();index++)
            {
                if(text.charAt(index) == ' ') textWidth += 8;

                for(int index2 = 0;index2 < largeFontChars.length;index2++)
                {
                    if(largeFontChars[index2] == text.charAt(index))
                    {
                        textWidth += largeFontWidths[index2];
                        break;
                    }
                }
            }
        }
        
        return textWidth;
    }
    /**
     * @param font Font index 0=Small, 1=Large
     * @return Returns the font height.
     */
    public final int getFontHeight(int font)
    {
        switch(font)
        {
            case 0:
            {
                return fontStrip1.getHeight();
            }
            case 1:
            {
                return fontStrip.getHeight();
            }
        }
        // Returned for any font other than 0 or 1.
        return -1;
    }
}
