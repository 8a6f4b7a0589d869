import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet a phone starts: it shows the game's canvas, which runs the game.
 */
public class SliceMIDlet extends MIDlet
{
	SliceCanvas canvas;

	protected void startApp()
	{
		if (canvas == null) canvas = new SliceCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp()
	{
		canvas.hideNotify();
	}

	protected void destroyApp(boolean unconditional)
	{
		Const.isRunning = false;
	}
}
