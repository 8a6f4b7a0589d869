import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator, as the start command does but headless,
 * stops the canvas's own frame thread and lets a test run its frames one at a time.
 */
class Game {
    static SliceMIDlet midlet;
    static SliceCanvas canvas;
    static Graphics screen;

    static synchronized SliceCanvas start() throws Exception {
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
                "--propertiesjad", "slice.jad", "SliceMIDlet"});
            midlet = (SliceMIDlet) MIDletBridge.getCurrentMIDlet();
            canvas = midlet.canvas;
            Const.isRunning = false;
            Thread.sleep(200);
            screen = Image.createImage(240, 320).getGraphics();
        }
        return canvas;
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) canvas.paint(screen);
    }

    /** The device's key and pointer events, to whatever the display shows. */
    static DisplayAccess device() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        frames(1);
    }

    static void tap(int[] rect) {
        canvas.pointerPressed(rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
        frames(1);
    }

    /** Frames until the swinging line stands at the given degree, then the cut key. */
    static void cutAt(int degree) {
        for (int i = 0; i < 1000; i++) {
            double r = degree * 3.1415926 / 180;
            if (ShapeExtra.x4 == (int) (ShapeExtra.x3 + Math.sin(r) * ShapeExtra.redius)
                    && ShapeExtra.y4 == (int) (ShapeExtra.y3 + Math.cos(r) * ShapeExtra.redius)) {
                key(Canvas.KEY_NUM5);
                return;
            }
            frames(1);
        }
        throw new AssertionError("the line never stood at " + degree);
    }

    /** Frames until the state leaves play, at most n. */
    static void playOut(int n) {
        for (int i = 0; i < n && (Const.stateCurrent == Const.statePlay || Const.stateCurrent == Const.stateTutorial); i++) frames(1);
    }
}
