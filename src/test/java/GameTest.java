/*
 * Plays the game the way a user would, on the MIDlet that MicroEmulator runs headless. Each test
 * sends keys, taps and frames through Game and checks the Const state fields and the shape and
 * score statics. A listener on the emulator's messages collects what the MIDlet asks the device to
 * open. The promotion test reads PromotionCanvas's private fields by reflection, first against a
 * stub server and then with none.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.elmerio.promotion.ImageStore;
import com.elmerio.promotion.PromotionCanvas;

/**
 * The jobs as a player runs them, on the MIDlet that MicroEmulator started. The stars kept in the
 * record store carry from test to test, so the tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    /**
     * Filled from the emulator's message thread and read by the test thread; Vector's methods are
     * synchronized.
     */
    static final Vector requests = new Vector();
    /**
     * The one game canvas, kept across tests so the emulator and the listener are set up only
     * once.
     */
    static SliceCanvas c;

    @Before
    public void toMenu() throws Exception {
        if (c == null) {
            c = Game.start();
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable t) {
                    requests.addElement(text);
                }
            });
        }
        // Puts the canvas straight into the menu state, so each test starts there whatever state
        // the previous one left.
        c.enter(Const.stateMenu, Const.menuCounter);
        requests.removeAllElements();
    }

    /** Waits for the emulator to report the URL the MIDlet asked the device to open. */
    static void assertRequested(String url) throws Exception {
        // Polls at most 50 times at 20 ms, about a second, since the message comes in on another
        // thread.
        for (int i = 0; i < 50 && requests.isEmpty(); i++) Thread.sleep(20);
        assertEquals(1, requests.size());
        assertTrue(requests.elementAt(0).toString().endsWith(url));
        requests.removeAllElements();
    }

    /** The opening screens as the canvas starts them, up to the no-ads offer. */
    static void opening() {
        Const.stateCurrent = Const.stateLogo;
        // Frames timeCounter plus one move the logo on to the splash, and as many again move the
        // splash on to the offer.
        Game.frames(Const.timeCounter + 1);
        assertEquals(Const.stateSplash, Const.stateCurrent);
        Game.frames(Const.timeCounter + 1);
        assertEquals(Const.stateBuy, Const.stateCurrent);
    }

    @Test
    public void a1_startShowsOpeningScreensThenOfferThenMenu() {
        opening();
        Game.key(SliceCanvas.SOFT_RIGHT);
        assertEquals(Const.stateMenu, Const.stateCurrent);
        // Leaving the offer drops its image, and opening() loads it again before the skip button's
        // size is read below.
        assertNull(BuyClass.imgnormal);
        opening();
        Game.tap(new int[]{c.buy.skipX, c.buy.skipY, BuyClass.imgnormal.getWidth(), BuyClass.imgnormal.getHeight()});
        assertEquals(Const.stateMenu, Const.stateCurrent);
    }

    @Test
    public void a2_buyAsksDeviceForPurchasePageAndUnlocksNothing() throws Exception {
        opening();
        Game.tap(new int[]{c.buy.buyX, c.buy.buyY, BuyClass.imgnormal.getWidth(), BuyClass.imgnormal.getHeight()});
        assertEquals(Const.stateMenu, Const.stateCurrent);
        // Buying leaves for the menu and asks the device to open the JAD's Buy-URL, by touch here
        // and by the left soft key below.
        assertRequested(Game.midlet.getAppProperty("Buy-URL"));
        opening();
        Game.key(SliceCanvas.SOFT_LEFT);
        assertEquals(Const.stateMenu, Const.stateCurrent);
        assertRequested(Game.midlet.getAppProperty("Buy-URL"));
        // After that request, 5, 8, 5 from the menu still ends on the locked-set message, so
        // asking to buy opens nothing.
        Game.key(Canvas.KEY_NUM5);
        Game.key(Canvas.KEY_NUM8);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(Const.stateMessage, Const.stateCurrent);
    }

    @Test
    public void b1_menuByKeysWrapsAndByTouch() {
        Game.key(c.getKeyCode(Canvas.DOWN));
        Game.key(Canvas.KEY_NUM8);
        assertEquals(2, Const.keyCounter);
        assertTrue(Const.menuFlag[2] && !Const.menuFlag[0]);
        // Up, then 2 twice, goes 2 to 1 to 0, then wraps to 3, the last item.
        Game.key(c.getKeyCode(Canvas.UP));
        Game.key(Canvas.KEY_NUM2);
        Game.key(Canvas.KEY_NUM2);
        assertEquals(3, Const.keyCounter);
        // 8 on item 3 wraps to 0, which FIRE opens as the set screen.
        Game.key(Canvas.KEY_NUM8);
        Game.key(c.getKeyCode(Canvas.FIRE));
        assertEquals(Const.stateSet, Const.stateCurrent);
        Game.key(SliceCanvas.SOFT_RIGHT);
        assertEquals(Const.stateMenu, Const.stateCurrent);
        // Menu item 2 opens the info screen and item 3 the exit dialog. Button 2 leaves info and
        // button 1 leaves the dialog, both back to the menu.
        Game.tap(c.listRect(2));
        assertEquals(Const.stateInfo, Const.stateCurrent);
        Game.tap(Const.NEXT_MENU_REPLAY_BTNS[2]);
        assertEquals(Const.stateMenu, Const.stateCurrent);
        Game.tap(c.listRect(3));
        assertEquals(Const.stateExit, Const.stateCurrent);
        Game.tap(Const.NEXT_MENU_REPLAY_BTNS[1]);
        assertEquals(Const.stateMenu, Const.stateCurrent);
        Game.key(Canvas.KEY_NUM2);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(Const.stateExit, Const.stateCurrent);
        Game.key(Canvas.KEY_NUM6);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(Const.stateMenu, Const.stateCurrent);
    }

    @Test
    public void b2_lockedSetsRefuseAndSayWhy() {
        Game.tap(c.listRect(0));
        assertEquals(Const.stateSet, Const.stateCurrent);
        // 8 and 5 on the set screen pick a set that is still locked, which shows the message. 5
        // closes it and returns to the set screen.
        Game.key(Canvas.KEY_NUM8);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(Const.stateMessage, Const.stateCurrent);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(Const.stateSet, Const.stateCurrent);
        Game.key(Canvas.KEY_NUM5);
        // Opening a level page puts these level tables into Const as the very same arrays.
        assertEquals(Const.stateLevel, Const.stateCurrent);
        assertSame(LevelData.stageData, Const.level);
        assertSame(LevelData.pointOfLine, Const.pointOfLine);
        assertSame(LevelTable.levelCounts, Const.chance);
        Game.key(Canvas.KEY_NUM4);
        Game.key(Canvas.KEY_NUM6);
        assertEquals(1, Const.keyCounter);
        Game.key(Canvas.KEY_NUM5);
        assertEquals("level 2 waits for a star on level 1", Const.stateLevel, Const.stateCurrent);
        Game.tap(Const.ARROW_BTN[Const.NEXT]);
        assertEquals("EXPERT's page stays locked", 0, Const.setNo);
    }

    @Test
    public void c1_cutClearsRookieLevelAndKeepsItsStars() {
        c.chooseSet(0);
        Game.tap(new int[]{Const.POS_BTN[0][0], Const.POS_BTN[0][1], 30, 40});
        assertEquals(Const.statePlay, Const.stateCurrent);
        assertEquals(0, ShapeExtra.current_level);
        c.startLevel(1, Const.statePlay);
        assertEquals(3, ShapeExtra.chance);
        int pieces = SliceCanvas.vectorPartical.size();
        Game.cutAt(54);
        assertEquals(2, ShapeExtra.chance);
        assertTrue(SliceCanvas.vectorPartical.size() > pieces);
        Game.playOut(600);
        assertEquals(Const.stateClear, Const.stateCurrent);
        assertTrue(ShapeExtra.per >= Const.goal[1]);
        assertEquals(3, ShapeExtra.star);
        // Three stars are recorded for level 1 in the score store, which later tests rely on.
        assertEquals(3, GameScore.getHighScore(1));
        Game.key(Canvas.KEY_NUM5);
        assertEquals(Const.statePlay, Const.stateCurrent);
        assertEquals(2, ShapeExtra.current_level);
        // The right soft key pauses, and 8, 8, 5 picks the third pause item, which opens the level
        // page.
        Game.key(SliceCanvas.SOFT_RIGHT);
        Game.key(Canvas.KEY_NUM8);
        Game.key(Canvas.KEY_NUM8);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(Const.stateLevel, Const.stateCurrent);
        // Level index 2 now opens because index 1 holds stars; in b2, index 1 stayed shut with
        // none on index 0.
        Game.tap(new int[]{Const.POS_BTN[2][0], Const.POS_BTN[2][1], 30, 40});
        assertEquals("a star on level 2 opens level 3", Const.statePlay, Const.stateCurrent);
    }

    @Test
    public void c2_redShapeFallingLosesLevelAndReplayRestarts() {
        c.chooseSet(0);
        c.startLevel(2, Const.statePlay);
        // A cut at 244 degrees on level 2 lets the red shape fall, which loses the level.
        Game.cutAt(244);
        Game.playOut(600);
        assertTrue(Const.flagRed);
        assertEquals(Const.stateFailed, Const.stateCurrent);
        // On the failed screen, button 1 replays the same level with the red flag cleared and
        // three cuts again.
        Game.tap(Const.NEXT_MENU_REPLAY_BTNS[1]);
        assertEquals(Const.statePlay, Const.stateCurrent);
        assertEquals(2, ShapeExtra.current_level);
        assertFalse(Const.flagRed);
        assertEquals(3, ShapeExtra.chance);
    }

    @Test
    public void c3_noCutLeftAndPiecesSettledShortOfTargetFails() {
        c.chooseSet(0);
        c.startLevel(0, Const.statePlay);
        // Three cuts use up level 0's three chances. With none left and the pieces settled short
        // of goal[0], the level fails.
        Game.cutAt(120);
        Game.cutAt(160);
        Game.cutAt(360);
        assertEquals(0, ShapeExtra.chance);
        Game.playOut(600);
        assertEquals(Const.stateFailed, Const.stateCurrent);
        assertTrue(ShapeExtra.per < Const.goal[0]);
        Game.key(SliceCanvas.SOFT_LEFT);
        assertEquals(Const.stateMenu, Const.stateCurrent);
    }

    @Test
    public void c4_pieceTouchingKnifeGivesCutAndKnifeGoes() {
        c.chooseSet(0);
        c.startLevel(0, Const.statePlay);
        assertEquals(2, SliceCanvas.sExtraBodyVector.size());
        Body knife = ((ShapeExtra) SliceCanvas.sExtraBodyVector.elementAt(0)).body;
        Body green = ((ShapeExtra) SliceCanvas.vectorPartical.lastElement()).body;
        // Placing the last piece 75 above the knife's centre makes the two touch within three
        // frames.
        green.setPosition(knife.getPosition().x, knife.getPosition().y - 75);
        Game.frames(3);
        // The touch adds one cut to the three, removes the knife from the extras and deactivates
        // its body.
        assertEquals(4, ShapeExtra.chance);
        assertEquals(1, SliceCanvas.sExtraBodyVector.size());
        assertFalse(knife.isActive());
        assertTrue(Const.flagSlice);
        assertTrue("the piece goes on falling", green.isActive());
    }

    @Test
    public void d1_pauseMenuAndInterruptions() {
        c.chooseSet(0);
        c.startLevel(0, Const.statePlay);
        Game.tap(Const.NEXT_MENU_REPLAY_BTNS[1]);
        assertEquals(Const.stateResume, Const.stateCurrent);
        float y = ((ShapeExtra) SliceCanvas.vectorPartical.lastElement()).body.getPosition().y;
        Game.frames(20);
        assertEquals("the world waits", y, ((ShapeExtra) SliceCanvas.vectorPartical.lastElement()).body.getPosition().y, 0f);
        Game.tap(c.listRect(0));
        assertEquals(Const.statePlay, Const.stateCurrent);
        // The cut spends a chance, so the count back at 3 shows that REPLAY, the pause menu's
        // second item, restarted the level.
        Game.cutAt(62);
        Game.key(SliceCanvas.SOFT_RIGHT);
        Game.key(Canvas.KEY_NUM8);
        Game.key(Canvas.KEY_NUM5);
        assertEquals("REPLAY", Const.statePlay, Const.stateCurrent);
        assertEquals(3, ShapeExtra.chance);

        c.hideNotify();
        assertEquals(Const.stateFack, Const.stateCurrent);
        c.showNotify();
        assertEquals("a short hide goes on", Const.statePlay, Const.stateCurrent);
        c.hideNotify();
        // Moving startTime back by FAKE_INTERRUPT_THRESHOLD makes the hide count as long, so
        // showing returns to the pause screen instead of play.
        ShapeExtra.startTime -= Const.FAKE_INTERRUPT_THRESHOLD;
        c.showNotify();
        assertEquals("a long hide pauses", Const.stateResume, Const.stateCurrent);
        // pauseApp calls the canvas's hideNotify, which leaves a game already on the pause screen
        // where it is.
        Game.midlet.pauseApp();
        assertEquals(Const.stateResume, Const.stateCurrent);

        Game.tap(c.listRect(2));
        assertEquals("LEVEL", Const.stateLevel, Const.stateCurrent);
        Game.key(Canvas.KEY_NUM5);
        Game.key(SliceCanvas.SOFT_RIGHT);
        Game.tap(c.listRect(3));
        assertEquals("EXIT", Const.stateMenu, Const.stateCurrent);
    }

    @Test
    public void e1_tutorialCutsByItselfAtTypeDegree() {
        // Info item 0 starts the tutorial. The loop waits up to 400 frames for drawLine to clear,
        // by which time the line stands at typeDegree or below.
        Game.tap(c.listRect(2));
        Game.tap(c.listRect(0));
        assertEquals(Const.stateTutorial, Const.stateCurrent);
        for (int i = 0; i < 400 && ShapeExtra.drawLine; i++) Game.frames(1);
        assertTrue(ShapeExtra.currentDegree <= Const.typeDegree);
        // One more frame applies the tutorial's own cut: one chance spent and four entries in
        // vectorPartical.
        Game.frames(1);
        assertEquals(2, ShapeExtra.chance);
        assertEquals(3, SliceCanvas.vectorPartical.size() - 1);
        Game.playOut(600);
        assertEquals(Const.stateInfo, Const.stateCurrent);
    }

    @Test
    public void e2_creditsScrollAndHelpShowsItsNotes() {
        Game.tap(c.listRect(2));
        Game.key(Canvas.KEY_NUM8);
        Game.key(Canvas.KEY_NUM5);
        assertEquals(Const.stateCreditd, Const.stateCurrent);
        int at = Const.textCounter;
        Game.frames(10);
        // Each frame moves textCounter by speed, so ten frames move it by ten times that.
        assertEquals(at + 10 * Const.speed, Const.textCounter);
        Game.key(SliceCanvas.SOFT_RIGHT);
        assertEquals(Const.stateInfo, Const.stateCurrent);
        Game.tap(c.listRect(2));
        assertEquals(Const.stateHelp, Const.stateCurrent);
        assertEquals(Const.touch ? 2 : 6, Const.SLICE_ROW);
        Game.tap(Const.NEXT_MENU_REPLAY_BTNS[2]);
        assertEquals(Const.stateInfo, Const.stateCurrent);
    }

    @Test
    public void e3_fontRendererDrawsTextAsWideAsItMeasures() {
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(240, 20);
        javax.microedition.lcdui.Graphics g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 20);
        new FontRenderer().drawText(g, "A B", 0, 0, 1);
        int[] row = new int[240];
        // Row 5 crosses the glyphs. The rightmost pure white pixel there, plus one, must equal the
        // width measureText gives.
        img.getRGB(row, 0, 240, 0, 5, 240, 1);
        int right = 0;
        for (int x = 0; x < 240; x++) if ((row[x] & 0xffffff) == 0xffffff) right = x + 1;
        assertEquals(FontRenderer.measureText("A B", 1), right);
    }

    @Test
    public void f1_starsLastInRecordStoreAndOpenSets() throws Exception {
        GameScore.setHighScore(5, 2);
        GameScore.setHighScore(5, 1);
        assertEquals(2, GameScore.getHighScore(5));
        RecordStore rs = RecordStore.openRecordStore("GameScore", false);
        // Stars are kept one byte per level in record 1 of GameScore, so byte 5 holds level 5's
        // stars.
        assertEquals(2, rs.getRecord(1)[5]);
        rs.closeRecordStore();

        for (int i = 0; i < 11; i++) GameScore.setHighScore(i, 3);
        Game.tap(c.listRect(0));
        Game.key(Canvas.KEY_NUM8);
        Game.key(Canvas.KEY_NUM5);
        assertEquals("33 stars open EXPERT", Const.stateLevel, Const.stateCurrent);
        assertEquals(12, Const.setNo);
        assertSame(StageData.levelTable, Const.level);
        Game.tap(Const.ARROW_BTN[Const.NEXT]);
        assertEquals("MASTER needs 62", 12, Const.setNo);
        Game.tap(Const.ARROW_BTN[Const.BACK]);
        assertEquals(0, Const.setNo);
    }

    /**
     * Reads a private field by reflection; getDeclaredField looks only at the object's own class,
     * not its superclasses.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Waits until the promotion screen shows state, and returns it. */
    static Object store(int state) throws Exception {
        Object shown = null;
        // Polls 250 times at 20 ms, about five seconds. For state 0 the error flag must also be
        // set, so only the failed screen matches.
        for (int i = 0; i < 250; i++, Thread.sleep(20)) {
            shown = Game.device().getCurrent();
            if (shown instanceof PromotionCanvas && ((Integer) field(shown, "state")).intValue() == state
                && (state != 0 || ((Boolean) field(shown, "error")).booleanValue())) return shown;
        }
        throw new AssertionError("the promotion screen never reached state " + state + ", shown: " + shown);
    }

    static void backToGame() throws Exception {
        // The key goes to whatever the display shows, here the promotion screen, whose right soft
        // key returns to the game.
        Game.device().keyPressed(SliceCanvas.SOFT_RIGHT);
        for (int i = 0; i < 100 && Game.device().getCurrent() != c; i++) Thread.sleep(20);
        assertSame(c, Game.device().getCurrent());
    }

    static int records(String name) throws Exception {
        // Opens without creating the store, so a missing store throws rather than counting 0.
        RecordStore rs = RecordStore.openRecordStore(name, false);
        int n = rs.getNumRecords();
        rs.closeRecordStore();
        return n;
    }

    static Object waitFor(Object promo, String name, int value) throws Exception {
        for (int i = 0; i < 100 && ((Integer) field(promo, name)).intValue() != value; i++) Thread.sleep(20);
        assertEquals(value, ((Integer) field(promo, name)).intValue());
        return promo;
    }

    @Test
    public void g1_storeListsAppsShowsDetailsDownloadsAndRestores() throws Exception {
        // The stub server runs as a separate java process on port 8765. The loop below waits up to
        // ten seconds for it to accept connections.
        Process server = new ProcessBuilder("java", "stubs/PromotionServer.java", "8765").inheritIO().start();
        try {
            for (int i = 0; i < 100; i++, Thread.sleep(100)) {
                try {
                    new java.net.Socket("127.0.0.1", 8765).close();
                    break;
                } catch (java.io.IOException notYet) {
                }
            }
            // Menu item 1 opens the promotion screen. State 1 is its list, complete once all ten
            // images have arrived.
            Game.tap(c.listRect(1));
            Object promo = waitFor(store(1), "totalImageCount", 10);
            assertEquals("Box Stacker", ((String[]) field(promo, "titleList"))[0]);
            assertNotNull(((javax.microedition.lcdui.Image[]) field(promo, "images"))[2]);
            int[] xs = (int[]) field(promo, "xPosList"), ys = (int[]) field(promo, "yPosList");
            int lastRow = ys[9];
            // Keys go through the device, so they reach the promotion screen rather than the game
            // canvas; down then right moves the selection to 2.
            Game.device().keyPressed(c.getKeyCode(Canvas.DOWN));
            Game.device().keyPressed(c.getKeyCode(Canvas.RIGHT));
            waitFor(promo, "selectedIndex", 2);
            assertEquals("the last row is in sight on a 240x320 screen: no scroll", lastRow, ys[9]);
            // A tap inside item 1 selects it and opens its details in state 2, where FIRE asks the
            // device to open that app's page.
            Game.device().pointerPressed(xs[1] + 5, ys[1] + 5);
            store(2);
            assertEquals(1, ((Integer) field(promo, "selectedIndex")).intValue());
            Game.device().keyPressed(c.getKeyCode(Canvas.FIRE));
            assertRequested("http://127.0.0.1:8765/app/1");
            Game.device().keyPressed(SliceCanvas.SOFT_RIGHT);
            store(1);
            backToGame();
            // later visits restore the list from the record stores
            for (int visit = 2; visit <= 4; visit++) {
                Game.tap(c.listRect(1));
                promo = store(1);
                assertEquals("Line Runner", ((String[]) field(promo, "titleList"))[1]);
                assertNotNull(((javax.microedition.lcdui.Image[]) field(promo, "images"))[0]);
                backToGame();
            }
            // the fifth asks the server again, and its list replaces the stored one
            Game.tap(c.listRect(1));
            waitFor(store(1), "totalImageCount", 10);
            // The pause lets the fresh list finish saving before the stores are counted: ten
            // titles and one record per image store.
            Thread.sleep(300);
            assertEquals(10, records("title"));
            assertEquals(1, records("myimagestore0"));
            backToGame();
        } finally {
            // Placed in finally so that a failed assertion still stops the server and frees the
            // port.
            server.destroy();
            server.waitFor();
        }
        // every store is closed after use, so a phone's stores can be cleared
        String[] stores = RecordStore.listRecordStores();
        // GameScore is kept so the stars survive for the tests that follow.
        for (int i = 0; i < stores.length; i++) if (!stores[i].equals("GameScore")) RecordStore.deleteRecordStore(stores[i]);
        // with no server, the first visit says so, and so does the next: it asks again
        for (int visit = 1; visit <= 2; visit++) {
            Game.tap(c.listRect(1));
            store(0);
            backToGame();
        }
        ImageStore shelf = new ImageStore();
        assertTrue(shelf.saveImage("icon", javax.microedition.lcdui.Image.createImage(40, 30)));
        // Loading with a 50 by 50 bound keeps a smaller 40 by 30 image at its own size.
        javax.microedition.lcdui.Image icon = shelf.loadImage("icon", 50, 50);
        assertEquals(40, icon.getWidth());
        assertEquals(30, icon.getHeight());
    }

    @Test
    public void z_exitYesEndsMidlet() {
        // Runs last by name order. The left soft key in the exit dialog ends the MIDlet, so no
        // later test could use it.
        Game.tap(c.listRect(3));
        Game.key(SliceCanvas.SOFT_LEFT);
        assertFalse(Const.isRunning);
        assertNotSame(Game.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
