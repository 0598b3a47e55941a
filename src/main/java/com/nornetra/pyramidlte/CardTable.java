/*
 * Runs a pyramid-style solitaire table on libGDX. Cards leave play by moving to the foundation,
 * either alone when their value is 13 or in pairs whose values add to 13. Every pile is an int
 * array of deck indexes padded with 999. Each frame DrawTable turns touch flags into moves on
 * those arrays, records the moves for undo, and re-places every actor from the arrays unless an
 * animation or a drag is running. The code needs this call order: the constructor queues assets,
 * then checkProgress is polled until it returns above 1, then InitTable builds the stage and reads
 * preferences, then InitDeck builds actors and menus and computes the layout; only after that can
 * LoadTable/LoadUndo or DealTable and DrawTable run. Cleanup saves settings and, when savegames is
 * on, the piles and undo list as encoded preference strings, then disposes the resources.
 */
package com.nornetra.pyramidlte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import java.util.Random;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;

/**
 * The game state lives in shared fields rather than being passed between methods. A pile entry is
 * an index into deck, and the same index selects the card's actors. Moving a card is therefore an
 * array assignment, plus a moveTo action on deck[index].actor[cardf][imageindex] when enablemoving
 * is on, which DrawTable waits out before re-placing anything.
 */
public class CardTable {

    /**
     * Indexes 0-12 are spades, 13-25 hearts, 26-38 clubs and 39-51 diamonds, each run going ace to
     * king with val 1 to 13 (set in InitDeck). Every pile array stores these indexes, and pairing
     * rules use only val.
     */
    private Card deck[] = new Card[52];
    /**
     * Up to maxundo (64) move records, oldest at index 0. undoindex counts the filled entries, and
     * an entry whose source is 'X' is treated as empty by LoadUndo, CheckUndo and DoUndo.
     */
    private Undo myUndo[] = new Undo[64];
    /**
     * tableau[row][col]: row r holds r+1 cards in columns 0..r, and 999 marks a removed card so
     * the other columns keep their positions. Only columns 0 to 6 are ever read or saved; the rest
     * of each 52-wide row is spare space.
     */
    private int tableau[][] = new int[7][52];
    /**
     * Screen x of column 0 of each row. The card in column c of row r sits at tableaux[r] +
     * toverlap*c, and tableauy holds each row's y; both are filled by CalcTableLayout.
     */
    private int tableaux[] = new int[7];
    private int tableauy[] = new int[7];
    /**
     * Cards taken out of play, in the order removed; the top is the last entry before the first
     * 999. The array is one slot longer than the deck, so DrawFoundation's read of
     * foundation[loopj + 1] stays in range when loopj reaches 51.
     */
    private int foundation[] = new int[53];
    /**
     * Cards turned face up from the waste, oldest first. Only the last non-999 entry is playable,
     * drawn or dragged, and CheckDragged cancels a drag on any other entry.
     */
    private int flipped[] = new int[52];
    /**
     * The face-down draw stock. Its top is the last entry before the first 999, and DealTable
     * fills indexes 0-23 with the 24 cards left after the pyramid.
     */
    private int waste[] = new int[52];
    /**
     * A shuffled permutation of 0..51 made by NewPile. DealTable consumes it from index 51
     * downward and sets each used slot to 999.
     */
    private int pile[] = new int[52];
    /**
     * Card sizes set in setFiles, index 0 for landscape and 1 for portrait. Actors are sized
     * cardX+ocardX by cardY+ocardX, and blank slot images use cardY-ocardX for their height.
     */
    private int cardX[] = new int[2];
    private int cardY[] = new int[2];
    private int ocardX[] = new int[2];
    /**
     * Per orientation, the card actor height minus the blank slot height, added to a blank's y so
     * their top edges line up. With ocardX 3 a card is cardY+3 tall and a blank cardY-3, so
     * fixshade is 6.
     */
    private int fixshade[] = new int[2];
    /**
     * Per-orientation offsets subtracted from a slot's x and y so the larger glow image is centred
     * on that slot (computed in InitDeck).
     */
    private int glowx[] = new int[2];
    private int glowy[] = new int[2];
    /**
     * undoindex is also the slot the next UndoAndTime call fills while it is below maxundo.
     * blankX, blankY and overlap are layout gaps from CalcTableLayout.
     */
    private int undoindex, blankX, overlap;
    /**
     * W and H are integer copies of the virtual width and height, refreshed by every method that
     * lays out panels. cardf (0 or 1) is the first index into each card's actor array; set 1 uses
     * regions with a "2" suffix for jacks, queens and kings, and the "ornate" checkbox shows it as
     * checked.
     */
    private int W, H, cardf;
    private int blankY, wastex, wastey, dx, dy;
    /**
     * perdeal is the number of passes through the waste (3 or 5), and totaldeals counts redeals
     * done. A redeal is allowed while totaldeals < perdeal - 1, so 5 allows four redeals.
     * oldperdeal lets CheckSettingsUp notice a change. highz (420) is the z index given to a
     * moving or dragged card so it draws above pyramid rows (at most 49) and pile cards.
     */
    private int oldperdeal, perdeal, totaldeals, highz;
    /**
     * Shared scratch indexes used by many methods, including the Draw and Check ones called from
     * inside other loops. Any call may overwrite them, so a caller cannot rely on their values
     * across a call to another method.
     */
    private int newPi, newPj, newPk;
    /**
     * toverlap is the horizontal step between neighbours in a row (card width plus ocardX).
     * tyoverlap is the vertical step between rows. tableauystart and tableauystop bound the space
     * the rows may use.
     */
    private int toverlap, tableauystart, tableauystop;
    private int tyoverlap, flippedx, flippedy, foundationx, foundationy;
    /**
     * mytimer is the time of DoTimer's last tick; seconds counts those ticks and is compared with
     * lang.interstitialdelay in CheckMoving.
     */
    private long mytimer;
    private int seconds, showX;
    private int showsettingsx, showsettingsy;
    /**
     * dragcard holds the index of the card being dragged, or 99 when none, which lets CheckDragged
     * process all 52 cards.
     */
    private int maxundo, dragcard;
    /**
     * imageindex selects the orientation's actors (0 landscape, 1 portrait) for this frame.
     * newimageindex is the orientation CalcTableLayout computed; DrawTable copies it into
     * imageindex after its input checks.
     */
    private int imageindex, newimageindex;
    /**
     * Virtual resolution from setScreenSize. The camera is set to it, so all stage coordinates and
     * layout values are in these units rather than device pixels.
     */
    public int width, height;
    /**
     * background[colour][orientation] holds the plain colour textures; backgroundc1 and
     * backgroundc2 are their actors, index 0 landscape and 1 portrait.
     */
    private Texture[][] background = new Texture[5][2];
    /**
     * Sounds fetched from the asset manager in InitTable and InitSettings. Each is played only
     * where enablesound is checked, except the stop calls.
     */
    public Sound multisound, deal1sound, menusound, cheerssound;
    private Image[] backgroundc1 = new Image[2];
    private Image[] backgroundc2 = new Image[2];
    /**
     * realatlas[0] is the regular card pack and realatlas[1] the large one. atlas[orientation]
     * points at whichever pack largecards selects, and changeLargeCards repoints it.
     */
    private TextureAtlas[] atlas = new TextureAtlas[2];
    private TextureAtlas[] realatlas = new TextureAtlas[2];
    private Texture[] images = new Texture[3];
    /**
     * imagesa[photo][orientation]: two actors per photo texture so each orientation can be sized
     * on its own in CalcTableLayout.
     */
    private Image[][] imagesa = new Image[3][2];
    /**
     * Blank slot images shown where a pile is empty, one per orientation. The foundation blank
     * uses the "flipped" region as well.
     */
    private TextureRegion[] foundationregion = new TextureRegion[2];
    private Image[] foundationactor = new Image[2];
    private TextureRegion[] wasteregion = new TextureRegion[2];
    private Image[] wasteactor = new Image[2];
    private TextureRegion[] glowregion = new TextureRegion[2];
    private Image[] glowactor = new Image[2];
    private TextureRegion[] flippedregion = new TextureRegion[2];
    private Image[] flippedactor = new Image[2];
    private String imagefilename[] = new String[2];
    private String largeimagefilename[] = new String[2];
    /**
     * touchcolor enables DoCardColor shading. allowtap lets a completed tap on a card make a move;
     * when it is off, ClearTap discards taps.
     */
    private boolean touchcolor, allowtap;
    public Preferences prefs;
    /**
     * menuup is true while the menu button row is on screen. It is saved in preferences, and
     * CalcTableLayout starts the row shifted off the left edge when it is false.
     */
    public boolean menuup;
    /**
     * wearemoving is true while any card or the menu row has actions running; most input checks
     * pause then. wearedragged is true while a card follows a touch. deal3 is true exactly when
     * perdeal is 5 (see InitTable and the deal checkboxes).
     */
    private boolean wearemoving, wearedragged, deal3;
    private String settingsfilename, timerfilename, timerstring, fontstring;
    /**
     * Rows of the main settings, board settings, initial settings and leaderboard panels, stored
     * bottom to top. Each row's type is 'B' frame bottom, 'C' checkbox, 'H' header, 'P' push row
     * or 'T' frame top.
     */
    private Settings mySettings[] = new Settings[22];
    private Settings myBSettings[] = new Settings[14];
    private Settings myISettings[] = new Settings[10];
    private Settings myLeader[] = new Settings[14];
    /**
     * Row counts and label offsets. settingsh, settingsbh, settingsih and leaderh hold each
     * panel's summed row height, used both to centre the panel and to test whether a tap fell
     * inside it.
     */
    private int numsettings, settingsx, settingsy, settingsih, settingsbh;
    private int settingshy, settingsbx, settingsby, settingsi;
    /**
     * Positions of the largecards row in the board and main panels, so a change made in one menu
     * also updates the other's checkbox.
     */
    private int numbsettings, numisettings, largebindex, largesindex;
    private TextureAtlas settingsatlas;
    private int settingsh;
    /**
     * settingsup, bsettingsup and leaderup say which panel is open. enablemovingdeal copies
     * enablemoving at startup and decides whether a drawn card slides.
     */
    private boolean settingsup, bsettingsup, enablemovingdeal;
    private Skin uiskin;
    private int numleader;
    private int leaderh;
    /**
     * When testwin is set, CheckSolved treats the game as won once and then clears it.
     */
    private boolean leaderup, solving, testwin;
    /**
     * solved is true once every pyramid slot is empty. showmyad is set true by CheckMoving when an
     * interstitial is due.
     */
    public boolean showmyad, solved;
    /**
     * loadsavedgame is false until the first-launch settings panel is closed; while it is false
     * DrawTable shows that panel and DealTable stays silent. SaveTable writes it as true.
     */
    public boolean enablesound, loadsavedgame;
    private boolean largecards;
    private boolean backimage1, backimage2, backimage3;
    /**
     * setundo is set by UndoAndTime and cleared at the start of each drag handler, so a handler
     * can tell whether it recorded a move.
     */
    public boolean setundo;
    /**
     * startcheers keeps the cheer loop from restarting every frame and tells DealTable to stop it.
     * dealleft swaps the waste and foundation sides.
     */
    private boolean startcheers, dealleft, backcolor2, backcolor1;
    /**
     * hidewinner suppresses the winner display after a shuffle or when a menu opens. wasted and
     * wasteu are the touch-down and touch-up marks from the blank waste image. newgame asks
     * DrawTable to deal once motion stops.
     */
    private boolean hidewinner, wasted, wasteu, newgame;
    public GameLang lang;
    public DoAnim winner;
    public ActionResolver androidservices;
    /**
     * Reused rectangles. srect is the dropped card and drect a drop target, both card-sized;
     * gsrect and gdrect serve the same roles for the glow hint.
     */
    private Rectangle srect, drect, gsrect, gdrect;
    /**
     * found is set by the tap and drop handlers once one move is made, so later branches of the
     * same handler skip. matchfound stops a drop from matching two targets. enableglow turns on
     * the drop hint and fingercenter the centred drag.
     */
    private boolean enableglow, enabletimer, fingercenter, found, dealad, enablemoving, matchfound;
    private char aces[] = new char[4];
    public int bheight;
    /**
     * gametime is the millisecond time the current game started; in preferences it is stored as
     * elapsed time instead. solvetime is the winning time in ms.
     */
    public long gametime, solvetime;
    /**
     * savedleader stops InsertLeader from writing the leaderboard twice for one win and is reset
     * by DealTable. savegames decides whether Cleanup stores the game.
     */
    public boolean savedleader, savegames;
    public AssetManager assets;
    public Label timerlabel;
    /**
     * w and h are float copies of the virtual size. cardtime is the slide duration chosen by
     * UndoAndTime for the next move. guix is the distance the menu row slides.
     */
    private float w, h, cardtime, guix;
    private Stage gameStage;
    public OrthographicCamera camera;
    private SpriteBatch batch;
    private int top10;
    /**
     * The ten fastest winning times in milliseconds, fastest first; 0 marks an empty slot. Stored
     * as preferences "leader0" to "leader9".
     */
    private long leaderboard[] = new long[10];
    /**
     * Menu button actors and their touch flags. InitDeck replaces this instance with a fresh one
     * before building the buttons.
     */
    private SolGui MyGui = new SolGui();

    /**
     * Queues every sound, background, photo, card atlas and the settings skin on a new
     * AssetManager; none of them can be fetched until checkProgress reports completion. setFiles
     * runs first because it chooses the atlas paths and card sizes for this device.
     */
    public CardTable(GameLang mlang) {
        lang = mlang;
        // queue all assets for asynchronous loading
        assets = new AssetManager();
        assets.load("data/sounds/multicards.mp3", Sound.class);
        assets.load("data/sounds/menu.mp3", Sound.class);
        assets.load("data/sounds/cheerloop.mp3", Sound.class);
        assets.load("data/sounds/deal1card.mp3", Sound.class);
        assets.load("data/background1l.jpg", Texture.class);
        assets.load("data/background1p.jpg", Texture.class);
        assets.load("data/background2l.jpg", Texture.class);
        assets.load("data/background2p.jpg", Texture.class);
        // Queues image1s.jpg to image3s.jpg, the three background photos InitDeck reads back with
        // the same names.
        for (int lx = 1; lx < 4; lx++) {
            assets.load("data/image" + lx + "s.jpg", Texture.class);
        }
        assets.load("data/settings/pack", TextureAtlas.class);
        // setFiles must run before the next line, which queues imagefilename[0], and before
        // largeimagefilename[0] is queued.
        setFiles();
        assets.load(imagefilename[0], TextureAtlas.class);
        assets.load("data/settings/uiskin.json", Skin.class);
        assets.load(largeimagefilename[0], TextureAtlas.class);
        // DoAnim receives this table; its actors join the stage in InitDeck and it is shown or
        // hidden by DrawTable, CheckShuffle and the menu checks.
        winner = new DoAnim(this);
    }

    /**
     * Each call lets the asset manager do a slice of loading. It returns 1.1 once everything is
     * loaded, a value above any progress fraction (which lies from 0 to 1), so a caller can tell
     * "done" apart from "nearly done".
     */
    public float checkProgress() {
        if (assets.update()) {
            return 1.1f;
        } else {
            return assets.getProgress();
        }
    }

    /**
     * Resets game flags and the undo list, builds the stage, camera and sprite batch, and reads
     * every saved setting with its default. It must run after loading finishes and before
     * InitDeck, which adds actors to gameStage, and before LoadUndo, which fills the Undo objects
     * made here.
     */
    public void InitTable() {
        // leaderboard variables
        top10 = 10;
        solvetime = 0;
        // sound variables
        multisound = assets.get("data/sounds/multicards.mp3", Sound.class);
        multisound.stop();
        deal1sound = assets.get("data/sounds/deal1card.mp3", Sound.class);
        deal1sound.stop();
        menusound = assets.get("data/sounds/menu.mp3", Sound.class);
        menusound.stop();
        mytimer = System.currentTimeMillis();
        seconds = 0;
        dealad = false;
        showmyad = false;
        hidewinner = false;
        // aces lists the four suit letters; nothing else in this class reads it.
        aces[0] = 'H';
        aces[1] = 'C';
        aces[2] = 'D';
        aces[3] = 'S';
        highz = 420;
        startcheers = false;
        hidewinner = false;
        totaldeals = 0;
        solved = false;
        solving = false;
        undoindex = 0;
        maxundo = 64;
        // The Undo objects are created only here. DealTable, UndoAndTime, LoadUndo and DoUndo all
        // reuse them in place, so they depend on this method having run.
        for (int ii = 0; ii < maxundo; ii++) { // undo
            myUndo[ii] = new Undo();
            myUndo[ii].source = 'X';
            myUndo[ii].sindex = 0;
            myUndo[ii].dest = 'X';
            myUndo[ii].dindex = 0;
            myUndo[ii].cardid = 0;
            myUndo[ii].time = 0;
        }
        // camera/stage
        setScreenSize();
        w = GetGameWidth();
        h = GetGameHeight();
        W = (int) w;
        H = (int) h;
        // keyUp always returns false, so key releases are never consumed by the stage.
        gameStage = new Stage() {
            @Override
            public boolean keyUp(int keyCode) {
                return false;
            }

            @Override
            public boolean keyDown(int keyCode) {
                // F1 is handled the same as Keys.BACK, so either key sets
                // lang.backbutton while the event is still passed on to the stage.
                if (keyCode == Keys.BACK || keyCode == Keys.F1) {
                    lang.backbutton = true;
                }
                return super.keyDown(keyCode);
            }
        };
        // The stage becomes the input processor so actor listeners (cards, the blank waste image,
        // menu buttons) receive touches. Catching the back key keeps the platform from closing the
        // app, so DrawTable can exit itself when lang.backbutton is set.
        Gdx.input.setInputProcessor(gameStage);
        Gdx.input.setCatchBackKey(true);
        camera = new OrthographicCamera(w, h);
        camera.position.set(w / 2, w / 2, 0);
        // The position set above is replaced by CalcTableLayout, which centres the camera on the
        // virtual width and height.
        gameStage.getViewport().setCamera(camera);
        // drawing
        batch = new SpriteBatch();
        srect = new Rectangle();
        drect = new Rectangle();
        gsrect = new Rectangle();
        gdrect = new Rectangle();
        // preferences
        prefs = Gdx.app.getPreferences("pyramidlte");
        // totaldeals is read back so a resumed game keeps the number of redeals already used.
        totaldeals = prefs.getInteger("totaldeals", 0);
        perdeal = prefs.getInteger("perdeal", 5);
        // A saved perdeal of 5 (also the default) sets deal3 true. Any other value, in practice
        // the 3 written by the menus, sets it false.
        if (perdeal == 5) {
            deal3 = true;
        } else {
            deal3 = false;
        }
        oldperdeal = perdeal;
        // Leaderboard slots are read as "leader0" to "leader9"; a missing key gives 0, an empty
        // slot.
        for (int ii = 0; ii < top10; ii++) {
            leaderboard[ii] = prefs.getLong("leader" + ii, 0L);
        }
        cardf = prefs.getInteger("cardf", 1);
        enablemoving = prefs.getBoolean("enablemoving", true);
        enablemovingdeal = enablemoving;
        dealleft = prefs.getBoolean("dealleft", false);
        fingercenter = prefs.getBoolean("fingercenter", false);
        enablesound = prefs.getBoolean("enablesound", true);
        enableglow = prefs.getBoolean("enableglow", true);
        enabletimer = prefs.getBoolean("enabletimer", false);
        menuup = prefs.getBoolean("menuup", true);
        allowtap = prefs.getBoolean("allowtap", true);
        touchcolor = prefs.getBoolean("touchcolor", true);
        savedleader = prefs.getBoolean("savedleader", false);
        savegames = prefs.getBoolean("savegames", true);
        loadsavedgame = prefs.getBoolean("loadsavedgame", false);
        backimage1 = prefs.getBoolean("backimage1", false);
        backimage2 = prefs.getBoolean("backimage2", false);
        backimage3 = prefs.getBoolean("backimage3", false);
        backcolor1 = prefs.getBoolean("backcolor1", true);
        backcolor2 = prefs.getBoolean("backcolor2", false);
        // "savegames" is written only by FlushPreferences, so its absence means preferences have
        // never been flushed. On that first run the card size comes from lang.setlarge and the
        // face set is 0, instead of the saved "largecards" and the "cardf" default of 1.
        if (prefs.contains("savegames")) {
            largecards = prefs.getBoolean("largecards", false);
        } else {
            largecards = lang.setlarge;
            cardf = 0;
        }
        wearemoving = false;
        wearedragged = false;
        cardtime = .5f;
        // No card is being dragged, so CheckDragged will examine all 52 cards.
        dragcard = 99;
        dx = dy = 0;
        settingsup = false;
        bsettingsup = false;
        leaderup = false;
    }

    /**
     * Writes the settings fields and flushes. The piles, undo list, leaderboard, loadsavedgame and
     * savedleader are written elsewhere (SaveTable, SaveUndo, InsertLeader, Cleanup). It is called
     * whenever a settings panel closes and from Cleanup.
     */
    public void FlushPreferences() {
        // game management
        prefs.putInteger("totaldeals", totaldeals);
        prefs.putInteger("perdeal", perdeal);
        prefs.putInteger("cardf", cardf);
        prefs.putBoolean("enablemoving", enablemoving);
        prefs.putBoolean("dealleft", dealleft);
        prefs.putBoolean("fingercenter", fingercenter);
        prefs.putBoolean("enablesound", enablesound);
        prefs.putBoolean("enableglow", enableglow);
        prefs.putBoolean("enabletimer", enabletimer);
        prefs.putBoolean("menuup", menuup);
        prefs.putBoolean("allowtap", allowtap);
        prefs.putBoolean("touchcolor", touchcolor);
        prefs.putBoolean("savegames", savegames);
        prefs.putBoolean("backimage1", backimage1);
        prefs.putBoolean("backimage2", backimage2);
        prefs.putBoolean("backimage3", backimage3);
        prefs.putBoolean("backcolor1", backcolor1);
        prefs.putBoolean("backcolor2", backcolor2);
        prefs.putBoolean("largecards", largecards);
        prefs.flush();
    }

    /**
     * Recomputes the virtual size, camera, menu button positions, background sizes and every pile
     * and row position from the current screen. It reads MyGui and the card and blank actors, so
     * it can only run after InitDeck. It is called on start, on resize, when the banner height
     * becomes known, and when card size, deal side or deal count changes.
     */
    public void CalcTableLayout() {
        setScreenSize();
        w = GetGameWidth();
        h = GetGameHeight();
        W = (int) w;
        H = (int) h;
        // The viewport is updated to real pixels while the camera covers the virtual width and
        // height, so stage coordinates stay in virtual units on every device.
        gameStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
        camera.setToOrtho(false, w, h);
        camera.position.set(w / 2, h / 2, 0);
        camera.update();
        // Buttons are spaced 1.25 button widths apart from x 0 and lifted half a width from the
        // bottom. With a 100-wide button: uri 125, settings 250, shuffle 375, leaderboard 500,
        // undo 625. The up and down arrows share x 0.
        float menux = (int) MyGui.settingsactor.getWidth();
        MyGui.upactor.setX(0);// Up
        MyGui.upactor.setY(menux / 2);
        MyGui.downactor.setX(0);// Down
        MyGui.downactor.setY(menux / 2);
        MyGui.uriactor.setX(menux * 1.25f);
        MyGui.uriactor.setY(menux / 2);
        MyGui.settingsactor.setX(menux * 2.5f);//Settings
        MyGui.settingsactor.setY(menux / 2);
        MyGui.shuffleactor.setX(menux * 3.75f);//New Game
        MyGui.shuffleactor.setY(menux / 2);
        MyGui.leaderactor.setX(menux * 5f);// Leaderboard
        MyGui.leaderactor.setY(menux / 2);
        MyGui.undoactor.setX(menux * 6.25f);// Undo
        MyGui.undoactor.setY(menux / 2);
        // guix is the undo button's right edge, 725 in the 100-wide example. Shifting the five
        // buttons left by it puts the whole row off screen; CheckMenu slides by the same amount.
        guix = MyGui.undoactor.getX() + MyGui.undoactor.getWidth();
        if (!menuup) {
            MyGui.uriactor.setX(MyGui.uriactor.getX() - guix);
            MyGui.settingsactor.setX(MyGui.settingsactor.getX() - guix);
            MyGui.leaderactor.setX(MyGui.leaderactor.getX() - guix);
            MyGui.shuffleactor.setX(MyGui.shuffleactor.getX() - guix);
            MyGui.undoactor.setX(MyGui.undoactor.getX() - guix);
        }
        // set background image
        if (W > H) {
            newimageindex = 0;
        } else {
            newimageindex = 1;
        }
        // Backgrounds use a 4:3 ratio. Landscape photos are stretched to the screen width and to
        // 4/3 of the height from y 0, so their upper part extends past the top edge.
        float bgratio = 1.3333334f;
        float largest, smallest;
        if (w > h) {
            largest = (int) w;
            smallest = (int) h;
        } else {
            largest = (int) h;
            smallest = (int) w;
        }
        if (newimageindex == 0) {
            imagesa[0][0].setWidth(w);
            imagesa[0][0].setHeight(h * bgratio);
            imagesa[1][0].setWidth(w);
            imagesa[1][0].setHeight(h * bgratio);
            imagesa[2][0].setWidth(w);
            imagesa[2][0].setHeight(h * bgratio);
            imagesa[0][0].setX(0);
            imagesa[1][0].setX(0);
            imagesa[2][0].setX(0);
            imagesa[0][0].setY(0);
            imagesa[1][0].setY(0);
            imagesa[2][0].setY(0);
        } else {
            // In portrait the photo is 4/3 of the screen height tall and that height times h/w
            // wide, and it is centred horizontally by starting half its width left of the middle.
            float photox = h * bgratio;
            photox = photox * (h / w);
            imagesa[0][1].setWidth(photox);
            imagesa[0][1].setHeight(h * bgratio);
            imagesa[1][1].setWidth(photox);
            imagesa[1][1].setHeight(h * bgratio);
            imagesa[2][1].setWidth(photox);
            imagesa[2][1].setHeight(h * bgratio);
            imagesa[0][1].setX(w/2 - (photox/2));
            imagesa[1][1].setX(w/2 - (photox/2));
            imagesa[2][1].setX(w/2 - (photox/2));
            imagesa[0][1].setY(0);
            imagesa[1][1].setY(0);
            imagesa[2][1].setY(0);
        }

        // Colour backgrounds are sized from the longer and shorter screen sides, so the texture
        // keeps the same proportions whichever orientation is active.
        if (newimageindex == 0) {
            backgroundc1[0].setWidth(largest);
            backgroundc1[0].setHeight(smallest * bgratio);
            backgroundc2[0].setWidth(largest);
            backgroundc2[0].setHeight(smallest * bgratio);
        } else {
            backgroundc1[1].setWidth(smallest * bgratio);
            backgroundc1[1].setHeight(largest);
            backgroundc2[1].setWidth(smallest * bgratio);
            backgroundc2[1].setHeight(largest);
        }

        if (newimageindex == 0) {
            // Landscape gap: the space left by eight card widths divided into nine gaps, capped at
            // 15% of a card width. With W 2133 and cardX 220: (2133-1760)/9 = 41, capped to 33.
            blankX = (W - (cardX[newimageindex] * 8)) / 9;
            if (blankX > ((cardX[newimageindex] * 15) / 100)) {
                blankX = (cardX[newimageindex] * 15) / 100;
            }
            overlap = cardY[newimageindex] / 5;
            blankY = blankX;
            // Rows run from 90% of the height minus a card down to two button widths above the
            // bottom. With height 1200, cardY 319 and a 100-wide button: start 761, stop 200,
            // tyoverlap (761+79-200)/7 = 91, so the rows sit at y 761, 670, ... 215.
            tableauystart = (int) (height * .9f) - cardY[newimageindex];
            tableauystop = (int) ((menux) * 2.0f);
            tyoverlap = (tableauystart + (cardY[newimageindex] / 4) - tableauystop) / 7;
            toverlap = cardX[newimageindex] + ocardX[newimageindex];
            // Centres the pyramid: each row starts half a step further right per row above the
            // bottom. With W 2000 and toverlap 223: xoffset 219-111 = 108, tableaux[6] = 219,
            // tableaux[0] = 885. The bottom row spans 219 to 1777 and the top card 885 to 1105,
            // both centred near x 996.
            int xoffset = (W - (toverlap * 7)) / 2;
            xoffset -= (toverlap / 2);
            for (newPi = 0; newPi < 7; newPi++) {
                tableauy[newPi] = tableauystart - (tyoverlap * newPi);
            }
            for (newPi = 0; newPi < 7; newPi++) {
                tableaux[newPi] = (toverlap / 2) * (7 - newPi) + xoffset;
            }
            // The waste sits 1/16 card from the right edge, and flipped is one card plus that
            // margin to its left. foundationx = W - wastex - cardX mirrors the waste onto the left
            // margin: with width 2133 and cardX 220, wastex 1899, flippedx 1665 and foundationx
            // 14.
            wastex = (int) (width - cardX[newimageindex] * 1.0625f);
            flippedy = (int) (height - cardY[newimageindex] * 1.0625);
            wastey = flippedy;
            foundationy = flippedy;
            flippedx = (int) (wastex - (cardX[newimageindex] * 1.0625f));
            foundationx = W - wastex - (int) wasteactor[newimageindex].getWidth();
            // Dealing from the left mirrors the three piles: the waste takes the left margin,
            // flipped sits just right of it, and the foundation moves to the right margin.
            if (dealleft) {
                wastex = foundationx;
                flippedx = (int) (foundationx + (cardX[newimageindex] * 1.0625));
                foundationx = (int) (width - cardX[newimageindex] * 1.0625f);
            }
        } else {
            // In portrait the gap is a fifteenth of a card, with the same 15% cap.
            blankX = cardX[newimageindex] / 15;
            if (blankX > ((cardX[newimageindex] * 15) / 100)) {
                blankX = (cardX[newimageindex] * 15) / 100;
            }
            int xoffset = (W - ((cardX[newimageindex] * 7) + (blankX * 6))) / 2;
            xoffset = xoffset - (cardX[newimageindex] / 2) - (ocardX[newimageindex] / 2) - (xoffset / 2);
            // The pile row sits three quarters of a card below the top. When a banner is shown it
            // sits 5/8 of that below the banner, whose height is first converted into virtual
            // units.
            overlap = cardY[newimageindex] / 3;
            blankY = cardY[newimageindex] * 3 / 4;
            if (lang.bannerheight == 0) {
                foundationy = H - blankY - cardY[newimageindex];
            } else {
                foundationy = H - (int) (blankY * .625f) - cardY[newimageindex] - convertBannerHeight();
            }
            // The pyramid starts 12/7 card heights plus two gaps below the top. The row step is
            // capped at half a card height, so on tall screens each row still overlaps the one
            // above by at least half a card.
            tableauystart = H - ((cardY[newimageindex] * 12) / 7) - (blankY * 2);
            tableauystop = (int) (menux) * 2;
            tyoverlap = (tableauystart + (cardY[newimageindex] / 4) - tableauystop) / 7;
            if (tyoverlap > (int) (cardY[newimageindex] * .5f)) {
                tyoverlap = (int) (cardY[newimageindex] * .5f);
            }
            for (newPi = 0; newPi < 7; newPi++) {
                tableauy[newPi] = tableauystart - (tyoverlap * newPi);
            }
            foundationx = blankX + blankX;
            foundationx = ocardX[newimageindex] + xoffset;
            toverlap = cardX[newimageindex] + ocardX[newimageindex];
            xoffset = (W - (toverlap * 7)) / 2;
            xoffset -= (toverlap / 2);
            for (newPi = 0; newPi < 7; newPi++) {
                tableaux[newPi] = (toverlap / 2) * (7 - newPi) + xoffset;
            }
            wastey = foundationy;
            // Portrait piles: the waste is 1.25 card widths from the right edge and flipped 1.125
            // widths to its left, and the foundation is mirrored onto the left as in landscape;
            // dealleft swaps the sides.
            wastex = (int) (width - cardX[newimageindex] * 1.25f);
            flippedy = foundationy;
            foundationx = W - wastex - (int) wasteactor[newimageindex].getWidth();
            flippedx = (int) (wastex - (cardX[newimageindex] * 1.125f));
            if (dealleft) {
                wastex = foundationx;
                flippedx = (int) (foundationx + (cardX[newimageindex] * 1.125));
                foundationx = (int) (width - cardX[newimageindex] * 1.25f);
            }
        }
    }



    /**
     * Restores the waste, flipped, foundation and tableau from preferences, then turns the stored
     * elapsed time back into a start time. Each array is cleared to 999 first, so a short or
     * missing string leaves the rest empty; a missing key defaults to "|", an empty pile.
     */
    public void LoadTable() {

        newPi = 0;
        while (newPi < 52) {
            waste[newPi] = 999;
            newPi++;
        }

        String cardstring = prefs.getString("waste", "|");
        char mycard;
        newPi = 0;
        while (cardstring.charAt(newPi) != '|') {
            mycard = cardstring.charAt(newPi);
            // Decoding: 'A'-'Z' (65-90) gives 26-51, and any other character minus 'a' gives 0-25.
            // For example 'E' is 30 and 'c' is 2; SaveTable encodes the reverse way.
            if (mycard > 64 && mycard < 91) mycard = (char) (mycard - 65 + 26);
            else mycard = (char) (mycard - 97);
            waste[newPi] = mycard;
            newPi++;
        }

        newPi = 0;
        while (newPi < 52) {
            flipped[newPi] = 999;
            newPi++;
        }

        cardstring = prefs.getString("flipped", "|");
        newPi = 0;
        while (cardstring.charAt(newPi) != '|') {
            mycard = cardstring.charAt(newPi);
            if (mycard > 64 && mycard < 91) mycard = (char) (mycard - 65 + 26);
            else mycard = (char) (mycard - 97);
            flipped[newPi] = mycard;
            newPi++;
        }

        newPi = 0;
        while (newPi < 52) {
            foundation[newPi] = 999;
            newPi++;
        }

        cardstring = prefs.getString("foundation", "|");
        newPi = 0;
        while (cardstring.charAt(newPi) != '|') {
            mycard = cardstring.charAt(newPi);
            if (mycard > 64 && mycard < 91) mycard = (char) (mycard - 65 + 26);
            else mycard = (char) (mycard - 97);
            foundation[newPi] = mycard;
            newPi++;
        }

        newPj = 0;
        while (newPj < 7) {
            newPi = 0;
            while (newPi < 52) {
                tableau[newPj][newPi] = 999;
                newPi++;
            }
            newPj++;
        }

        newPj = 0;
        while (newPj < 7) {
            cardstring = prefs.getString("tableau" + newPj, "|");
            newPi = 0;
            while (cardstring.charAt(newPi) != '|') {
                mycard = cardstring.charAt(newPi);
                // '*' keeps a removed card's place, so the later letters land in their original
                // columns and IsFree still sees the hole.
                if (mycard == '*') tableau[newPj][newPi] = 999;
                else {
                    if (mycard > 64 && mycard < 91)
                        mycard = (char) (mycard - 65 + 26);
                    else mycard = (char) (mycard - 97);
                    tableau[newPj][newPi] = mycard;
                }
                newPi++;
            }
            newPj++;
        }

        // long storage
        gametime = prefs.getLong("gametime", 0l);
        // The preference holds elapsed milliseconds, and subtracting it from now yields a start
        // time, so the timer continues where it stopped. A saved 90000 makes ShowTimer show
        // "01:30".
        gametime = System.currentTimeMillis() - gametime;

    }


    /**
     * Writes all 64 entries, empty ones too, each as eight '|'-terminated fields in the order
     * LoadUndo parses by position: source, sindex, dest, dindex, cardid, time, sindex2, dindex2. A
     * king moved from tableau row 3 column 2 with a 0.15 s slide is stored as "T|3|F|2|" followed
     * by its card id, "0.15|0|0|".
     */
    public void SaveUndo() {
        for (int myi = 0; myi < maxundo; myi++) {
            String undoname = "undo" + myi;
            String undostring = myUndo[myi].source + "|" +
                    myUndo[myi].sindex + "|" +
                    myUndo[myi].dest + "|" +
                    myUndo[myi].dindex + "|" +
                    myUndo[myi].cardid + "|" +
                    myUndo[myi].time + "|" +
                    myUndo[myi].sindex2 + "|" +
                    myUndo[myi].dindex2 + "|";
            prefs.putString(undoname, undostring);
        }
    }


    /**
     * Parses the strings SaveUndo wrote back into the existing Undo objects, so it must follow
     * InitTable. A missing key reads as "Z" and gives an empty 'X' entry; the other fields of that
     * entry keep their current values.
     */
    public void LoadUndo() {

        int myi;

        for (myi = 0; myi < maxundo; myi++) {
            int sti; // preference string int
            String undoname = "undo" + myi;
            String undostring = prefs.getString(undoname, "Z");
            String tempst;

            if (undostring.charAt(0) == 'Z') myUndo[myi].source = 'X';
            else {
                // source and dest are single characters, so the index skips two places (the
                // character and its '|'). Each numeric field is collected up to the next '|', and
                // the following increment steps past that separator.
                sti = 0;
                // source stack
                myUndo[myi].source = undostring.charAt(sti);
                sti = sti + 2;
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].sindex = Integer.parseInt(tempst);
                sti++;

                // destination stack
                myUndo[myi].dest = undostring.charAt(sti);
                sti = sti + 2;
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].dindex = Integer.parseInt(tempst);
                sti++;

                // card id
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].cardid = Integer.parseInt(tempst);
                sti++;

                // time
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].time = Float.parseFloat(tempst);
                sti++;

                // second source index
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].sindex2 = Integer.parseInt(tempst);
                sti++;

                // second destination index
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].dindex2 = Integer.parseInt(tempst);
                sti++;

            }
        }

        // undoindex becomes the number of leading entries that are not 'X', stopping at the first
        // empty one or at 64. With entries 0-4 filled it is 5, and any entry after the first 'X'
        // is ignored.
        myi = 0;
        undoindex = 0;
        boolean ludone = false;
        while (ludone == false) {
            if (myi == maxundo) ludone = true;
            else if (myUndo[myi].source == 'X') ludone = true;
            else undoindex++;
            myi++;
        }
    }


    /**
     * Encodes each pile with the letter scheme LoadTable decodes, stores the elapsed time, and
     * sets "loadsavedgame" so the next start skips the first-launch settings panel. The strings
     * are only put, not flushed; Cleanup flushes them afterwards.
     */
    public void SaveTable() {

        char mycard;

        //Waste Pile
        String cardstring = "";
        newPi = 0;
        while (waste[newPi] != 999) {
            mycard = (char) waste[newPi];
            // Indexes above 25 become capitals: card 30 is stored as 'E' and card 2 as 'c'.
            if (waste[newPi] > 25)
                mycard = (char) (mycard - 26 + 65);
            else mycard = (char) (mycard + 97);
            cardstring += mycard;
            newPi++;
        }
        cardstring += "|";
        prefs.putString("waste", cardstring);

        //Flipped Pile
        cardstring = "";
        newPi = 0;
        while (flipped[newPi] != 999) {
            mycard = (char) flipped[newPi];
            if (flipped[newPi] > 25)
                mycard = (char) (mycard - 26 + 65);
            else mycard = (char) (mycard + 97);
            cardstring += mycard;
            newPi++;
        }
        cardstring += "|";
        prefs.putString("flipped", cardstring);

        //Foundation
        cardstring = "";
        newPi = 0;
        // The foundation can hold all 52 cards, so the scan is bounded by the index as well as by
        // the 999 marker.
        while (foundation[newPi] != 999 && newPi < 52) {
            mycard = (char) foundation[newPi];
            if (foundation[newPi] > 25)
                mycard = (char) (mycard - 26 + 65);
            else mycard = (char) (mycard + 97);
            cardstring += mycard;
            newPi++;
        }
        cardstring += "|";
        prefs.putString("foundation", cardstring);

        //Tableau
        newPj = 0;
        while (newPj < 7) {
            cardstring = "";
            newPi = 0;
            // Every row is written as exactly seven characters plus '|', with '*' for empty slots
            // including columns the row never had. Row 0 still holding card 10 is stored as
            // "k******|".
            while (newPi < 7) {
                if (tableau[newPj][newPi] != 999) {
                    mycard = (char) tableau[newPj][newPi];
                    if (tableau[newPj][newPi] > 25) mycard = (char) (mycard - 26 + 65);
                    else mycard = (char) (mycard + 97);
                    cardstring += mycard;
                } else cardstring = cardstring + "*";
                newPi++;
            }
            cardstring += "|";
            prefs.putString("tableau" + newPj, cardstring);
            newPj++;
        }


        // long storage
        prefs.putLong("gametime", (System.currentTimeMillis() - gametime));

        prefs.putBoolean("loadsavedgame", true);

    }


    /**
     * Fills pile with a random permutation of 0..51 by drawing values and redrawing any value
     * already present, then empties every other pile. Each candidate is compared with all 52
     * slots. For the last slot only one value is left, so each draw succeeds with chance 1/52 and
     * about 52 draws are expected.
     */
    public void NewPile() {

        Random generator = new Random();

        // Newly dealt pile needs to be completely random

        newPi = 0;
        while (newPi < 52) {
            pile[newPi] = 999;
            newPi++;
        }

        newPi = 0;
        while (newPi < 52) {
            boolean GoodRandom = false;
            while (!GoodRandom) {
                GoodRandom = true;
                // A rejected candidate is still written into the current slot, but that value
                // already appears in an earlier slot, so any later candidate equal to it is
                // rejected for that reason too.
                int myRandVal = generator.nextInt(52);
                newPj = 0;
                while (newPj < 52) {
                    if (pile[newPj] == myRandVal) GoodRandom = false;
                    newPj++;
                }
                pile[newPi] = myRandVal;
            }
            newPi++;
        }

        newPi = 0;
        while (newPi < 52) {
            waste[newPi] = 999;
            flipped[newPi] = 999;
            newPi++;
        }

        newPj = 0;
        while (newPj < 52) {
            // Only indexes 0-51 are reset; DealTable and the move handlers fill the foundation
            // from index 0.
            foundation[newPj] = 999;
            newPj++;
        }

        newPi = 0;
        while (newPi < 7) {
            newPj = 0;
            while (newPj < 52) {
                tableau[newPi][newPj] = 999;
                newPj++;
            }
            newPi++;
        }
    }



    /**
     * Stores panel label offsets from the pixel values setFiles passes for the asset size, then
     * adjusts them for particular lang.standard codes. With xoff 135, codes in the first group get
     * (int)(135 - 108.0) = 27 and codes in the second get 135 - 33 = 102.
     */
    public void SettingsInfo(int xoff, int yoff, int checkx, int checky, int buttonx, int buttony) {

        // just to adjust directly checkbox stuff
        settingsx = xoff;
        if (lang.standard == 1
                || lang.standard == 2
                || lang.standard == 4
                || lang.standard == 5
                || lang.standard == 6
                || lang.standard == 10
                || lang.standard == 11
                || lang.standard == 12
                || lang.standard == 13
                || lang.standard == 15
                || lang.standard == 17
                || lang.standard == 18
                || lang.standard == 19
                || lang.standard == 20
                || lang.standard == 21
                || lang.standard == 22
                || lang.standard == 23
                || lang.standard == 24
                || lang.standard == 25
                || lang.standard == 26
                || lang.standard == 27
                || lang.standard == 28
                || lang.standard == 29
                || lang.standard == 30
                || lang.standard == 32
                || lang.standard == 35
        )
            settingsx = (int) (xoff - xoff * 0.8);
        if (lang.standard == 8
                || lang.standard == 9
                || lang.standard == 14
                || lang.standard == 34
        ) settingsx = xoff - xoff / 4;

        // settingsy is the checkbox label's height above its row, halved for two codes.
        // settingshy, set below, is the header label's height and is quartered for the same two
        // codes.
        settingsy = checky;
        if (lang.standard == 16
                || lang.standard == 34
        ) settingsy = checky / 2;

        // settingsi is added to a checkbox label's x. settingsbx and settingsby offset button and
        // leaderboard labels, with bx pulled left by a third of xoff for two codes.
        settingsi = checkx;
        settingsbx = buttonx;
        if (lang.standard == 18
                || lang.standard == 23
        ) settingsbx = buttonx - (xoff / 3);
        settingsby = buttony;
        if (lang.standard == 16
                || lang.standard == 34
        ) settingsby = buttony / 2;
        settingshy = yoff;
        if (lang.standard == 16
                || lang.standard == 34
        ) settingshy = yoff / 4;
    }


    /**
     * Builds the board settings panel bottom to top: frame bottom, three photo choices, two
     * colours, a header, the face set, large cards, a header and the frame top. One pass then
     * creates each row's hidden actors and sums their heights into settingsbh. It needs
     * settingsatlas and uiskin from InitSettings and fontstring from InitDeck, so InitDeck calls
     * InitSettings first.
     */
    public void InitBSettings() {

        int seti = 0;

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'B'; // bottom
        seti++;

        // Back Images

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.lilly;
        myBSettings[seti].value = backimage3;
        myBSettings[seti].name = "backimage3";
        seti++;

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.jelly;
        myBSettings[seti].value = backimage2;
        myBSettings[seti].name = "backimage2";
        seti++;

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.zen;
        myBSettings[seti].value = backimage1;
        myBSettings[seti].name = "backimage1";
        seti++;

        // Back Colors

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.blue;
        myBSettings[seti].value = backcolor2;
        myBSettings[seti].name = "backcolor2";
        seti++;

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.green;
        myBSettings[seti].value = backcolor1;
        myBSettings[seti].name = "backcolor1";
        seti++;

        // header
        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'H';
        myBSettings[seti].text = lang.table;
        seti++;

        // Card Face

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.ornate;
        // The face-set checkbox is checked when cardf is 1. DrawBSettings toggles cardf itself
        // rather than copying the box.
        if (cardf == 1) myBSettings[seti].value = true;
        else myBSettings[seti].value = false;
        myBSettings[seti].name = "cardf";
        seti++;

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.largecards;
        myBSettings[seti].value = largecards;
        myBSettings[seti].name = "largecards";
        // Remembered so DrawSettings and DrawInitMenu can keep this row in step when large cards
        // change there.
        largebindex = seti;
        seti++;

        // header
        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'H';
        myBSettings[seti].text = lang.card;
        seti++;

        // end top
        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'T'; // top
        seti++;

        settingsbh = 0;

        numbsettings = seti;

        // Creates actors by row type. 'B', 'H', 'P' and 'T' get one image; 'C' gets two, index 0
        // unchecked and 1 checked, plus a label; headers and push rows also get labels. Everything
        // starts hidden until a Draw method places it.
        for (seti = 0; seti < numbsettings; seti++) {

            if (myBSettings[seti].type == 'B') {
                myBSettings[seti].region = new TextureRegion[1];
                myBSettings[seti].actor = new Image[1];
                myBSettings[seti].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
                myBSettings[seti].actor[0] = new Image(myBSettings[seti].region[0]);
                myBSettings[seti].actor[0].setVisible(false);
                myBSettings[seti].actor[0].setOrigin(0.0f, 0.0f);
                myBSettings[seti].actor[0].setZIndex(99);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[0]);
            }

            if (myBSettings[seti].type == 'H') {
                myBSettings[seti].region = new TextureRegion[1];
                myBSettings[seti].actor = new Image[1];
                myBSettings[seti].region[0] = settingsatlas.findRegion(settingsfilename + "header");
                myBSettings[seti].actor[0] = new Image(myBSettings[seti].region[0]);
                myBSettings[seti].actor[0].setVisible(false);
                myBSettings[seti].actor[0].setOrigin(0.0f, 0.0f);
                myBSettings[seti].actor[0].setZIndex(99);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[0]);
                //header text
                myBSettings[seti].label = new Label(myBSettings[seti].text, uiskin, fontstring, "header");
                myBSettings[seti].label.setVisible(false);
                myBSettings[seti].label.setOrigin(0.0f, 0.0f);
                myBSettings[seti].label.setZIndex(100);
                gameStage.addActor(myBSettings[seti].label);
            }

            if (myBSettings[seti].type == 'P') {
                myBSettings[seti].region = new TextureRegion[1];
                myBSettings[seti].actor = new Image[1];
                myBSettings[seti].region[0] = settingsatlas.findRegion(settingsfilename + "button");
                myBSettings[seti].actor[0] = new Image(myBSettings[seti].region[0]);
                myBSettings[seti].actor[0].setVisible(false);
                myBSettings[seti].actor[0].setOrigin(0.0f, 0.0f);
                myBSettings[seti].actor[0].setZIndex(99);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[0]);
                // button text
                myBSettings[seti].label = new Label(myBSettings[seti].text, uiskin, fontstring, "checkbox");
                myBSettings[seti].label.setVisible(false);
                myBSettings[seti].label.setOrigin(0.0f, 0.0f);
                myBSettings[seti].label.setZIndex(100);
                // Touch hooks go on button labels and on both checkbox images. The Draw methods
                // then read the touchu and touchd flags of the row.
                myBSettings[seti].SetupLabelTouch();
                gameStage.addActor(myBSettings[seti].label);
            }

            if (myBSettings[seti].type == 'C') {
                myBSettings[seti].region = new TextureRegion[2];
                myBSettings[seti].actor = new Image[2];
                myBSettings[seti].region[0] = settingsatlas.findRegion(settingsfilename + "false");
                myBSettings[seti].actor[0] = new Image(myBSettings[seti].region[0]);
                myBSettings[seti].actor[0].setVisible(false);
                myBSettings[seti].actor[0].setOrigin(0.0f, 0.0f);
                myBSettings[seti].actor[0].setZIndex(99);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[0]);
                myBSettings[seti].SetupTouch(0);

                myBSettings[seti].region[1] = settingsatlas.findRegion(settingsfilename + "true");
                myBSettings[seti].actor[1] = new Image(myBSettings[seti].region[1]);
                myBSettings[seti].actor[1].setVisible(false);
                myBSettings[seti].actor[1].setOrigin(0.0f, 0.0f);
                myBSettings[seti].actor[1].setZIndex(99);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[1]);
                myBSettings[seti].SetupTouch(1);

                // checkbox text
                myBSettings[seti].label = new Label(myBSettings[seti].text, uiskin, fontstring, "checkbox");
                myBSettings[seti].label.setVisible(false);
                myBSettings[seti].label.setOrigin(0.0f, 0.0f);
                myBSettings[seti].label.setZIndex(100);
                gameStage.addActor(myBSettings[seti].label);
            }
            if (myBSettings[seti].type == 'T') {
                myBSettings[seti].region = new TextureRegion[1];
                myBSettings[seti].actor = new Image[1];
                myBSettings[seti].region[0] = settingsatlas.findRegion(settingsfilename + "top");
                myBSettings[seti].actor[0] = new Image(myBSettings[seti].region[0]);
                myBSettings[seti].actor[0].setVisible(false);
                myBSettings[seti].actor[0].setOrigin(0.0f, 0.0f);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[0]);
            }

            // Every row type sets actor[0], so summing its height gives the panel height the Draw
            // and Check methods use to centre the panel and test taps.
            settingsbh = settingsbh + (int) myBSettings[seti].actor[0].getHeight();
        }


    }


    /**
     * Builds the first-launch panel (shown while loadsavedgame is false): sound, the two deal
     * counts, large cards, a header and the frame. It uses the same actor pass as the other panels
     * and stores the total height in settingsih.
     */
    public void InitISettings()
    {
        int seti;

        seti = 0;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'B';

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'C';
        myISettings[seti].text = lang.sound;
        myISettings[seti].value = enablesound;
        myISettings[seti].name = "enablesound";

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'C';
        // The "deal3" and "deal5" rows hold opposite values of deal3, so exactly one of the pair
        // starts checked.
        myISettings[seti].text = lang.deal3;
        myISettings[seti].value = !deal3;
        myISettings[seti].name = "deal3";

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'C';
        myISettings[seti].text = lang.deal5;
        myISettings[seti].value = deal3;
        myISettings[seti].name = "deal5";

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'C';
        myISettings[seti].text = lang.largecards;
        myISettings[seti].value = largecards;
        myISettings[seti].name = "largecards";

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'H';
        myISettings[seti].text = lang.initial;

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'T';

        seti++;

        int i;

        settingsih = 0;

        numisettings = seti;

        // Same construction as InitBSettings: 'C' rows get unchecked and checked images plus a
        // label, headers and push rows a label, and frame rows a single image.
        for (i = 0; i < numisettings; i++)
        {
            if (myISettings[i].type == 'B')
            {
                myISettings[i].region = new TextureRegion[1];
                myISettings[i].actor = new Image[1];
                myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
                myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0.0f, 0.0f);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[0]);
            }

            if (myISettings[i].type == 'H')
            {
                myISettings[i].region = new TextureRegion[1];
                myISettings[i].actor = new Image[1];
                myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "header");
                myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0.0f, 0.0f);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[0]);

                myISettings[i].label = new Label(myISettings[i].text, uiskin, fontstring, "header");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0.0f, 0.0f);
                myISettings[i].label.setZIndex(100);
                gameStage.addActor(myISettings[i].label);
            }

            if (myISettings[i].type == 'P')
            {
                myISettings[i].region = new TextureRegion[1];
                myISettings[i].actor = new Image[1];
                myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "button");
                myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0.0f, 0.0f);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[0]);

                myISettings[i].label = new Label(myISettings[i].text, uiskin, fontstring, "checkbox");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0.0f, 0.0f);
                myISettings[i].label.setZIndex(100);
                myISettings[i].SetupLabelTouch();
                gameStage.addActor(myISettings[i].label);
            }

            if (myISettings[i].type == 'C')
            {
                myISettings[i].region = new TextureRegion[2];
                myISettings[i].actor = new Image[2];
                myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "false");
                myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0.0f, 0.0f);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[0]);

                myISettings[i].SetupTouch(0);

                myISettings[i].region[1] = settingsatlas.findRegion(settingsfilename + "true");
                myISettings[i].actor[1] = new Image(myISettings[i].region[1]);
                myISettings[i].actor[1].setVisible(false);
                myISettings[i].actor[1].setOrigin(0.0f, 0.0f);
                myISettings[i].actor[1].setZIndex(99);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[1]);

                myISettings[i].SetupTouch(1);

                myISettings[i].label = new Label(myISettings[i].text, uiskin, fontstring, "checkbox");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0.0f, 0.0f);
                myISettings[i].label.setZIndex(100);
                gameStage.addActor(myISettings[i].label);
            }

            if (myISettings[i].type == 'T')
            {
                myISettings[i].region = new TextureRegion[1];
                myISettings[i].actor = new Image[1];
                myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "top");
                myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0.0f, 0.0f);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[0]);
            }

            settingsih += (int)myISettings[i].actor[0].getHeight();
        }
    }


    /**
     * Builds the leaderboard panel: frame bottom, ten 'P' rows created from rank 10 down to rank
     * 1, a header and the frame top. Panels stack upward, so rank 1 ends up highest. Each row's
     * name "leader0" to "leader9" gives the leaderboard slot DrawLeader reads.
     */
    public void InitLeader()
    {
        int seti;

        seti = 0;

        myLeader[seti] = new Settings();
        myLeader[seti].type = 'B';

        seti++;

        int li;

        for (li = top10; li > 0; li--)
        {
            myLeader[seti] = new Settings();
            myLeader[seti].type = 'P';

            // Placeholder text for empty slots. Ranks 1-9 get a leading space so their columns
            // line up with "10.".
            if (li != top10) myLeader[seti].text = " " + li + ".           --:--";
            else myLeader[seti].text = li + ".           --:--";

            myLeader[seti].name = "leader" + (li - 1);
            seti++;
        }

        myLeader[seti] = new Settings();
        myLeader[seti].type = 'H';
        myLeader[seti].text = lang.top;

        seti++;

        myLeader[seti] = new Settings();
        myLeader[seti].type = 'T';

        seti++;

        int i;

        numleader = seti;
        leaderh = 0;

        for (i = 0; i < numleader; i++)
        {
            if (myLeader[i].type == 'B')
            {
                myLeader[i].region = new TextureRegion[1];
                myLeader[i].actor = new Image[1];
                myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
                myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
                myLeader[i].actor[0].setVisible(false);
                myLeader[i].actor[0].setOrigin(0.0f, 0.0f);
                myLeader[i].actor[0].setZIndex(99);
                myLeader[i].touchu = false;
                myLeader[i].touchd = false;
                gameStage.addActor(myLeader[i].actor[0]);
            }

            if (myLeader[i].type == 'H')
            {
                myLeader[i].region = new TextureRegion[1];
                myLeader[i].actor = new Image[1];
                myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename + "header");
                myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
                myLeader[i].actor[0].setVisible(false);
                myLeader[i].actor[0].setOrigin(0.0f, 0.0f);
                myLeader[i].actor[0].setZIndex(99);
                myLeader[i].touchu = false;
                myLeader[i].touchd = false;
                gameStage.addActor(myLeader[i].actor[0]);

                myLeader[i].label = new Label(myLeader[i].text, uiskin, fontstring, "header");
                myLeader[i].label.setVisible(false);
                myLeader[i].label.setOrigin(0.0f, 0.0f);
                myLeader[i].label.setZIndex(100);
                gameStage.addActor(myLeader[i].label);
            }

            if (myLeader[i].type == 'P')
            {
                myLeader[i].region = new TextureRegion[1];
                myLeader[i].actor = new Image[1];
                myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename + "button");
                myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
                myLeader[i].actor[0].setVisible(false);
                myLeader[i].actor[0].setOrigin(0.0f, 0.0f);
                myLeader[i].actor[0].setZIndex(99);
                myLeader[i].touchu = false;
                myLeader[i].touchd = false;
                gameStage.addActor(myLeader[i].actor[0]);

                myLeader[i].label = new Label(myLeader[i].text, uiskin, fontstring, "checkbox");
                myLeader[i].label.setVisible(false);
                myLeader[i].label.setOrigin(0.0f, 0.0f);
                myLeader[i].label.setZIndex(100);
                myLeader[i].SetupLabelTouch();
                gameStage.addActor(myLeader[i].label);
            }

            if (myLeader[i].type == 'T')
            {
                myLeader[i].region = new TextureRegion[1];
                myLeader[i].actor = new Image[1];
                myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename + "top");
                myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
                myLeader[i].actor[0].setVisible(false);
                myLeader[i].actor[0].setOrigin(0.0f, 0.0f);
                myLeader[i].touchu = false;
                myLeader[i].touchd = false;
                gameStage.addActor(myLeader[i].actor[0]);
            }

            leaderh += (int)myLeader[i].actor[0].getHeight();
        }
    }


    /**
     * Fetches the skin and switches the panel font texture (and the timer font, if different) to
     * linear filtering. It plays and stops the cheer sound once, builds the main settings rows,
     * and fetches the settings atlas that the other panel builders and InitDeck's menu buttons
     * reuse.
     */
    public void InitSettings()
    {
        uiskin = assets.get("data/settings/uiskin.json", Skin.class);
        uiskin.getFont(fontstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The timer font is filtered separately only when it is a different font from the panel
        // font.
        if(!fontstring.equals(timerstring))
        {
            uiskin.getFont(timerstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        cheerssound = assets.get("data/sounds/cheerloop.mp3", Sound.class);
        cheerssound.play(); cheerssound.stop();

        int seti;

        seti = 0;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'B';

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'P';
        mySettings[seti].text = lang.background;
        mySettings[seti].name = "backimage";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.save;
        mySettings[seti].value = savegames;
        mySettings[seti].name = "savegames";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.sound;
        mySettings[seti].value = enablesound;
        mySettings[seti].name = "enablesound";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.glow;
        mySettings[seti].value = enableglow;
        mySettings[seti].name = "enableglow";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.tap;
        mySettings[seti].value = allowtap;
        mySettings[seti].name = "allowtap";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.timer;
        mySettings[seti].value = enabletimer;
        mySettings[seti].name = "enabletimer";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.left;
        mySettings[seti].value = dealleft;
        mySettings[seti].name = "dealleft";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.deal3;
        // The "deal3" and "deal5" rows hold opposite values of deal3, so exactly one of the pair
        // starts checked.
        mySettings[seti].value = !deal3;
        mySettings[seti].name = "deal3";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.deal5;
        mySettings[seti].value = deal3;
        mySettings[seti].name = "deal5";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.largecards;
        mySettings[seti].value = largecards;
        mySettings[seti].name = "largecards";

        // Lets DrawBSettings and DrawInitMenu mirror a large-cards change into this row.
        largesindex = seti;

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'H';
        mySettings[seti].text = lang.settings;

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'T';

        seti++;

        int i;

        numsettings = seti;

        // settingsatlas is fetched here, before any panel actor is built, so every panel builder
        // must run after this method.
        settingsatlas = assets.get("data/settings/pack", TextureAtlas.class);

        settingsh = 0;

        for (i = 0; i < numsettings; i++)
        {
            if (mySettings[i].type == 'B')
            {
                mySettings[i].region = new TextureRegion[1];
                mySettings[i].actor = new Image[1];
                mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
                mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
                mySettings[i].actor[0].setVisible(false);
                mySettings[i].actor[0].setOrigin(0.0f, 0.0f);
                mySettings[i].actor[0].setZIndex(99);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[0]);
            }

            if (mySettings[i].type == 'H')
            {
                mySettings[i].region = new TextureRegion[1];
                mySettings[i].actor = new Image[1];
                mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "header");
                mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
                mySettings[i].actor[0].setVisible(false);
                mySettings[i].actor[0].setOrigin(0.0f, 0.0f);
                mySettings[i].actor[0].setZIndex(99);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[0]);

                mySettings[i].label = new Label(mySettings[i].text, uiskin, fontstring, "header");
                mySettings[i].label.setVisible(false);
                mySettings[i].label.setOrigin(0.0f, 0.0f);
                mySettings[i].label.setZIndex(100);
                gameStage.addActor(mySettings[i].label);
            }

            if (mySettings[i].type == 'P')
            {
                mySettings[i].region = new TextureRegion[1];
                mySettings[i].actor = new Image[1];
                mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "button");
                mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
                mySettings[i].actor[0].setVisible(false);
                mySettings[i].actor[0].setOrigin(0.0f, 0.0f);
                mySettings[i].actor[0].setZIndex(99);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[0]);

                mySettings[i].label = new Label(mySettings[i].text, uiskin, fontstring, "checkbox");
                mySettings[i].label.setVisible(false);
                mySettings[i].label.setOrigin(0.0f, 0.0f);
                mySettings[i].label.setZIndex(100);
                mySettings[i].SetupLabelTouch();
                gameStage.addActor(mySettings[i].label);
            }

            if (mySettings[i].type == 'C')
            {
                mySettings[i].region = new TextureRegion[2];
                mySettings[i].actor = new Image[2];
                mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "false");
                mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
                mySettings[i].actor[0].setVisible(false);
                mySettings[i].actor[0].setOrigin(0.0f, 0.0f);
                mySettings[i].actor[0].setZIndex(99);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[0]);

                mySettings[i].SetupTouch(0);

                mySettings[i].region[1] = settingsatlas.findRegion(settingsfilename + "true");
                mySettings[i].actor[1] = new Image(mySettings[i].region[1]);
                mySettings[i].actor[1].setVisible(false);
                mySettings[i].actor[1].setOrigin(0.0f, 0.0f);
                mySettings[i].actor[1].setZIndex(99);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[1]);

                mySettings[i].SetupTouch(1);

                mySettings[i].label = new Label(mySettings[i].text, uiskin, fontstring, "checkbox");
                mySettings[i].label.setVisible(false);
                mySettings[i].label.setOrigin(0.0f, 0.0f);
                mySettings[i].label.setZIndex(100);
                gameStage.addActor(mySettings[i].label);
            }

            if (mySettings[i].type == 'T')
            {
                mySettings[i].region = new TextureRegion[1];
                mySettings[i].actor = new Image[1];
                mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "top");
                mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
                mySettings[i].actor[0].setVisible(false);
                mySettings[i].actor[0].setOrigin(0.0f, 0.0f);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[0]);
            }

            settingsh += (int)mySettings[i].actor[0].getHeight();
        }
    }

	
	
	/**
	 * Centres the leaderboard panel and stacks its rows upward. For each filled slot it rewrites
	 * the label with the formatted time. Character 6 of a row name ('0'-'9') minus 48 gives the
	 * slot, so "leader3" shows slot 3 as " 4.". Empty slots (0) keep "--:--".
	 */
	public void DrawLeader()
	{
		W=(int)GetGameWidth();
		H=(int)GetGameHeight();
		// The panel starts half its height below the centre, and each row raises y by its own
		// height. Header labels are offset by settingsx/settingshy and button rows by
		// settingsbx/settingsby.
		showsettingsx=W/2-(int)myLeader[0].actor[0].getWidth()/2;
		showsettingsy=H/2-leaderh/2;
		// for leaders sub in spaces to make all the labels match up
		for (int showi=0;showi<numleader;showi++)
		{
			if (myLeader[showi].type=='T'||myLeader[showi].type=='B')
			{
				myLeader[showi].actor[0].setX(showsettingsx);myLeader[showi].actor[0].setY(showsettingsy);
				myLeader[showi].actor[0].setVisible(true);showsettingsy+=(int)myLeader[showi].actor[0].getHeight();
			}
			if (myLeader[showi].type=='H')
			{
				myLeader[showi].actor[0].setX(showsettingsx);myLeader[showi].actor[0].setY(showsettingsy);
				myLeader[showi].actor[0].setVisible(true);
				myLeader[showi].label.setX(showsettingsx+settingsx);myLeader[showi].label.setY(showsettingsy+settingshy);
				myLeader[showi].label.setVisible(true);showsettingsy+=(int)myLeader[showi].actor[0].getHeight();
			}
			if (myLeader[showi].type=='P')
			{
				char lb=myLeader[showi].name.charAt(6);int showj=lb-48;
				if (leaderboard[showj]>0)
				{
					if (showj!=top10-1)
						myLeader[showi].label.setText(" "+(showj+1)+".          "+TimerToString(leaderboard[showj]));
					else
						myLeader[showi].label.setText((showj+1)+".          "+TimerToString(leaderboard[showj]));
				}
				myLeader[showi].actor[0].setX(showsettingsx);myLeader[showi].actor[0].setY(showsettingsy);
				myLeader[showi].actor[0].setVisible(true);
				myLeader[showi].label.setX(showsettingsx+settingsbx);myLeader[showi].label.setY(showsettingsy+settingsby);
				myLeader[showi].label.setVisible(true);showsettingsy+=(int)myLeader[showi].actor[0].getHeight();
			}
		}
		

	}

	
	/**
	 * Applies taps on board checkboxes, then places the panel centred on screen. A tapped box is
	 * forced true first, so a background choice cannot be untapped: the five background rows act
	 * as one choice, and selecting one clears the other four both in the fields and in the boxes.
	 * largecards and cardf toggle from their fields instead.
	 */
	public void DrawBSettings()
	{
		W=(int)GetGameWidth();
		H=(int)GetGameHeight();
		showsettingsx=W/2-(int)myBSettings[0].actor[0].getWidth()/2;showsettingsy=H/2-settingsbh/2;
		for (int showi=0;showi<numbsettings;showi++)
		{
			if (myBSettings[showi].type=='T'||myBSettings[showi].type=='B')
			{
				myBSettings[showi].actor[0].setX(showsettingsx);myBSettings[showi].actor[0].setY(showsettingsy);
				myBSettings[showi].actor[0].setVisible(true);showsettingsy+=(int)myBSettings[showi].actor[0].getHeight();
			}
			if (myBSettings[showi].type=='H')
			{
				myBSettings[showi].actor[0].setX(showsettingsx);myBSettings[showi].actor[0].setY(showsettingsy);
				myBSettings[showi].actor[0].setVisible(true);
				myBSettings[showi].label.setX(showsettingsx+settingsx);myBSettings[showi].label.setY(showsettingsy+settingshy);
				myBSettings[showi].label.setVisible(true);showsettingsy+=(int)myBSettings[showi].actor[0].getHeight();
			}
			if (myBSettings[showi].type=='C')
			{
				// Both flags set means a press and a release on the box. Clearing them makes one
				// tap apply only once.
				if (myBSettings[showi].touchu&&myBSettings[showi].touchd)
				{
					myBSettings[showi].touchu=false;myBSettings[showi].touchd=false;myBSettings[showi].value=true;
					if (myBSettings[showi].name.equals("backcolor1"))
					{
						backcolor1=true;backcolor2=false;backimage1=false;backimage2=false;backimage3=false;
						for (int showj=0;showj<numbsettings;showj++)
						{
							if (myBSettings[showj].type=='C')
								if (myBSettings[showj].name.equals("backcolor2")||myBSettings[showj].name.contains("backimage"))	myBSettings[showj].value=false; 
						}
					}
					if (myBSettings[showi].name.equals("backcolor2"))
					{
						backcolor1=false;backcolor2=true;backimage1=false;backimage2=false;backimage3=false;
						for (int showj=0;showj<numbsettings;showj++)
						{
							if (myBSettings[showj].type=='C')
								if (myBSettings[showj].name.equals("backcolor1")||myBSettings[showj].name.contains("backimage"))	myBSettings[showj].value=false; 
						}
					}
					if (myBSettings[showi].name.equals("backimage1"))
					{
						backcolor1=false;backcolor2=false;backimage1=true;backimage2=false;backimage3=false;
						for (int showj=0;showj<numbsettings;showj++)
						{
							if (myBSettings[showj].type=='C')
							{
								if (myBSettings[showj].name.equals("backcolor1")||myBSettings[showj].name.equals("backcolor2"))	myBSettings[showj].value=false; 
								if (myBSettings[showj].name.equals("backimage2")||myBSettings[showj].name.equals("backimage3"))	myBSettings[showj].value=false; 
							}
						}
					}
					if (myBSettings[showi].name.equals("backimage2"))
					{
						backcolor1=false;backcolor2=false;backimage1=false;backimage2=true;backimage3=false;
						for (int showj=0;showj<numbsettings;showj++)
						{
							if (myBSettings[showj].type=='C')
							{
								if (myBSettings[showj].name.equals("backcolor1")||myBSettings[showj].name.equals("backcolor2"))	myBSettings[showj].value=false; 
								if (myBSettings[showj].name.equals("backimage1")||myBSettings[showj].name.equals("backimage3"))	myBSettings[showj].value=false; 
							}
						}
					}
					if (myBSettings[showi].name.equals("backimage3"))
					{
						backcolor1=false;backcolor2=false;backimage1=false;backimage2=false;backimage3=true;
						for (int showj=0;showj<numbsettings;showj++)
						{
							if (myBSettings[showj].type=='C')
							{
								if (myBSettings[showj].name.equals("backcolor1")||myBSettings[showj].name.equals("backcolor2"))	myBSettings[showj].value=false; 
								if (myBSettings[showj].name.equals("backimage1")||myBSettings[showj].name.equals("backimage2"))	myBSettings[showj].value=false; 
							}
						}
					}
					// The box was already forced true, so the new value is taken from the opposite
					// of largecards. The main panel's row is updated, the card actors are rebuilt
					// from the other atlas, and the layout is recomputed.
					if (myBSettings[showi].name.equals("largecards"))
					{
						if (largecards)
							myBSettings[showi].value=false;
						else
							myBSettings[showi].value=true;
						largecards=myBSettings[showi].value;mySettings[largesindex].value=largecards;
						changeLargeCards();CalcTableLayout();
					}
					// cardf flips between 0 and 1, and the box follows it; DrawTable uses the new
					// face set on the next redraw.
					if (myBSettings[showi].name.equals("cardf"))
					{
						if (cardf==0)
						{
							cardf=1;myBSettings[showi].value=true;
						}
						else
						{
							cardf=0;myBSettings[showi].value=false;
						}
					}
				}
				// The label sits right of the box, and only the image matching the value is
				// visible. The row advances by actor[0]'s height, the same height summed into
				// settingsbh, so the drawn panel matches the tap-test area.
				myBSettings[showi].label.setX(showsettingsx+settingsx+settingsi);myBSettings[showi].label.setY(showsettingsy+settingsy);
				myBSettings[showi].label.setVisible(true);
				if (!myBSettings[showi].value)
				{
					myBSettings[showi].actor[1].setVisible(false);
					myBSettings[showi].actor[0].setX(showsettingsx);myBSettings[showi].actor[0].setY(showsettingsy);
					myBSettings[showi].actor[0].setVisible(true);
				}
				else
				{
					myBSettings[showi].actor[0].setVisible(false);
					myBSettings[showi].actor[1].setX(showsettingsx);myBSettings[showi].actor[1].setY(showsettingsy);
					myBSettings[showi].actor[1].setVisible(true);
				}
				showsettingsy+=(int)myBSettings[showi].actor[0].getHeight();
			}
		}

	}

	
	
	/**
	 * Applies taps on the main settings panel and places it centred. The 'P' row opens the board
	 * panel by setting bsettingsup; CheckSettingsUp then closes this panel because of the same
	 * flag. Each checkbox toggles and copies its value into the field of the same name.
	 */
	public void DrawSettings()
	{
		W=(int)GetGameWidth();
		H=(int)GetGameHeight();
		showsettingsx=W/2-(int)mySettings[0].actor[0].getWidth()/2;
		showsettingsy=H/2-settingsh/2;
		for (int showi=0;showi<numsettings;showi++)
		{
			if (mySettings[showi].type=='T'||mySettings[showi].type=='B')
			{
				mySettings[showi].actor[0].setX(showsettingsx);mySettings[showi].actor[0].setY(showsettingsy);
				mySettings[showi].actor[0].setVisible(true);showsettingsy+=(int)mySettings[showi].actor[0].getHeight();
			}
			if (mySettings[showi].type=='H')
			{
				mySettings[showi].actor[0].setX(showsettingsx);mySettings[showi].actor[0].setY(showsettingsy);
				mySettings[showi].actor[0].setVisible(true);
				mySettings[showi].label.setX(showsettingsx+settingsx);mySettings[showi].label.setY(showsettingsy+settingshy);
				mySettings[showi].label.setVisible(true);showsettingsy+=(int)mySettings[showi].actor[0].getHeight();
			}
			if (mySettings[showi].type=='P')
			{
				if (mySettings[showi].touchu&&mySettings[showi].touchd)
				{
					mySettings[showi].touchu=false;mySettings[showi].touchd=false;
					// open the back settings page
					bsettingsup=true;
				}
				mySettings[showi].actor[0].setX(showsettingsx);mySettings[showi].actor[0].setY(showsettingsy);
				mySettings[showi].actor[0].setVisible(true);
				mySettings[showi].label.setX(showsettingsx+settingsbx);mySettings[showi].label.setY(showsettingsy+settingsby);
				mySettings[showi].label.setVisible(true);showsettingsy+=(int)mySettings[showi].actor[0].getHeight();
			}
			if (mySettings[showi].type=='C')
			{
				if (mySettings[showi].touchu&&mySettings[showi].touchd)
				{
					mySettings[showi].touchu=false;mySettings[showi].touchd=false;
					if(!mySettings[showi].value)
						mySettings[showi].value=true;
					else
						if (!mySettings[showi].name.contains("back"))
							mySettings[showi].value=false;
					// The board panel's row is updated, and the card actors and layout are rebuilt
					// at once, so the table changes while the menu is still open.
					if (mySettings[showi].name.equals("largecards"))
					{
						largecards=mySettings[showi].value;
						myBSettings[largebindex].value=largecards;
						changeLargeCards();CalcTableLayout();
					}
					// deal5 and deal3 are a linked pair: each sets perdeal (5 or 3) and the deal3
					// flag, then forces the other box to the opposite value.
					if (mySettings[showi].name.equals("deal5"))
					{
						this.deal3=!mySettings[showi].value;
						if (mySettings[showi].value)
							perdeal=5;
						else
							perdeal=3;
						// recalc layout
						CalcTableLayout();
						for (int showj=0;showj<numsettings;showj++)
						{
							if (mySettings[showj].type=='C')
								if (mySettings[showj].name.equals("deal3"))	mySettings[showj].value=!mySettings[showi].value; 
						}
					}
					if (mySettings[showi].name.equals("deal3"))
					{
						this.deal3=mySettings[showi].value;
						if (mySettings[showi].value)
							perdeal=3;
						else
							perdeal=5;
						// recalc layout
						CalcTableLayout();
						for (int showj=0;showj<numsettings;showj++)
						{
							if (mySettings[showj].type=='C')
								if (mySettings[showj].name.equals("deal5"))	mySettings[showj].value=!mySettings[showi].value; 
						}
					}
					// Only positions change: the layout is recomputed so the waste and foundation
					// swap sides, and the pile arrays are untouched.
					if (mySettings[showi].name.equals("dealleft"))
					{
						dealleft=mySettings[showi].value;
						// recalc layout
						CalcTableLayout();
					}
					if (mySettings[showi].name.equals("enableglow"))
					{
						enableglow=mySettings[showi].value;
					}
					
					if (mySettings[showi].name.equals("fingercenter"))
					{
						fingercenter=mySettings[showi].value;
					}
					if (mySettings[showi].name.equals("enablesound"))
					{
						enablesound=mySettings[showi].value;
					}
					if (mySettings[showi].name.equals("savegames"))
					{
						savegames=mySettings[showi].value;
					}
					if (mySettings[showi].name.equals("allowtap"))
					{
						allowtap=mySettings[showi].value;
					}
					if (mySettings[showi].name.equals("enabletimer"))
					{
						enabletimer=mySettings[showi].value;
					}
				}
				mySettings[showi].label.setX(showsettingsx+settingsx+settingsi);mySettings[showi].label.setY(showsettingsy+settingsy);
				mySettings[showi].label.setVisible(true);
				if (!mySettings[showi].value)
				{
					mySettings[showi].actor[1].setVisible(false);
					mySettings[showi].actor[0].setX(showsettingsx);mySettings[showi].actor[0].setY(showsettingsy);
					mySettings[showi].actor[0].setVisible(true);
				}
				else
				{
					mySettings[showi].actor[0].setVisible(false);
					mySettings[showi].actor[1].setX(showsettingsx);mySettings[showi].actor[1].setY(showsettingsy);
					mySettings[showi].actor[1].setVisible(true);
				}
				showsettingsy+=(int)mySettings[showi].actor[0].getHeight();
			}
		}

	}

	/**
	 * Points both orientations' atlas at the regular or large pack. For every card it removes both
	 * face actors from the stage, clears their listeners, builds new images from the same region
	 * names, sizes them and adds them, then resets touch and drag state and reattaches touch.
	 * Blank and glow actors keep the images InitDeck made. The new actors start visible;
	 * DrawTable's hide-and-redraw step settles them.
	 */
	private void changeLargeCards() {
		for (int imindex=0;imindex<2;imindex++)
		{
			// now change the card faces
			if (!largecards)
				atlas[imindex]=realatlas[0];
			else
				atlas[imindex]=realatlas[1];

			for (int ci=0;ci<52;ci++)
			{
				// remove current actors and rebuild them from the new atlas
				{
					if (deck[ci].actor[0][imindex]!=null)
					{
						deck[ci].actor[0][imindex].clearListeners();
						deck[ci].actor[0][imindex].remove();
					}
		    		deck[ci].actor[0][imindex]=new Image(atlas[imindex].findRegion(deck[ci].cardfilename));
		    		String frontname;
		    		// Face cards use a region with a "2" suffix for face set 1; other ranks share
		    		// one region in both sets.
		    		if (deck[ci].cardfilename.contains("jack")||deck[ci].cardfilename.contains("queen")||deck[ci].cardfilename.contains("king"))
		    			frontname=deck[ci].cardfilename+"2";
		    		else
		    			frontname=deck[ci].cardfilename;
					if (deck[ci].actor[1][imindex]!=null)
					{
						deck[ci].actor[1][imindex].clearListeners();deck[ci].actor[1][imindex].remove();
					}
		    		deck[ci].actor[1][imindex]=new Image(atlas[imindex].findRegion(frontname));
		    		deck[ci].actor[0][imindex].setSize(cardX[imindex]+ocardX[imageindex], cardY[imindex]+ocardX[imageindex]);
		    		gameStage.addActor(deck[ci].actor[0][imindex]);
		    		deck[ci].actor[1][imindex].setSize(cardX[imindex]+ocardX[imageindex], cardY[imindex]+ocardX[imageindex]);
		    		gameStage.addActor(deck[ci].actor[1][imindex]);
					deck[ci].actor[0][imindex].setVisible(true);deck[ci].actor[0][imindex].setOrigin(0,0);
					deck[ci].actor[1][imindex].setVisible(true);deck[ci].actor[1][imindex].setOrigin(0,0);
					deck[ci].touchu=false;deck[ci].touchd=false;deck[ci].drag=false;deck[ci].dragx=0;deck[ci].dragy=0;deck[ci].ox=0;deck[ci].oy=0;deck[ci].dtime=0;
					deck[ci].SetupTouch(imindex);
				}
			}
		}
	}


  /**
   * Builds the 52 cards, picks the fonts, creates card, blank, glow, background and photo actors
   * for both orientations, calls the four panel builders, creates the menu buttons, lays out the
   * table and adds the timer label. It must run after InitTable, and every card is left hidden
   * until DealTable or the Draw methods show it.
   */
  public void InitDeck() {
    int j, i;

    for (i = 0; i < 52; i++) {
      deck[i] = new Card();
      deck[i].actor = new Image[2][2];
    }
    j = 0;
    // Suits are assigned in blocks of 13, each block ace to king, which fixes the index-to-card
    // mapping that saved games rely on.
    for (i = 0; i < 13; i++) {
      deck[j + i].suit = 'S';
      deck[j + i].isred = false;
      deck[j + i].val = i + 1;
    }
    j = j + 13;
    for (i = 0; i < 13; i++) {
      deck[i + j].suit = 'H';
      deck[i + j].isred = true;
      deck[i + j].val = i + 1;
    }
    j = j + 13;
    for (i = 0; i < 13; i++) {
      deck[i + j].suit = 'C';
      deck[i + j].isred = false;
      deck[i + j].val = i + 1;
    }
    j = j + 13;
    for (i = 0; i < 13; i++) {
      deck[i + j].suit = 'D';
      deck[i + j].isred = true;
      deck[i + j].val = i + 1;
    }
    // cardfilename joins the rank word and the suit word to name the atlas region; index 24 (val
    // 12, hearts) becomes "queenhearts".
    for (j = 0; j < 52; j++) {
      switch (deck[j].val) {
        case 1:
          deck[j].cardfilename = "ace";
          break;
        case 2:
          deck[j].cardfilename = "2";
          break;
        case 3:
          deck[j].cardfilename = "3";
          break;
        case 4:
          deck[j].cardfilename = "4";
          break;
        case 5:
          deck[j].cardfilename = "5";
          break;
        case 6:
          deck[j].cardfilename = "6";
          break;
        case 7:
          deck[j].cardfilename = "7";
          break;
        case 8:
          deck[j].cardfilename = "8";
          break;
        case 9:
          deck[j].cardfilename = "9";
          break;
        case 10:
          deck[j].cardfilename = "10";
          break;
        case 11:
          deck[j].cardfilename = "jack";
          break;
        case 12:
          deck[j].cardfilename = "queen";
          break;
        case 13:
          deck[j].cardfilename = "king";
          break;
      }
      switch (deck[j].suit) {
        case 'S':
          deck[j].cardfilename += "spades";
          break;
        case 'H':
          deck[j].cardfilename += "hearts";
          break;
        case 'C':
          deck[j].cardfilename += "clubs";
          break;
        case 'D':
          deck[j].cardfilename += "diamonds";
          break;
      }
    }
    // The font name is built from the asset size, with a different family prefix for some language
    // codes. The timer always uses the plain "font" family at its own size.
    fontstring = "font" + settingsfilename;
    if ((lang.standard == 16) || (lang.standard == 34))
      fontstring = "font-hi" + settingsfilename;
    if ((lang.standard == 28) || (lang.standard == 29)|| (lang.standard == 30))
      fontstring = "font-cy" + settingsfilename;
    if (lang.standard == 31)
      fontstring = "font-th" + settingsfilename;
    timerstring = "font" + timerfilename;

    realatlas[0] = assets.get(imagefilename[0], TextureAtlas.class);
    realatlas[1] = assets.get(largeimagefilename[0], TextureAtlas.class);

    // Runs once per orientation, with both using the same pack. imageindex doubles as the loop
    // counter and is set to 1 afterwards, then to the real orientation once layout is known.
    for (imageindex = 0; imageindex < 2; imageindex++) {
      if (!largecards)
        atlas[imageindex] = realatlas[0];
      else
        atlas[imageindex] = realatlas[1];

      for (j = 0; j < 52; j++) {
        deck[j].actor[0][imageindex] = new Image(atlas[imageindex].findRegion(deck[j].cardfilename));
        // face cards use a separate region, suffixed with "2", for their second image
        String frontname = "";
        if (deck[j].cardfilename.contains("jack") || deck[j].cardfilename.contains("queen") || deck[j].cardfilename.contains("king"))
          frontname = deck[j].cardfilename + "2";
        else
          frontname = deck[j].cardfilename;
        deck[j].actor[1][imageindex] = new Image(atlas[imageindex].findRegion(frontname));
        // Both faces are sized cardX+ocardX by cardY+ocardX; with the large landscape size that is
        // 223 by 322.
        deck[j].actor[0][imageindex].setSize(cardX[imageindex] + ocardX[imageindex], cardY[imageindex] + ocardX[imageindex]);
        gameStage.addActor(deck[j].actor[0][imageindex]);
        deck[j].actor[1][imageindex].setSize(cardX[imageindex] + ocardX[imageindex], cardY[imageindex] + ocardX[imageindex]);
        gameStage.addActor(deck[j].actor[1][imageindex]);
        deck[j].actor[0][imageindex].setVisible(false);
        deck[j].actor[0][imageindex].setOrigin(0f, 0f);
        deck[j].actor[1][imageindex].setVisible(false);
        deck[j].actor[1][imageindex].setOrigin(0f, 0f);
        deck[j].touchu = false;
        deck[j].touchd = false;
        deck[j].drag = false;
        deck[j].dragx = 0;
        deck[j].dragy = 0;
        deck[j].ox = 0;
        deck[j].oy = 0;
        deck[j].dtime = 0;
        deck[j].SetupTouch(imageindex);

        // The glow image is 10% wider and 8% taller than a card, so it shows as a rim around the
        // slot it is centred on.
        glowregion[imageindex] = atlas[imageindex].findRegion("glow");
        glowactor[imageindex] = new Image(glowregion[imageindex]);
        gameStage.addActor(glowactor[imageindex]);
        glowactor[imageindex].setVisible(false);
        glowactor[imageindex].setSize((cardX[imageindex] + ocardX[imageindex]) * 1.1f, (cardY[imageindex] + ocardX[imageindex]) * 1.08f);
        glowactor[imageindex].setOrigin(0f, 0f);
      }
      // The foundation blank uses the "flipped" region. It is as wide as a card actor but
      // cardY-ocardX tall, which fixshade compensates for when it is placed.
      foundationregion[imageindex] = atlas[imageindex].findRegion("flipped");
      foundationactor[imageindex] = new Image(foundationregion[imageindex]);
      gameStage.addActor(foundationactor[imageindex]);
      foundationactor[imageindex].setVisible(false);
      foundationactor[imageindex].setSize(cardX[imageindex] + ocardX[imageindex], cardY[imageindex] - ocardX[imageindex]);
      foundationactor[imageindex].setOrigin(0f, 0f);
      flippedregion[imageindex] = atlas[imageindex].findRegion("flipped");
      flippedactor[imageindex] = new Image(flippedregion[imageindex]);
      flippedactor[imageindex].setVisible(false);
      flippedactor[imageindex].setSize(cardX[imageindex], cardY[imageindex] - ocardX[imageindex]);
      flippedactor[imageindex].setOrigin(0f, 0f);
      flippedactor[imageindex].setZIndex(0);
      gameStage.addActor(flippedactor[imageindex]);
      // glowx halves the width difference: with cardX 220 and ocardX 3 the glow is 245.3 wide and
      // the blank 220, so (245.3-220+3)/2 gives 14.
      fixshade[imageindex] = (int) (deck[0].actor[cardf][imageindex].getHeight() - flippedactor[imageindex].getHeight());
      glowx[imageindex] = (int) ((glowactor[imageindex].getWidth() - flippedactor[imageindex].getWidth() + ocardX[imageindex]) / 2);
      glowy[imageindex] = (int) ((glowactor[imageindex].getHeight() - flippedactor[imageindex].getHeight() + ocardX[imageindex]) / 2);
      wasteregion[imageindex] = atlas[imageindex].findRegion("waste");
      wasteactor[imageindex] = new Image(wasteregion[imageindex]);
      wasteactor[imageindex].setVisible(false);
      wasteactor[imageindex].setSize(cardX[imageindex], cardY[imageindex] - ocardX[imageindex]);
      wasteactor[imageindex].setOrigin(0f, 0f);
      wasteactor[imageindex].setZIndex(0);
      wasteu = false;
      wasted = false;
      // Touching the blank waste image marks wasted on press and wasteu on release. touchDown
      // returns true so the stage delivers the matching touchUp, and CheckDeal treats the pair as
      // a redeal request.
      wasteactor[imageindex].addListener(new InputListener() {
        @Override
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
          wasted = true;
          return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
          wasteu = true;
        }
      });
      gameStage.addActor(wasteactor[imageindex]);
    }
    // Colour backgrounds are stored as [colour][orientation] and start hidden; DoBackground shows
    // the selected one.
    background[0][0] = assets.get("data/background1l.jpg", Texture.class);
    backgroundc1[0] = new Image(background[0][0]);
    backgroundc1[0].setOrigin(0f, 0f);
    backgroundc1[0].setZIndex(0);
    backgroundc1[0].setVisible(false);
    gameStage.addActor(backgroundc1[0]);
    background[0][1] = assets.get("data/background1p.jpg", Texture.class);
    backgroundc1[1] = new Image(background[0][1]);
    backgroundc1[1].setOrigin(0f, 0f);
    backgroundc1[1].setZIndex(0);
    backgroundc1[1].setVisible(false);
    gameStage.addActor(backgroundc1[1]);
    background[1][0] = assets.get("data/background2l.jpg", Texture.class);
    backgroundc2[0] = new Image(background[1][0]);
    backgroundc2[0].setZIndex(0);
    backgroundc2[0].setOrigin(0f, 0f);
    backgroundc2[0].setVisible(false);
    gameStage.addActor(backgroundc2[0]);
    background[1][1] = assets.get("data/background2p.jpg", Texture.class);
    backgroundc2[1] = new Image(background[1][1]);
    backgroundc2[1].setZIndex(0);
    backgroundc2[1].setOrigin(0f, 0f);
    backgroundc2[1].setVisible(false);
    gameStage.addActor(backgroundc2[1]);
    for (i = 1;i < 4; i++) {
      String imagefiles = "data/image"+ i + "s.jpg";
      images[i - 1] = assets.get(imagefiles, Texture.class);
      imagesa[i - 1][0] = new Image(images[i - 1]);
      imagesa[i - 1][1] = new Image(images[i - 1]);
      imagesa[i - 1][0].setZIndex(0);
      imagesa[i - 1][0].setOrigin(0f, 0f);
      imagesa[i - 1][0].setVisible(false);
      gameStage.addActor(imagesa[i - 1][0]);
      imagesa[i - 1][1].setZIndex(0);
      imagesa[i - 1][1].setOrigin(0f, 0f);
      imagesa[i - 1][1].setVisible(false);
      gameStage.addActor(imagesa[i - 1][1]);
    }
    // The winner display's actors join the stage here, before the panels and menu buttons.
    winner.addactor(gameStage);
    InitSettings();
    InitBSettings();
    InitISettings();
    InitLeader();
    // Reset after the loop so layout can be computed before the real orientation is chosen below.
    imageindex = 1;

    // A fresh SolGui replaces the field's instance, and its buttons are built from the settings
    // atlas. The down arrow starts hidden because DrawMenu shows only the arrow matching menuup.
    MyGui = new SolGui();

    MyGui.shuffleregion = settingsatlas.findRegion(settingsfilename + "shuffle");
    MyGui.shuffleactor = new Image(MyGui.shuffleregion);
    MyGui.shuffleactor.setVisible(true);
    MyGui.shuffleactor.setZIndex(300);
    MyGui.shuffleactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.shuffleactor);

    MyGui.undoregion = settingsatlas.findRegion(settingsfilename + "undo");
    MyGui.undoactor = new Image(MyGui.undoregion);
    MyGui.undoactor.setVisible(true);
    MyGui.undoactor.setZIndex(300);
    MyGui.undoactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.undoactor);

    MyGui.settingsregion = settingsatlas.findRegion(settingsfilename + "settings");
    MyGui.settingsactor = new Image(MyGui.settingsregion);
    MyGui.settingsactor.setVisible(true);
    MyGui.settingsactor.setZIndex(300);
    MyGui.settingsactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.settingsactor);

    MyGui.uriregion = settingsatlas.findRegion(settingsfilename + "uri");
    MyGui.uriactor = new Image(MyGui.uriregion);
    MyGui.uriactor.setVisible(true);
    MyGui.uriactor.setZIndex(300);
    MyGui.uriactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.uriactor);

    MyGui.upregion = settingsatlas.findRegion(settingsfilename + "up");
    MyGui.upactor = new Image(MyGui.upregion);
    MyGui.upactor.setVisible(true);
    MyGui.upactor.setZIndex(321);
    MyGui.upactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.upactor);

    MyGui.downregion = settingsatlas.findRegion(settingsfilename + "down");
    MyGui.downactor = new Image(MyGui.downregion);
    MyGui.downactor.setVisible(false);
    MyGui.downactor.setZIndex(321);
    MyGui.downactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.downactor);

    MyGui.leaderregion = settingsatlas.findRegion(settingsfilename + "leader");
    MyGui.leaderactor = new Image(MyGui.leaderregion);
    MyGui.leaderactor.setVisible(true);
    MyGui.leaderactor.setZIndex(300);
    MyGui.leaderactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.leaderactor);

    MyGui.InitGui();
    w = GetGameWidth();
    h = GetGameHeight();
    W = (int) w;
    H = (int) h;
    if (W > H)
      newimageindex = 0;
    else
      newimageindex = 1;
    CalcTableLayout();
    imageindex = newimageindex;
    // The timer label starts hidden; ShowTimer positions it and sets its text each frame.
    timerlabel = new Label("0:00:00", uiskin, timerstring, "white");
    timerlabel.setVisible(false);
    timerlabel.setOrigin(0f, 0f);
    timerlabel.setZIndex(400);
    gameStage.addActor(timerlabel);
  }


  /**
   * Chooses a virtual resolution: the shorter side becomes 720 on small screens or 1200 otherwise,
   * and the longer side is scaled to keep the device's aspect. 1920x1080 gives height 1200 and
   * width (int)(1920*1200/1080) = 2133; 1280x720 gives 1280x720.
   */
  private void setScreenSize() {
    int mx = Gdx.graphics.getWidth();
    int my = Gdx.graphics.getHeight();
    boolean small = doSmall();
    if (mx > my) {
      if (small)
        height = 720;
      else
        height = 1200;
      width = (int) (mx * ((float)height / my));
    }
    else {
      if (small)
        width = 720;
      else
        width = 1200;
      height = (int) (my * ((float)width / mx));
    }
  }


  /**
   * Returns true when the device's shorter side is 720 px or less.
   */
  private boolean doSmall() {
    int mx = Gdx.graphics.getWidth();
    int my = Gdx.graphics.getHeight();
    boolean ds;
    if (mx > my)
      if (my > 720)
        ds = false;
      else
        ds = true;
    else
      if (mx > 720)
        ds = false;
      else
        ds = true;
    return ds;
  }


  /**
   * Picks the atlas paths, card sizes for each orientation, the panel and timer font sizes and the
   * label offsets for this screen. It then shrinks the landscape card if 7.25 widths exceed the
   * longer virtual side, keeping its proportions. A 1200x1200 screen with large assets gives
   * 7.25*220 = 1595 > 1200, so the card becomes 160 wide and round(319*160/220) = 232 tall.
   */
  private void setFiles() {
    if (doSmall()) {
      imagefilename[0] = "data/packedimages1280/pack";
      largeimagefilename[0] = "data/packedimages1280b/pack";
      cardX[0] = 122;
      cardY[0] = 174;
      ocardX[0] = 6;
      imagefilename[1] = "data/packedimages1280/pack";
      largeimagefilename[1] = "data/packedimages1280b/pack";
      cardX[1] = 92;
      cardY[1] = 132;
      ocardX[1] = 3;
      settingsfilename = "800";
      timerfilename = "1200";
      SettingsInfo(81, 8, 0, 8, 81, 8);
    }
    else {
      imagefilename[0] = "data/packedimages1920/pack";
      largeimagefilename[0] = "data/packedimages1920b/pack";
      cardX[0] = 220;
      cardY[0] = 319;
      ocardX[0] = 3;
      imagefilename[1] = "data/packedimages1920/pack";
      largeimagefilename[1] = "data/packedimages1920b/pack";
      cardX[1] = 159;
      cardY[1] = 231;
      ocardX[1] = 6;
      settingsfilename = "1200";
      timerfilename = "1200";
      SettingsInfo(135, 14, 0, 14, 135, 14);
    }
    setScreenSize();
    // shrink the landscape card size when seven and a quarter cards would not fit the screen
    float tvar = cardX[0] * 7.25f;
    float largest = width;
    if (largest < height)
      largest = height;
    if ((int) tvar > largest) {
      tvar = largest / 7.5f;
      float ratio = tvar / cardX[0];
      float newx = cardX[0] * ratio;
      float newy = cardY[0] * ratio;
      cardX[0] = Math.round(newx);
      cardY[0] = Math.round(newy);
    }
  }


    /**
     * Starts a new game: clears timers, the winner display and the undo list, shuffles, deals
     * 1+2+...+7 = 28 cards into the pyramid and the remaining 24 into the waste, and shows the top
     * waste card. With enablemoving on, the pyramid cards start at the waste spot and slide into
     * place over 0.45 s while wearemoving keeps DrawTable from re-placing them.
     */
    public void DealTable() {

        savedleader = false;
        solvetime = 0;
        totaldeals = 0;
        gametime = System.currentTimeMillis();

        if (startcheers) {
            cheerssound.stop();
        }
        hidewinner = false;
        winner.hideme(gameStage);
        startcheers = false;
        found = false;
        setundo = false;
        newgame = false;

        cardtime = .5f;

        float atime = .45f;

        undoindex = 0;
        // Undo entries are emptied by marking them 'X' and the objects are reused.
        for (int ii = 0; ii < maxundo; ii++) {
            myUndo[ii].source = 'X';
        }

        solved = false;
        solving = false;

        NewPile();

        // Cards are taken from pile[51] downward; row r receives r+1 cards from left to right.
        newPk = 51;
        newPi = 0;
        while (newPi < 7) {
            newPj = 0;
            while (newPj < newPi + 1) {
                tableau[newPi][newPj] = pile[newPk];
                // set this card to used
                pile[newPk] = 999;
                newPk--;
                newPj++;
            }
            newPi++;
        }
        newPi = 0;
        // The loop moves pile[23] to pile[1] into waste[0] to waste[22] and stops before index 0.
        // The next line moves pile[0] into waste[23], leaving newPi at 24.
        while (newPk != 0) {
            waste[newPi++] = pile[newPk];
            pile[newPk] = 999;
            newPk--;
        }
        waste[newPi++] = pile[newPk];
        pile[newPk] = 999;

        // waste[newPi - 1] is the top waste card; z 150 puts it above the pyramid cards.
        deck[waste[newPi - 1]].actor[cardf][imageindex].setVisible(true);
        deck[waste[newPi - 1]].actor[cardf][imageindex].setX(wastex);
        deck[waste[newPi - 1]].actor[cardf][imageindex].setY(wastey);
        deck[waste[newPi - 1]].actor[cardf][imageindex].setZIndex(150);

        settingsup = false;
        bsettingsup = false;

        if (enablemoving) {

            flippedactor[imageindex].setVisible(true);
            flippedactor[imageindex].setX(flippedx);
            flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
            flippedactor[imageindex].setZIndex(1);

            wasteactor[imageindex].setVisible(true);
            wasteactor[imageindex].setX(wastex);
            wasteactor[imageindex].setY(wastey + fixshade[imageindex]);
            wasteactor[imageindex].setZIndex(1);

            // play the multicarddeal sound
            if (enablesound && loadsavedgame) {
                multisound.play();
            }

            wearemoving = true;
            foundationactor[imageindex].setVisible(true);
            foundationactor[imageindex].setX(foundationx);
            foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
            foundationactor[imageindex].setZIndex(1);

            for (int di = 0; di < 7; di++) {
                int dj = 0;

                while (tableau[di][dj] != 999) {
                    deck[tableau[di][dj]].actor[cardf][imageindex].setVisible(true);
                    deck[tableau[di][dj]].actor[cardf][imageindex].setX(wastex);
                    deck[tableau[di][dj]].actor[cardf][imageindex].setY(wastey);
                    // z index 7*row+7 makes lower rows draw above the rows they overlap; the
                    // bottom row is 49.
                    deck[tableau[di][dj]].actor[cardf][imageindex].setZIndex(7 * di + 7);
                    deck[tableau[di][dj]].actor[cardf][imageindex].addAction(Actions
                            .moveTo(tableaux[di] + toverlap * dj, tableauy[di], atime));
                    dj++;
                }
            }
        }
    }


    /**
     * Shows the blank when the foundation is empty, hides every card that has another card above
     * it, and places only the top card at the foundation spot.
     */
    public void DrawFoundation() {

        int loopj;

        //foundation
        if (foundation[0] == 999) {
            foundationactor[imageindex].setVisible(true);
            foundationactor[imageindex].setX(foundationx);
            foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
            foundationactor[imageindex].setZIndex(1);
        } else {
            foundationactor[imageindex].setVisible(false);
        }

        // The loop stops at the last card, so each card it visits has a successor and is hidden.
        for (loopj = 0; foundation[loopj] != 999 && foundation[loopj + 1] != 999 && loopj < 51; loopj++) {
            if (foundation[loopj + 1] != 999) {
                deck[foundation[loopj]].actor[cardf][imageindex].setVisible(false);
            }
        }

        if (foundation[0] != 999 && loopj < 52) {
            loopj = 0;
            while (foundation[loopj] != 999 && loopj < 52) {
                loopj++;
            }
            // avoid going negative
            if (loopj != 0) {
                loopj--;
            }
            newPi = foundation[loopj];

            deck[newPi].actor[cardf][imageindex].setVisible(true);
            deck[newPi].actor[cardf][imageindex].setX(foundationx);
            deck[newPi].actor[cardf][imageindex].setY(foundationy);
            deck[newPi].actor[cardf][imageindex].setZIndex(1);
        }

    }


    /**
     * Places every remaining pyramid card at its slot. Row r only has r+1 columns, so the inner
     * loop never reads past them.
     */
    public void DrawTableau() {
        showX = 0;
        while (showX < 7) {
            newPi = 0;
            while (newPi <  showX + 1) {
                newPj = tableau[showX][newPi];
                if (newPj != 999) {
                    deck[newPj].actor[cardf][imageindex].setVisible(true);
                    deck[newPj].actor[cardf][imageindex].setX(tableaux[showX] + toverlap * newPi);
                    deck[newPj].actor[cardf][imageindex].setY(tableauy[showX]);
                    deck[newPj].actor[cardf][imageindex].setZIndex(7 * showX + 7);
                }
                newPi++;
            }
            showX++;
        }
    }


    //is the card fcard free in the tableau
    public boolean IsFree(int fcard) {
        // A bottom-row card is always free. Any other card is free once both cards covering it in
        // the next row, same column and column+1, are 999. Row 4 column 2 becomes free when
        // tableau[5][2] and tableau[5][3] are gone. A card not in the tableau returns false.
        boolean isfree = false;

        int fi;
        // on bottom row it's free
        for (fi = 0; fi < 7; fi++) {
            if (tableau[6][fi] == fcard) {
                isfree = true;
            }
        }
        // see if it's not free
        if (!isfree) {
            // not on bottom row
            for (fi = 0; fi < 6; fi++) {
                for (int fj = 0; fj < 7; fj++) {
                    if (tableau[fi][fj] == fcard && tableau[fi + 1][fj] == 999 && tableau[fi + 1][fj + 1] == 999) {
                        isfree = true;
                    }
                }
            }
        }
        return isfree;
    }


    /**
     * Shows the blank, then the top two waste cards, the one below at z 5 and the top at z 7, so
     * the next card is already visible when the top one is drawn or dragged. The top is found by
     * scanning down from index 51.
     */
    public void DrawWaste() {
        //blank image waste
        wasteactor[imageindex].setVisible(true);
        wasteactor[imageindex].setX(wastex);
        wasteactor[imageindex].setY(wastey + fixshade[imageindex]);
        wasteactor[imageindex].setZIndex(1);

        //draw waste pile
        if (waste[0] != 999) {
            newPj = 51;
            while (waste[newPj] == 999 && newPj != 0) {
                newPj--;
            }
            // If only waste[0] remains the scan stops at 0, and there is no card below to show.
            if (newPj != 0) {
                deck[waste[newPj - 1]].actor[cardf][imageindex].setVisible(true);
                deck[waste[newPj - 1]].actor[cardf][imageindex].setX(wastex);
                deck[waste[newPj - 1]].actor[cardf][imageindex].setY(wastey);
                deck[waste[newPj - 1]].actor[cardf][imageindex].setZIndex(5);
            }
            deck[waste[newPj]].actor[cardf][imageindex].setVisible(true);
            deck[waste[newPj]].actor[cardf][imageindex].setX(wastex);
            deck[waste[newPj]].actor[cardf][imageindex].setY(wastey);
            deck[waste[newPj]].actor[cardf][imageindex].setZIndex(7);
        }
    }


    /**
     * Shows the blank while the flipped pile holds 0 or 1 cards, so it is ready underneath when
     * the last card leaves. It then hides every flipped card and shows only the top one at
     * flippedx with z 2; the show loop starts at the last index and stops after one card, so its
     * offset term is always zero.
     */
    public void DrawFlipped() {
        newPj = 0;
        while (flipped[newPj] != 999) {
            newPj++;
        }

        //blank image flipped over
        if (newPj == 0 || newPj == 1) {
            flippedactor[imageindex].setVisible(true);
            flippedactor[imageindex].setX(flippedx);
            flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
            flippedactor[imageindex].setZIndex(1);
        }
        //Turn off old flipped cards
        newPj = 0;
        while (flipped[newPj] != 999) {
            deck[flipped[newPj]].actor[cardf][imageindex].setVisible(false);
            newPj++;
        }
        if (newPj != 0) {
            newPj--;
        }
        newPi = 0;
        while (flipped[newPj] != 999) {
            deck[flipped[newPj]].actor[cardf][imageindex].setVisible(true);
            deck[flipped[newPj]].actor[cardf][imageindex].setX(flippedx + (cardX[imageindex]
                    / 3) * newPi);
            deck[flipped[newPj]].actor[cardf][imageindex].setY(flippedy);
            deck[flipped[newPj]].actor[cardf][imageindex].setZIndex(newPi + 2);
            newPi++;
            newPj++;
        }
    }


    /**
     * Handles two taps: on the blank waste image, a redeal that turns the flipped pile back into
     * the waste; on the top waste card, a draw that moves it onto the flipped pile. Each is
     * recorded for undo.
     */
    public void CheckDeal() {
        // if waste pile empty and more then X-1 cards then deal waste back to deal pile
        newPk = 0;
        int fj = 0;
        while (flipped[newPk] != 999) {
            newPk++;
        }
        // fj is 1 when the flipped pile has cards and 0 otherwise; it is stored as the sindex of
        // the 'D' and 'W' undo entries.
        if (fj == 0 && flipped[0] != 999) {
            fj = 1;
        }

        // Once no redeals are left, taps on the blank waste image are discarded so they cannot
        // pile up for later.
        if (totaldeals >= perdeal - 1) {
            wasted = false;
            wasteu = false;
        }

        // A redeal reverses the flipped pile into the waste: flipped [a,b,c] becomes waste
        // [c,b,a]. Card a, the first one drawn, is the new top, so drawing repeats the previous
        // order. DoUndo's 'D' branch performs the inverse.
        if (wasteu && wasted && totaldeals < perdeal - 1) {
            //reset them and send the flipped cards back to the waste pile
            totaldeals++;
            if (flipped[0] != 999) {
                // The undo entry is written only when cards actually move back; a redeal with an
                // empty flipped pile still uses up a deal.
                UndoAndTime('D', fj, 'D', 0, 0, false, 0, 0);
            }
            wasteu = false;
            wasted = false;
            newPj = 0;
            newPi = 0;
            while (flipped[newPi] != 999) {
                newPi++;
            }

            if (newPi != 0) {
                newPi--;
                while (newPi != 1000) {
                    waste[newPj] = flipped[newPi];
                    flipped[newPi] = 999;
                    newPj++;
                    if (newPi != 0) {
                        newPi--;
                    } else {
                        newPi = 1000;
                    }
                }
            }
        }

        // draw the top card of the waste pile if it was touched

        // first find the top of the waste pile
        newPj = 51;
        while (waste[newPj] == 999 && newPj != 0) {
            newPj--;
        }
        newPi = waste[newPj];
        if (waste[newPj] != 999 && deck[newPi].touchu && deck[newPi].touchd) {
            deck[newPi].touchu = false;
            deck[newPi].touchd = false;

            // play the deal sound
            if (enablesound) {
                deal1sound.play();
            }

            if (waste[newPj] != 999) {
                // A 'W' to 'L' entry with dindex2 0; DoUndo reverses it by moving the top flipped
                // card back onto the waste.
                UndoAndTime('W', fj, 'L', 0, waste[newPj], false, 0, 0);
            }
            newPi = 0;

            if (waste[newPj] != 999) {
                // newPk is the flipped count computed at the start, so the drawn card is appended
                // as the new top.
                flipped[newPk] = waste[newPj];
                waste[newPj] = 999;

                // see if we have a moving card action
                if (enablemovingdeal) {
                    wearemoving = true;
                    deck[flipped[newPk]].actor[cardf][imageindex].setVisible(true);
                    deck[flipped[newPk]].actor[cardf][imageindex].setX(wastex);
                    deck[flipped[newPk]].actor[cardf][imageindex].setY(wastey);
                    deck[flipped[newPk]].actor[cardf][imageindex].setZIndex(151);
                    deck[flipped[newPk]].actor[cardf][imageindex]
                            .addAction(Actions.moveTo(flippedx, flippedy, .1f));

                    if (newPj == 0) {
                        wasteactor[imageindex].setVisible(true);
                        wasteactor[imageindex].setX(wastex);
                        wasteactor[imageindex].setY(wastey + fixshade[imageindex]);
                        wasteactor[imageindex].setZIndex(1);
                    } else {
                        deck[waste[newPj - 1]].actor[cardf][imageindex].setVisible(true);
                        deck[waste[newPj - 1]].actor[cardf][imageindex].setX(wastex);
                        deck[waste[newPj - 1]].actor[cardf][imageindex].setY(wastey);
                        deck[waste[newPj - 1]].actor[cardf][imageindex].setZIndex(5);
                    }
                }
            }
        }
    }


    /**
     * Handles a tap on the top flipped card. A king goes to the foundation alone. Otherwise the
     * card pairs with the first free pyramid card, searched row by row from the top, whose value
     * adds to 13, or failing that with the top waste card. The undo entry's sindex is the
     * partner's row, or 999 when the partner came from the waste.
     */
    public void CheckFlipped() {
        found = false;
        newPi = 0;
        while (flipped[newPi] != 999) {
            newPi++;
        }

        if (newPi != 0) {
            newPi--;
            if (deck[flipped[newPi]].touchu && deck[flipped[newPi]].touchd) {
                deck[flipped[newPi]].touchu = false;
                deck[flipped[newPi]].touchd = false;

                //take flipped king out
                if (!found && deck[flipped[newPi]].val == 13) {
                    found = true;
                    newPk = 0;
                    while (foundation[newPk] != 999) {
                        newPk++;
                    }
                    foundation[newPk] = flipped[newPi];
                    flipped[newPi] = 999;

                    // Recorded with sindex 0 and dindex 0; DoUndo's 'L' branch sees a king and
                    // returns only that card.
                    UndoAndTime('L', 0, 'F', 0, foundation[newPk], false, 0, 0);

                    if (enablemoving) {

                        // show the card below or the blank image
                        if (newPi == 0) {
                            flippedactor[imageindex].setVisible(true);
                            flippedactor[imageindex].setX(flippedx);
                            flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
                            flippedactor[imageindex].setZIndex(1);
                        } else {
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setVisible(true);
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setX(flippedx);
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setY(flippedy);
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setZIndex(1);
                        }

                        wearemoving = true;
                        deck[foundation[newPk]].actor[cardf][imageindex].setZIndex(highz);

                        deck[foundation[newPk]].actor[cardf][imageindex].addAction(Actions
                                .moveTo(foundationx, foundationy, cardtime));
                    }

                }

                //check flipped card left
                if (!found) {
                    for (int ti = 0; ti < 7; ti++) {
                        for (int tj = 0; tj < 7; tj++) {
                            if (tableau[ti][tj] != 999 && !found) {
                                // must be free to take
                                if (IsFree(tableau[ti][tj]) && deck[tableau[ti][tj]].val + deck[flipped[newPi]]
                                        .val == 13) {
                                    found = true;
                                    newPj = 0;
                                    while (foundation[newPj] != 999) {
                                        newPj++;
                                    }
                                    // The partner goes into the foundation first and the flipped
                                    // card second, so the top foundation card is the one named in
                                    // cardid and DoUndo's first pop returns it to the flipped
                                    // pile.
                                    foundation[newPj] = tableau[ti][tj];
                                    tableau[ti][tj] = 999;

                                    newPj++;
                                    foundation[newPj] = flipped[newPi];
                                    flipped[newPi] = 999;
                                    // ti and tj are the row and column DoUndo writes the partner
                                    // back to.
                                    UndoAndTime('L', ti, 'F', tj, foundation[newPj], false, 0, 0);

                                    if (enablemoving) {

                                        wearemoving = true;
                                        // show the card below or the blank image
                                        if (newPi == 0) {
                                            flippedactor[imageindex].setVisible(true);
                                            flippedactor[imageindex].setX(flippedx);
                                            flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
                                            flippedactor[imageindex].setZIndex(1);
                                        } else {
                                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setVisible(true);
                                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setX(flippedx);
                                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setY(flippedy);
                                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setZIndex(1);
                                        }

                                        // The tapped card flies at highz+1, one level above its
                                        // partner, so it stays on top during the slide.
                                        deck[foundation[newPj]].actor[cardf][imageindex].setZIndex(highz + 1);

                                        deck[foundation[newPj]].actor[cardf][imageindex].addAction(Actions
                                                .moveTo(foundationx, foundationy, cardtime));

                                        deck[foundation[newPj - 1]].actor[cardf][imageindex]
                                                .setZIndex(highz);

                                        deck[foundation[newPj - 1]].actor[cardf][imageindex].addAction(Actions
                                                .moveTo(foundationx, foundationy, cardtime));
                                    }
                                }
                            }
                        }
                    }
                }

                //check where waste is
                if (!found) {
                    newPk = 0;
                    while (waste[newPk] != 999) {
                        newPk++;
                    }
                    if (newPk != 0) {
                        newPk--;
                    }
                    if (waste[newPk] != 999) {
                        if (deck[flipped[newPi]].val + deck[waste[newPk]].val == 13) {
                            found = true;
                            newPj = 0;
                            while (foundation[newPj] != 999) {
                                newPj++;
                            }
                            foundation[newPj] = waste[newPk];
                            waste[newPk] = 999;

                            newPj++;
                            foundation[newPj] = flipped[newPi];
                            flipped[newPi] = 999;
                            // sindex 999 marks the partner as a waste card for DoUndo.
                            UndoAndTime('L', 999, 'F', 0, foundation[newPj], false, 0, 0);

                            if (enablemoving) {
                                wearemoving = true;

                                // show the card below or the blank image
                                if (newPi == 0) {
                                    flippedactor[imageindex].setVisible(true);
                                    flippedactor[imageindex].setX(flippedx);
                                    flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
                                    flippedactor[imageindex].setZIndex(1);
                                } else {
                                    deck[flipped[newPi - 1]].actor[cardf][imageindex].setVisible(true);
                                    deck[flipped[newPi - 1]].actor[cardf][imageindex].setX(flippedx);
                                    deck[flipped[newPi - 1]].actor[cardf][imageindex].setY(flippedy);
                                    deck[flipped[newPi - 1]].actor[cardf][imageindex].setZIndex(1);
                                }

                                deck[foundation[newPj]].actor[cardf][imageindex].setZIndex(highz + 1);

                                deck[foundation[newPj]].actor[cardf][imageindex].addAction(Actions
                                        .moveTo(foundationx, foundationy, cardtime));

                                // now show the next waste card or the blank image
                                if (newPk == 0) {
                                    wasteactor[imageindex].setVisible(true);
                                    wasteactor[imageindex].setX(wastex);
                                    wasteactor[imageindex].setY(wastey + fixshade[imageindex]);
                                    wasteactor[imageindex].setZIndex(1);
                                } else {
                                    // hide the blank card image
                                    wasteactor[imageindex].setVisible(false);
                                    // show the card image
                                    deck[waste[newPk - 1]].actor[cardf][imageindex].setVisible(true);
                                    deck[waste[newPk - 1]].actor[cardf][imageindex].setX(wastex);
                                    deck[waste[newPk - 1]].actor[cardf][imageindex].setY(wastey);
                                    deck[waste[newPk - 1]].actor[cardf][imageindex].setZIndex(2);
                                }

                                deck[foundation[newPj - 1]].actor[cardf][imageindex]
                                        .setZIndex(highz);

                                deck[foundation[newPj - 1]].actor[cardf][imageindex].addAction(Actions
                                        .moveTo(foundationx, foundationy, cardtime));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Handles a tap on a pyramid card; it is ignored unless the card is free. A king goes alone;
     * otherwise the partner is sought among other free pyramid cards, then the top flipped card,
     * then the top waste card. sindex/dindex record the tapped card's row and column, and
     * sindex2/dindex2 the partner's, with 999 in sindex2 for a flipped partner and in dindex2 for
     * a waste partner.
     */
    public void CheckTableauUp() {
        found=false;
        for (newPj=0; newPj<7; newPj++) {
            for (newPi=0; newPi<7; newPi++) {
                if (tableau[newPj][newPi]!=999 && deck[tableau[newPj][newPi]].touchu &&
                            deck[tableau[newPj][newPi]].touchd) {
                    // The flags are cleared even when the card is covered, so a tap on a covered
                    // card is simply dropped.
                    deck[tableau[newPj][newPi]].touchu=false;	// remove the touch flags
                    deck[tableau[newPj][newPi]].touchd=false;
                    if (IsFree(tableau[newPj][newPi])) {
                        if (!found && deck[tableau[newPj][newPi]].val==13) {
                            found=true;
                            for (newPk=0; foundation[newPk]!=999; newPk++) {}
                            foundation[newPk]=tableau[newPj][newPi];    // king
                            tableau[newPj][newPi]=999;	// remove card from tableau
                            UndoAndTime('T', newPj, 'F', newPi, foundation[newPk], false, 0, 0);
                            if (enablemoving) {
                                wearemoving=true;
                                // move foundation card into pile
                                deck[foundation[newPk]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[newPk]].actor[cardf][imageindex].
                                    addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                            }
                        }
                        if (!found) {   // look for another free card in tableau that adds up to 13
                            for (int ti=0; ti<7; ti++) {
                                for (int tj=0; tj<7; tj++) {
                                    if (tableau[ti][tj]!=999 && IsFree(tableau[ti][tj]) && !found) {
                                        // A card cannot pair with itself, because no val doubled
                                        // makes 13.
                                        if (deck[tableau[ti][tj]].val+deck[tableau[newPj][newPi]].val==13) {
                                            found=true;
                                            int destx;
                                            for (destx=0; foundation[destx]!=999; destx++) {}
                                            foundation[destx]=tableau[ti][tj];  // 1st card 1-12
                                            tableau[ti][tj]=999;            // 1st free card in tableau
                                            destx++;
                                            foundation[destx]=tableau[newPj][newPi]; // 2nd card
                                            tableau[newPj][newPi]=999;
                                            UndoAndTime('T', newPj, 'F', newPi, foundation[destx],
                                                             false, ti, tj);
                                            if (enablemoving) {
                                                wearemoving=true;
                                                // move foundation card into pile
                                                deck[foundation[destx]].actor[cardf][imageindex].
                                                    setZIndex(highz+1);
                                                deck[foundation[destx]].actor[cardf][imageindex].
                                                    addAction(Actions.moveTo(foundationx,
                                                                        foundationy, cardtime));
                                                // move foundation card into pile
                                                deck[foundation[destx-1]].actor[cardf][imageindex].
                                                    setZIndex(highz);
                                                deck[foundation[destx-1]].actor[cardf][imageindex].
                                                    addAction(Actions.moveTo(foundationx,
                                                                        foundationy, cardtime));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        int ti;
                        if (!found) {
                            for (ti=0; flipped[ti]!=999; ti++) {}
                            // The scan stops at the first 999, and stepping back gives the top.
                            // When the flipped pile is empty ti stays 0, and the 999 test below
                            // rejects it.
                            if (ti!=0) ti--;	// last flipped card
                            if (flipped[ti]!=999 &&
                                deck[flipped[ti]].val+deck[tableau[newPj][newPi]].val==13) {
                                found=true;
                                int destx;
                                for (destx=0; foundation[destx]!=999; destx++) {}
                                foundation[destx]=flipped[ti];  // 1st card 1-12
                                flipped[ti]=999;            // last flipped card
                                destx++;
                                foundation[destx]=tableau[newPj][newPi]; // 2nd card
                                tableau[newPj][newPi]=999;
                                UndoAndTime('T', newPj, 'F', newPi, foundation[destx],
                                                 false, 999, 0);
                                if (enablemoving) {
                                    wearemoving=true;
                                    // move foundation card into pile
                                    if (ti==0) {                    // if last card show the card back
                                        flippedactor[imageindex].setVisible(true);
                                        flippedactor[imageindex].setX(flippedx);
                                        flippedactor[imageindex].setY(flippedy+fixshade[imageindex]);
                                        flippedactor[imageindex].setZIndex(1);
                                    } else {                        // show previous flipped card
                                        flippedactor[imageindex].setVisible(false);
                                        deck[flipped[ti-1]].actor[cardf][imageindex].setVisible(true);
                                        deck[flipped[ti-1]].actor[cardf][imageindex].setX(flippedx);
                                        deck[flipped[ti-1]].actor[cardf][imageindex].setY(flippedy);
                                        deck[flipped[ti-1]].actor[cardf][imageindex].setZIndex(1);
                                    }
                                    deck[foundation[destx]].actor[cardf][imageindex].setZIndex(highz+1);
                                    deck[foundation[destx]].actor[cardf][imageindex].addAction(
                                        Actions.moveTo(foundationx, foundationy, cardtime));
                                    deck[foundation[destx-1]].actor[cardf][imageindex].setZIndex(highz);
                                    deck[foundation[destx-1]].actor[cardf][imageindex].addAction(
                                        Actions.moveTo(foundationx, foundationy, cardtime));
                                }
                            }
                        }	// flipped card didn't work, now check waste
                        if (!found) {
                            for (ti=0; waste[ti]!=999; ti++) {}
                            if (ti!=0) ti--;	// last waste card
                            if (waste[ti]!=999 &&
                                deck[waste[ti]].val+deck[tableau[newPj][newPi]].val==13) {
                                found=true;
                                int destx;
                                for (destx=0; foundation[destx]!=999; destx++) {}
                                foundation[destx]=waste[ti];  // 1st card 1-12
                                waste[ti]=999;            // last waste card
                                destx++;
                                foundation[destx]=tableau[newPj][newPi]; // 2nd card
                                tableau[newPj][newPi]=999;
                                UndoAndTime('T', newPj, 'F', newPi, foundation[destx],
                                                 false, 0, 999);
                                if (enablemoving) {
                                    wearemoving=true;
                                    // move foundation card into pile
                                    if (ti==0) {                    // if last card show the card back
                                        wasteactor[imageindex].setVisible(true);
                                        wasteactor[imageindex].setX(wastex);
                                        wasteactor[imageindex].setY(wastey+fixshade[imageindex]);
                                        wasteactor[imageindex].setZIndex(1);
                                    } else {                        // show previous waste card
                                        wasteactor[imageindex].setVisible(false);
                                        deck[waste[ti-1]].actor[cardf][imageindex].setVisible(true);
                                        deck[waste[ti-1]].actor[cardf][imageindex].setX(wastex);
                                        deck[waste[ti-1]].actor[cardf][imageindex].setY(wastey);
                                        deck[waste[ti-1]].actor[cardf][imageindex].setZIndex(1);
                                    }
                                    deck[foundation[destx]].actor[cardf][imageindex].setZIndex(highz+1);
                                    deck[foundation[destx]].actor[cardf][imageindex].addAction(
                                        Actions.moveTo(foundationx, foundationy, cardtime));
                                    deck[foundation[destx-1]].actor[cardf][imageindex].setZIndex(highz);
                                    deck[foundation[destx-1]].actor[cardf][imageindex].addAction(
                                        Actions.moveTo(foundationx, foundationy, cardtime));
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Converts lang.bannerheight from device pixels into virtual units by scaling by height over
     * device height. A 100 px banner on a 1920 px tall screen with virtual height 2133 gives 111.
     */
    public int convertBannerHeight() {
        float mbh=(float)lang.bannerheight/Gdx.graphics.getHeight();
        return (int)(mbh*height);
    }


    /**
     * Runs one frame: applies menu, drag, deal and tap input to the pile arrays, redraws the table
     * from those arrays when nothing is animating or dragged, advances and draws the stage, then
     * checks for a win and the back key. Most checks are skipped while wearemoving or wearedragged
     * is set, so input cannot change arrays under a running animation.
     */
    public void DrawTable() {
        // The first frame after a banner height becomes known recomputes the layout once; bheight
        // is nonzero from then on.
        if (bheight==0 && lang.bannerheight!=0) {
            CalcTableLayout();
            bheight=convertBannerHeight();
        }
        if (!wearemoving && !wearedragged && !solved && !settingsup && !bsettingsup) {
            CheckUndo();
            CheckUri();
        }
        if (bsettingsup) DrawBSettings();
        if (settingsup && !wearemoving) DrawSettings();     // draw the settings menu
        if (leaderup && !wearemoving) DrawLeader();         // draw the leader board

        if (!loadsavedgame) DrawInitMenu();                 // only show the initial settings
        if (!wearemoving) DrawMenu();                       // draw the pull down menu
        if (!wearemoving && !wearedragged) CheckSettingsUp();   // check for settings menu
        if (!wearemoving && !wearedragged) {
            CheckBSettingsUp();						        // check for board menu
        }
        if (!loadsavedgame) CheckIMenu();                   // check for initial settings menu
        if (!wearemoving && !wearedragged) CheckLeader();                      // check for leader menu
        if (!wearemoving) CheckDragged();                   // see if we need to drag a card
        // Shading runs every frame so a pressed card darkens immediately, even during motion.
        if (touchcolor) DoCardColor();
        if (wearemoving) {                                  // get rid of the glow
            glowactor[imageindex].setVisible(false);
        }
        if (!wearemoving && !wearedragged) CheckDeal();
        // dim the waste pile when no deals are left
        if (totaldeals<perdeal-1) {
            wasteactor[imageindex].setColor(1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            wasteactor[imageindex].setColor(0.25f, 0.25f, 0.25f, 1.0f);
        }
        // With tapping disabled, completed taps are discarded each frame so they cannot act once
        // tapping is re-enabled.
        if (allowtap) {
            // check for tapped flipped card
            if (!wearemoving && !wearedragged) CheckFlipped();
            // check for tapped tableau cards
            if (!wearemoving && !wearedragged) CheckTableauUp();
        } else {
            ClearTap();
        }
        // An orientation change is applied only here, after the input handlers have used the
        // previous orientation's actors.
        imageindex=newimageindex;
        // On idle frames every card and blank is hidden and the Draw methods below show exactly
        // what the arrays hold. During motion or a drag this is skipped so actions are not snapped
        // to their end positions.
        if (!wearemoving && !wearedragged) SetAllInvisible();
        // newgame is set by CheckShuffle and waits until the collect animation stops; DealTable
        // clears it.
        if (!wearemoving && newgame) {
            NewPile();
            DealTable();
        }
        DoBackground();                                     // draw the background
        ShowTimer();                                        // check for showing the timer

        if (!wearemoving && !wearedragged) {
            DrawTableau();
            DrawFlipped();
            DrawFoundation();
            DrawWaste();
        }

        // CheckMoving recomputes wearemoving from the running actions, so it stays true only while
        // some move is animating.
        if (!wearedragged) CheckMoving();

        if (!wearemoving && !wearedragged && !settingsup && !bsettingsup) CheckShuffle();
        if (!wearemoving && !wearedragged && !settingsup && !bsettingsup) {
            CheckMenu();                                    // menu button
        }
        // The winner display appears after a win unless a shuffle or an open menu has hidden it.
        if (solved && !hidewinner) {
            winner.showme(gameStage);
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);           // Clear screen

        gameStage.act(Gdx.graphics.getDeltaTime());
        gameStage.draw();
        batch.begin();
        batch.end();

        // Checked only until the game is solved, so solvetime and the leaderboard insert happen
        // once per game.
        if (!solved) CheckSolved();
        DoTimer();
        // The panel check methods clear lang.backbutton when they close a panel, so the back key
        // exits the app only when no panel consumed it.
        if (lang.backbutton) Gdx.app.exit();
    }


    /**
     * Places the timer at the right end of the menu row, half a button width above the bottom. It
     * shows the live elapsed time while playing and the frozen solvetime after a win, and is
     * hidden when the timer is off and the game is unsolved.
     */
    public void ShowTimer() {
        if (enabletimer || solved) {
            timerlabel.setX(GetGameWidth()-timerlabel.getWidth()-MyGui.upactor.getWidth()/4);
            timerlabel.setY(MyGui.upactor.getWidth()/2);
            if (!solved) {
                timerlabel.setText(TimerToString(System.currentTimeMillis()-gametime));
            } else {
                timerlabel.setText(TimerToString(solvetime));
            }
            timerlabel.setVisible(true);
        }
        if (!enabletimer && !solved) timerlabel.setVisible(false);
    }


    /**
     * Formats milliseconds as H:MM:SS, or MM:SS under an hour. 3725000 gives "1:02:05", 605000
     * gives "10:05", 45000 gives "00:45" and 0 gives "00:00".
     */
    public String TimerToString(long stime) {
        long l=stime/1000;
        String mytime="";
        // Hours are shown only from 3600 s; the remainder keeps the minutes and seconds.
        if (l>3599) {
            mytime=mytime+(int)Math.floor(l/60/60)+":";
            l=l-(long)(Math.floor(l/60/60)*60.0*60.0);
        }
        if (l>59) {
            if (l<600) mytime=mytime+"0";
            mytime=mytime+(int)Math.floor(l/60)+":";
            l=l-(long)(Math.floor(l/60)*60.0);
        } else {
            mytime=mytime+"00:";
        }
        if (l>9) {
            mytime=mytime+l;
        } else if (l>0) {
            mytime=mytime+"0"+l;
        } else {
            mytime=mytime+"00";
        }
        return mytime;
    }


    /**
     * Counts seconds for the interstitial delay. Each tick needs more than 1000 ms since the
     * previous one and restarts the window from the current time, so gaps between frames make it
     * run slower than the clock. It wraps to 1 after 3600.
     */
    public void DoTimer() {
        long mysectimer=System.currentTimeMillis();
        if (mysectimer-mytimer>1000) {
            seconds=seconds+1;
            if (seconds>3600) seconds=1;
            mytimer=System.currentTimeMillis();
        }
    }


    /**
     * Prints, for each row, the z index and region name of the card at the last position before
     * the first 999, followed by a separator.
     */
    public void debugtableau() {
        for (int testx=0; testx<7; testx++) {
            int testy;
            for (testy=0; tableau[testx][testy]!=999; testy++) {}
            if (testy!=0) testy--;
            if (tableau[testx][testy]!=999) {
                System.out.print(deck[tableau[testx][testy]].actor[cardf][imageindex].getZIndex()+
                                     " "+deck[tableau[testx][testy]].cardfilename);
            }
            System.out.print(" - ");
        }
        System.out.println("");
    }


    /**
     * Closes the first-launch panel on a touch outside it or the back key. It sets loadsavedgame
     * so DrawTable stops showing the panel, flushes settings, and clears every card's touch flags
     * so the closing touch is not taken as a tap on a card.
     */
    public void CheckIMenu() {
        W=(int)GetGameWidth();
        H=(int)GetGameHeight();
        showsettingsx=W/2-(int)myISettings[0].actor[0].getWidth()/2;
        showsettingsy=H/2-settingsih/2;

        if (Gdx.input.justTouched() || lang.backbutton) {
            // Converts the y-down screen pixel into stage units, the same space the panel actors
            // are positioned in.
            Vector2 coords = gameStage.screenToStageCoordinates(
                new Vector2(Gdx.input.getX(), Gdx.input.getY()));
            int cx=(int)coords.x;
            int cy=(int)coords.y;
            if ((cx<showsettingsx || cx>showsettingsx+(int)myISettings[0].actor[0].getWidth()) ||
                    (cy<showsettingsy || cy>showsettingsy+settingsih) || lang.backbutton) {
                lang.backbutton=false;
                for (cx=0; cx<numisettings; cx++) {
                    if (myISettings[cx].type=='C' || myISettings[cx].type=='H' ||
                            myISettings[cx].type=='P') {
                        myISettings[cx].label.setVisible(false);
                    }
                    myISettings[cx].actor[0].setVisible(false);
                    if (myISettings[cx].type=='C') {
                        myISettings[cx].actor[1].setVisible(false);
                    }
                }
                loadsavedgame=true;
                FlushPreferences();
                for (cx=0; cx<52; cx++) {
                    deck[cx].touchu=false;
                    deck[cx].touchd=false;
                }
                MyGui.setd=false;		// they just unpressed settings
                MyGui.setu=false;
            }
        }
    }


    /**
     * Applies taps on the first-launch panel and places it centred, like DrawSettings, with its
     * header label offset by settingsy. A large-cards change here also updates the rows in both
     * other panels.
     */
    public void DrawInitMenu() {
        W=(int)GetGameWidth();
        H=(int)GetGameHeight();
        showsettingsx=W/2-(int)myISettings[0].actor[0].getWidth()/2;
        showsettingsy=H/2-settingsih/2;
        for (int showi=0; showi<numisettings; showi++) {
            if (myISettings[showi].type=='T' || myISettings[showi].type=='B') {
                myISettings[showi].actor[0].setX(showsettingsx);
                myISettings[showi].actor[0].setY(showsettingsy);
                myISettings[showi].actor[0].setVisible(true);
                showsettingsy=showsettingsy+(int)myISettings[showi].actor[0].getHeight();
            }
            if (myISettings[showi].type=='H') {
                myISettings[showi].actor[0].setX(showsettingsx);
                myISettings[showi].actor[0].setY(showsettingsy);
                myISettings[showi].actor[0].setVisible(true);
                myISettings[showi].label.setX(showsettingsx+settingsx);
                myISettings[showi].label.setY(showsettingsy+settingsy);
                myISettings[showi].label.setVisible(true);
                showsettingsy=showsettingsy+(int)myISettings[showi].actor[0].getHeight();
            }
            if (myISettings[showi].type=='C') {
                if (myISettings[showi].touchu && myISettings[showi].touchd) {
                    myISettings[showi].touchu=false;
                    myISettings[showi].touchd=false;
                    if (!myISettings[showi].value) {
                        myISettings[showi].value=true;
                    } else {
                        if (!myISettings[showi].name.contains("deal")) { // leave deal on
                            myISettings[showi].value=false;
                        }
                    }
                    if (myISettings[showi].name.equals("largecards")) {
                        largecards=myISettings[showi].value;
                        mySettings[largesindex].value=largecards;
                        myBSettings[largebindex].value=largecards;
                        changeLargeCards();
                        CalcTableLayout();
                    }
                    // Choosing deal5 allows 5 deals, and choosing deal3 allows 3. The
                    // other deal option is set to the opposite value so exactly one stays on.
                    if (myISettings[showi].name.equals("deal5")) {
                        deal3=!myISettings[showi].value;
                        if (myISettings[showi].value) {
                            perdeal=5;
                        } else {
                            perdeal=3;
                        }
                        CalcTableLayout();
                        for (int showj=0; showj<numisettings; showj++) {
                            if (myISettings[showj].type=='C' && myISettings[showj].name.equals("deal3")) {
                                myISettings[showj].value=!myISettings[showi].value;
                            }
                        }
                    }
                    if (myISettings[showi].name.equals("deal3")) {
                        deal3=myISettings[showi].value;
                        if (myISettings[showi].value) {
                            perdeal=3;
                        } else {
                            perdeal=5;
                        }
                        CalcTableLayout();
                        for (int showj=0; showj<numisettings; showj++) {
                            if (myISettings[showj].type=='C' && myISettings[showj].name.equals("deal5")) {
                                myISettings[showj].value=!myISettings[showi].value;
                            }
                        }
                    }
                    if (myISettings[showi].name.equals("enablesound")) {
                        enablesound=myISettings[showi].value;
                    }
                }
                myISettings[showi].label.setX(showsettingsx+settingsx+settingsi);
                myISettings[showi].label.setY(showsettingsy+settingsy);
                myISettings[showi].label.setVisible(true);
                if (!myISettings[showi].value) {
                    myISettings[showi].actor[1].setVisible(false);
                    myISettings[showi].actor[0].setX(showsettingsx);
                    myISettings[showi].actor[0].setY(showsettingsy);
                    myISettings[showi].actor[0].setVisible(true);
                } else {
                    myISettings[showi].actor[0].setVisible(false);
                    myISettings[showi].actor[1].setX(showsettingsx);
                    myISettings[showi].actor[1].setY(showsettingsy);
                    myISettings[showi].actor[1].setVisible(true);
                }
                showsettingsy=showsettingsy+(int)myISettings[showi].actor[0].getHeight();
            }
        }
    }

    /**
     * Slides the five menu buttons left by guix to hide the row, or right by guix to bring it
     * back, over 0.25 s. wearemoving blocks other checks for the rest of this frame; after that
     * CheckMoving keeps it set while uriactor's slide is running.
     */
    public void CheckMenu()
    {
        float menueffecttime = 0.25f;
        if (menuup)
        {
            if (MyGui.downd && MyGui.downu)
            {

                MyGui.downd = false;
                MyGui.downu = false;
                menuup = false;
                if (enablesound)
                {
                    menusound.play();
                }
                // to avoid conflicts with move of top row Actors
                wearemoving = true;
                MyGui.settingsactor.setVisible(true);
                MyGui.leaderactor.setVisible(true);
                MyGui.shuffleactor.setVisible(true);
                MyGui.undoactor.setVisible(true);
                MyGui.uriactor.addAction(Actions.moveTo(MyGui.uriactor.getX() - guix, MyGui.uriactor.getY(), menueffecttime));
                MyGui.settingsactor.addAction(Actions.moveTo(MyGui.settingsactor.getX() - guix, MyGui.settingsactor.getY(), menueffecttime));
                MyGui.leaderactor.addAction(Actions.moveTo(MyGui.leaderactor.getX() - guix, MyGui.leaderactor.getY(), menueffecttime));
                MyGui.shuffleactor.addAction(Actions.moveTo(MyGui.shuffleactor.getX() - guix, MyGui.shuffleactor.getY(), menueffecttime));
                MyGui.undoactor.addAction(Actions.moveTo(MyGui.undoactor.getX() - guix, MyGui.undoactor.getY(), menueffecttime));
            }
        }
        else
        {
            if (MyGui.upd && MyGui.upu)
            {

                // for sliding menu
                MyGui.upd = false;
                MyGui.upu = false;
                menuup = true;
                if (enablesound)
                {
                    menusound.play();
                }
                MyGui.uriactor.setVisible(true);
                MyGui.settingsactor.setVisible(true);
                MyGui.leaderactor.setVisible(true);
                MyGui.shuffleactor.setVisible(true);
                MyGui.undoactor.setVisible(true);
                // to avoid conflicts with move of top row Actors
                wearemoving = true;
                MyGui.uriactor.addAction(Actions.moveTo(MyGui.uriactor.getX() + guix, MyGui.uriactor.getY(), menueffecttime));
                MyGui.settingsactor.addAction(Actions.moveTo(MyGui.settingsactor.getX() + guix, MyGui.settingsactor.getY(), menueffecttime));
                MyGui.leaderactor.addAction(Actions.moveTo(MyGui.leaderactor.getX() + guix, MyGui.leaderactor.getY(), menueffecttime));
                MyGui.shuffleactor.addAction(Actions.moveTo(MyGui.shuffleactor.getX() + guix, MyGui.shuffleactor.getY(), menueffecttime));
                MyGui.undoactor.addAction(Actions.moveTo(MyGui.undoactor.getX() + guix, MyGui.undoactor.getY(), menueffecttime));
            }
        }
    }

    /**
     * Shows the down arrow while the row is up and the up arrow while it is hidden. The buttons
     * stay visible when hidden because they sit off screen.
     */
    public void DrawMenu()
    {

        if (menuup)
        {
            MyGui.downactor.setVisible(true);
            MyGui.upactor.setVisible(false);
            MyGui.uriactor.setVisible(true);
            MyGui.settingsactor.setVisible(true);
            MyGui.leaderactor.setVisible(true);
            MyGui.shuffleactor.setVisible(true);
            MyGui.undoactor.setVisible(true);
        }
        else
        {
            MyGui.upactor.setVisible(true);
            MyGui.downactor.setVisible(false);
        }

    }

    /**
     * Shows the one background chosen by the five flags in the current orientation and hides the
     * rest. DrawBSettings keeps the flags mutually exclusive; if several were true, the later
     * blocks here would hide what earlier ones showed.
     */
    public void DoBackground()
    {
        // handle color background
        if (backcolor1 == true)
        {
            // activate background
            backgroundc1[imageindex].setZIndex(0);
            // hide the other background
            if (imageindex == 0)
            {
                backgroundc1[0].setVisible(true);
                backgroundc1[1].setVisible(false);
            }
            else
            {
                backgroundc1[1].setVisible(true);
                backgroundc1[0].setVisible(false);
            }
            // make sure that the background image is hidden
            imagesa[0][0].setVisible(false);
            imagesa[1][0].setVisible(false);
            imagesa[2][0].setVisible(false);
            imagesa[0][1].setVisible(false);
            imagesa[1][1].setVisible(false);
            imagesa[2][1].setVisible(false);
            backgroundc2[0].setVisible(false);
            backgroundc2[1].setVisible(false);

        }
        // BACKCOLOR2

        if (backcolor2 == true)
        {
            // activate background
            backgroundc2[imageindex].setVisible(true);
            backgroundc2[imageindex].setZIndex(0);
            // hide the other background
            if (imageindex == 0)
            {
                backgroundc2[1].setVisible(false);
            }
            else
            {
                backgroundc2[0].setVisible(false);
            }
            // make sure that the background image is hidden
            imagesa[0][0].setVisible(false);
            imagesa[1][0].setVisible(false);
            imagesa[2][0].setVisible(false);
            imagesa[0][1].setVisible(false);
            imagesa[1][1].setVisible(false);
            imagesa[2][1].setVisible(false);
            backgroundc1[0].setVisible(false);
            backgroundc1[1].setVisible(false);

        }

        // BACKIMAGE1
        if (backimage1 == true)
        {
            // activate backgroundActor and make quicky visible
            imagesa[0][imageindex].setVisible(true);
            imagesa[0][imageindex].setZIndex(0);
            // hide the other background image
            if (imageindex == 0)
            {
                imagesa[0][1].setVisible(false);
            }
            else
            {
                imagesa[0][0].setVisible(false);
            }
            // disable other backgrounds now

            imagesa[1][0].setVisible(false);
            imagesa[1][1].setVisible(false);
            imagesa[2][0].setVisible(false);
            imagesa[2][1].setVisible(false);
            backgroundc1[0].setVisible(false);
            backgroundc1[1].setVisible(false);
            backgroundc2[0].setVisible(false);
            backgroundc2[1].setVisible(false);
        }
        // BACKIMAGE2
        if (backimage2 == true)
        {
            // activate backgroundActor and make quicky visible
            imagesa[1][imageindex].setVisible(true);
            imagesa[1][imageindex].setZIndex(0);
            // hide the other background
            if (imageindex == 0)
            {
                imagesa[1][1].setVisible(false);
            }
            else
            {
                imagesa[1][0].setVisible(false);
            }
            // disable other backgrounds now

            imagesa[0][0].setVisible(false);
            imagesa[0][1].setVisible(false);
            imagesa[2][0].setVisible(false);
            imagesa[2][1].setVisible(false);
            backgroundc1[0].setVisible(false);
            backgroundc1[1].setVisible(false);
            backgroundc2[0].setVisible(false);
            backgroundc2[1].setVisible(false);

        }
        // BACKIMAGE3

        if (backimage3 == true)
        {
            // activate backgroundActor and make quicky visible
            imagesa[2][imageindex].setVisible(true);
            imagesa[2][imageindex].setZIndex(0);
            // hide the other background
            if (imageindex == 0)
            {
                imagesa[2][1].setVisible(false);
            }
            else
            {
                imagesa[2][0].setVisible(false);
            }
            // disable other backgrounds now

            imagesa[0][0].setVisible(false);
            imagesa[0][1].setVisible(false);
            imagesa[1][0].setVisible(false);
            imagesa[1][1].setVisible(false);
            backgroundc1[0].setVisible(false);
            backgroundc1[1].setVisible(false);
            backgroundc2[0].setVisible(false);
            backgroundc2[1].setVisible(false);
        }

    }

    /**
     * Darkens a card to 85% while it is pressed but not released, and during a drag darkens any
     * card within 2 px of its recorded ox, oy; every other card is drawn at full brightness.
     */
    public void DoCardColor()
    {
        // darken touched or held cards

        for (int coli = 0; coli < 52; coli++)
        {
            if (deck[coli].touchd && !deck[coli].touchu && !wearedragged)
            {
                deck[coli].actor[cardf][imageindex].setColor(0.85f, 0.85f, 0.85f, 1f);
            }
            else if (wearedragged && (int) Math.abs(deck[coli].actor[cardf][imageindex].getX() - deck[coli].ox) < 2 && (int) Math.abs(deck[coli].actor[cardf][imageindex].getY() - deck[coli].oy) < 2)
            {
                deck[coli].actor[cardf][imageindex].setColor(0.85f, 0.85f, 0.85f, 1f);

            }
            else
            {
                deck[coli].actor[cardf][imageindex].setColor(1, 1, 1, 1f);

            }
        }

    }

    /**
     * Clears completed taps on cards that are not being dragged; DrawTable calls it when tapping
     * is disabled.
     */
    public void ClearTap()
    {
        // runs always, removes tap
        if  (!wearedragged)
        {
            for (int ci = 0; ci < 52; ci++)
            {
                if (deck[ci].touchd && deck[ci].touchu && !deck[ci].drag)
                {
                    deck[ci].touchd = false;
                    deck[ci].touchu = false;
                }
            }
        }
    }


    /**
     * Picks a slide duration from how far the card travels and records the move for undo unless
     * the source is 'I' (a dropped card returning home). It looks up coordinates from the pile
     * codes 'W' waste, 'L' flipped, 'F' foundation and 'T' tableau row; other codes leave 0. The
     * local dx and dy hide the drag fields of the same names, so drag state is untouched.
     */
    public void UndoAndTime(char source, int sindex, char dest, int dindex, int
            cardid, boolean dragfound, int sindex2, int dindex2)
    {
        // assign start and end point
        int dx = 0;
        int dy = 0;
        int sx = 0;
        int sy = 0;

        // find the right X and Y for source
        if (source == 'W')
        {
            sx = wastex;
            sy = wastey;
        }
        if (source == 'L')
        {
            sx = flippedx;
            sy = flippedy;
        }
        if (source == 'F')
        {
            sx = foundationx;
            sy = foundationy;
        }
        if (source == 'T')
        {
            sx = tableaux[sindex];
            sy = tableauy[sindex];
        }
// find the right X and Y for dest
        if (dest == 'L')
        {
            dx = flippedx;
            dy = flippedy;
        }
        if (dest == 'F')
        {
            dx = foundationx;
            dy = foundationy;
        }
        if (dest == 'T')
        {
            dx = tableaux[dindex];
            dy = tableauy[dindex];
        }
        boolean norealmove = false;
        // For a return home, start and end are the recorded origin and the card's current
        // position; less than 2 px apart counts as no move.
        if (source == 'I')
        {
            sx = deck[cardid].ox;
            sy = deck[cardid].oy;
            dx = (int) deck[cardid].actor[cardf][imageindex].getX();
            dy = (int) deck[cardid].actor[cardf][imageindex].getY();
            // if it is true that start on same place, this is not a real move
            if (Math.abs(sx - dx) < 2 && Math.abs(sy - dy) < 2)
            {
                norealmove = true;
            }
        }
        // distance and time
        double ddist = ((dx - sx) * (dx - sx) + (dy - sy) * (dy - sy));
        // Distance is measured in card widths: a card 700 px from its target with cardX 220 is
        // 3.18 widths, giving 0.25 s. Under 2 widths gives 0.15 s, and 4 or more gives 0.35 s.
        float distance = (float) (int) Math.sqrt(Math.abs(ddist)) / cardX[imageindex];
        // longer time for more distance, dragging card is a special case
        cardtime = 0.35f;
        if (distance < 4)
        {
            cardtime = 0.25f;
        }
        if (distance < 2)
        {
            cardtime = 0.15f;
        }
        // moves back home are not recorded for undo
        if (source != 'I')
        {
            // When all 64 slots are full, every entry shifts down one place and the oldest is
            // lost, so undo reaches back at most 64 moves.
            if (undoindex < maxundo)
            {
                myUndo[undoindex].source = source;
                myUndo[undoindex].sindex = sindex;
                myUndo[undoindex].dest = dest;
                myUndo[undoindex].dindex = dindex;
                myUndo[undoindex].cardid = cardid;
                myUndo[undoindex].sindex2 = sindex2;
                myUndo[undoindex].dindex2 = dindex2;
                myUndo[undoindex].time = cardtime;
                undoindex++;
            }
            else
            {
                // Array is full so shift every element by one
                for (int myi = 0; myi < (maxundo - 1); myi++)
                {
                    myUndo[myi].source = myUndo[myi + 1].source;
                    myUndo[myi].sindex = myUndo[myi + 1].sindex;
                    myUndo[myi].dest = myUndo[myi + 1].dest;
                    myUndo[myi].dindex = myUndo[myi + 1].dindex;
                    myUndo[myi].cardid = myUndo[myi + 1].cardid;
                    myUndo[myi].sindex2 = myUndo[myi + 1].sindex2;
                    myUndo[myi].dindex2 = myUndo[myi + 1].dindex2;
                    myUndo[myi].time = myUndo[myi + 1].time;
                }
                // add the undo
                myUndo[maxundo - 1].source = source;
                myUndo[maxundo - 1].sindex = sindex;
                myUndo[maxundo - 1].dest = dest;
                myUndo[maxundo - 1].dindex = dindex;
                myUndo[maxundo - 1].cardid = cardid;
                myUndo[maxundo - 1].sindex2 = sindex2;
                myUndo[maxundo - 1].dindex2 = dindex2;
                myUndo[maxundo - 1].time = cardtime;
            }

        }

        // The drag and no-move overrides come after recording, so the stored undo time is the
        // distance-based one.
        if (dragfound)
        {
            cardtime = 0.15f;
        }

        if (norealmove)
        {
            cardtime = 0.0f;
        }
        // flag undo used to reenable undo button
        setundo = true;
    }


    /**
     * Runs the drag state machine for all cards, or only the dragged one. A held card past the 10
     * ms threshold follows dragx/dragy and gets the glow hint. On release a source-specific
     * handler tries to make a move at the drop point; with no match the card slides home, and a
     * release under 4 px from where the card started becomes a tap.
     */
    public void CheckDragged()
    {
        // time settings for touchup
        long sensitivity = 10;
        long systime = System.currentTimeMillis();
        // check each card for dropping valid positions
        // dragcheck is done in touch function
        for (int di = 0; di < 52; di++)
        {
            // While one card is dragged only it is processed; the else branch resets every other
            // card's touch state, so touches on them during a drag are discarded.
            if (dragcard == di || dragcard == 99)
            {
                boolean foundin;
                foundin = false;
                newPi = 0;
                // search in flipped pile
                while (flipped[newPi] != 999 && foundin == false)
                {
                    if (flipped[newPi] == di)
                    {
                        foundin = true;
                    }
                    if (foundin == false)
                    {
                        newPi++;
                    }
                }
                // Only the top flipped card may be dragged; a drag on a card beneath it is
                // cancelled.
                if (foundin == true && deck[di].drag == true && flipped[newPi + 1] !=
                        999)
                {
                    // card in the flipped pile is not on top, so it can not be dragged
                    deck[di].drag = false;
                    deck[di].touchu = false;
                    deck[di].touchd = false;
                    deck[di].ox = 0;
                    deck[di].oy = 0;
                    deck[di].dtime = 0;
                }
                newPi = 0;
                long timediff = systime - deck[di].dtime;
                // With no drag in progress, a card whose drag mark already has both press and
                // release has been let go; its drag state is cleared and the touch flags are left
                // for tap handling.
                if (wearedragged == false)
                {
                    if (deck[di].drag)
                    {
                        if (deck[di].touchd && deck[di].touchu)
                        {
                            deck[di].drag = false;
                            deck[di].ox = 0;
                            deck[di].oy = 0;
                            deck[di].dtime = 0;
                        }
                    }
                }
                // Covered pyramid cards and foundation cards cannot be dragged; a foundation card
                // also has its touch state reset.
                boolean inorder = true;
                // check if card is completely hidden and can be dragged
                for (int iox = 0; iox < 7; iox++)
                {
                    for (int ioy = 0; ioy < 7; ioy++)
                    {
                        if (tableau[iox][ioy] == di)
                        {
                            if (IsFree(di) == false)
                            {
                                inorder = false;
                            }
                        }
                    }
                }
                for (int iox = 0; foundation[iox] != 999 && iox < 52; iox++)
                {
                    if (foundation[iox] == di)
                    {
                        inorder = false;
                        deck[di].drag = false;
                        deck[di].touchd = false;
                        deck[di].touchu = false;
                        deck[di].ox = 0;
                        deck[di].oy = 0;
                        deck[di].dtime = 0;
                    }
                }
                // The press must be more than 10 ms past the card's dtime before it counts as a
                // drag.
                if (timediff > sensitivity && inorder)
                {
                    if (deck[di].drag == true && deck[di].touchd == true && deck[di].touchu != true)
                    {
                        dragcard = di;
                        wearedragged = true;
                        if (enableglow && !wearemoving)
                        {
                            CheckGlow(di);
                        }
                        foundin = false;
                        newPi = 0;
                        while (flipped[newPi] != 999 && foundin == false)
                        {
                            if (flipped[newPi] == di)
                            {
                                foundin = true;
                            }
                            if (foundin == false)
                            {
                                newPi++;
                            }
                        }

                        // Dragging the top flipped card uncovers the card below, which is shown if
                        // hidden.
                        if (foundin == true && newPi != 0)
                        {
                            // make sure we see underlying card from flipped
                            if (deck[flipped[newPi - 1]].actor[cardf][imageindex].isVisible() == false)
                            {
                                deck[flipped[newPi - 1]].actor[cardf][imageindex].setVisible(true);
                                deck[flipped[newPi - 1]].actor[cardf][imageindex].setX(flippedx);
                                deck[flipped[newPi - 1]].actor[cardf][imageindex].setY(flippedy);
                                deck[flipped[newPi - 1]].actor[cardf][imageindex].setZIndex(1);
                            }

                        }
                        // check if foundation
                        if (foundin == false)
                        {
                            newPi = 0;
                            while (foundin == false && newPi < 4)
                            {
                                newPj = 0;
                                while (foundation[newPj] != 999 && foundin == false)
                                {
                                    if (foundation[newPj] == di)
                                    {
                                        foundin = true;
                                    }
                                    else
                                    {
                                        newPj++;
                                    }
                                }
                                if (foundin == false)
                                {
                                    newPi++;
                                }
                            }
                            // one of the foundations?
                            if (foundin == true)
                            {
                                if (newPj == 0)
                                {
                                    foundationactor[imageindex].setVisible(true);
                                    foundationactor[imageindex].setX(foundationx);
                                    foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                                    foundationactor[imageindex].setZIndex(1);
                                }
                                else
                                {
                                    // make sure we see the card below on the foundation
                                    deck[foundation[newPj - 1]].actor[cardf][imageindex].setVisible(true);
                                    deck[foundation[newPj - 1]].actor[cardf][imageindex].setX(foundationx);
                                    deck[foundation[newPj - 1]].actor[cardf][imageindex].setY(foundationy);
                                    deck[foundation[newPj - 1]].actor[cardf][imageindex].setZIndex(1);
                                }

                            }
                        }
                        deck[di].actor[cardf][imageindex].setZIndex(highz);
                        // if set, dragx and dragy move the card with the touch point
                        if (deck[di].dragx != 0)
                        {
                            // Centred mode moves x by dragx minus half a card width. Otherwise the
                            // first reading is stored in dx, and each later reading moves x by
                            // dragx - dx. dx stays fixed until the drop, so the card keeps the
                            // offset where it was grabbed.
                            if (fingercenter)
                            {
                                // Center card on Touch Coord
                                int tx = (int)deck[di].actor[cardf][imageindex].getX() - (cardX[imageindex] / 2);
                                deck[di].actor[cardf][imageindex].setX(deck[di].dragx + tx);
                                deck[di].actor[cardf][imageindex].setZIndex(highz);

                            }
                            else
                            {
                                // Move coord but keep touch point
                                if (dx == 0)
                                {
                                    dx = deck[di].dragx;
                                }
                                else
                                {
                                    int tx = (int)deck[di].actor[cardf][imageindex].getX() - dx;
                                    deck[di].actor[cardf][imageindex].setX(deck[di].dragx + tx);
                                    deck[di].actor[cardf][imageindex].setZIndex(highz);
                                }
                            }
                        }
                        if (deck[di].dragy != 0)
                        {
                            if (fingercenter)
                            {
                                // Center card on Touch Coord
                                int ty = (int)deck[di].actor[cardf][imageindex].getY() - (cardY[imageindex] / 2);
                                deck[di].actor[cardf][imageindex].setY(deck[di].dragy + ty);
                                deck[di].actor[cardf][imageindex].setZIndex(highz);
                            }
                            else
                            {
                                // Move coord but keep touch point
                                if (dy == 0)
                                {
                                    dy = deck[di].dragy;
                                }
                                else
                                {
                                    int ty = (int)deck[di].actor[cardf][imageindex].getY() - dy;
                                    deck[di].actor[cardf][imageindex].setY(deck[di].dragy + ty);
                                    deck[di].actor[cardf][imageindex].setZIndex(highz);
                                }

                            }
                        }
                        deck[di].dragx = 0;
                        deck[di].dragy = 0;

                    }
                    // touch ended while the card was dragged: check where it was dropped
                    if (deck[di].drag == true && (deck[di].touchu == true || deck[di].touchd != true))
                    {
                        // Move home to BASE if no match is found

                        dragcard = 99;
                        wearedragged = false;
                        deck[di].drag = false;
                        deck[di].dragx = 0;
                        deck[di].dragy = 0;
                        deck[di].dtime = 0;
                        deck[di].touchd = false;
                        deck[di].touchu = false;

                        matchfound = false;
                        // setup rectangles for the dropped card
                        srect.setX(deck[di].actor[cardf][imageindex].getX());
                        srect.setY(deck[di].actor[cardf][imageindex].getY());
                        srect.setWidth(cardX[imageindex]);
                        srect.setHeight(cardY[imageindex]);
                        drect.setWidth(cardX[imageindex]);
                        drect.setHeight(cardY[imageindex]);
                        foundin = false;
                        newPi = 0;
                        // Did we drag from the flipped pile
                        while (flipped[newPi] != 999 && foundin == false)
                        {
                            if (flipped[newPi] == di)
                            {
                                foundin = true;
                            }
                            newPi++;
                        }
                        // Only the pile the card came from gets a handler; the other piles are
                        // just redrawn so their actors are back in place.
                        if (foundin)
                        {
                            CheckDragFlipped();
                        }
                        else
                        {
                            DrawFlipped();
                        }
                        // did we drag from waste?
                        foundin = false;
                        newPi = 0;
                        while (waste[newPi] != 999 && foundin == false)
                        {
                            if (waste[newPi] == di)
                            {
                                foundin = true;
                            }
                            newPi++;
                        }
                        if (foundin)
                        {
                            CheckDragWaste();
                        }
                        else
                        {
                            DrawWaste();
                        }
                        // did we drag from tableau ?
                        if (foundin == false)
                        {
                            newPi = 0;
                            while (foundin == false && newPi < 7)
                            {
                                newPj = 0;
                                while (newPj < 7 && foundin == false)
                                {
                                    if (tableau[newPi][newPj] == di)
                                    {

                                        foundin = true;
                                    }
                                    else
                                    {
                                        newPj++;
                                    }
                                }
                                if (foundin == false)
                                {
                                    newPi++;
                                }
                            }
                            if (foundin == true)
                            {
                                CheckDragTableau(newPi, newPj);
                            }
                            else
                            {
                                DrawTableau();
                            }
                        }
                        int actualdrag = 99;
                        int actualdrag2 = 99;
                        // With no match, the card slides back to its origin at highz. UndoAndTime
                        // only sets the duration here (0 when it never moved), and wearemoving
                        // holds off redraws until it lands.
                        if (matchfound == false)
                        {

                            actualdrag = (int) Math.abs(deck[di].actor[cardf][imageindex].getX() - deck[di].ox);
                            actualdrag2 = (int) Math.abs(deck[di].actor[cardf][imageindex].getY() - deck[di].oy);
                            // positions already set
                            UndoAndTime('I', 0, 'I', 0, di, false, 0, 0);
                            deck[di].actor[cardf][imageindex].setZIndex(highz);
                            // ANIMATE MOVE HOME
                            deck[di].actor[cardf][imageindex].addAction(Actions.moveTo(deck[di].ox, deck[di].oy, cardtime));
                            newPi = 0;
                            wearemoving = true;
                        }

                        // Done restore to original position
                        deck[di].ox = 0;
                        deck[di].oy = 0;
                        deck[di].dragx = 0;
                        deck[di].dragy = 0;
                        deck[di].drag = false;
                        deck[di].touchd = false;
                        deck[di].touchu = false;
                        dx = 0;
                        dy = 0;

                        // hardly moved at all?
                        if ((actualdrag < 4) && (actualdrag2 < 4))
                        {
                            // treat it as a tap
                            deck[di].touchd=true;
                            deck[di].touchu=true;
                        }

                    }
                }
            }
            else
            {
                // reset to reference values for cards not dragged
                deck[di].ox = 0;
                deck[di].oy = 0;
                deck[di].dragx = 0;
                deck[di].dragy = 0;
                deck[di].drag = false;
                deck[di].touchd = false;
                deck[di].touchu = false;
                deck[di].dtime = 0;
            }
        }
    }

    /**
     * Hides the glow, clears the drag offsets and dragcard, and resets touch and drag state on all
     * 52 cards. The drop handlers call it after a successful match.
     */
    public void stopdrag()
    {
        // remove glow
        glowactor[imageindex].setVisible(false);
        dragcard = 99;
        dx = 0;
        dy = 0;
        wearedragged = false;
        int ci = 0;
        while (ci < 52)
        {
            // reset to reference values for dragged cards
            deck[ci].ox = 0;
            deck[ci].oy = 0;
            deck[ci].dragx = 0;
            deck[ci].dragy = 0;
            deck[ci].drag = false;
            deck[ci].touchd = false;
            deck[ci].touchu = false;
            deck[ci].dtime = 0;
            ci++;
        }
    }




    // ********************************
    // HELPER DRAG AND DROP CARD LOGIC
    // ********************************

    public void CheckDragTableau(int mx, int my) { // tableau drag cards logic
        // king found remove from tableau and place into foundation

        newPj = mx;
        newPi = my;
        // found is not cleared on entry; it is reset at the end only after a recorded move, so the
        // next drop starts clear.
        setundo = false;

        // The dragged pyramid card (row mx, column my) is tested against targets in order: king
        // onto the foundation, partner on the flipped top, partner on any free pyramid card,
        // partner on the waste top. The first target its rectangle overlaps wins.
        if (!found)
            if (deck[tableau[newPj][newPi]].val == 13) {
                drect.setX(foundationx);
                drect.setY(foundationy);
                if ((srect.overlaps(drect)) && (!matchfound)) {
                    matchfound = true;
                    found = true;
                    newPk = 0;
                    while (foundation[newPk] != 999) {
                        newPk++;
                    }

                    // move the tableau card onto the foundation

                    foundation[newPk] = tableau[newPj][newPi];
                    tableau[newPj][newPi] = 999;


                    // ---------------------------------------
                    UndoAndTime('T', newPj, 'F', newPi, foundation[newPk], false, 0, 0);
                    stopdrag();

                    // animate king
                    if (enablemoving) {
                        wearemoving = true;

                        deck[foundation[newPk]].actor[cardf][imageindex].setZIndex(highz);
                        // A dropped king slides in at half the usual time because it is already
                        // near the foundation.
                        deck[foundation[newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime/2));
                    }
                }

            }

        int ti;

        // flipped card found

        if (!found)  // FLIPPED
        {
            ti = 0;
            while (flipped[ti] != 999) {
                ti++;
            }
            if (ti != 0) {
                ti--;
            }
            if ((flipped[ti] != 999) &&
                    ((deck[flipped[ti]].val + deck[tableau[newPj][newPi]].val) == 13)) {
                drect.setX(flippedx);
                drect.setY(flippedy);
                if ((srect.overlaps(drect)) && (!matchfound)) {
                    found = true;
                    matchfound = true;
                    int destx = 0;
                    while (foundation[destx] != 999) {
                        destx++;
                    }
                    foundation[destx] = flipped[ti];
                    flipped[ti] = 999;
                    destx++;
                    foundation[destx] = tableau[newPj][newPi];
                    tableau[newPj][newPi] = 999;

                    // ---------------------------------------
                    UndoAndTime('T', newPj, 'F', newPi, foundation[destx], false, 999, 0);
                    stopdrag();

                    // animate the pair

                    if (enablemoving) {
                        wearemoving = true;

                        // show the next flipped card, or the empty pile

                        if (ti == 0) {
                            flippedactor[imageindex].setVisible(true);
                            flippedactor[imageindex].setX(flippedx);
                            flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
                            flippedactor[imageindex].setZIndex(1);
                        } else {
                            flippedactor[imageindex].setVisible(false);
                            deck[flipped[ti - 1]].actor[cardf][imageindex].setVisible(true);
                            deck[flipped[ti - 1]].actor[cardf][imageindex].setX(flippedx);
                            deck[flipped[ti - 1]].actor[cardf][imageindex].setY(flippedy);
                            deck[flipped[ti - 1]].actor[cardf][imageindex].setZIndex(1);
                        }
                        deck[foundation[destx]].actor[cardf][imageindex].setZIndex(highz + 1);
                        deck[foundation[destx]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                        deck[foundation[destx - 1]].actor[cardf][imageindex].setZIndex(highz);
                        deck[foundation[destx - 1]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                    }
                }
            }
        }

        // ------------------------------------
        // matching free tableau card found
        // ------------------------------------

        if (!found)  // TABLE
            for (int ri = 0; ri < 7; ri++) {
                for (int rj = 0; rj < 7; rj++) {
                    if (tableau[ri][rj] != 999) {
                        if (IsFree(tableau[ri][rj])) {
                            if (!found) {
                                if ((deck[tableau[ri][rj]].val +
                                        deck[tableau[newPj][newPi]].val) == 13) {

                                    // The target rectangle sits at the partner card's current
                                    // actor position rather than its computed slot.
                                    drect.setX(deck[tableau[ri][rj]].actor[cardf][imageindex].getX());
                                    drect.setY(deck[tableau[ri][rj]].actor[cardf][imageindex].getY());
                                    if ((srect.overlaps(drect)) && (!matchfound)) {
                                        found = true;
                                        matchfound = true;

                                        int destx = 0;
                                        while (foundation[destx] != 999) {
                                            destx++;
                                        }
                                        foundation[destx] = tableau[ri][rj];
                                        tableau[ri][rj] = 999;
                                        destx++;
                                        foundation[destx] = tableau[newPj][newPi];
                                        tableau[newPj][newPi] = 999;

                                        // ---------------------------------------
                                        UndoAndTime('T', newPj, 'F', newPi, foundation[destx], false, ri, rj);
                                        stopdrag();

                                        // animate the pair

                                        if (enablemoving) {
                                            wearemoving = true;

                                            deck[foundation[destx]].actor[cardf][imageindex].setZIndex(highz + 1);
                                            deck[foundation[destx]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                                            deck[foundation[destx - 1]].actor[cardf][imageindex].setZIndex(highz);
                                            deck[foundation[destx - 1]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


        // waste card found

        if (!found)  // WASTE
        {
            ti = 0;
            while (waste[ti] != 999) {
                ti++;
            }
            if (ti != 0) {
                ti--;
            }
            if ((waste[ti] != 999) &&
                    ((deck[waste[ti]].val + deck[tableau[newPj][newPi]].val) == 13)) {
                drect.setX(wastex);
                drect.setY(wastey);
                if ((srect.overlaps(drect)) && (!matchfound)) {
                    found = true;
                    matchfound = true;
                    int destx = 0;
                    while (foundation[destx] != 999) {
                        destx++;
                    }
                    foundation[destx] = waste[ti];
                    waste[ti] = 999;
                    destx++;
                    foundation[destx] = tableau[newPj][newPi];
                    tableau[newPj][newPi] = 999;

                    // ---------------------------------------
                    UndoAndTime('T', newPj, 'F', newPi, foundation[destx], false, 0, 999);
                    stopdrag();

                    // animate the pair

                    if (enablemoving) {
                        wearemoving = true;

                        // show the next waste card, or the empty pile

                        if (ti == 0) {
                            wasteactor[imageindex].setVisible(true);
                            wasteactor[imageindex].setX(wastex);
                            wasteactor[imageindex].setY(wastey + fixshade[imageindex]);
                            wasteactor[imageindex].setZIndex(1);
                        } else {
                            wasteactor[imageindex].setVisible(false);
                            deck[waste[ti - 1]].actor[cardf][imageindex].setVisible(true);
                            deck[waste[ti - 1]].actor[cardf][imageindex].setX(wastex);
                            deck[waste[ti - 1]].actor[cardf][imageindex].setY(wastey);
                            deck[waste[ti - 1]].actor[cardf][imageindex].setZIndex(1);
                        }

                        deck[foundation[destx]].actor[cardf][imageindex].setZIndex(highz + 1);
                        deck[foundation[destx]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                        deck[foundation[destx - 1]].actor[cardf][imageindex].setZIndex(highz);
                        deck[foundation[destx - 1]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                    }
                }
            }
        }


        if (setundo) {
            found = false;
        }
    }





    // ***********************
    // HELPER WHAT CAN I MOVE?
    // ***********************

    // CHECK WHAT CAN I MOVE
    public void CheckGlow(int mycard) {

        //sets what can I move

        boolean gotglow = false;
        // Shows the glow on the spot where dropping the dragged card would land. Checks run in
        // order: over its own flipped or waste spot, a king over the foundation, a partner at the
        // waste top, flipped top, or any free pyramid card. A later match moves the glow, and no
        // match or running motion hides it.
        boolean noglow = true;

        // drop onto flipped pile check

        int gloop = 0;
        while ((flipped[gloop] != 999) && (flipped[gloop] != mycard))
            gloop++;
        // A flipped or waste card still over its own pile glows there, showing that the drop would
        // leave it in place.
        if (flipped[gloop] == mycard) {
            gsrect.setX(deck[mycard].actor[cardf][imageindex].getX());
            gsrect.setY(deck[mycard].actor[cardf][imageindex].getY());
            gsrect.setWidth(deck[mycard].actor[cardf][imageindex].getWidth());
            gsrect.setHeight(deck[mycard].actor[cardf][imageindex].getHeight());
            gdrect.setX(flippedx);
            gdrect.setY(flippedy + fixshade[imageindex]);
            gdrect.setWidth(flippedactor[imageindex].getWidth());
            gdrect.setHeight(flippedactor[imageindex].getHeight());
            if (gsrect.overlaps(gdrect)) {
                gotglow = true;
                glowactor[imageindex].setZIndex(1);
                glowactor[imageindex].setVisible(true);
                glowactor[imageindex].setX(flippedx -
                        (glowx[imageindex]));
                glowactor[imageindex].setY(flippedy -
                        (glowy[imageindex]) + fixshade[imageindex]);
            }
        }


        if (gotglow) noglow = false;

        // drop onto waste pile check

        gloop = 0;
        while ((waste[gloop] != 999) && (waste[gloop] != mycard))
            gloop++;
        if (waste[gloop] == mycard) {
            gsrect.setX(deck[mycard].actor[cardf][imageindex].getX());
            gsrect.setY(deck[mycard].actor[cardf][imageindex].getY());
            gsrect.setWidth(deck[mycard].actor[cardf][imageindex].getWidth());
            gsrect.setHeight(deck[mycard].actor[cardf][imageindex].getHeight());
            gdrect.setX(wastex);
            gdrect.setY(wastey + fixshade[imageindex]);
            gdrect.setWidth(wasteactor[imageindex].getWidth());
            gdrect.setHeight(wasteactor[imageindex].getHeight());
            if (gsrect.overlaps(gdrect)) {
                gotglow = true;
                glowactor[imageindex].setZIndex(1);
                glowactor[imageindex].setVisible(true);
                glowactor[imageindex].setX(wastex -
                        (glowx[imageindex]));
                glowactor[imageindex].setY(wastey -
                        (glowy[imageindex]) + fixshade[imageindex]);
            }
        }

        if (gotglow) noglow = false;

        if (deck[mycard].val == 13) {  // king goes alone onto the foundation

            gsrect.setX(deck[mycard].actor[cardf][imageindex].getX());
            gsrect.setY(deck[mycard].actor[cardf][imageindex].getY());
            gsrect.setWidth(deck[mycard].actor[cardf][imageindex].getWidth());
            gsrect.setHeight(deck[mycard].actor[cardf][imageindex].getHeight());
            gdrect.setX(foundationx);
            gdrect.setY(foundationy + fixshade[imageindex]);
            gdrect.setWidth(foundationactor[imageindex].getWidth());
            gdrect.setHeight(foundationactor[imageindex].getHeight());
            if (gsrect.overlaps(gdrect)) {
                gotglow = true;
                glowactor[imageindex].setZIndex(1);
                glowactor[imageindex].setVisible(true);
                glowactor[imageindex].setX(foundationx -
                        (glowx[imageindex]));
                glowactor[imageindex].setY(foundationy -
                        (glowy[imageindex]) + fixshade[imageindex]);
            }
        }

        if (gotglow) noglow = false;

        // pair with the top waste card

        gsrect.setX(deck[mycard].actor[cardf][imageindex].getX());
        gsrect.setY(deck[mycard].actor[cardf][imageindex].getY());
        gsrect.setWidth(deck[mycard].actor[cardf][imageindex].getWidth());
        gsrect.setHeight(deck[mycard].actor[cardf][imageindex].getHeight());
        gdrect.setX(wastex);
        gdrect.setY(wastey + fixshade[imageindex]);
        gdrect.setWidth(wasteactor[imageindex].getWidth());
        gdrect.setHeight(wasteactor[imageindex].getHeight());
        if (gsrect.overlaps(gdrect)) {
                // find inglow pile top
                gloop = 0;
                while (waste[gloop] != 999)
                    gloop++; // go past END of array
                if (gloop != 0) gloop--; // move back to TOP card

                // The glow needs both overlap and a pair value; the dragged card itself cannot
                // qualify, since no value doubled is 13.
                if ((waste[gloop] != 999) &&
                        ((deck[mycard].val +
                                deck[waste[gloop]].val) == 13)) {

                    gotglow = true;
                    glowactor[imageindex].setZIndex(1);
                    glowactor[imageindex].setVisible(true);
                    glowactor[imageindex].setX(wastex -
                            (glowx[imageindex]));
                    glowactor[imageindex].setY(wastey -
                            (glowy[imageindex]) + fixshade[imageindex]);
                }
        }

        if (gotglow) noglow = false;

        // pair with the top flipped card

        gsrect.setX(deck[mycard].actor[cardf][imageindex].getX());
        gsrect.setY(deck[mycard].actor[cardf][imageindex].getY());
        gsrect.setWidth(deck[mycard].actor[cardf][imageindex].getWidth());
        gsrect.setHeight(deck[mycard].actor[cardf][imageindex].getHeight());
        gdrect.setX(flippedx);
        gdrect.setY(flippedy + fixshade[imageindex]);
        gdrect.setWidth(flippedactor[imageindex].getWidth());
        gdrect.setHeight(flippedactor[imageindex].getHeight());
        if (gsrect.overlaps(gdrect)) {
            // find inglow pile top
            gloop = 0;
            while (flipped[gloop] != 999)
                gloop++; // go past END of array
            if (gloop != 0) gloop--; // move back to TOP card

            // is card on top of flipped pile
            if ((flipped[gloop] != 999) &&
                    ((deck[mycard].val +
                            deck[flipped[gloop]].val) == 13)) {

                gotglow = true;
                glowactor[imageindex].setZIndex(1);
                glowactor[imageindex].setVisible(true);
                glowactor[imageindex].setX(flippedx -
                        (glowx[imageindex]));
                glowactor[imageindex].setY(flippedy -
                        (glowy[imageindex]) + fixshade[imageindex]);
            }
        }

        if (gotglow) noglow = false;

        // pair with any free tableau card

        for (int gi=0; gi < 7; gi++) {
            for (int gj=0; gj < 7; gj++) {
                if (tableau[gi][gj] != 999) {  // valid array index cards
                    if (IsFree(tableau[gi][gj])) {
                        gsrect.setX(deck[mycard].actor[cardf][imageindex].getX());
                        gsrect.setY(deck[mycard].actor[cardf][imageindex].getY());
                        gsrect.setWidth(deck[mycard].actor[cardf][imageindex].getWidth());
                        gsrect.setHeight(deck[mycard].actor[cardf][imageindex].getHeight());
                        gdrect.setX(deck[tableau[gi][gj]].actor[cardf][imageindex].getX());
                        gdrect.setY(deck[tableau[gi][gj]].actor[cardf][imageindex].getY());
                        // The target rectangle takes the dragged card's size, because all card
                        // actors share one size.
                        gdrect.setWidth(deck[mycard].actor[cardf][imageindex].getWidth());
                        gdrect.setHeight(deck[mycard].actor[cardf][imageindex].getHeight());
                        if ((gsrect.overlaps(gdrect)) &&
                                ((deck[mycard].val +
                                        deck[tableau[gi][gj]].val) == 13)) {

                            gotglow = true;
                            glowactor[imageindex].setZIndex(1);
                            glowactor[imageindex].setVisible(true);
                            glowactor[imageindex].setX(deck[tableau[gi][gj]].actor[cardf][imageindex].getX() -
                                    (glowx[imageindex]));
                            glowactor[imageindex].setY(deck[tableau[gi][gj]].actor[cardf][imageindex].getY() -
                                    (glowy[imageindex]) + fixshade[imageindex]);

                        }
                    }
                }
            }
        }

        if (gotglow) noglow = false;
        // Motion always hides the glow, whatever matched.
        if (wearemoving) noglow = true;
        if (noglow) glowactor[imageindex].setVisible(false);

    }
  // END of glow hint (what can i move)

    // CHECK WHAT TO DO WITH THE FLIPPED PILE

    public void CheckDragFlipped() {
        // find the top flipped card

            newPi = 0;
            // The dragged card is the flipped top. It is tested as a king onto the foundation,
            // then for a partner at the waste top, then on a free pyramid card. sindex 999 records
            // a waste partner, and otherwise sindex/dindex record the partner's row and column.
            setundo = false;
            while ((flipped[newPi] != 999) && (newPi < 52))
                newPi++;
            if (newPi != 0) {
                newPi--; // move back to TOP card
                found = false;
                int fj;
                if (!found) // from flipped pile to foundation
                {
                    if (deck[flipped[newPi]].val == 13) {
                        drect.setX(foundationx);
                        drect.setY(foundationy);
                        if (((srect.overlaps(drect)) && (!matchfound))) {
                            matchfound = true;
                            found = true;
                            fj = 0;
                            while (foundation[fj] != 999) {
                                fj++;
                            }
                            foundation[fj] = flipped[newPi];
                            flipped[newPi] = 999;


                            // ---------------------------------------
                            stopdrag();
                            UndoAndTime('L', 0, 'F', 0, foundation[fj], false, 0, 0);



                            // animate king

                            if (enablemoving) {
                                wearemoving = true;

                                deck[foundation[fj]].actor[cardf][imageindex].setZIndex(highz + 1);
                                // The king slides at a third of the usual time.
                                deck[foundation[fj]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime / 3));
                            }
                        }
                    }
                }


                // flipped card and waste go to foundation

                if (!found) {
                    newPk = 0;
                    while (waste[newPk] != 999) {
                        newPk++;
                    }
                    if (newPk != 0) {
                        newPk--;
                    }
                    if ((waste[newPk] != 999) &&
                            ((deck[waste[newPk]].val + deck[flipped[newPi]].val) == 13)) {
                        drect.setX(wastex);
                        drect.setY(wastey);
                        if ((srect.overlaps(drect)) && (!matchfound)) {
                            matchfound = true;
                            found = true;
                            fj = 0;
                            while (foundation[fj] != 999) {
                                fj++;
                            }
                            foundation[fj] = waste[newPk];
                            waste[newPk] = 999;
                            fj++;
                            foundation[fj] = flipped[newPi];
                            flipped[newPi] = 999;

                            stopdrag();

                            UndoAndTime('L', 999, 'F', 0, foundation[fj], false, 0, 0);

                            // animate the pair

                            if (enablemoving) {
                                wearemoving = true;

                                // animate flipped card

                                if (newPi == 0) {
                                    flippedactor[imageindex].setVisible(true);
                                    flippedactor[imageindex].setX(flippedx);
                                    flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
                                    flippedactor[imageindex].setZIndex(1);
                                } else {
                                    flippedactor[imageindex].setVisible(false);
                                    deck[flipped[newPi - 1]].actor[cardf][imageindex].setVisible(true);
                                    deck[flipped[newPi - 1]].actor[cardf][imageindex].setX(flippedx);
                                    deck[flipped[newPi - 1]].actor[cardf][imageindex].setY(flippedy);
                                    deck[flipped[newPi - 1]].actor[cardf][imageindex].setZIndex(1);
                                }

                                // The flipped card at highz+1 flies above its partner; the waste
                                // top and flipped top are re-shown below.
                                deck[foundation[fj]].actor[cardf][imageindex].setVisible(true);
                                deck[foundation[fj]].actor[cardf][imageindex].setZIndex(highz + 1);
                                deck[foundation[fj]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                                if (newPk == 0) {
                                    wasteactor[imageindex].setVisible(true);
                                    wasteactor[imageindex].setX(wastex);
                                    wasteactor[imageindex].setY(wastey + fixshade[imageindex]);
                                    wasteactor[imageindex].setZIndex(1);
                                } else {
                                    wasteactor[imageindex].setVisible(false);
                                    deck[waste[newPk - 1]].actor[cardf][imageindex].setVisible(true);
                                    deck[waste[newPk - 1]].actor[cardf][imageindex].setX(wastex);
                                    deck[waste[newPk - 1]].actor[cardf][imageindex].setY(wastey);
                                    deck[waste[newPk - 1]].actor[cardf][imageindex].setZIndex(2);
                                }

                                deck[foundation[fj - 1]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[fj - 1]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                            }
                        }
                    }
                }

                if (!found) // from flipped pile check tableau
                    for (newPj = 0; newPj < 7; newPj++) {
                        for (newPk = 0; newPk < 7; newPk++) {
                            if (tableau[newPj][newPk] != 999) {
                                if (!found) {
                                    if (IsFree(tableau[newPj][newPk])) {
                                        drect.setX(deck[tableau[newPj][newPk]].actor[cardf][imageindex].getX());
                                        drect.setY(deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY());
                                        if ((srect.overlaps(drect)) && (!matchfound)) {
                                            if ((deck[flipped[newPi]].val +
                                                    deck[tableau[newPj][newPk]].val) == 13) {
                                                int ti = newPj;
                                                int tj = newPk;
                                                matchfound = true;
                                                found = true;
                                                int tk = 0;
                                                while (foundation[tk] != 999) {
                                                    tk++;
                                                }
                                                foundation[tk] = tableau[ti][tj];
                                                tableau[ti][tj] = 999;
                                                tk++;
                                                foundation[tk] = flipped[newPi];
                                                flipped[newPi] = 999;

                                                UndoAndTime('L', ti, 'F', tj, foundation[tk], false, 0, 0);

                                                if (enablemoving) {
                                                    wearemoving = true;

                                                    deck[foundation[tk]].actor[cardf][imageindex].setZIndex(highz + 1);
                                                    deck[foundation[tk]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                                                    deck[foundation[tk - 1]].actor[cardf][imageindex].setZIndex(highz);
                                                    deck[foundation[tk - 1]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
            }

            if (setundo) {
                found = false;
            }

        }



    /**
     * The dragged card is the waste top. It is tested as a king onto the foundation, then for a
     * partner at the flipped top (sindex 999, dindex2 999), then on a free pyramid card
     * (sindex/dindex = row and column). DoUndo's 'W' branch reads these codes back.
     */
    public void CheckDragWaste()
    {
        newPi = 0;
        setundo = false;
        while (waste[newPi] != 999 && newPi < 52) newPi++;
        if (newPi != 0) {
            newPi--;
            found = false;
            int fj;
            // a king goes to the foundation on its own
            if (!found) {
                if (deck[waste[newPi]].val == 13) {
                    drect.setX(foundationx);
                    drect.setY(foundationy);
                    if (srect.overlaps(drect)) {
                        if (!matchfound) {
                            matchfound = true;
                            found = true;
                            fj = 0;
                            while (foundation[fj] != 999) fj++;
                            foundation[fj] = waste[newPi];
                            waste[newPi] = 999;
                            stopdrag();
                            UndoAndTime('W', 0, 'F', 0, foundation[fj], false, 0, 0);
                            if (enablemoving) {
                                wearemoving = true;
                                deck[foundation[fj]].actor[cardf][imageindex].setZIndex(highz + 1);
                                // The king slides at a third of the usual time.
                                deck[foundation[fj]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime / 3f));
                            }
                        }
                    }
                }
            }
            // check the face up card
            if (!found) {
                newPk = 0;
                // find the last card on the flipped pile
                while (flipped[newPk] != 999) newPk++;
                // we'll have a zero at start of deck so go back 1
                if (newPk != 0) newPk--;
                // these two cards must add to 13
                if ((flipped[newPk] != 999) && ((deck[flipped[newPk]].val + deck[waste[newPi]].val) == 13)) {
                    // touching the face up card and the drop rectangle
                    drect.setX(flippedx);
                    drect.setY(flippedy);
                    if (srect.overlaps(drect)) {
                        if (!matchfound) {
                            matchfound = true;
                            found = true;
                            // move this card to the next free foundation slot
                            fj = 0;
                            while (foundation[fj] != 999) fj++;
                            foundation[fj] = flipped[newPk];
                            flipped[newPk] = 999;
                            // now move the waste to the foundation
                            fj++;
                            foundation[fj] = waste[newPi];
                            waste[newPi] = 999;
                            stopdrag();
                            // The waste card is the top of the foundation, so DoUndo returns it
                            // first, then sends the card below it to flipped because sindex is
                            // 999.
                            UndoAndTime('W', 999, 'F', 0, foundation[fj], false, 0, 999);
                            if (enablemoving) {
                                wearemoving = true;
                                // move the pile back into position
                                if (newPi == 0) {
                                    wasteactor[imageindex].setVisible(true);
                                    wasteactor[imageindex].setX(wastex);
                                    wasteactor[imageindex].setY(wastey + fixshade[imageindex]);
                                    wasteactor[imageindex].setZIndex(1);
                                } else {
                                    wasteactor[imageindex].setVisible(false);
                                    deck[waste[newPi - 1]].actor[cardf][imageindex].setVisible(true);
                                    deck[waste[newPi - 1]].actor[cardf][imageindex].setX(wastex);
                                    deck[waste[newPi - 1]].actor[cardf][imageindex].setY(wastey);
                                    deck[waste[newPi - 1]].actor[cardf][imageindex].setZIndex(1);
                                }
                                deck[foundation[fj]].actor[cardf][imageindex].setVisible(true);
                                deck[foundation[fj]].actor[cardf][imageindex].setZIndex(highz + 1);
                                deck[foundation[fj]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                                // now do new cards and foundations
                                if (newPk == 0) {
                                    flippedactor[imageindex].setVisible(true);
                                    flippedactor[imageindex].setX(flippedx);
                                    flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
                                    flippedactor[imageindex].setZIndex(1);
                                } else {
                                    flippedactor[imageindex].setVisible(false);
                                    deck[flipped[newPk - 1]].actor[cardf][imageindex].setVisible(true);
                                    deck[flipped[newPk - 1]].actor[cardf][imageindex].setX(flippedx);
                                    deck[flipped[newPk - 1]].actor[cardf][imageindex].setY(flippedy);
                                    deck[flipped[newPk - 1]].actor[cardf][imageindex].setZIndex(2);
                                }
                                // stack them
                                deck[foundation[fj - 1]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[fj - 1]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                            }
                        }
                    }
                }
            }
            // check cards in tableau
            if (!found) {
                // loop through the piles on the desk
                for (newPj = 0; newPj < 7; newPj++) {
                    // loop through pile j
                    for (newPk = 0; newPk < 7; newPk++) {
                        // if free card on pile j
                        if ((tableau[newPj][newPk] != 999) && (!found) && IsFree(tableau[newPj][newPk])) {
                            drect.setX(deck[tableau[newPj][newPk]].actor[cardf][imageindex].getX());
                            drect.setY(deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY());
                            if (srect.overlaps(drect)) {
                                if (!matchfound) {
                                    if (deck[waste[newPi]].val + deck[tableau[newPj][newPk]].val == 13) {
                                        int ti = newPj;
                                        int tj = newPk;
                                        matchfound = true;
                                        found = true;
                                        int tk;
                                        // find the next free foundation slot
                                        tk = 0;
                                        while (foundation[tk] != 999) tk++;
                                        foundation[tk] = tableau[ti][tj];
                                        tableau[ti][tj] = 999;
                                        tk++;
                                        foundation[tk] = waste[newPi];
                                        waste[newPi] = 999;
                                        // The partner's row and column let DoUndo put it back in
                                        // the pyramid.
                                        UndoAndTime('W', ti, 'F', tj, foundation[tk], false, 0, 0);
                                        if (enablemoving) {
                                            wearemoving = true;
                                            deck[foundation[tk]].actor[cardf][imageindex].setZIndex(highz + 1);
                                            deck[foundation[tk]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                                            // move the matched tableau card too
                                            deck[foundation[tk - 1]].actor[cardf][imageindex].setZIndex(highz);
                                            deck[foundation[tk - 1]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (setundo) {
            found = false;
        }
    }


    /**
     * Sets wearemoving only while some card actor in the current face set and orientation, or the
     * uri button, has actions running; the menu slide is detected through the uri button alone. It
     * also handles the interstitial: a pending request is shown once nothing moves and seconds
     * exceed lang.interstitialdelay, and dropped when seconds are under 120.
     */
    public void CheckMoving() {
        wearemoving = false;
        for (newPi = 0; newPi < 52; newPi++) {
            if (deck[newPi].actor[cardf][imageindex].getActions().size != 0) wearemoving = true;
        }
        if (MyGui.uriactor.getActions().size != 0) wearemoving = true;
        // setp remembers whether a request was pending, so the screen name goes back to "Play"
        // once the request is shown or dropped.
        boolean setp = dealad;

        // show the interstitial once nothing moves and the delay has passed
        if (!wearemoving && dealad && seconds > lang.interstitialdelay) {
            androidservices.setScreenName("InterStitial");
            seconds = 0;
            showmyad = true;
            dealad = false;
        }
        // too early for an ad, drop the request
        if (!wearemoving && dealad && seconds < 120) dealad = false;
        // restore screen name play
        if (setp && !dealad) {
            androidservices.setScreenName("Play");
        }
        // The deal sound is cut off as soon as motion ends.
        if (!wearemoving && enablesound && !solving) multisound.stop();
        // no moving if animating touches
        if (wearemoving) { MyGui.upd = false; MyGui.upu = false; MyGui.downd = false; MyGui.downu = false;}
        // hide the glow once nothing moves
        if (!wearemoving) glowactor[imageindex].setVisible(false);
    }


    /**
     * Declares a win when every pyramid slot is empty, records the winning time, tries the
     * leaderboard, and starts the cheer loop once. DrawTable calls it only until solved is set.
     */
    public void CheckSolved() {
        solved = true;
        for (newPi = 0; newPi < 7; newPi++) {
            for (newPj = 0; newPj < 7; newPj++) {
                if (tableau[newPi][newPj] != 999) solved = false;
            }
        }
        if (testwin) {
            testwin = false;
            solved = true;
        }
        if (solved) {
             androidservices.setScreenName("Game Won");
             solvetime = System.currentTimeMillis() - gametime;
             // try to set leaderboard time
             if (solvetime < leaderboard[top10 - 1] || leaderboard[top10 - 1] == 0L) {
                 InsertLeader();
             }
        }
        if (solved && enablesound && !startcheers) {
            // make sure anything else stopped
            multisound.stop();
            startcheers = true;
            cheerssound.loop();
        }
        
    }


    /**
     * Inserts solvetime before the first slot that is slower or empty, shifting later entries down
     * one place and losing the last. [60000, 90000, 0...] with 75000 becomes [60000, 75000, 90000,
     * 0...]. It writes and flushes the board once per game, guarded by savedleader.
     */
    public void InsertLeader()
    {
        int ldi;
        boolean insertdone = false;
        
        // bubble time into position
        for (ldi = 0; ldi < top10; ldi++) {
            if ((solvetime < leaderboard[ldi] || leaderboard[ldi] == 0L) && !insertdone) {
                for (int ldj = top10 - 1; ldj > ldi; ldj--) {
                    leaderboard[ldj] = leaderboard[ldj - 1];
                }
                leaderboard[ldi] = solvetime;
                insertdone = true;
            }
        }
        // save leaderboard
        if (!savedleader) {
            for (ldi = 0; ldi < top10; ldi++) {
                prefs.putLong("leader" + ldi, leaderboard[ldi]);
            } 
            prefs.flush();
            savedleader = true;
        }        
    }

    
    /**
     * When the shuffle button is tapped, it asks for an interstitial, sets newgame, hides the
     * winner, and with enablemoving slides every card on the table to the waste spot. DrawTable
     * deals only after that motion ends, on a later frame.
     */
    public void CheckShuffle() {
        if (MyGui.shuffled && MyGui.shuffleu) {
            dealad = true;
            // send new game screen name
            if (!solved ) {
                androidservices.setScreenName("Shuffle");
            }
            else {
                androidservices.setScreenName("Shuffle - Native : " + lang.shownative + " (" + lang.smallnative + ")" );
            }
            MyGui.shuffled = false;
            MyGui.shuffleu = false;
            newgame = true;
            hidewinner = true;
            if (lang.nativeloaded && lang.nativesizex != 0) {
                if (solved && lang.shownative) {
                    seconds = 0;
                }
            }
            winner.hideme(gameStage);      
            if (enablemoving) {
                if (enablesound) {
                    // new game sound
                    multisound.play();
                }
                wearemoving = true;
                // move cards back to stack
                float atime = 0.45f;
                // animate to cardback
                int si = 0;
                // Flipped cards slide in half the time; only the top one stays visible and the
                // rest are hidden.
                while (flipped[si] != 999) {
                    // hide old top animate last one
                    if (flipped[si + 1] != 999) {
                        deck[flipped[si]].actor[cardf][imageindex].setVisible(false);
                    }
                    // move to new position
                    deck[flipped[si]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, atime/2));
                    // make top of stack
                    deck[flipped[si]].actor[cardf][imageindex].setZIndex(si + 2);
                    si++;
                }
                foundationactor[imageindex].setVisible(true);
                foundationactor[imageindex].setX(foundationx);
                foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                foundationactor[imageindex].setZIndex(1);
                int sj = 0;
                // Only the top foundation card is shown and moved; the cards below it are hidden.
                while (foundation[sj] != 999 && sj < 52) {
                    if (foundation[sj + 1] != 999) {
                        deck[foundation[sj]].actor[cardf][imageindex].setVisible(false);
                    }
                    else {
                        deck[foundation[sj]].actor[cardf][imageindex].setVisible(true);
                        deck[foundation[sj]].actor[cardf][imageindex].setZIndex(6);
                        deck[foundation[sj]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, atime));
                    }
                    sj++;
                }               
                // do the table
                for (si = 0; si < 7; si++) {
                    for (sj = 0; sj < 7; sj++) {
                        if (tableau[si][sj] != 999) {
                            deck[tableau[si][sj]].actor[cardf][imageindex].setVisible(true);
                            deck[tableau[si][sj]].actor[cardf][imageindex].setZIndex(si*7+7);
                            deck[tableau[si][sj]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, atime));
                        }
                    }
                }
            }
        }
    }


    /**
     * Closes the board panel on a touch outside it or the back key, flushes settings, and clears
     * card and settings-button flags so the closing touch does nothing else. A pending
     * settings-button tap also opens the main panel here.
     */
    public void CheckBSettingsUp()
    {
        W = (int)GetGameWidth();
        H = (int)GetGameHeight();
        showsettingsx = W/2 - (int) myBSettings[0].actor[0].getWidth()/2;
        showsettingsy = H/2 - settingsbh/2;
        if (bsettingsup && (Gdx.input.justTouched() || lang.backbutton)) {
            Vector2 coords = gameStage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
            int cx = (int) coords.x;
            int cy = (int) coords.y;
            if (cx < showsettingsx ||
                    cx > showsettingsx + (int) myBSettings[0].actor[0].getWidth() ||
                    cy < showsettingsy ||
                    cy > showsettingsy + settingsbh ||
                    lang.backbutton) {
                lang.backbutton = false;
                bsettingsup = false;
                for (cx = 0; cx < numbsettings; cx++) {
                    if (myBSettings[cx].type == 'C' || myBSettings[cx].type == 'H' || myBSettings[cx].type == 'P')
                    {
                        myBSettings[cx].label.setVisible(false);
                    }
                    myBSettings[cx].actor[0].setVisible(false);
                    if (myBSettings[cx].type == 'C') {
                        myBSettings[cx].actor[1].setVisible(false);
                    }
                }
                // save preferences
                FlushPreferences();
                // to prevent touchup triggering on first card immediately after return
                for (cx = 0; cx < 52; cx++) {
                    deck[cx].touchu = false;
                    deck[cx].touchd = false;
                }
                // flush old touch up and down
                MyGui.setd = false;
                MyGui.setu = false;
            }
        }
        // check set to show settings
        if (MyGui.setd && MyGui.setu) {
            MyGui.setd = false;
            MyGui.setu = false;
            settingsup = true;
        }

    }


    /**
     * Closes the leaderboard panel on a touch outside it or the back key, and opens it when the
     * leaderboard button is tapped, stopping the cheers and hiding the winner if it is showing.
     * Card touch flags are cleared on close so the closing touch does not reach a card.
     */
    public void CheckLeader()
    {
        W = (int)GetGameWidth();
        H = (int)GetGameHeight();
        showsettingsx = W/2 - (int) myLeader[0].actor[0].getWidth()/2;
        showsettingsy = H/2 - leaderh/2;
        if (leaderup && (Gdx.input.justTouched() || lang.backbutton)) {
            Vector2 coords = gameStage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
            int cx = (int) coords.x;
            int cy = (int) coords.y;
            if (cx < showsettingsx ||
                    cx > showsettingsx + (int) mySettings[0].actor[0].getWidth() ||
                    cy < showsettingsy ||
                    cy > showsettingsy + leaderh ||
                    lang.backbutton) {
                lang.backbutton = false;
                // hide leaderboard
                for (cx = 0; cx < numleader; cx++) {
                    if (myLeader[cx].type == 'C' || myLeader[cx].type == 'H' || myLeader[cx].type == 'P')
                    {
                        myLeader[cx].label.setVisible(false);
                    }
                    myLeader[cx].actor[0].setVisible(false);
                }
                leaderup = false;
                // to prevent touchup triggering on first card immediately after return
                for (cx = 0; cx < 52; cx++) {
                    deck[cx].touchu = false;
                    deck[cx].touchd = false;
                }
                // flush old touch up and down
                MyGui.leaderd = false;
                MyGui.leaderu = false;
            }
        }
        // check leader to show leaderboard
        if (MyGui.leaderd && MyGui.leaderu) {
            MyGui.leaderd = false;
            MyGui.leaderu = false;
            leaderup = true;
            // hide the winner
            if (winner.onscreen) {
                cheerssound.stop();
                winner.hideme(gameStage);
                hidewinner = true;
            }
        }
    }


    /**
     * Closes the main panel on a touch outside it, the back key, or when its background row has
     * opened the board panel. On close it flushes settings and empties every undo entry if the
     * deal count changed; DoUndo does nothing for 'X' entries, so undo stops at that point.
     * Tapping the settings button opens the panel and hides the winner.
     */
    public void CheckSettingsUp() {
        W = (int)GetGameWidth();
        H = (int)GetGameHeight();
        showsettingsx = W/2 - (int) mySettings[0].actor[0].getWidth()/2;
        showsettingsy = H/2 - settingsh/2;
        if (settingsup && (Gdx.input.justTouched() || bsettingsup || lang.backbutton)) {
            Vector2 coords = gameStage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
            int cx = (int) coords.x;
            int cy = (int) coords.y;
            if (cx < showsettingsx ||
                    cx > showsettingsx + (int) mySettings[0].actor[0].getWidth() ||
                    cy < showsettingsy ||
                    cy > showsettingsy + settingsh ||
                    bsettingsup ||
                    lang.backbutton) {
                lang.backbutton = false;
                settingsup = false;
                // hide settings
                for (cx = 0; cx < numsettings; cx++) {
                    if (mySettings[cx].type == 'C' || mySettings[cx].type == 'H' || mySettings[cx].type == 'P')
                    {
                        mySettings[cx].label.setVisible(false);
                    }
                    mySettings[cx].actor[0].setVisible(false);
                    if (mySettings[cx].type == 'C') {
                        mySettings[cx].actor[1].setVisible(false);
                    }
                }
                // save preferences
                FlushPreferences();
                // with new deal mode every undo is obsolete
                if (oldperdeal != perdeal) {
                    for (cx = 0; cx < maxundo; cx++) {
                        myUndo[cx].source = 'X';
                    }
                    oldperdeal = perdeal;
                }
                // to prevent touchup triggering on first card immediately after return
                for (cx = 0; cx < 52; cx++) {
                    deck[cx].touchu = false;
                    deck[cx].touchd = false;
                }
                // flush old touch up and down
                MyGui.setd = false;
                MyGui.setu = false;
            }
        }
            // check set to show settings
            if (MyGui.setd && MyGui.setu) {
                // The current deal count is snapshotted when the panel opens so the close branch
                // can detect a change.
                oldperdeal = perdeal;
                MyGui.setd = false;
                MyGui.setu = false;
                settingsup = true;
                // hide the winner
                if (winner.onscreen) {
                    cheerssound.stop();
                    winner.hideme(gameStage);
                    hidewinner = true;
                }
            }

    }


    /**
     * Acts on an undo button tap only when something has been recorded and the game is not solved.
     */
    public void CheckUndo() {
        if (MyGui.undod && MyGui.undou){
            MyGui.undod = false;
            MyGui.undou = false;
            if (undoindex != 0 || myUndo[0].source != 'X') {
                if (!solved) DoUndo();
            }
        }
    }


    /**
     * Opens lang.url and reports two screen names, the second putting the name back to "Play".
     */
    public void CheckUri() {
        if (MyGui.urid && MyGui.uriu){
            MyGui.urid = false;
            MyGui.uriu = false;
            Gdx.net.openURI(lang.url);
            androidservices.setScreenName("Web Site");
            androidservices.setScreenName("Play");
        }
    }


    //--------------------------------------------

    public void DoUndo() {
        // Reverses the newest undo entry, chosen by its source: 'T' pyramid, 'L' flipped, 'D'
        // redeal, 'W' waste. Cards taken from the foundation top go back to the recorded places,
        // with slides when enablemoving is on. After a branch marks its entry 'X', the later
        // source tests fail, so each call reverses exactly one entry.
        int uni, unj, unk;
        int myuindex;
        boolean tabfound;

        // obtain latest undo index
        if (undoindex == 0) {
            myuindex = undoindex;
        } else {
            myuindex = undoindex - 1;
        }

        // The top foundation card is the pyramid card from the entry. A king goes back alone.
        // Otherwise the card below it is its partner, returned to the flipped pile when sindex2 is
        // 999, to the waste when dindex2 is 999, or else to pyramid slot [sindex2][dindex2].
        if (myUndo[myuindex].source == 'T') {
            tabfound = false;
            if (myUndo[myuindex].dest == 'F') {
                for (uni = 0; foundation[uni] != 999; uni++) ;
                if (uni != 0) {
                    uni--;
                }
                //at this point we know uni is the highest element in the stack we have
                if ((deck[foundation[uni]].val == 13) && !tabfound) {   //"Unflipped" the KING card
                    tabfound = true;
                    tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex] = foundation[uni];
                    foundation[uni] = 999; //this is our default value
                    if (enablemoving) {
                        wearemoving = true;
                        if (uni == 0) { // i.e. we're at the bottom of the pile
                            foundationactor[imageindex].setVisible(true);
                            foundationactor[imageindex].setX(foundationx);
                            foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                            foundationactor[imageindex].setZIndex(1);
                        } else {
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setVisible(true);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setZIndex(highz + 3);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setY(foundationy);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setX(foundationx);
                        }
                        //now figure out our Moveto on UNDO
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setX(foundationx);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setY(foundationy);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setZIndex(highz + 5);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[myUndo[myuindex].sindex] + (toverlap * myUndo[myuindex].dindex), tableauy[myUndo[myuindex].sindex], myUndo[myuindex].time));
                    }
                }
                //partner card goes back to the flipped pile
                if (!tabfound && (myUndo[myuindex].sindex2 == 999)) { // indicates a foundation to flipped motion
                    tabfound = true;
                    tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex] = foundation[uni];
                    foundation[uni] = 999;
                    uni--;
                    for (unj = 0; flipped[unj] != 999; unj++) ; //figure out the first free flipped slot
                    flipped[unj] = foundation[uni];
                    foundation[uni] = 999;
                    if (enablemoving) {
                        wearemoving = true;
                        if (uni == 0) { // i.e. we're at the bottom of the foundation pile
                            foundationactor[imageindex].setVisible(true);
                            foundationactor[imageindex].setX(foundationx);
                            foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                            foundationactor[imageindex].setZIndex(1);
                        } else { // not at the bottom
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setVisible(true);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setZIndex(highz + 3);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setY(foundationy);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setX(foundationx);
                        }
                        //slide the card back from the foundation to its tableau spot
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setX(foundationx);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setY(foundationy);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setZIndex(highz + 6);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[myUndo[myuindex].sindex] + (toverlap * myUndo[myuindex].dindex), tableauy[myUndo[myuindex].sindex], myUndo[myuindex].time));

                        deck[flipped[unj]].actor[cardf][imageindex].setVisible(true);
                        deck[flipped[unj]].actor[cardf][imageindex].setZIndex(highz + 5);
                        deck[flipped[unj]].actor[cardf][imageindex].setX(foundationx);
                        deck[flipped[unj]].actor[cardf][imageindex].setY(foundationy);
                        deck[flipped[unj]].actor[cardf][imageindex].addAction(Actions.moveTo(flippedx, flippedy, myUndo[myuindex].time));
                    }
                }
                //partner card goes back to the waste pile
                if (!tabfound && (myUndo[myuindex].dindex2 == 999)) { // indicates a foundation to waste motion
                    tabfound = true;
                    tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex] = foundation[uni];
                    foundation[uni] = 999;
                    uni--;
                    for (unj = 0; waste[unj] != 999; unj++) ; //figure out the first free waste slot
                    waste[unj] = foundation[uni];
                    foundation[uni] = 999;
                    if (enablemoving) {
                        wearemoving = true;
                        if (uni == 0) { // i.e. we're at the bottom of the foundation pile
                            foundationactor[imageindex].setVisible(true);
                            foundationactor[imageindex].setX(foundationx);
                            foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                            foundationactor[imageindex].setZIndex(1);
                        } else { // not at the bottom
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setVisible(true);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setZIndex(highz + 3);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setY(foundationy);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setX(foundationx);
                        }
                        //slide the card back from the foundation to its tableau spot
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setX(foundationx);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setY(foundationy);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setZIndex(highz + 5);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[myUndo[myuindex].sindex] + (toverlap * myUndo[myuindex].dindex), tableauy[myUndo[myuindex].sindex], myUndo[myuindex].time));

                        deck[waste[unj]].actor[cardf][imageindex].setVisible(true);
                        deck[waste[unj]].actor[cardf][imageindex].setZIndex(highz + 4);
                        deck[waste[unj]].actor[cardf][imageindex].setX(foundationx);
                        deck[waste[unj]].actor[cardf][imageindex].setY(foundationy);
                        deck[waste[unj]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, myUndo[myuindex].time));
                    }
                }
                //both cards of the pair go back to the tableau
                if (!tabfound && (foundation[uni] != 999) && (myUndo[myuindex].sindex2 != 999)
                        && (myUndo[myuindex].dindex2 != 999) && (deck[foundation[uni]].val != 13)) {
                    tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex] = foundation[uni];
                    foundation[uni] = 999;
                    uni--;
                    tableau[myUndo[myuindex].sindex2][myUndo[myuindex].dindex2] = foundation[uni];
                    foundation[uni] = 999;
                    if (enablemoving) {
                        wearemoving = true;
                        if (uni == 0) { // i.e. we're at the bottom of the foundation pile
                            foundationactor[imageindex].setVisible(true);
                            foundationactor[imageindex].setX(foundationx);
                            foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                            foundationactor[imageindex].setZIndex(1);
                        } else { // not at the bottom
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setVisible(true);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setZIndex(highz + 3);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setY(foundationy);
                            deck[foundation[uni - 1]].actor[cardf][imageindex].setX(foundationx);
                        }
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setVisible(true);
                        //slide both cards back from the foundation to their tableau spots
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setX(foundationx);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setY(foundationy);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].setZIndex(highz + 6);
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[myUndo[myuindex].sindex] + (toverlap * myUndo[myuindex].dindex), tableauy[myUndo[myuindex].sindex], myUndo[myuindex].time));

                        deck[tableau[myUndo[myuindex].sindex2][myUndo[myuindex].dindex2]].actor[cardf][imageindex].setVisible(true);
                        deck[tableau[myUndo[myuindex].sindex2][myUndo[myuindex].dindex2]].actor[cardf][imageindex].setX(foundationx);
                        deck[tableau[myUndo[myuindex].sindex2][myUndo[myuindex].dindex2]].actor[cardf][imageindex].setY(foundationy);
                        deck[tableau[myUndo[myuindex].sindex2][myUndo[myuindex].dindex2]].actor[cardf][imageindex].setZIndex(highz + 5);
                        deck[tableau[myUndo[myuindex].sindex2][myUndo[myuindex].dindex2]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[myUndo[myuindex].sindex2] + (toverlap * myUndo[myuindex].dindex2), tableauy[myUndo[myuindex].sindex2], myUndo[myuindex].time));
                    }
                }
            }
            // Clearing the source also stops the 'L', 'D' and 'W' tests below from matching this
            // entry in the same call.
            myUndo[myuindex].source = 'X';  // mark this undo entry as used
            if (undoindex != 0) {
                undoindex--;
            }
        }

        // The top foundation card returns to the flipped pile. If it is not a king, the card below
        // it goes to the waste when sindex is 999, or else to pyramid slot [sindex][dindex].
        if (myUndo[myuindex].source == 'L') {
            if (myUndo[myuindex].dest == 'F') {

                for (uni = 0; foundation[uni] != 999; uni++) ;
                if (uni != 0) {
                    uni--;
                }
                for (unj = 0; flipped[unj] != 999; unj++) ;
                //top foundation card goes back to the flipped pile
                flipped[unj] = foundation[uni];
                foundation[uni] = 999;
                if (enablemoving) {
                    wearemoving = true;
                    if (foundation[0] == 999) {
                        foundationactor[imageindex].setVisible(true);
                        foundationactor[imageindex].setX(foundationx);
                        foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                        foundationactor[imageindex].setZIndex(1);
                    } else {
                        deck[foundation[uni - 1]].actor[cardf][imageindex].setVisible(true);
                        deck[foundation[uni - 1]].actor[cardf][imageindex].setZIndex(highz);
                        deck[foundation[uni - 1]].actor[cardf][imageindex].setY(foundationy);
                        deck[foundation[uni - 1]].actor[cardf][imageindex].setX(foundationx);
                    }
                    deck[flipped[unj]].actor[cardf][imageindex].setX(foundationx);
                    deck[flipped[unj]].actor[cardf][imageindex].setY(foundationy);
                    deck[flipped[unj]].actor[cardf][imageindex].setZIndex(highz + 5);
                    deck[flipped[unj]].actor[cardf][imageindex].addAction(Actions.moveTo(flippedx, flippedy, myUndo[myuindex].time));
                }
                if (deck[flipped[unj]].val != 13) {      //a king was removed alone, anything else had a partner card
                    unk = myUndo[myuindex].sindex;  //we get the original position saved from sindex to prepare for a move-back
                    if (unk == 999) { // indicates a foundation to waste motion
                        //Move corresponding foundation to waste pile
                        for (unj = 0; waste[unj] != 999; unj++) ;
                        uni--;
                        waste[unj] = foundation[uni];
                        foundation[uni] = 999;
                        if (enablemoving) {
                            wearemoving = true;
                            if (foundation[0] == 999) {
                                foundationactor[imageindex].setVisible(true);
                                foundationactor[imageindex].setX(foundationx);
                                foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                                foundationactor[imageindex].setZIndex(1);
                            } else {
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setVisible(true);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setY(foundationy);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setX(foundationx);
                            }
                            deck[waste[unj]].actor[cardf][imageindex].setX(foundationx);
                            deck[waste[unj]].actor[cardf][imageindex].setY(foundationy);
                            deck[waste[unj]].actor[cardf][imageindex].setZIndex(highz + 4);
                            deck[waste[unj]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, myUndo[myuindex].time));
                        }
                    } else { // Else we move from foundation to Tableau
                        uni--;
                        tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex] = foundation[uni];
                        foundation[uni] = 999;
                        if (enablemoving) {
                            wearemoving = true;
                            if (foundation[0] == 999) {
                                foundationactor[imageindex].setVisible(true);
                                foundationactor[imageindex].setX(foundationx);
                                foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                                foundationactor[imageindex].setZIndex(1);
                            } else {
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setVisible(true);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setY(foundationy);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setX(foundationx);

                            }
                            unk = tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex];
                            deck[unk].actor[cardf][imageindex].setX(foundationx);
                            deck[unk].actor[cardf][imageindex].setY(foundationy);
                            deck[unk].actor[cardf][imageindex].setZIndex(highz + 4);
                            deck[unk].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[myUndo[myuindex].sindex] + (toverlap * myUndo[myuindex].dindex), tableauy[myUndo[myuindex].sindex], myUndo[myuindex].time));
                        }
                    }
                }
            }
            myUndo[myuindex].source = 'X';  // mark this undo entry as used
            if (undoindex != 0) {
                undoindex--;
            }
        }

        // Reverses a redeal. Undo runs newest first, so by this point the later draws have been
        // returned to the waste. The waste is reversed back into flipped, [c,b,a] becoming
        // [a,b,c], and totaldeals drops by one. No slide is queued; the next idle redraw places
        // the cards.
        if (myUndo[myuindex].source == 'D') {

            //undo a deal: move the waste pile back onto the flipped pile
            totaldeals--;
            for (uni = 0, unj = 0; waste[unj] != 999; unj++) ; //figure out the first free waste slot
            if (unj != 0) {
                unj--;
            }
            // Copies from the waste top down while filling flipped from index 0, which assumes
            // flipped is empty at this point.
            while (unj != 0) {
                flipped[uni] = waste[unj];
                waste[unj] = 999;
                uni++;
                unj--;
            }
            flipped[uni] = waste[unj];
            waste[unj] = 999; // while loop actually misses that last card
            if (myUndo[myuindex].sindex != 0) {
                for (uni = 0; flipped[uni] != 999; uni++) ; // go to the end of the stack
                uni--;
                for (unj = 0; unj < myUndo[myuindex].sindex; unj++) uni--;
                uni++;
                for (unj = 0; unj < myUndo[myuindex].sindex; unj++) uni++;
            }
            myUndo[myuindex].source = 'X';  // mark this undo entry as used
            if (undoindex != 0) {
                undoindex--;
            }
        }

        // Reverses a draw (dest 'L', dindex2 not 999) by moving the flipped top back onto the
        // waste, or a waste-to-foundation move (dest 'F') by returning the top foundation card to
        // the waste along with its partner, if any.
        if (myUndo[myuindex].source == 'W') {
            if ((myUndo[myuindex].dest == 'L') && (myUndo[myuindex].dindex2 != 999)) {
                for (uni = 0; flipped[uni] != 999; uni++) ; //figure out the first free flipped slot
                if (uni != 0) {
                    uni--;
                }
                for (unj = 0; waste[unj] != 999; unj++) ;
                waste[unj] = flipped[uni];
                flipped[uni] = 999;
                if (enablemoving) {
                    wearemoving = true;
                    if (uni == 0) { // i.e. we're at the bottom of the flipped pile
                        flippedactor[imageindex].setVisible(true);
                        flippedactor[imageindex].setX(flippedx);
                        flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
                        flippedactor[imageindex].setZIndex(1);
                    } else { // not at the bottom, so show the flipped card underneath
                        deck[flipped[uni - 1]].actor[cardf][imageindex].setVisible(true);
                        deck[flipped[uni - 1]].actor[cardf][imageindex].setZIndex(highz);
                        deck[flipped[uni - 1]].actor[cardf][imageindex].setY(flippedy);
                        deck[flipped[uni - 1]].actor[cardf][imageindex].setX(flippedx);
                    }
                    deck[waste[unj]].actor[cardf][imageindex].setX(flippedx);
                    deck[waste[unj]].actor[cardf][imageindex].setY(flippedy);
                    deck[waste[unj]].actor[cardf][imageindex].setZIndex(highz + 5);
                    // Draw reversals use a fixed 0.25 s slide instead of the stored time.
                    deck[waste[unj]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, 250 / 1000f));
                }
            }
            //undo a move from the waste pile to the foundation
            if (myUndo[myuindex].dest == 'F') {
                for (uni = 0; foundation[uni] != 999; uni++) ;
                if (uni != 0) {
                    uni--;
                }
                for (unj = 0; waste[unj] != 999; unj++) ;
                waste[unj] = foundation[uni];
                foundation[uni] = 999;
                if (enablemoving) {
                    wearemoving = true;
                    if (foundation[0] == 999) { // i.e. the foundation pile is now empty
                        foundationactor[imageindex].setVisible(true);
                        foundationactor[imageindex].setX(foundationx);
                        foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                        foundationactor[imageindex].setZIndex(1);
                    } else { // not at the bottom of the foundation pile, so show the foundation card underneath
                        deck[foundation[uni - 1]].actor[cardf][imageindex].setVisible(true);
                        deck[foundation[uni - 1]].actor[cardf][imageindex].setZIndex(highz);
                        deck[foundation[uni - 1]].actor[cardf][imageindex].setY(foundationy);
                        deck[foundation[uni - 1]].actor[cardf][imageindex].setX(foundationx);
                    }
                    deck[waste[unj]].actor[cardf][imageindex].setX(foundationx);
                    deck[waste[unj]].actor[cardf][imageindex].setY(foundationy);
                    deck[waste[unj]].actor[cardf][imageindex].setZIndex(highz + 5);
                    deck[waste[unj]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, myUndo[myuindex].time));
                }

                // A non-king had a partner: sindex 999 sends the card below back to flipped, and
                // any other value sends it to pyramid slot [sindex][dindex].
                if (deck[waste[unj]].val != 13) {      //a king was removed alone, anything else had a partner card
                    unk = myUndo[myuindex].sindex;  //our original source location
                    if (unk == 999) { // partner card came from the flipped pile
                        for (unj = 0; flipped[unj] != 999; unj++) ;
                        uni--;
                        flipped[unj] = foundation[uni];
                        foundation[uni] = 999;
                        if (enablemoving) {
                            wearemoving = true;
                            if (foundation[0] == 999) {
                                foundationactor[imageindex].setVisible(true);
                                foundationactor[imageindex].setX(foundationx);
                                foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                                foundationactor[imageindex].setZIndex(1);
                            } else {
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setVisible(true);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setY(foundationy);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setX(foundationx);
                            }
                            deck[flipped[unj]].actor[cardf][imageindex].setX(foundationx);
                            deck[flipped[unj]].actor[cardf][imageindex].setY(foundationy);
                            deck[flipped[unj]].actor[cardf][imageindex].setZIndex(highz + 4);
                            deck[flipped[unj]].actor[cardf][imageindex].addAction(Actions.moveTo(flippedx, flippedy, myUndo[myuindex].time));
                        }
                    } else { // Else we are moving from Foundation to Tableau
                        uni--;
                        tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex] = foundation[uni];
                        foundation[uni] = 999;
                        if (enablemoving) {
                            wearemoving = true;
                            if (foundation[0] == 999) {
                                foundationactor[imageindex].setVisible(true);
                                foundationactor[imageindex].setX(foundationx);
                                foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                                foundationactor[imageindex].setZIndex(1);
                            } else {
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setVisible(true);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setY(foundationy);
                                deck[foundation[uni - 1]].actor[cardf][imageindex].setX(foundationx);
                            }
                            unk = tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex];
                            deck[unk].actor[cardf][imageindex].setX(foundationx);
                            deck[unk].actor[cardf][imageindex].setY(foundationy);
                            deck[unk].actor[cardf][imageindex].setZIndex(highz + 4);
                            deck[unk].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[myUndo[myuindex].sindex] + (toverlap * myUndo[myuindex].dindex), tableauy[myUndo[myuindex].sindex], myUndo[myuindex].time));
                        }
                    }
                }
            }
            myUndo[myuindex].source = 'X';  // mark this undo entry as used
            if (undoindex != 0) {
                undoindex--;
            }
        }
    }


    /**
     * Hides every card in both face sets and both orientations, plus the blanks and glow, so the
     * Draw methods can show exactly what the arrays hold.
     */
    public void SetAllInvisible() {

        for (int imagei = 0;imagei < 2; imagei++) {

            for (newPi = 0; newPi < 52;newPi++) {
                for (int imagej = 0; imagej < 2;imagej++) {
                    deck[newPi].actor[imagej][imagei].setVisible(false);
                }
            }

            for (newPi = 0; newPi < 4;newPi++) {
                foundationactor[imagei].setVisible(false);
            }

            glowactor[imagei].setVisible(false);
            flippedactor[imagei].setVisible(false);
            wasteactor[imagei].setVisible(false);
        }

    }


    /**
     * Finds the card in the current face set and orientation with the highest z index, prints its
     * region name and value, and returns that z index.
     */
    public int HighestZ () {

        int retval = 0;
        int j = 0;
        int i;

        for (i = 0;i < 52;i++) {
            if (deck[i].actor[cardf][imageindex].getZIndex() > retval) {
                retval = deck[i].actor[cardf][imageindex].getZIndex();
                j = i;
            }
        }

        System.out.println(deck[j].cardfilename + " : " + retval);

        return retval;
    }


    /**
     * Returns the virtual width from setScreenSize, refreshed by each layout pass.
     */
    private float GetGameWidth() {

        return width;
    }


    private float GetGameHeight() {

        return height;
    }


    /**
     * Recomputes the layout after a size change and reports a "Rotate Screen" screen name followed
     * by "Play".
     */
    public void Resizer() {

        CalcTableLayout();

        androidservices.setScreenName("Rotate Screen");
        androidservices.setScreenName("Play");

    }


    /**
     * Saves the game (undo list and piles, when savegames is on), whether the game was won, the
     * menu state and the settings, then disposes the batch, skin, textures, sounds, stage and
     * atlases and the winner display. Nothing in this table may be used afterwards.
     */
    public void Cleanup() {

        if (savegames) {
            SaveUndo();
            SaveTable();
        }

        // Storing solved as savedleader keeps a win restored from a saved game from inserting the
        // same time again.
        prefs.putBoolean("savedleader",solved);
        prefs.putBoolean("menuup",menuup);
        FlushPreferences();
        prefs.flush();

        batch.dispose();
	    uiskin.dispose();
        background[0][0].dispose();
        background[0][1].dispose();
        background[1][0].dispose();
        background[1][1].dispose();
        images[0].dispose();
        images[1].dispose();
        images[2].dispose();
        deal1sound.dispose();
        multisound.dispose();
        menusound.dispose();
        cheerssound.dispose();

        gameStage.dispose();
        settingsatlas.dispose();
        atlas[0].dispose();
        atlas[1].dispose();

        winner.cleanup();

    }
}
