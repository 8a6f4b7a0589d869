/*
 * A full-screen MIDP canvas that fetches a list of promoted apps and shows them as an icon grid
 * with loading animations. It can show the selected app's details and hand its address to the
 * platform. The constructor checks a counter in the "Save" record store to decide whether to
 * download the list or rebuild it from stored text and cached images. onDataReceived takes phase 1
 * data (the '#'-delimited list), stores it and lays out the grid, then fetches images one per
 * phase 2 response through requestNextImage. The state field picks what paint draws and how
 * keyPressed and pointerPressed react, and paint keeps requesting repaints to animate.
 */
package com.elmerio.promotion;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class PromotionCanvas extends Canvas {

    /**
     * Number of listed apps; it sizes every per-item array and comes from the server list or from
     * the stored listlength value.
     */
    private int appCount;
    private int screenHeight;

    /**
     * Canvas shown again on Back or Stop; its size and game-action mapping are used instead of
     * this canvas's own.
     */
    private Canvas previousCanvas;
    /**
     * Starts as the list address, the base prefix plus a vendor suffix; requestNextImage
     * overwrites it with each image address, and restoreState's fallback downloads whatever it
     * holds.
     */
    private String url = null;
    /**
     * Passed with every download: 1 while fetching the list, then set to 2 once the list is parsed
     * so later responses are handled as images.
     */
    private int phase = 1;
    private TextRenderer textRenderer;
    private Downloader downloader;

    /**
     * Top-left corners of the grid cells; yPosList is shifted in place by list scrolling, while
     * the centre lists below are set once in layoutItems and not shifted.
     */
    private int[] xPosList;
    private int[] yPosList;

    private int screenWidth;
    private int columns = 1;
    private int rows = 1;
    private Image[] images;

    /**
     * Its width and height set the cell size and touch area of every item, even after downloaded
     * icons replace it on screen.
     */
    private Image placeholderImage;
    // 0 loading, 1 app list, 2 app details, 3 coming soon
    private int state = 0;

    /**
     * Soft key labels sit one default-font line above the bottom edge; touches below that line
     * minus 5 px count as key presses.
     */
    private int backKeyX, backKeyY;
    private int leftKeyX, leftKeyY;
    /**
     * Index of the next image to fetch; it advances once per phase 2 response, whether decoding
     * succeeded or not.
     */
    private int totalImageCount = 0;
    private int[] xCentreList;
    private int[] yCentreList;

    /**
     * Extra y shift for the details text, set on screens taller than 400 px after a details frame
     * is drawn.
     */
    private int descOffset = 0;

    private String[] imageUrls;
    private String[] titleList;
    private String[] appUrlList;
    private String[] descList;
    private Image focusImage;

    /**
     * Loading animation: dotX moves 2 px per frame and trailDotX keeps its previous value.
     */
    private int dotX = 0;
    private int trailDotX = 0;
    /**
     * Top of the details text; UP and DOWN move it in 5 px steps, never above setUpMinY.
     */
    private int descYStart;

    /**
     * Holds the refresh counter, as text, in record 1 of the "Save" store.
     */
    private RecordStore rs = null;
    /**
     * Set once layoutItems has built the grid; until then state 1 paints only the background.
     */
    private boolean requestSuccesful = false;
    private Image ringImage;
    private Image dotImage;

    private int selectedIndex = 0;
    /**
     * Ring animation: the orbiting dot circles ringImageRadius px around a cell centre, and
     * ringAngle, in degrees, is shared by all placeholders.
     */
    private int ringImageSpeed = 1;
    private int ringAngle = 0;
    private int xCircle, yCircle;
    private int ringImageXPadding = 20;
    private int ringImageRadius = 15;
    private int ringDirection = -1;
    private boolean infoAvailable = false;
    private ImageStore imgStore;
    /**
     * True for screens wider than 300 and taller than 600 px; these show details under the grid in
     * state 1 instead of on a separate screen.
     */
    private boolean hiPixel = false;

    /**
     * The starting descYStart value; upward scrolling of the details stops when descYStart is back
     * at it.
     */
    private int setUpMinY;
    /**
     * Unscrolled y of the first grid row, the limit for scrolling the grid back down.
     */
    private int listTopY;
    private boolean error = false;
    /**
     * Counter value at which the next launch downloads the list again instead of using the stored
     * copy.
     */
    private String serverRequest = "3";
    private MIDlet midlet;
    /**
     * Recomputed by each state 2 paint: true when the description ends below 90 percent of the
     * height, and only then does DOWN scroll it.
     */
    private boolean displayScroll = false;

    /**
     * Sets up layout from the previous canvas's size, then either starts the list download or
     * restores the cached list, depending on the stored counter.
     */
    public PromotionCanvas(String s, Canvas canvas, MIDlet m, String serverRequest) {
        setFullScreenMode(true);
        previousCanvas = canvas;
        PlatformKeys.register(previousCanvas);
        String platform;
        // The vendor check picks which of two suffixes is appended to the base address s, so the
        // two device groups fetch different lists.
        if (PlatformKeys.vendor.compareTo("nokia") == 0) {
            platform = "ovi";
        } else {
            platform = "getjar";
        }
        this.serverRequest = serverRequest;
        midlet = m;
        url = s + platform;
        phase = 1;
        textRenderer = new TextRenderer();

        imgStore = new ImageStore();
        downloader = new Downloader(this);
        // Later layout uses these captured values, which the getWidth and getHeight overrides also
        // return.
        screenHeight = previousCanvas.getHeight();
        screenWidth = previousCanvas.getWidth();
        // A missing resource only prints a trace and leaves the matching image field null.
        try {
            ringImage = Image.createImage("/ring.png");
            dotImage = Image.createImage("/circle.png");
            placeholderImage = Image.createImage("/loading.png");
            focusImage = Image.createImage("/focus.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // Details start at 12 percent of the height, for example 38 px on a 320 px screen.
        descYStart = 12 * screenHeight / 100; // Initial y position
        leftKeyX = 3 * screenWidth / 100;
        leftKeyY = screenHeight - Font.getDefaultFont().getHeight();

        // right soft key sits at the right edge of the screen
        backKeyX = screenWidth - TextRenderer.measureWidth("Back");
        backKeyY = screenHeight - Font.getDefaultFont().getHeight();
        // For example, 360x640 qualifies and moves details to half height (320 px), below the
        // grid.
        if ((screenWidth > 300) && (screenHeight > 600)) {
            hiPixel = true;
            descYStart = 50 * screenHeight / 100;
        }
        setUpMinY = descYStart;

        try {
            // Creates the store if absent; if opening fails, the trace is printed and rs stays
            // null.
            rs = RecordStore.openRecordStore("Save",
                true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            /*
             * First time state
             */
            if (rs.getNumRecords() == 0) {
                // No counter record yet means first launch, so the list is fetched.
                downloader.download(url, phase);
            } else {
                /*
                 * Download again when the stored counter matches the server request value,
                 * otherwise count up and restore the saved list
                 */
                String loadRec = loadRecord();
                // With serverRequest "3", a stored "1" becomes "2" and the cached list is shown,
                // while a stored "3" starts a fresh download; image handling later writes "0"
                // back.
                if (loadRec.compareTo(serverRequest) == 0) {
                    downloader.download(url, phase);
                } else {
                    // parseInt throws NumberFormatException if the stored text is not a number.
                    String saveRec = Integer.toString(Integer.parseInt(loadRecord()) + 1);
                    saveRecord(saveRec);
                    restoreState();
                }
            }
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Store to persistence
     */
    private void saveRecord(String save) {
        // The value lives in record 1: a fresh store gives its first added record id 1, so later
        // writes can overwrite that id; the store is closed after the write.
        try {
            int recordId = 1;
            byte[] b = save.getBytes();
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b, 0, b.length);
            } else {
                rs.setRecord(recordId, b, 0, b.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
    }

    /**
     * Get from persistence
     * @return String
     */
    private String loadRecord() {
        // Returns the text of record 1, or an empty string when the store has no records or the
        // read fails.
        String rec = "";
        try {
            int id;
            // Each pass reads record 1, so the result is that record whatever the record count.
            for (int i = 0; i < rs.getNumRecords(); i++) {
                if (rs.getNumRecords() == 0) {
                    return null;
                }
                id = 1;
                byte[] b = rs.getRecord(id);
                rec = new String(b, 0, b.length);
            }
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
        return rec;
    }

    /**
     * Reports the previous canvas's height captured in the constructor rather than this canvas's
     * own.
     */
    public final int getHeight() {
        return screenHeight;
    }

    public final int getWidth() {
        return screenWidth;
    }

    /**
     * Allocates the per-item arrays and places items in a grid of at most 3 columns. It starts the
     * first image download when the list was just fetched, then switches to the list state.
     */
    private void layoutItems() {
        int column = 0;
        int row = 0;
        int leftPosx = screenWidth;
        xCentreList = new int[appCount];
        yCentreList = new int[appCount];
        images = new Image[appCount];
        xPosList = new int[appCount];
        yPosList = new int[appCount];


        // Example: 240 px wide with a 60 px placeholder gives 240/60 = 4, minus one = 3 columns; 7
        // items give rows = 2 plus 1 for the spillover = 3.
        if ((columns = (screenWidth / placeholderImage.getWidth())) > 1) {
            // One column is given up to leave spare room, and the cap of 3 matches the switch
            // below, which only places columns 0 to 2.
            if (--columns > 3) {
                columns = 3;
            }
            rows = appCount / columns;
            /*
             * Spillover items
             */
            if ((appCount % columns) != 0) {
                rows++;
            }
            for (int i = 0; i < appCount; i++) {
                if (column > (columns - 1)) {
                    column = 0;
                    row++;
                }
                // leftPosx is twice the cell centre, (2k+1) cell widths for column k, and column 1
                // relies on column 0 having just set it. With 240 px and 3 columns this gives 80,
                // 240 and 400, so x = 10, 90 and 170 for 60 px icons.
                switch (column) {
                    case 0:
                        leftPosx = screenWidth / columns;
                        break;
                    case 1:
                        leftPosx *= 3;
                        break;
                    case 2:

                        leftPosx = (screenWidth / columns) * 5;
                        break;
                }
                xPosList[i] = (leftPosx - placeholderImage.getWidth()) >> 1;
                // Rows are placeholder height plus 20 px apart, with half a height as top margin:
                // for 60 px they start at 30, 110 and 190.
                yPosList[i] = (row * (placeholderImage.getHeight() + 20)) + (placeholderImage.getHeight() >> 1);
                xCentreList[i] = xPosList[i] + placeholderImage.getWidth() / 2;
                yCentreList[i] = yPosList[i] + placeholderImage.getHeight() / 2;
                column++;
            }
        } else {
            /*
             * Only 1 image per row
             */
            columns = 1;
            rows = appCount;
            for (int i = 0; i < appCount; i++) {
                // Single column: leftPosx is still the full width, so every item is centred
                // horizontally.
                xPosList[i] = (leftPosx - placeholderImage.getWidth()) >> 1;
                yPosList[i] = (row * (placeholderImage.getHeight() + 20)) + (placeholderImage.getHeight() >> 1);
                row++;
                xCentreList[i] = xPosList[i] + placeholderImage.getWidth() / 2;
                yCentreList[i] = yPosList[i] + placeholderImage.getHeight() / 2;
            }
        }

        // Images are requested only on the same counter conditions that fetch the list; otherwise
        // restoreState fills images from the cache.
        try {
            /*
             * First time state, fetch the images
             */
            if (rs.getNumRecords() == 0) {
                requestNextImage();
            } else {
                /*
                 * Fetch the images again when the stored counter matches the server request value
                 */
                String loadRec = loadRecord();
                if (loadRec.compareTo(serverRequest) == 0) {
                    requestNextImage();
                }
            }
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        }
        state = 1;
        requestSuccesful = true;
        // Needs at least one item: with appCount 0 this index throws
        // ArrayIndexOutOfBoundsException, which restoreState catches.
        listTopY = yPosList[0];
    }

    /**
     * Touch handling per state: a tap in the right half below backKeyY minus 5 acts as Back, and
     * one in the left half below leftKeyY minus 5 acts as the left soft key, matching
     * drawBottomBar.
     */
    protected final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        switch (state) {
            case 0:
                // Stopping during loading writes "0" to the counter before leaving.
                if ((x > screenWidth >> 1) && x < screenWidth) {
                    if (y > (backKeyY - 5)) {
                        saveRecord("0");
                        Display.getDisplay(midlet).setCurrent(previousCanvas);
                    }
                }
                break;
            case 1:
                // Hit test against every cell, where the last matching item wins. On large screens
                // a tap only selects, because details are already shown under the grid.
                for (int i = 0; i < appCount; i++) {
                    if ((x > xPosList[i]) && x < (xPosList[i] + placeholderImage.getWidth())) {
                        if ((y > yPosList[i]) && (y) < (yPosList[i] + placeholderImage.getHeight())) {
                            selectedIndex = i;
                            if (descList != null && requestSuccesful && (!hiPixel)) {
                                state = 2;
                            }
                        }
                    }
                }
                if (!hiPixel) {
                    // Shift binds tighter than comparison, so the bound is (leftKeyX +
                    // screenWidth) >> 1; at 240 px wide with leftKeyX 7, this gives 7 < x < 123.
                    if ((x > leftKeyX) && x < ((leftKeyX) + screenWidth) >> 1) {
                        if (y > (leftKeyY - 5)) {
                            // Details always open scrolled back to their start.
                            descYStart = setUpMinY;
                            state = 2;
                        }
                    }
                }
                if ((x > screenWidth >> 1) && x < screenWidth) {
                    if (y > (backKeyY - 5)) {
                        Display.getDisplay(midlet).setCurrent(previousCanvas);
                    }
                }
                if (hiPixel) {
                    if ((x > leftKeyX) && x < ((leftKeyX) + screenWidth) >> 1) {
                        if (y > (leftKeyY - 5)) {
                            try {
                                // On large screens the left key is Download and passes the
                                // selected app's address to the platform.
                                midlet.platformRequest(appUrlList[selectedIndex]);
                            } catch (ConnectionNotFoundException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                break;

            case 2:
                if ((x > leftKeyX) && x < ((leftKeyX) + screenWidth) >> 1) {
                    if (y > (leftKeyY - 5)) {
                        try {
                            // Returns after the request so the Back test below is not also checked
                            // for this tap.
                            midlet.platformRequest(appUrlList[selectedIndex]);
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        return;
                    }
                }
                if ((x > screenWidth >> 1) && x < screenWidth) {
                    if (y > (backKeyY - 5)) {
                        state = 1;
                    }
                }
                break;
            case 3:
                // Back from the coming-soon screen also resets the counter to "0".
                if ((x > screenWidth >> 1) && x < screenWidth) {
                    if (y > (backKeyY - 5)) {
                        saveRecord("0");
                        Display.getDisplay(midlet).setCurrent(previousCanvas);
                    }
                }
                break;
            default :
                break;
        }
    }

    protected final void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
    }

    /**
     * Keys map through the previous canvas's game actions, while PlatformKeys supplies the select
     * and back codes.
     */
    protected final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        int gameAction = previousCanvas.getGameAction(keyCode);
        switch (state) {
            case 0:
                // While loading, any key cancels: the counter is reset to "0" and the previous
                // canvas returns.
                saveRecord("0");
                Display.getDisplay(midlet).setCurrent(previousCanvas);
                break;
            case 1:
                // Details need parsed descriptions; descYStart is reset only once the grid has
                // been built.
                if ((gameAction == Canvas.FIRE) || (keyCode == PlatformKeys.selectKey(this))) {
                    if (descList != null) {
                        if (requestSuccesful) {
                            descYStart = setUpMinY;
                        }
                        state = 2;
                    }
                } else if (keyCode == PlatformKeys.backKey(this)) {
                    Display.getDisplay(midlet).setCurrent(previousCanvas);
                } else if (gameAction == Canvas.RIGHT) {
                    // RIGHT and DOWN both advance one item; grid scrolling below does not depend
                    // on the selection.
                    if (selectedIndex < (appCount - 1)) {
                        selectedIndex++;
                    }
                    /*
                     * Scroll when last item is not visible
                     */
                    if ((yPosList[appCount - 1] + placeholderImage.getHeight()) > screenHeight) {
                        // The grid moves up rows*5 px per press while the last item's bottom is
                        // below the screen; for example, 3 rows give 15 px.
                        for (int i = 0; i < appCount; i++) {
                            yPosList[i] = yPosList[i] - (rows * 5);
                        }
                    }
                } else if (gameAction == Canvas.UP) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                    }

                    // The grid moves back only while above its starting top; both directions use
                    // the same step, so it lands exactly on listTopY.
                    if (yPosList[0] < listTopY) {
                        for (int i = 0; i < appCount; i++) {
                            yPosList[i] = yPosList[i] + (rows * 5);
                        }
                    }
                } else if (gameAction == Canvas.DOWN) {
                    if (selectedIndex < (appCount - 1)) {
                        selectedIndex++;
                    }
                    /*
                     * Scroll when last item is not visible
                     */
                    if ((yPosList[appCount - 1] + placeholderImage.getHeight()) > screenHeight) {
                        for (int i = 0; i < appCount; i++) {
                            yPosList[i] = yPosList[i] - (rows * 5);
                        }
                    }
                } else if (gameAction == Canvas.LEFT) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                    }
                    if (yPosList[0] < listTopY) {
                        for (int i = 0; i < appCount; i++) {
                            yPosList[i] = yPosList[i] + (rows * 5);
                        }
                    }
                }
                break;

            case 2:
                // In details, back returns to the grid and select opens the app address.
                if (keyCode == PlatformKeys.backKey(this)) {
                    state = 1;
                } else if ((keyCode == PlatformKeys.selectKey(this)) || (gameAction == Canvas.FIRE)) {
                    try {
                        midlet.platformRequest(appUrlList[selectedIndex]);
                    } catch (ConnectionNotFoundException ex) {
                        ex.printStackTrace();
                    }
                } else if (gameAction == Canvas.DOWN) {
                    /*
                     * Scroll only when long description
                     */
                    if (displayScroll) {
                        // There is no fixed lower limit; movement stops once the next paint finds
                        // the text end above 90 percent and clears displayScroll.
                        descYStart -= 5;
                    }
                } else if (gameAction == Canvas.UP) {
                    /*
                     * Do not scroll beyond max limit
                     */
                    if (descYStart < setUpMinY) {
                        // Steps of 5 from setUpMinY make this return exactly to the start.
                        descYStart += 5;
                    }
                }
                break;
            case 3:
                if (keyCode == PlatformKeys.backKey(this)) {
                    saveRecord("0");
                    Display.getDisplay(midlet).setCurrent(previousCanvas);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Held keys repeat only the details scrolling, with the same limits as keyPressed; other
     * states ignore repeats.
     */
    protected final void keyRepeated(int keyCode) {
        super.keyPressed(keyCode);
        int gameAction = previousCanvas.getGameAction(keyCode);
        switch (state) {
            case 2:
                if (gameAction == Canvas.DOWN && displayScroll) {
                    descYStart -= 5;
                } else if (gameAction == Canvas.UP) {
                    /*
                     * Do not scroll beyond max limit
                     */
                    if (descYStart < setUpMinY) {
                        descYStart += 5;
                    }
                }
                break;
        }
    }

    protected final void paint(Graphics graphics) {
        // Queuing the next paint from inside paint keeps the loading dots and ring dots moving
        // while this canvas is shown.
        repaint();
        switch (state) {
            case 0:
                graphics.setColor(2, 52, 87);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(0xffffff);
                // Set by showError; the error text then replaces the dots for as long as state
                // stays 0.
                if (error) {
                    String errMsg = "Connection Error";
                    textRenderer.drawText(graphics, errMsg, (screenWidth - TextRenderer.measureWidth(errMsg)) / 2, (screenHeight - Font.getDefaultFont().getHeight()) / 2, screenWidth, Font.getDefaultFont(), Graphics.LEFT);
                } else {
                    String errMsg = "Please Wait...";
                    textRenderer.drawText(graphics, errMsg, (screenWidth - TextRenderer.measureWidth(errMsg)) / 2, (screenHeight - Font.getDefaultFont().getHeight()) / 2, screenWidth, Font.getDefaultFont(), Graphics.LEFT);
                    // dotX only takes even values, so this holds every third frame (0, 6, 12,
                    // ...), which makes the farthest dot blink.
                    if (dotX % 3 == 0) {
                        graphics.drawImage(dotImage, trailDotX - 20, 55 * screenHeight / 100, 0);
                    }
                    graphics.drawImage(dotImage, trailDotX - 10, 55 * screenHeight / 100, 0);
                    graphics.drawImage(dotImage, dotX, 55 * screenHeight / 100, 0);

                    // The lead dot runs 2 px per frame to the right edge and then jumps back to 0.
                    if (dotX < screenWidth) {
                        trailDotX = dotX;
                        dotX += 2;

                    } else {
                        dotX = 0;
                    }
                }
                drawBottomBar(graphics);
                drawRightKey(graphics, "Stop");
                break;
            case 1:
                graphics.setColor(2, 52, 87);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                if (requestSuccesful) {
                    // The focus frame is drawn first, 2 px up and left of the selected cell, so
                    // the icon is drawn over its inner part.
                    graphics.drawImage(focusImage, (xPosList[selectedIndex]) - 2, (yPosList[selectedIndex]) - 2, 0);
                    graphics.setColor(0xffffff);
                    for (int i = 0; i < appCount; i++) {
                        /*
                         * Draw memory cached image if available
                         */
                        if (images[i] != null) {
                            graphics.drawImage(images[i], xPosList[i], yPosList[i], 0);
                        } else {
                            /*
                             * Else show default image
                             */
                            graphics.drawImage(placeholderImage, xPosList[i], yPosList[i], 0);
                            // The ring image's top-left is ringImageXPadding px up and left of the
                            // cell centre.
                            graphics.drawImage(ringImage, xCentreList[i] - ringImageXPadding, yCentreList[i] - ringImageXPadding, 0);
                            /*
                             * Define ring circle rotation
                             */
                            if (ringDirection == -1 && infoAvailable == false) {
                                // ringAngle changes once for each placeholder drawn, so n
                                // placeholders move it n steps per frame and each dot sits at a
                                // different angle. It wraps from below 5 to 355.
                                ringAngle -= ringImageSpeed;
                                if (ringAngle < 5) {
                                    ringAngle = 355;
                                }
                            } else if (infoAvailable == false) {
                                ringAngle += ringImageSpeed;
                                if (ringAngle > 350) {
                                    ringAngle = 5;
                                }
                            }
                            // The dot's offset from the centre is scaled by the radius and divided
                            // by 1000; y subtracts the sine because screen y grows downwards.
                            xCircle = xCentreList[i] + (Trig.cos(ringAngle) * ringImageRadius) / 1000;
                            yCircle = yCentreList[i] - (Trig.sin(ringAngle) * ringImageRadius) / 1000;
                            /*
                             * Paint rotating ring circle
                             */
                            graphics.drawImage(dotImage, xCircle, yCircle, 0);
                        }
                    }
                    drawBottomBar(graphics);

                    /*
                     * Details panel on large screens
                     */
                    if (hiPixel) {
                        // On 360x640 the panel spans 324 by 256 px from (18, 308), which is 2
                        // percent of the height above descYStart.
                        graphics.setColor(219, 237,
                            249);
                        graphics.fillRoundRect((5) * screenWidth / 100, (descYStart) - (2 * screenHeight) / 100, (90 * screenWidth) / 100, (40 * screenHeight) / 100, 20, 30);
                        /*
                         * Title of application
                         */
                        graphics.setColor(2, 52, 87);
                        textRenderer.drawText(graphics, titleList[selectedIndex], (screenWidth - TextRenderer.measureWidth(titleList[selectedIndex])) >> 1, descYStart, screenWidth, Font.getDefaultFont(), Graphics.LEFT);
                        /*
                         * Line Separator
                         */
                        graphics.drawLine((10 * screenWidth) / 100, descYStart + (2 * screenHeight) / 100 + Font.getDefaultFont().getHeight(), (90 * screenWidth) / 100, descYStart + (2 * screenHeight) / 100 + Font.getDefaultFont().getHeight());

                        // The description uses the small proportional font within 80 percent of
                        // the width.
                        textRenderer.drawText(graphics, descList[selectedIndex], (10 * screenWidth) / 100, descYStart + (10 * screenHeight) / 100, screenWidth - ((20 * screenWidth) / 100), Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), Graphics.LEFT);
                    }
                    /*
                     * Drawing of left and right key
                     */
                    if (!hiPixel) {
                        // Small screens label the left key Next (open details), and large screens
                        // label it Download.
                        drawLeftKey(graphics, "Next");
                    } else {
                        drawLeftKey(graphics, "Download");
                    }
                    drawRightKey(graphics, "Back");
                }
                break;
            case 2:

                graphics.setColor(2, 52, 87);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(0xffffff);
                /*
                 * Title of application
                 */
                textRenderer.drawText(graphics, titleList[selectedIndex], (screenWidth - TextRenderer.measureWidth(titleList[selectedIndex])) >> 1, (descYStart + descOffset), screenWidth, Font.getDefaultFont(), Graphics.LEFT);
                /*
                 * Line Separator
                 */
                graphics.drawLine((10 * screenWidth) / 100, (descOffset + descYStart) + ((2 * screenHeight) / 100 + Font.getDefaultFont().getHeight()), (90 * screenWidth) / 100, (descOffset + descYStart) + ((2 * screenHeight) / 100 + Font.getDefaultFont().getHeight()));

                // The value drawText returns is compared with 90 percent of the height to decide
                // whether DOWN may scroll.
                int y = textRenderer.drawText(graphics, descList[selectedIndex], (10 * screenWidth) / 100, (descOffset + descYStart) + ((10 * screenHeight) / 100), (screenWidth - ((20 * screenWidth) / 100)), Font.getDefaultFont(), Graphics.LEFT);

                if (y > (screenHeight * 90) / 100) {
                    displayScroll = true;
                } else {
                    displayScroll = false;
                }
                // On screens taller than 400 px, descOffset is set after drawing and applies from
                // the next frame. Because it includes descYStart, the text then moves 10 px for
                // each 5 px scroll step.
                if (screenHeight > 400) {
                    /*
                     * Draw image
                     */
                    descOffset = descYStart + placeholderImage.getHeight() / 3;

                    // The icon is drawn only if it was downloaded or restored, at a y of
                    // placeholder height minus descYStart.
                    if (images[selectedIndex] != null) {
                        graphics.drawImage(images[selectedIndex], (3 * screenWidth) / 100, placeholderImage.getHeight() - descYStart, 0);
                    }
                }
                /*
                 * Left and right key
                 */
                drawBottomBar(graphics);
                drawLeftKey(graphics, "Download");
                drawRightKey(graphics, "Back");
                break;

            case 3:
                graphics.setColor(2, 52, 87);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(0xffffff);
                // State 3 has no content beyond this message and Back.
                String errMsg = "Coming soon...";
                textRenderer.drawText(graphics, errMsg,(screenWidth - TextRenderer.measureWidth(errMsg)) / 2,(screenHeight - Font.getDefaultFont().getHeight()) / 2,screenWidth,Font.getDefaultFont(),Graphics.LEFT);
                drawBottomBar(graphics);
                drawRightKey(graphics, "Back");
                break;
            default:
                break;
        }
    }

    /**
     * Called with the downloaded data of the given phase
     * (1 = app list, 2 = image)
     */
    public final void onDataReceived(String s, int phase) {
        switch (phase) {
            case 1:
                // A non-numeric count throws NumberFormatException out of this method.
                appCount = Integer.parseInt(extractValue(s, "listofitem"));
                /*
                 * Every listed item carries its own tags in the response,
                 * so the count can never exceed the response length
                 */
                if (appCount > s.length()) {
                    // A count of 0 skips the list and stores serverRequest as the counter, so the
                    // next launch downloads again.
                    appCount = 0;
                }
                if (appCount > 0) {
                    titleList = new String[appCount];
                    imageUrls = new String[appCount];
                    appUrlList = new String[appCount];
                    descList = new String[appCount];
                    /*
                     * A new list replaces the stored one
                     */
                    String[] stores = {"listlength", "title", "appurl", "description"};
                    // Removes any earlier stores of these names before the new values are
                    // appended; a store that does not exist just raises the ignored exception.
                    for (int i = 0; i < stores.length; i++) {
                        try {
                            RecordStore.deleteRecordStore(stores[i]);
                        } catch (RecordStoreException rse) {
                            // none stored yet
                        }
                    }
                    /*
                     * Store the list len for future state restoration
                     */
                    ImageStore.appendString(Integer.toString(appCount), "listlength");
                    // Item i is read from tags ending in i, such as title0 or imageurl0; only
                    // title, app address and description are stored, not the image address.
                    for (int i = 0; i < appCount; i++) {
                        titleList[i] = extractValue(s, "title" + i);
                        imageUrls[i] = extractValue(s, "imageurl" + i);
                        appUrlList[i] = extractValue(s, "appurl" + i);
                        descList[i] = extractValue(s, "description" + i);

                        /*
                         * Store data persistance
                         */
                        ImageStore.appendString(titleList[i], "title");
                        ImageStore.appendString(appUrlList[i], "appurl");
                        ImageStore.appendString(descList[i], "description");
                    }
                    // Must be set before layoutItems, whose first requestNextImage passes this
                    // field along with the download.
                    this.phase = 2;
                    layoutItems();
                } else {
                    saveRecord(serverRequest);
                }
                break;

            case 2:
                /*
                 * Decode the downloaded image
                 */
                byte baImage[];
                Image img;
                // The response text is turned back into bytes and decoded as an image.
                baImage = s.getBytes();
                int len = s.length();
                try {
                    img = Image.createImage(baImage, 0, len);
                    // A decode failure leaves this slot null, so the placeholder and ring stay,
                    // and the count still advances so the chain goes on.
                    images[totalImageCount] = img;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                totalImageCount++;
                // Images come one at a time: each response requests the next until appCount have
                // arrived, then all are cached as myimagestore0, myimagestore1 and so on.
                if (totalImageCount < appCount) {
                    requestNextImage();
                } else {
                    /*
                     * Cache images
                     */
                    for (int i = 0; i < appCount; i++) {
                        imgStore.saveImage("myimagestore" + i, images[i]);
                    }
                }
                // Written after every image response, resetting the counter so the following
                // launches use the cache.
                saveRecord("0");
                break;
            default:
                break;
        }
    }

    /**
     * Return the value that follows the tag, up to the next '#'
     * @return String
     */
    private static String extractValue(String text, String str) {
        // Takes the first match of the tag, skips it plus one separator character and returns text
        // up to the next '#'. Example: in "a#title0:Chess#", title0 yields "Chess". A missing tag
        // makes indexOf return -1, and a missing '#' makes substring throw
        // StringIndexOutOfBoundsException.
        text = text.trim();
        str = str.trim();
        int nPos = 0;
        nPos = text.indexOf(str);
        int nStartPos = nPos + str.length() + 1;
        int nEndPos = text.indexOf("#", nStartPos);
        return text.substring(nStartPos, nEndPos);
    }

    /**
     * Grey bar from 5 px above the soft key labels to the bottom, split by a line at half width;
     * the touch handlers use the same edges.
     */
    private void drawBottomBar(Graphics graphics) {
        graphics.setColor(204, 212, 215);
        graphics.fillRect(0, leftKeyY - 5, screenWidth, screenHeight);
        graphics.setColor(2, 52, 87);
        graphics.drawLine(screenWidth >> 1, leftKeyY - 5,
            screenWidth >> 1, screenHeight);
    }

    /**
     * Download next image
     */
    private void requestNextImage() {
        // totalImageCount picks the address and the current phase field goes with it; url keeps
        // this image address afterwards.
        url = imageUrls[totalImageCount];
        downloader.download(url, phase);
    }

    private void drawLeftKey(Graphics graphics, String label) {
        graphics.setColor(2, 52, 87);
        // Labels are limited to half the screen width, so the left and right keys do not overlap.
        textRenderer.drawText(graphics, label, leftKeyX, leftKeyY, screenWidth / 2, Font.getDefaultFont(), Graphics.LEFT);
    }

    private void drawRightKey(Graphics graphics, String label) {
        graphics.setColor(2, 52, 87);
        textRenderer.drawText(graphics, label, backKeyX, backKeyY, screenWidth / 2, Font.getDefaultFont(), Graphics.LEFT);
    }

    private void restoreState() {
        // layoutItems must run before the loop because it allocates the images array the loop
        // fills.
        try {
            /*
             * Resume your previous data
             */
            appCount = Integer.parseInt(ImageStore.readString("listlength", 0));
            titleList = new String[appCount];
            imageUrls = new String[appCount];
            appUrlList = new String[appCount];
            descList = new String[appCount];
            layoutItems();
            for (int i = 0; i < appCount; i++) {
                titleList[i] = ImageStore.readString("title", i);
                appUrlList[i] = ImageStore.readString("appurl", i);
                descList[i] = ImageStore.readString("description", i);
                // Each cached icon is loaded by the same myimagestore name it was saved under.
                images[i] = imgStore.loadImage("myimagestore" + i, 50, 50);
            }
        } catch (Exception ex) {
            // Any failure, such as a missing store, a bad count or zero items, falls back to a
            // download with the current url and phase; from the constructor those are the list
            // address and 1.
            downloader.download(url, phase); // No preference state: ask the server
        }
    }

    public final void showError(boolean b) {
        // Makes the state 0 screen show "Connection Error" instead of the dots.
        error = true;
    }
}
