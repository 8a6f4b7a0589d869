/**
 * Holds the game's shared state as static fields: screen size and layout values, frame timing,
 * counters, flags, the numeric ids of game states, level data arrays, and the text shown in menus,
 * help and credits. Other classes read and write these fields directly, and no methods exist.
 * Field initialisers run in declaration order when the class initialises, so derived values such
 * as x1 to x3, gap and WAIT_TIME are computed once from the values above them.
 */
public class Const {

    /**
     * Letters are separated by single spaces and words by several spaces; in AFont's small font
     * each space adds only 1 pixel.
     */
    static String help[] = {"S l i c e    t h e    s h a p e s    s o    t h e y", "f a l l    o f f    t h e    s c r e e n .",
        "Y e l l o w    s h a p e s    a r e    h e l p f u l", "i f    u s e d    w i s e l y    b u t    b e w a r e", "o f    r e d    s h a p e s ,    i f    t h e y",
        "f a l l    o f f    t h e    s c r e e n", "y o u    w i l l    l o s e    t h e    l e v e l ."};
    public static int star_addX = 0;
    public static int yellowY = 80;
    static int speed = 1;
    static int space = 2;
    /**
     * The base screen size of 240 by 320, which gap is computed from below.
     */
    static int width = 240;
    static int height = 320;
    static int x0 = 4;
    /**
     * Each value is chained from the one before, giving x1 = 12, x2 = 22 and x3 = 32.
     */
    static int x1 = x0 + 8;
    static int x2 = x1 + 10;
    static int x3 = x2 + 10;
    static int d = 6;
    /*Ygle difination*/
    static int distance = 0;
    /**
     * This evaluates to 140.
     */
    static int typeDegree = 180 - 40;
    static int hud = 0;
    /**
     * 240 * 2.5 = 600.0, which is cast to 600 and then divided by 100 to give 6.
     */
    static int gap = (int) (width * 2.5) / 100;
    /**
     * WAIT_TIME is computed from FPS once, at class initialisation: 1000 / 50 = 20 ms. Assigning
     * FPS later does not change WAIT_TIME, because WAIT_TIME is final.
     */
    public static int FPS = 50;
    public static int tutoStartX = 190;
    public static int tutoStartY = 60;
    public static int tutoEndX = 75;
    public static int tutoEndY = 225;
    /*About Text*/
    static String[] about = {"C u t    T h e    B o x",
        "I n f o    a n d    S u p p o r t :",
        "V e r s i o n    1 . 0 . 1",
        "( c )    2 0 1 3    S a m p l e    S t u d i o",
        "W W W . S A M P L E S T U D I O . E X A M P L E",
        "s u p p o r t @ s a m p l e s t u d i o . e x a m p l e .",
        "D e v e l o p e d    a n d    p u b l i s h e d    b y",
        "S a m p l e    S t u d i o ,    I n c .",
        "", "D i r e c t o r :", "A l e x    M o r g a n",
        "", "E x e c u t i v e    P r o d u c e r :", "J a m i e    L e e",
        "", "D e s i g n e r s :", "C h r i s    P a r k", "T a y l o r    R e e d",
        "", "L e a d    P r o g r a m m e r :", "S a m    C a r t e r",
        "", "P r o g r a m m e r :", "R o b i n    G r a y",
        "", "A r t    M a n a g e r :", "C a s e y    B r o o k s",
        "", "A r t :", "D a n a    W e s t",
        "", "Q A :", "J o r d a n    B l a k e",
        "M o r g a n    H a l e", "P a t   Q u i n n",
        "", "T h i s    s o f t w a r e    i s    p r o v i d e d",
        "w i t h o u t    w a r r a n t y    o f    a n y    k i n d .",
        "S a m p l e    S t u d i o ,    I n c .    w i l l    n o t",
        "b e    l i a b l e    f o r    a n y ",
        "c o n s e q u e n t i a l    o r    i n c i d e n t a l ", "d a m a g e s    r e l a t i n g    y o u r    u s e",
        "o f    t h i s    s o f t w a r e . ", "A l l    u s e    o f    t h i s    s o f t w a r e    i s    s u b j e c t ",
        "t o    t h e    t e r m s    a n d    c o n d i t i o n s ", "a t    s a m p l e s t u d i o . e x a m p l e"};
    /*for credite screen scroll*/
    public static int textCounter = 0;
    /*to counte the level*/
    public static int wonCounter = 0;
    public static int blinkCounter = 0;
    public static int transCounter = 3;
    public static int totalStar = 0;
    /**
     * The total number of levels.
     */
    public static int totalLevel = 36;
    public static int keyCounter = 0;
    /*variable for intialise the counters*/
    public static int infoCounter = 2;
    public static int totalCounter;
    public static int menuCounter = 3;
    public static int resumeCounter = 3;
    public static int setCounter = 2;
    public static int levelCounter = 11;
    public static int helpCounter = 1;
    public static int aboutCounter = 1;
    public static int setNo = 0;
    public static int level_counter;
    public static int exitCounter = 1;
    /*flage for diffrent states*/
    public static boolean f = false;
    public static boolean Col = false;
    //Col is for collision detection
    public static boolean Tar = false;
    public static boolean touchBool = false;
    public static boolean flagBlink = false;
    public static boolean typeTutoRial = true;
    public static boolean flagToturial = false;
    public static boolean flagT = false;
    public static boolean reSume = false;
    public static boolean flagSlice = false;
    public static boolean flagYellow = false;
    public static boolean flagRed = false;
    public static boolean flagFirst = true;
    public static boolean flagSecond = false;
    public static boolean touch;
    public static boolean type;
    public static boolean Fire = false;
    public static boolean tuTorialCut = true;

    /**
     * A named zero constant.
     */
    static final int ZERO = 0;

    /** Time to wait between frames, in milliseconds */
    public static final int WAIT_TIME = 1000 / FPS;
    /*Calcuation variable*/
    public static double weight = 0;
    public static double area = 0;
    public static double tempUpArea = 0;
    public static double tempDownArea = 0;
    public static double tutoCounter = 0;
    public static double starCounter = 0;
    public static double viewPortX = 0;
    public static double add = 0;
    public static double dx = 0;
    public static double xfactor = 0;
    public static double yfactor = 0;
    public static double DRAW_X = 0;
    public static double DRAW_Y = 0;
    public static double LINE_WIDTH = 0.5;
    public static double FRAME_SIZE_x = 1;
    public static double FRAME_SIZE_y = 1;
    public static double c = 0;
    static long TIMER = 0;
    public static int LINE_SPEED = 2;
    /*VARIABLE for slice shape*/
    public static int lineStateCurrent = Const.lineStateDown;
    public static int RED_ROW;
    public static int YELLOW_ROW;
    public static int SLICE_ROW;
    public static int INFO_Y;
    public static final int lineStateUp = 1;
    public static final int lineStateDown = 2;
    /**
     * The game starts in stateMenu (2).
     */
    public static int stateCurrent = Const.stateMenu;
    public static int STARTADD = 2;
    /*States implemented in the game*/
    public static final int stateLogo = 0;
    public static final int stateSplash = 1;
    public static final int stateMenu = 2;
    public static final int statePlay = 3;
    public static final int stateSet = 4;
    public static final int stateInfo = 8;
    public static final int stateAbout = 9;
    public static final int stateLevel = 5;
    public static final int stateFailed = 6;
    public static final int stateClear = 7;
    public static final int stateResume = 10;
    public static final int stateMessage = 11;
    public static final int stateTutorial = 12;
    public static final int stateHelp = 13;
    public static final int stateCreditd = 14;
    public static final int stateExit = 15;
    public static final int statePopUp = 16;
    /**
     * A separate 0/1 pair that overlaps stateLogo and stateSplash numerically, so it must not be
     * compared with state ids.
     */
    public static final int yPosUp = 0;
    public static final int yPosDown = 1;
    public static final int stateWon = 17;
    public static final int stateBuy = 18;
    public static final int stateFack = 19;
    public static final int timeCounter = 50;
    public static final int rowNumber = 3;// number of row
    /*variable hold the info if first situation a part is on then down or up*/
    static int handState = 0;
    static int ythis = 0;
    static int xthis = 0;
    static int yUp = 0;
    static int yDown = 0;
    public static int tracker = 0;
    public static boolean isRunning = false;
    /**
     * These level arrays have no initialiser, so they stay null until other code assigns them.
     */
    public static short level[][][];    //level info
    public static short[][][] life;
    public static short goal[]; //level clear goal - 1rst,2nd or 3rd
    public static short chance[];    //number of chance allow before failure
    public static short pointOfLine[][][];
    /**
     * menuFlag has one entry per menu label (four), and the same one-to-one length holds for info
     * and infoFlag, resume and resumeFlag, and set and setFlag; each pair must change together.
     */
    static String menu[] = {"PLAY", "STORE", "INFO", "EXIT"};    //main menu string storage
    static int menuY_pos = 0;
    /**
     * The value -1 lies outside the index range of menu, as do infoPress, resumePress and
     * setPress.
     */
    static int menuPress = -1;
    static boolean[] menuFlag = {false, false, false, false};
    static boolean[] exitFlag = {false, false};
    static String info[] = {"TUTORIAL", "CREDITS", "HELP"};
    //String of the help paragraph
    static String infoYellow[] = {"Y e l l o w     S h a p e s     a r e     n e u t r a l ,", " c a n     b e     h e l p f u l     i f     used     w i s e l y ."};
    static String infoRed[] = {"A v o i d    r e d    s h a p e s    t o ", "f a l l    o f f    t h e    s c r e e n ."};
    static String infoSlice = "G e t    A n    E x t r a    S l i c e";
    static String tutoInfoType[] = {"C u t s    L e f t", "    T a r g e t", "    L e v e l", "A m o u t    C l e a r e d", "P r e s s    O k / 5    t o    C u t"};
    static String tutoInfoTouch[] = {"C u t s    L e f t", "    T a r g e t", "    L e v e l", "A m o u n t    C l e a r e d", "T a p    T o    C u t"};
    static int infoY_pos = 0;
    static int infoPress = -1;
    static boolean[] infoFlag = {false, false, false};
    static String resume[] = {"RESUME", "REPLAY", "LEVEL", "EXIT"};
    static int resumeY_pos = 0;
    static int resumePress = -1;
    static boolean[] resumeFlag = {false, false, false, false};
    static String[] set = {"ROOKIE", "EXPERT", "MASTER"};
    static String setSTAR[] = {"32", "62"};
    static int setY_pos = 0;
    static int setPress = -1;
    static int setTextCounter = 0;
    static int SET_POS[][];
    static boolean[] setFlag = {false, false, false};
    static int BACK = 0;
    static int NEXT = 1;
    static int POS_BTN[][];
    static int ARROW_BTN[][];
    /*variable hold info that loveel buton is pressed or not*/
    static boolean arrowBack_btn_pressed = false;
    static boolean arrowNext_btn_pressed = false;
    static boolean level_btn_pressed = false;
    static int NEXT_MENU_REPLAY_BTNS[][];
    /**
     * The three button ids are 0, 1 and 2, the index values available into NEXT_MENU_REPLAY_BTNS.
     */
    static int MEANU_BTN_ID = 0;
    static int REPLAY_BTN_ID = 1;
    static int BACK_BTN_ID = 2;
    static boolean back_btn_pressed;
    static boolean replay_btn_pressed;
    static boolean menu_btn_pressed = false;
    /**
     * The star message arrays each hold three texts, while failedText holds two.
     */
    public static String oneStarText[] = {"NICE JOB!", "BRAVO!", "SMOOTH!"};
    public static String twoStarText[] = {"IMPRESSIVE!", "WELL DONE!", "GREAT!"};
    public static String threeStarText[] = {"BRILLIANT!", "AWESOME!", "EXCELLENT!"};
    public static String failedText[] = {"CLOSE ENOUGH!", "NOT BAD!"};
    static int aboutY_pos = 0;
    static int scroll = 0;
    /**
     * A time span in milliseconds, 1.5 seconds.
     */
    static long FAKE_INTERRUPT_THRESHOLD = 1500; // in milliseconds
}
