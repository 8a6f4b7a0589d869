/*
 * Runs the game as a state machine on Const.stateCurrent: a background thread repaints every
 * Const.WAIT_TIME ms, and paint both draws the current screen and advances its logic, so splash
 * timers, credits scrolling and physics steps are all counted in frames. Key and pointer handlers
 * move between screens through choose, back and enter, which reset the focus flags. During play,
 * playFrame spends a queued cut, steps the one static world shared by every level, then lets
 * takeFallen act on the bodies onContact recorded in fallen. Level tables, counters and flags live
 * in static fields of Const and ShapeExtra, so the order of these calls matters.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.elmerio.promotion.PromotionCanvas;

/**
 * The game's full-screen canvas: runs the screens that Const's states name, one frame every
 * Const.WAIT_TIME ms while Const.isRunning, and listens to the world's contacts during play.
 */
public class SliceCanvas extends Canvas implements Runnable, ContactListener
{
	/**
	 * Raw key codes taken as the soft keys; keyPressed gives them no game action, so they never
	 * match LEFT, RIGHT or FIRE.
	 */
	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;

	static int nUniqueID = 0;
	/**
	 * One world for the whole run: startLevel, cut and addPiece add bodies, cut and takeFallen
	 * remove them. Gravity is positive y because screen y grows downward.
	 */
	static PhysicsWorld2 world = new PhysicsWorld2(new Vec2(0, 500), 20, new Settings());
	/**
	 * The level's pieces, with row 0 first when a level starts; drawn, cut and checked for falling
	 * each frame.
	 */
	static Vector vectorPartical = new Vector();
	/**
	 * The knives from Const.life; their bodies are told apart from pieces by a name starting with
	 * Life.
	 */
	static Vector sExtraBodyVector = new Vector();
	/**
	 * Where the last pointer press landed.
	 */
	static int thisX = 0, thisY = 0;
	static int width, height;
	/**
	 * Loaded in the constructor; if one image fails to load, it and every image after it stay
	 * null.
	 */
	static Image img_Knife, img_Soft, img_Arrow, img_Point_Focus, img_Point_Normal, img_Hand;

	MIDlet midlet;
	AFont font = new AFont();
	ShapeExtra shape = new ShapeExtra();
	/**
	 * Created when the splash ends, just before stateBuy is shown, so that state's paints and
	 * events can use it.
	 */
	BuyClass buy;
	/** The body of row 0, far below the screen: what touches it has fallen off. */
	Body floor;
	/** Bodies that touched the floor or a knife during the last step. */
	Vector fallen = new Vector();
	/** Each piece's x, y and turn at its rim, as settled saw them last. */
	float[] lastPlaces = new float[0];
	/**
	 * Frames in a row in which settled() found no motion; startLevel sets it back to 0.
	 */
	int stillFrames;
	/**
	 * Play or tutorial, saved by hideNotify so showNotify can go back to it.
	 */
	int pausedState;

	public SliceCanvas(MIDlet midlet)
	{
		this.midlet = midlet;
		// Switched on before width and height are read, so the button layout is built for the
		// full-screen size.
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		try
		{
			img_Knife = Image.createImage("/knife.png");
			img_Soft = Image.createImage("/soft.png");
			img_Arrow = Image.createImage("/arrow.png");
			img_Point_Focus = Image.createImage("/point_focus.png");
			img_Point_Normal = Image.createImage("/point_normal.png");
			img_Hand = Image.createImage("/hand.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		shape.deviceTouchOrNot(hasPointerEvents(), true);
		shape.bodycheckDevice();
		shape.next_menu_replay_btns();
		// A wider-than-tall screen gets the landscape layout; a square one is laid out as
		// portrait.
		if (width > height)
		{
			shape.level_btns_landscape();
			shape.set_btns_landscape(width, height);
		}
		else
		{
			shape.level_btns_potrait();
			shape.set_btns_potrait(width, height);
		}
		shape.setInfo();
		// Registers onContact, which fills the fallen list during play.
		world.addListener(this);
		Const.stateCurrent = Const.stateLogo;
		// Set before the thread starts, or run would leave its loop at once.
		Const.isRunning = true;
		new Thread(this).start();
	}

	public void run()
	{
		// Ends once choose clears Const.isRunning on exit. serviceRepaints waits for the paint to
		// finish, so a frame lasts WAIT_TIME plus the paint time and frames never overlap.
		while (Const.isRunning)
		{
			repaint();
			serviceRepaints();
			try
			{
				Thread.sleep(Const.WAIT_TIME);
			}
			catch (Exception e)
			{
			}
		}
	}

	protected void paint(Graphics g)
	{
		// Every state first clears to the background; stateFack has no case, so while the game is
		// hidden only this is drawn and the world does not step.
		g.setColor(2, 52, 87);
		g.fillRect(0, 0, width, height);
		g.setColor(255, 255, 255);
		switch (Const.stateCurrent)
		{
			case Const.stateLogo:
			case Const.stateSplash:
				drawCentered(g, Const.about[Const.stateCurrent == Const.stateLogo ? 3 : 0], height / 2, 0);
				// Counts painted frames, not milliseconds: from a zero counter, logo and splash
				// each last Const.timeCounter + 1 frames; then logo goes to splash and splash to
				// the offer screen.
				if (++Const.TIMER > Const.timeCounter)
				{
					Const.TIMER = 0;
					if (Const.stateCurrent == Const.stateLogo)
						Const.stateCurrent = Const.stateSplash;
					else
					{
						buy = new BuyClass(width, height);
						Const.stateCurrent = Const.stateBuy;
					}
				}
				break;
			case Const.stateBuy:
				buy.drawScreen(g);
				break;
			case Const.stateMenu:
				drawCentered(g, Const.about[0], height / 6, 0);
				drawList(g, Const.menu, Const.menuFlag);
				break;
			case Const.stateInfo:
				drawList(g, Const.info, Const.infoFlag);
				drawSoft(g, 2, "BACK");
				break;
			case Const.stateResume:
				drawList(g, Const.resume, Const.resumeFlag);
				break;
			case Const.stateExit:
				drawCentered(g, Const.menu[3] + "?", height / 3, 1);
				// keyCounter 0 puts the focus on button 0 (YES); any other value puts it on button
				// 1 (NO).
				drawFocus(g, Const.NEXT_MENU_REPLAY_BTNS[Const.keyCounter == 0 ? 0 : 1], Const.exitFlag[Const.keyCounter]);
				drawSoft(g, 0, "YES");
				drawSoft(g, 1, "NO");
				break;
			case Const.stateSet:
				drawSets(g);
				drawSoft(g, 2, "BACK");
				break;
			case Const.stateMessage:
				// keyCounter holds the locked set that was picked; set 0 is always open, so it is
				// at least 1 and setSTAR[keyCounter - 1] is the star count that set needs.
				drawCentered(g, Const.set[Const.keyCounter], height / 3, 1);
				drawCentered(g, "COLLECT " + Const.setSTAR[Const.keyCounter - 1] + " *", height / 2, 1);
				drawSoft(g, 2, "BACK");
				break;
			case Const.stateLevel:
				drawLevels(g);
				drawSoft(g, 2, "BACK");
				break;
			case Const.statePlay:
			case Const.stateTutorial:
				playFrame(g);
				break;
			case Const.stateClear:
			case Const.stateFailed:
				drawResult(g);
				break;
			case Const.stateHelp:
				for (int i = 0; i < Const.help.length; i++)
					drawCentered(g, Const.help[i], Const.gap * 2 + i * (font.getHeight(0) + 2), 0);
				drawNote(g, Const.infoYellow, Const.YELLOW_ROW, 255, 168, 0);
				drawNote(g, Const.infoRed, Const.RED_ROW, 217, 0, 0);
				drawNote(g, new String[]{Const.infoSlice}, Const.SLICE_ROW, -1, 0, 0);
				drawSoft(g, 2, "BACK");
				break;
			case Const.stateCreditd:
				// Credits scroll up by Const.speed a frame: line i starts below the screen and
				// textCounter lifts them all. When it passes height plus all line steps, for
				// example 480 with height 320, 10 lines and 16-pixel steps, it wraps to 0 and the
				// roll starts again.
				for (int i = 0; i < Const.about.length; i++)
					drawCentered(g, Const.about[i], height + i * (font.getHeight(0) + 4) - Const.textCounter, 0);
				Const.textCounter += Const.speed;
				if (Const.textCounter > height + Const.about.length * (font.getHeight(0) + 4))
					Const.textCounter = 0;
				drawSoft(g, 2, "BACK");
				break;
		}
	}

	/** The play frame: a cut if one was asked for, a world step, its outcome, then the drawing. */
	void playFrame(Graphics g)
	{
		// Order matters: a cut made before the step lets the new halves fall this frame,
		// takeFallen must follow the step that recorded contacts, and the percentage is measured
		// only after fallen pieces are gone.
		boolean tutorial = Const.stateCurrent == Const.stateTutorial;
		if (Const.Fire)
		{
			Const.Fire = false;
			cut();
		}
		// The world advances a fixed WAIT_TIME in seconds each frame, however long the frame
		// really took.
		world.step(Const.WAIT_TIME / 1000f);
		takeFallen();
		ShapeExtra.per = shape.findPercentage();
		// The goal is tested first, so a frame that both clears and fails counts as cleared.
		// Failure is a red piece lost, or every piece at rest once no cuts are left or a tutorial
		// line is not being drawn; settled() runs only in that last case, so its still count
		// begins then.
		if (ShapeExtra.per >= Const.goal[ShapeExtra.current_level])
			finish(tutorial ? Const.stateInfo : Const.stateClear);
		else if (Const.flagRed || ((ShapeExtra.chance == 0 || (tutorial && !ShapeExtra.drawLine)) && settled()))
			finish(tutorial ? Const.stateInfo : Const.stateFailed);

		for (int i = 0; i < vectorPartical.size(); i++)
			((ShapeExtra) vectorPartical.elementAt(i)).drawShapeTriangle(g);
		for (int i = 0; i < sExtraBodyVector.size(); i++)
			((ShapeExtra) sExtraBodyVector.elementAt(i)).drawShapeTriangle(g);
		shape.drawRotatedLine(g);
		// In touch mode the line being dragged is drawn from (x3, y3) to (x4, y4).
		if (Const.touch && ShapeExtra.drawLine)
			shape.drawMovement(g, ShapeExtra.x3, ShapeExtra.y3, ShapeExtra.x4, ShapeExtra.y4);

		// Label entries 0 to 3 caption cuts left, goal, level and percentage; the level is shown
		// 1-based.
		String[] label = Const.touch ? Const.tutoInfoTouch : Const.tutoInfoType;
		g.setColor(255, 255, 255);
		font.drawString(g, label[0] + "  " + ShapeExtra.chance, Const.gap, Const.gap, 0, 0);
		font.drawString(g, label[2] + "  " + (ShapeExtra.current_level + 1), width / 2, Const.gap, 0, 0);
		font.drawString(g, label[1] + "  " + Const.goal[ShapeExtra.current_level] + "%", Const.gap, Const.gap * 2 + font.getHeight(0), 0, 0);
		// The percentage is cut down to a whole number, so 59.9 shows as 59.
		font.drawString(g, label[3] + "  " + (int) ShapeExtra.per + "%", width / 2, Const.gap * 2 + font.getHeight(0), 0, 0);
		// takeFallen sets flagSlice and zeroes blinkCounter when a knife is taken; the note then
		// shows for Const.timeCounter - 1 frames and stays hidden while the counter keeps rising.
		if (Const.flagSlice && ++Const.blinkCounter < Const.timeCounter)
			drawCentered(g, Const.infoSlice, height / 4, 0);
		if (tutorial)
		{
			drawCentered(g, label[4], height - Const.gap * 5, 0);
			// The hand moves from tutoStart to tutoEnd in steps of 0.02, about 50 frames, and
			// disappears once tutoCounter reaches 1.
			if (Const.touch && Const.tutoCounter < 1)
			{
				Const.tutoCounter += 0.02;
				g.drawImage(img_Hand, (int) (Const.tutoStartX + (Const.tutoEndX - Const.tutoStartX) * Const.tutoCounter), (int) (Const.tutoStartY + (Const.tutoEndY - Const.tutoStartY) * Const.tutoCounter), 0);
			}
		}
		else
			drawSoft(g, 1, "II");
	}

	/** Loads level of the set in Const: its bodies, knives, cuts and first line. */
	void startLevel(int level, int state)
	{
		shape.clearAll();
		// Emptied so contacts left from the last level cannot remove new bodies; the flags below
		// are those a finished level may have left set.
		fallen.removeAllElements();
		Const.flagRed = false;
		Const.flagSlice = false;
		Const.Fire = false;
		Const.tutoCounter = 0;
		Const.lineStateCurrent = Const.lineStateDown;
		stillFrames = 0;
		ShapeExtra.current_level = level;
		for (int i = 0; i < Const.level[level].length; i++)
		{
			// Each row gives x, y, width and height as percentages of the screen, then fields
			// passed to ShapeExtra as they stand, with r[5] == 1 passed as a flag.
			short[] r = Const.level[level][i];
			ShapeExtra s = new ShapeExtra(shape.changeInPercentage(r[0], width), shape.changeInPercentage(r[1], height),
					shape.changeInPercentage(r[2], width), shape.changeInPercentage(r[3], height), r[4], r[5] == 1, r[6], r[7], r[8], r[9], r[10], -1);
			s.totalArea(r[5] == 1, r[6], r[7], r[8]);
			world.addBody(s.body);
			vectorPartical.addElement(s);
			if (i == 0) floor = s.body;
		}
		for (int i = 0; i < Const.life[level].length; i++)
		{
			// Knives sit at percentage positions and take the knife image's size; i is passed
			// last, where pieces pass -1.
			ShapeExtra s = new ShapeExtra(shape.changeInPercentage(Const.life[level][i][0], width), shape.changeInPercentage(Const.life[level][i][1], height),
					img_Knife.getWidth(), img_Knife.getHeight(), 0, false, 0, 0, 0, 0, 1, i);
			world.addBody(s.body);
			sExtraBodyVector.addElement(s);
		}
		// Both start at Const.chance[level]; cut spends chance and takeFallen gives one back for
		// each knife taken.
		ShapeExtra.chance = ShapeExtra.totalSlice = Const.chance[level];
		shape.loadPoint(level, 0);
		shape.setLineSpeed(state == Const.stateTutorial ? -1 : 0);
		Const.stateCurrent = state;
	}

	/** Splits every moveable shape that the line crosses cleanly, then spends the cut. */
	void cut()
	{
		// With no cut left nothing is split and no chance is spent.
		if (ShapeExtra.chance <= 0) return;
		// The line is read once, so every shape is tested against the same line.
		int x3 = ShapeExtra.x3, y3 = ShapeExtra.y3, x4 = ShapeExtra.x4, y4 = ShapeExtra.y4;
		// Walked from the end: removing s leaves the unvisited lower indices in place, and halves
		// appended by addPiece lie past the start index, so the same line does not cut them again.
		for (int i = vectorPartical.size() - 1; i >= 0; i--)
		{
			ShapeExtra s = (ShapeExtra) vectorPartical.elementAt(i);
			ShapeExtra h = new ShapeExtra();
			// Shapes the line misses, or does not cross properly, stay whole.
			if (h.pointOfIntersection(s.body, x3, y3, x4, y4) == null || !h.properIntersection(s.body, x3, y3, x4, y4))
				continue;
			double slope = h.slopeOfLine(x3, y3, x4, y4);
			h.findAllConstant(slope, s.body, h.ConstOfLine(slope));
			h.temp_addElement_Sort();
			Const.area = h.totalArea(s.body);
			// A split goes ahead only when both halves exist and the parent's area and both half
			// areas are positive; otherwise the shape stays whole.
			if (h.tempUp == null || h.tempDown == null || Const.area <= 0) continue;
			Const.weight = s.body.getMass();
			Const.tempUpArea = h.getArea(h.tempUp);
			Const.tempDownArea = h.getArea(h.tempDown);
			if (Const.tempUpArea <= 0 || Const.tempDownArea <= 0) continue;
			// Both halves keep the parent's colour, which takeFallen reads to score green pieces
			// and fail on red ones.
			addPiece(new ShapeExtra(h.tempUp, h.getMass(h.getPercentage(Const.tempUpArea)), true, s.body.getColorR(), s.body.getColorG(), s.body.getColorB(), -1));
			addPiece(new ShapeExtra(h.tempDown, h.getMass(h.getPercentage(Const.tempDownArea)), true, s.body.getColorR(), s.body.getColorG(), s.body.getColorB(), -1));
			// The parent leaves the world and the list only after its halves are in.
			world.removeBody(s.body);
			vectorPartical.removeElement(s);
		}
		// A cut is spent even if the line split nothing.
		ShapeExtra.chance--;
		// Moves to the level's next line point and stops at the last: with three entries the index
		// goes 0, 1, 2, 2.
		if (ShapeExtra.pointIndex < Const.pointOfLine[ShapeExtra.current_level].length - 1)
			ShapeExtra.pointIndex++;
		shape.loadPoint(ShapeExtra.current_level, ShapeExtra.pointIndex);
	}

	/**
	 * Keeps the world and vectorPartical in step, as takeFallen and settled expect.
	 */
	void addPiece(ShapeExtra s)
	{
		world.addBody(s.body);
		vectorPartical.addElement(s);
	}

	/**
	 * Sorts the pair into hit, a floor or knife body, and other. A piece on the floor records the
	 * piece; a moveable body on a knife records the knife. Example: knife a, piece b gives other =
	 * b, hit = a, so a is recorded. Two plain pieces leave hit as b, which matches neither, so
	 * nothing is added; nor is anything added if either body is already in fallen.
	 */
	public void onContact(ContactEvent e)
	{
		Body a = e.getBodyA(), b = e.getBodyB();
		Body other = a == floor || a.getName().startsWith("Life") ? b : a;
		Body hit = other == a ? b : a;
		if ((hit == floor || hit.getName().startsWith("Life")) && other.isMoveable() && !fallen.contains(hit) && !fallen.contains(other))
			fallen.addElement(hit == floor ? other : hit);
	}

	/** A knife touched gives a cut and goes; a piece on the floor is off the screen. */
	void takeFallen()
	{
		for (int i = 0; i < vectorPartical.size(); i++)
		{
			Body b = ((ShapeExtra) vectorPartical.elementAt(i)).body;
			// a sliver thinner than one step can pass row 0 without touching it: it fell all the same
			if (b.isMoveable() && b.getPosition().y > floor.getPosition().y && !fallen.contains(b))
				fallen.addElement(b);
		}
		// Each recorded body leaves its list, picked by the Life name, and the world.
		for (int i = 0; i < fallen.size(); i++)
		{
			Body b = (Body) fallen.elementAt(i);
			Vector from = b.getName().startsWith("Life") ? sExtraBodyVector : vectorPartical;
			for (int j = 0; j < from.size(); j++)
				if (((ShapeExtra) from.elementAt(j)).body == b)
					from.removeElementAt(j);
			world.removeBody(b);
			// Then a knife gives back a cut and starts the note blinking, a green piece adds its
			// area to ShapeExtra.removeArea, and a red one sets flagRed, which fails the level
			// later in this same frame.
			if (from == sExtraBodyVector)
			{
				ShapeExtra.chance++;
				Const.flagSlice = true;
				Const.blinkCounter = 0;
			}
			else if (b.getColorR() == 0 && b.getColorG() == 166 && b.getColorB() == 27)
				ShapeExtra.removeArea += shape.totalArea(b);
			else if (b.getColorR() == 217 && b.getColorG() == 0 && b.getColorB() == 0)
				Const.flagRed = true;
		}
		// Emptied so each body is handled once.
		fallen.removeAllElements();
	}

	/**
	 * True once no piece has moved a tenth of a pixel in a frame, its turn counted at its rim,
	 * for Const.timeCounter frames: what is left of a stack's settling is too small to see.
	 */
	boolean settled()
	{
		// Three numbers per piece: x, y, and the turn times the radius, how far a rim point moved;
		// 0.05 radians on a 20-pixel radius counts as 1 pixel.
		float[] now = new float[vectorPartical.size() * 3];
		// A piece count that differs from the last call, after a cut or a fall, counts as motion
		// and restarts the count.
		boolean still = now.length == lastPlaces.length;
		for (int i = 0; i < now.length; i += 3)
		{
			Body b = ((ShapeExtra) vectorPartical.elementAt(i / 3)).body;
			now[i] = b.getPosition().x;
			now[i + 1] = b.getPosition().y;
			now[i + 2] = b.getRotation() * b.getShape().getRadius();
			// Stops comparing at the first coordinate that moved 0.1 or more, but still records
			// every piece for the next call.
			for (int k = i; k < i + 3 && still; k++)
				still = Math.abs(now[k] - lastPlaces[k]) < 0.1f;
		}
		lastPlaces = now;
		stillFrames = still ? stillFrames + 1 : 0;
		// True from the (timeCounter + 1)th still frame in a row; any motion sets the count back
		// to 0.
		return stillFrames > Const.timeCounter;
	}

	/**
	 * Only a clear records stars, under setNo plus the level: level 4 of set 1 is index 16, and
	 * GameScore keeps only a better score. The tutorial's end opens the info screen with its
	 * counter; other screens get 0.
	 */
	void finish(int state)
	{
		if (state == Const.stateClear)
		{
			ShapeExtra.star = shape.getStar();
			GameScore.setHighScore(Const.setNo + ShapeExtra.current_level, ShapeExtra.star);
		}
		enter(state, state == Const.stateInfo ? Const.infoCounter : 0);
	}

	void drawResult(Graphics g)
	{
		boolean clear = Const.stateCurrent == Const.stateClear;
		// Cleared text depends on the stars and the level modulo 3; failed text on the level
		// modulo 2.
		int n = ShapeExtra.current_level % 3;
		String[] text = ShapeExtra.star == 1 ? Const.oneStarText : ShapeExtra.star == 2 ? Const.twoStarText : Const.threeStarText;
		drawCentered(g, clear ? text[n] : Const.failedText[ShapeExtra.current_level % 2], height / 3, 1);
		// One asterisk per star; substring needs star to be 0 to 3.
		if (clear)
			drawCentered(g, "***".substring(0, ShapeExtra.star), height / 2, 1);
		drawSoft(g, Const.MEANU_BTN_ID, "MENU");
		drawSoft(g, Const.BACK_BTN_ID, clear && hasNext() ? "NEXT" : "REPLAY");
	}

	boolean hasNext()
	{
		// Const.levelCounter is also the level page's last focus index, where keyPressed turns the
		// page, so from that level on the result screen offers REPLAY, not NEXT.
		return ShapeExtra.current_level < Const.levelCounter;
	}

	/** The button of the cleared or failed screen: menu, next level or replay. */
	void resultButton(int id)
	{
		// NEXT stays in the same set; a failed level, or a cleared last one, starts the same level
		// again.
		if (id == Const.MEANU_BTN_ID)
			enter(Const.stateMenu, Const.menuCounter);
		else if (Const.stateCurrent == Const.stateClear && hasNext())
			startLevel(ShapeExtra.current_level + 1, Const.statePlay);
		else
			startLevel(ShapeExtra.current_level, Const.statePlay);
	}

	/** Puts a set's tables into Const and shows its page of levels. */
	void chooseSet(int set)
	{
		// Each set has its own tables; any set past 1 uses the StageTable tables the tutorial also
		// plays.
		if (set == 0)
			setTables(LevelData.stageData, LevelData.spawnTable, LevelData.goal, LevelData.pointOfLine);
		else if (set == 1)
			setTables(StageData.levelTable, StageData.extraSpawns, StageData.percentages, StageData.pointOfLine);
		else
			setTables(StageTable.stageData, StageTable.stageExtras, StageTable.stagePercentages, StageTable.stageSettings);
		ShapeExtra.current_level = 0;
		// setNo is the GameScore index of the set's first level, 12 per set: set 2 starts at 24.
		Const.setNo = set * 12;
		shape.setLevel();
		enter(Const.stateLevel, Const.levelCounter);
	}

	/**
	 * Play reads level data only through Const, so this must run before startLevel. Every set
	 * takes its cut counts from LevelTable.levelCounts.
	 */
	static void setTables(short[][][] level, short[][][] life, short[] goal, short[][][] pointOfLine)
	{
		Const.level = level;
		Const.life = life;
		Const.goal = goal;
		Const.pointOfLine = pointOfLine;
		Const.chance = LevelTable.levelCounts;
	}

	/**
	 * Set 0 is always open; a later set opens when the stars over all Const.totalLevel levels
	 * reach setSTAR[set - 1], a string parsed on each call.
	 */
	boolean setOpen(int set)
	{
		return set == 0 || shape.countStar(0, Const.totalLevel) >= Integer.parseInt(Const.setSTAR[set - 1]);
	}

	/**
	 * A later level opens once the one before it in the same set has at least one star: level 3 of
	 * set 1 checks index 14.
	 */
	boolean levelOpen(int set, int level)
	{
		return setOpen(set) && (level == 0 || GameScore.getHighScore(set * 12 + level - 1) > 0);
	}

	/**
	 * Row boxes match the tap areas in pointerPressed. Only locked sets show the stars they need;
	 * set 0 never is, so setSTAR[i - 1] is never read with i = 0.
	 */
	void drawSets(Graphics g)
	{
		for (int i = 0; i < Const.set.length; i++)
		{
			int y = Const.SET_POS[i][1];
			drawFocus(g, new int[]{0, y - Const.gap, width, font.getHeight(1) + Const.gap * 2}, Const.setFlag[i]);
			g.setColor(255, 255, 255);
			drawCentered(g, Const.set[i], y, 1);
			if (!setOpen(i))
				drawCentered(g, Const.setSTAR[i - 1] + " *", y + font.getHeight(1) + Const.gap, 0);
		}
	}

	void drawLevels(Graphics g)
	{
		// The view moves a third of the way to Const.dx each frame, so a page change slides in and
		// slows: from 0 toward 240 it goes about 80, 133, 160.
		Const.viewPortX += (Const.dx - Const.viewPortX) / 3;
		for (int page = 0; page < 3; page++)
		{
			// The three sets' pages sit side by side, one screen width apart, shifted by the view.
			int dx = (int) (page * width - Const.viewPortX);
			for (int k = 0; k < 12; k++)
			{
				int[] r = {Const.POS_BTN[k][0] + dx, Const.POS_BTN[k][1], width * 15 / 100, height * 14 / 100};
				// Focus is drawn only on the page of the chosen set.
				drawFocus(g, r, page * 12 == Const.setNo && k == Const.keyCounter && Const.level_btn_pressed);
				// Open levels are orange, locked ones grey; the asterisks under each number are
				// its best score.
				g.setColor(levelOpen(page, k) ? 0xCA4C00 : 0x555555);
				g.fillRect(r[0] + 2, r[1] + 2, r[2] - 4, r[3] - 4);
				font.drawString(g, "" + (k + 1), r[0] + (r[2] - AFont.stringWidth("" + (k + 1), 1)) / 2, r[1] + 4, 0, 1);
				font.drawString(g, "***".substring(0, GameScore.getHighScore(page * 12 + k)), r[0] + 4, r[1] + r[3] - font.getHeight(0) - 2, 0, 0);
			}
		}
		for (int i = 0; i < 2; i++)
		{
			g.drawImage(img_Arrow, Const.ARROW_BTN[i][0], Const.ARROW_BTN[i][1], 0);
			font.drawString(g, i == 0 ? "<" : ">", Const.ARROW_BTN[i][0], Const.ARROW_BTN[i][1] + Const.gap, 0, 1);
		}
		shape.drawDot(g, Const.setNo / 12, (width - 3 * img_Point_Focus.getWidth() - 8 * Const.gap) / 2);
	}

	/**
	 * Moves one set left or right; past either end, or onto a locked set, it does nothing.
	 */
	void turnPage(int dir)
	{
		int set = Const.setNo / 12 + dir;
		if (set >= 0 && set < 3 && setOpen(set))
			chooseSet(set);
	}

	/** Notes of the help screen, a row each as ShapeExtra.setInfo lays them, with a swatch of their colour or the knife. */
	void drawNote(Graphics g, String[] lines, int row, int r, int gr, int b)
	{
		// Rows lie one font height plus two gaps apart from Const.INFO_Y. A negative red value
		// draws the knife image in place of a colour swatch.
		int y = Const.INFO_Y + row * (font.getHeight(0) + Const.gap * 2);
		if (r < 0)
			g.drawImage(img_Knife, Const.gap, y, 0);
		else
		{
			g.setColor(r, gr, b);
			g.fillRect(Const.gap, y, Const.gap * 2, Const.gap * 2);
		}
		for (int i = 0; i < lines.length; i++)
			font.drawString(g, lines[i], Const.gap * 5, y + i * (font.getHeight(0) + 2), 0, 0);
	}

	void drawList(Graphics g, String[] items, boolean[] flags)
	{
		for (int i = 0; i < items.length; i++)
		{
			int[] r = listRect(i);
			drawFocus(g, r, flags[i]);
			g.setColor(255, 255, 255);
			drawCentered(g, items[i], r[1] + Const.gap, 1);
		}
	}

	/**
	 * Rows start at 35% of the height, each one font height plus three gaps tall and the full
	 * width; pointerPressed tests taps against these same rectangles. Height 320 with a 20-pixel
	 * step puts row 2 at 152.
	 */
	int[] listRect(int i)
	{
		int step = font.getHeight(1) + Const.gap * 3;
		return new int[]{0, height * 35 / 100 + i * step, width, step};
	}

	/**
	 * Focus is a green rounded box inset one gap on each side; an unset flag draws nothing.
	 */
	void drawFocus(Graphics g, int[] r, boolean flag)
	{
		if (!flag) return;
		g.setColor(0, 166, 27);
		g.fillRoundRect(r[0] + Const.gap, r[1], r[2] - Const.gap * 2, r[3], Const.gap, Const.gap);
	}

	/**
	 * Button rectangles are x, y, width, height; the label is centred in the button.
	 */
	void drawSoft(Graphics g, int id, String label)
	{
		int[] r = Const.NEXT_MENU_REPLAY_BTNS[id];
		g.drawImage(img_Soft, r[0], r[1], 0);
		font.drawString(g, label, r[0] + (r[2] - AFont.stringWidth(label, 1)) / 2, r[1] + (r[3] - font.getHeight(1)) / 2, 0, 1);
	}

	void drawCentered(Graphics g, String s, int y, int type)
	{
		font.drawString(g, s, (width - AFont.stringWidth(s, type)) / 2, y, 0, type);
	}

	/** Shows a screen with its focus on the first entry of counter + 1. */
	void enter(int state, int counter)
	{
		Const.stateCurrent = state;
		// Focus returns to entry 0, and totalCounter bounds the rows pointerPressed tests, 0 to
		// counter.
		Const.keyCounter = 0;
		Const.totalCounter = counter;
		setFlags();
	}

	/**
	 * All five flag lists are rewritten: only the entry at keyCounter is lit, and none while
	 * level_btn_pressed is false.
	 */
	void setFlags()
	{
		boolean[][] all = {Const.menuFlag, Const.setFlag, Const.infoFlag, Const.resumeFlag, Const.exitFlag};
		for (int i = 0; i < all.length; i++)
			for (int j = 0; j < all[i].length; j++)
				all[i][j] = j == Const.keyCounter && Const.level_btn_pressed;
	}

	/** FIRE, 5 or a tap on entry i of the current screen. */
	void choose(int i)
	{
		switch (Const.stateCurrent)
		{
			case Const.stateMenu:
				if (i == 0) enter(Const.stateSet, Const.setCounter);
				// Hands the display to the promotion screen, passing this canvas along.
				if (i == 1) Display.getDisplay(midlet).setCurrent(new PromotionCanvas(midlet.getAppProperty("Promotion-URL"), this, midlet, "3"));
				if (i == 2) enter(Const.stateInfo, Const.infoCounter);
				if (i == 3) enter(Const.stateExit, Const.exitCounter);
				break;
			case Const.stateSet:
				// A locked set opens its star message; keyCounter keeps the set for paint.
				if (setOpen(i))
					chooseSet(i);
				else
				{
					Const.stateCurrent = Const.stateMessage;
					Const.keyCounter = i;
				}
				break;
			case Const.stateLevel:
				if (levelOpen(Const.setNo / 12, i))
					startLevel(i, Const.statePlay);
				break;
			case Const.stateInfo:
				if (i == 0)
				{
					// The tutorial plays level 0 of the StageTable tables, loaded first because
					// startLevel reads Const.
					setTables(StageTable.stageData, StageTable.stageExtras, StageTable.stagePercentages, StageTable.stageSettings);
					startLevel(0, Const.stateTutorial);
				}
				if (i == 1)
				{
					Const.textCounter = 0;
					Const.stateCurrent = Const.stateCreditd;
				}
				if (i == 2) Const.stateCurrent = Const.stateHelp;
				break;
			case Const.stateResume:
				// Entry 0 resumes without rebuilding the level; entry 1 starts it again.
				if (i == 0) Const.stateCurrent = Const.statePlay;
				if (i == 1) startLevel(ShapeExtra.current_level, Const.statePlay);
				if (i == 2)
				{
					shape.setLevel();
					enter(Const.stateLevel, Const.levelCounter);
				}
				if (i == 3) enter(Const.stateMenu, Const.menuCounter);
				break;
			case Const.stateExit:
				if (i == 0)
				{
					// Clearing isRunning ends run's loop before the MIDlet is destroyed.
					Const.isRunning = false;
					midlet.notifyDestroyed();
				}
				else
					enter(Const.stateMenu, Const.menuCounter);
				break;
		}
	}

	/** The right soft key: back, or pause during play. */
	void back()
	{
		switch (Const.stateCurrent)
		{
			case Const.stateSet:
			case Const.stateInfo:
				enter(Const.stateMenu, Const.menuCounter);
				break;
			case Const.stateMessage:
			case Const.stateLevel:
				enter(Const.stateSet, Const.setCounter);
				break;
			case Const.stateHelp:
			case Const.stateCreditd:
			// The tutorial has no resume screen, so back ends it.
			case Const.stateTutorial:
				enter(Const.stateInfo, Const.infoCounter);
				break;
			case Const.statePlay:
				enter(Const.stateResume, Const.resumeCounter);
				break;
			case Const.stateResume:
				// Back from the resume screen returns to play as it was.
				Const.stateCurrent = Const.statePlay;
				break;
			case Const.stateExit:
				choose(1);
				break;
			case Const.stateClear:
			case Const.stateFailed:
				// Back on a result screen means NEXT or REPLAY.
				resultButton(Const.BACK_BTN_ID);
				break;
		}
	}

	protected void keyPressed(int keyCode)
	{
		// Soft keys keep their raw codes; other keys become their game action when they have one,
		// so the checks below accept either an action or a raw number key.
		int action = keyCode == SOFT_LEFT || keyCode == SOFT_RIGHT ? 0 : getGameAction(keyCode);
		int gameKey = action != 0 ? action : keyCode;
		switch (Const.stateCurrent)
		{
			case Const.stateBuy:
				if (keyCode == SOFT_LEFT) buy.buyPressed = true;
				if (keyCode == SOFT_RIGHT) buy.skipPressed = true;
				offer();
				return;
			case Const.statePlay:
			case Const.stateTutorial:
				// Soft keys pause; other keys steer only in play, so the tutorial ignores them.
				if (keyCode == SOFT_LEFT || keyCode == SOFT_RIGHT)
					back();
				else if (Const.stateCurrent == Const.statePlay)
					shape.keyPressedLogic(gameKey);
				return;
			case Const.stateClear:
			case Const.stateFailed:
				if (keyCode == SOFT_LEFT) resultButton(Const.MEANU_BTN_ID);
				// FIRE, 5 or the right soft key take NEXT or REPLAY; the left soft key opens the
				// menu.
				if (keyCode == SOFT_RIGHT || action == FIRE || keyCode == KEY_NUM5) back();
				return;
			case Const.stateLevel:
				// At the last button RIGHT turns to the next set, at the first LEFT to the one
				// before.
				if (keyCode == SOFT_RIGHT) back();
				else if ((gameKey == RIGHT || gameKey == KEY_NUM6) && Const.keyCounter == Const.levelCounter) turnPage(1);
				else if ((gameKey == LEFT || gameKey == KEY_NUM4) && Const.keyCounter == 0) turnPage(-1);
				else shape.keyPressedLogic(gameKey);
				break;
			default:
				// On the exit screen left and right toggle focus between YES (0) and NO (1); on
				// the message screen any key but the left soft key goes back.
				if (Const.stateCurrent == Const.stateExit)
				{
					if (keyCode == SOFT_LEFT || keyCode == SOFT_RIGHT)
						choose(keyCode == SOFT_LEFT ? 0 : 1);
					else if (gameKey == LEFT || gameKey == RIGHT || gameKey == KEY_NUM4 || gameKey == KEY_NUM6)
						Const.keyCounter = 1 - Const.keyCounter;
					else if (gameKey == FIRE || gameKey == KEY_NUM5)
						Const.Fire = true;
				}
				else if (keyCode == SOFT_RIGHT || (Const.stateCurrent == Const.stateMessage && keyCode != SOFT_LEFT))
					back();
				else
					shape.keyPressedLogicTwo(gameKey);
		}
		// Play, the offer and the result screens return before this point, so a Const.Fire raised
		// in play is left for playFrame to spend as a cut; here it picks the focused entry.
		setFlags();
		if (Const.Fire)
		{
			Const.Fire = false;
			choose(Const.keyCounter);
		}
	}

	protected void pointerPressed(int x, int y)
	{
		thisX = x;
		thisY = y;
		switch (Const.stateCurrent)
		{
			case Const.stateBuy:
				buy.pointerPressed(x, y);
				offer();
				return;
			case Const.stateMenu:
			case Const.stateInfo:
			case Const.stateResume:
				// Rows 0 to totalCounter are tested; the first hit is chosen.
				for (int i = 0; i <= Const.totalCounter; i++)
					if (shape.isPointInRect(x, y, listRect(i)))
					{
						choose(i);
						return;
					}
				break;
			case Const.stateSet:
				for (int i = 0; i < Const.set.length; i++)
					if (shape.isPointInRect(x, y, new int[]{0, Const.SET_POS[i][1] - Const.gap, width, font.getHeight(1) + Const.gap * 2}))
					{
						choose(i);
						return;
					}
				break;
			case Const.stateLevel:
				// Level buttons are tested at their unshifted place, and choose opens level k of
				// the set in Const.setNo.
				for (int k = 0; k < 12; k++)
					if (shape.isPointInRect(x, y, new int[]{Const.POS_BTN[k][0], Const.POS_BTN[k][1], width * 15 / 100, height * 14 / 100}))
					{
						choose(k);
						return;
					}
				if (shape.isPointInRect(x, y, Const.ARROW_BTN[Const.BACK])) turnPage(-1);
				if (shape.isPointInRect(x, y, Const.ARROW_BTN[Const.NEXT])) turnPage(1);
				break;
			case Const.stateExit:
				if (shape.isPointInRect(x, y, Const.NEXT_MENU_REPLAY_BTNS[0])) choose(0);
				if (shape.isPointInRect(x, y, Const.NEXT_MENU_REPLAY_BTNS[1])) choose(1);
				return;
			case Const.stateClear:
			case Const.stateFailed:
				if (shape.isPointInRect(x, y, Const.NEXT_MENU_REPLAY_BTNS[0])) resultButton(Const.MEANU_BTN_ID);
				else if (shape.isPointInRect(x, y, Const.NEXT_MENU_REPLAY_BTNS[2])) back();
				return;
			case Const.statePlay:
				// Button 1 is the II pause button drawn during play; a tap anywhere else fires a
				// cut.
				if (shape.isPointInRect(x, y, Const.NEXT_MENU_REPLAY_BTNS[1])) back();
				else Const.Fire = true;
				return;
		}
		// Screens that reach this point, such as help, credits, message, set, level and tutorial,
		// go back from button 2, their BACK; menu and resume have no such button.
		if (shape.isPointInRect(x, y, Const.NEXT_MENU_REPLAY_BTNS[2]) && Const.stateCurrent != Const.stateMenu && Const.stateCurrent != Const.stateResume)
			back();
	}

	/** The no-ads offer: Buy asks the device to open the purchase page, Skip drops the offer. */
	void offer()
	{
		// A buy request, even one that fails, and a skip both lead to the menu; with neither
		// pressed the offer stays up.
		if (buy.buyPressed)
		{
			try
			{
				midlet.platformRequest(midlet.getAppProperty("Buy-URL"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (buy.skipPressed)
			buy.skip();
		else
			return;
		enter(Const.stateMenu, Const.menuCounter);
	}

	/** The phone hides the game: play waits in stateFack until it shows again. */
	protected void hideNotify()
	{
		// The tutorial is held as well as play; other screens stay as they are.
		if (Const.stateCurrent == Const.statePlay || Const.stateCurrent == Const.stateTutorial)
		{
			pausedState = Const.stateCurrent;
			Const.stateCurrent = Const.stateFack;
			ShapeExtra.startTime = System.currentTimeMillis();
		}
	}

	/** A hide shorter than Const.FAKE_INTERRUPT_THRESHOLD goes on playing; a longer one pauses. */
	protected void showNotify()
	{
		if (Const.stateCurrent != Const.stateFack) return;
		// For the tutorial, a long hide opens the info screen, since it has no resume screen.
		if (System.currentTimeMillis() - ShapeExtra.startTime < Const.FAKE_INTERRUPT_THRESHOLD)
			Const.stateCurrent = pausedState;
		else if (pausedState == Const.stateTutorial)
			enter(Const.stateInfo, Const.infoCounter);
		else
			enter(Const.stateResume, Const.resumeCounter);
	}
}
