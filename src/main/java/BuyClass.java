/*
 * Shows a full-screen image with two buttons at the bottom corners, buy on the left and skip on
 * the right, each 4 pixels from the edges. pointerPressed hit-tests a touch against both buttons
 * and sets buyPressed or skipPressed, and the draw methods then pick the focused button image. The
 * images are static, so all instances share them. skip() sets them to null, so drawing or
 * hit-testing fails until a new BuyClass reloads them. The constructor must run first, because it
 * loads the images and computes the button positions from imgnormal's size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BuyClass {

    /**
     * Static, so constructing another BuyClass replaces the images for every instance.
     */
    static Image screenImage = null;
    static Image imgnormal = null;
    static Image imgfocus = null;
    static Image imgbuytext = null;
    static Image imgskiptext = null;
    boolean buyPressed = false;
    boolean skipPressed = false;
    int buyX;
    int buyY;
    int skipX;
    int skipY;
    int screenWidth;
    int screenHeight;

    public BuyClass(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // If a load throws, only the stack trace is printed; imgnormal.getHeight() below then
        // throws NullPointerException if imgnormal was not loaded.
        try {
            screenImage = Image.createImage("/no_ad_screen.png");
            imgbuytext = Image.createImage("/buy_text.png");
            imgskiptext = Image.createImage("/skip_text.png");
            imgnormal = Image.createImage("/normal_button.png");
            imgfocus = Image.createImage("/selected_button.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pix = 4;
        buyX = pix;
        // For example, with a screen height of 320 and a button height of 40, buyY is 320 - 40 - 4
        // = 276; skipY uses the same formula.
        buyY = screenHeight - imgnormal.getHeight() - pix;

        skipX = screenWidth - pix - imgnormal.getWidth();
        skipY = screenHeight - imgnormal.getHeight() - pix;

    }

    /**
     * Sets every shared image to null, so drawScreen and pointerPressed must not be called
     * afterwards.
     */
    public void skip() {
        screenImage = null;
        imgbuytext = null;
        imgskiptext = null;
        imgnormal = null;
        imgfocus = null;
    }

    public void drawScreen(Graphics g) {
        drawScreenImage(g);
        drawBuyButton(g);
        drawSkipButton(g);

    }

    public void drawBuyButton(Graphics g) {
        if (!buyPressed) {
            g.drawImage(imgnormal, buyX, buyY, 0);
        } else {
            g.drawImage(imgfocus, buyX, buyY, 0);
        }
        // Centres the label on the button by taking the button's midpoint minus half the label's
        // size on each axis.
        g.drawImage(imgbuytext, buyX + imgnormal.getWidth() / 2 - imgbuytext.getWidth() / 2, buyY + imgnormal.getHeight() / 2 - imgbuytext.getHeight() / 2, 0);
    }

    public void drawSkipButton(Graphics g) {
        if (skipPressed) {
            g.drawImage(imgfocus, skipX, skipY, 0);
        } else {
            g.drawImage(imgnormal, skipX, skipY, 0);
        }

        g.drawImage(imgskiptext, skipX + imgnormal.getWidth() / 2 - imgskiptext.getWidth() / 2, skipY + imgnormal.getHeight() / 2 - imgskiptext.getHeight() / 2, 0);
    }

    public void drawScreenImage(Graphics g) {
        g.drawImage(screenImage, 0, 0, 0);
    }

    /**
     * Uses strict comparisons, so a touch on the button's outer edge pixels misses. The flags are
     * only ever set here, never cleared.
     */
    public void pointerPressed(int x, int y) {
        if (x > skipX && x < skipX + imgnormal.getWidth()) {
            if (y > skipY && y < skipY + imgnormal.getHeight()) {
                skipPressed = true;
            }
        }
        if (x > buyX && x < buyX + imgnormal.getWidth()) {
            if (y > buyY && y < buyY + imgnormal.getHeight()) {
                buyPressed = true;
            }
        }
    } 
}
