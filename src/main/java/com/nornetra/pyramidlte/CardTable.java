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

public class CardTable {

    private Card deck[] = new Card[52];
    private Undo myUndo[] = new Undo[64];
    private int tableau[][] = new int[7][52];
    private int tableaux[] = new int[7];
    private int tableauy[] = new int[7];
    private int foundation[] = new int[53];
    private int flipped[] = new int[52];
    private int waste[] = new int[52];
    private int pile[] = new int[52];
    private int cardX[] = new int[2];
    private int cardY[] = new int[2];
    private int ocardX[] = new int[2];
    private int fixshade[] = new int[2];
    private int glowx[] = new int[2];
    private int glowy[] = new int[2];
    private int undoindex, blankX, overlap;
    private int W, H, cardf;
    private int blankY, wastex, wastey, dx, dy;
    private int oldperdeal, perdeal, totaldeals, highz;
    private int newPi, newPj, newPk;
    private int toverlap, tableauystart, tableauystop;
    private int tyoverlap, flippedx, flippedy, foundationx, foundationy;
    private long mytimer;
    private int seconds, showX;
    private int showsettingsx, showsettingsy;
    private int maxundo, dragcard;
    private int imageindex, newimageindex;
    public int width, height;
    private Texture[][] background = new Texture[5][2];
    public Sound multisound, deal1sound, menusound, cheerssound;
    private Image[] backgroundc1 = new Image[2];
    private Image[] backgroundc2 = new Image[2];
    private TextureAtlas[] atlas = new TextureAtlas[2];
    private TextureAtlas[] realatlas = new TextureAtlas[2];
    private Texture[] images = new Texture[3];
    private Image[][] imagesa = new Image[3][2];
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
    private boolean touchcolor, allowtap;
    public Preferences prefs;
    public boolean menuup;
    private boolean wearemoving, wearedragged, deal3;
    private String settingsfilename, timerfilename, timerstring, fontstring;
    private Settings mySettings[] = new Settings[22];
    private Settings myBSettings[] = new Settings[14];
    private Settings myISettings[] = new Settings[10];
    private Settings myLeader[] = new Settings[14];
    private int numsettings, settingsx, settingsy, settingsih, settingsbh;
    private int settingshy, settingsbx, settingsby, settingsi;
    private int numbsettings, numisettings, largebindex, largesindex;
    private TextureAtlas settingsatlas;
    private int settingsh;
    private boolean settingsup, bsettingsup, enablemovingdeal;
    private Skin uiskin;
    private int numleader;
    private int leaderh;
    private boolean leaderup, solving, testwin;
    public boolean showmyad, solved;
    public boolean enablesound, loadsavedgame;
    private boolean largecards;
    private boolean backimage1, backimage2, backimage3;
    public boolean setundo;
    private boolean startcheers, dealleft, backcolor2, backcolor1;
    private boolean hidewinner, wasted, wasteu, newgame;
    public GameLang lang;
    public DoAnim winner;
    public ActionResolver androidservices;
    private Rectangle srect, drect, gsrect, gdrect;
    private boolean enableglow, enabletimer, fingercenter, found, dealad, enablemoving, matchfound;
    private char aces[] = new char[4];
    public int bheight;
    public long gametime, solvetime;
    public boolean savedleader, savegames;
    public AssetManager assets;
    public Label timerlabel;
    private float w, h, cardtime, guix;
    private Stage gameStage;
    public OrthographicCamera camera;
    private SpriteBatch batch;
    private int top10;
    private long leaderboard[] = new long[10];
    private SolGui MyGui = new SolGui();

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
        for (int lx = 1; lx < 4; lx++) {
            assets.load("data/image" + lx + "s.jpg", Texture.class);
        }
        assets.load("data/settings/pack", TextureAtlas.class);
        // setFiles must run before the two atlas loads below, because it fills imagefilename and
        // largeimagefilename, which are still null until then.
        setFiles();
        assets.load(imagefilename[0], TextureAtlas.class);
        assets.load("data/settings/uiskin.json", Skin.class);
        assets.load(largeimagefilename[0], TextureAtlas.class);
        winner = new DoAnim(this);
    }

    /**
     * Returns 1.1f once every queued asset is loaded, so a caller can test for a value above 1.0
     * to tell "finished" apart from a progress fraction, which never goes past 1.0.
     */
    public float checkProgress() {
        if (assets.update()) {
            return 1.1f;
        } else {
            return assets.getProgress();
        }
    }

    /**
     * Call this only after checkProgress has reported completion, because assets.get throws for
     * any asset that has not finished loading.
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
        // Every undo slot gets an Undo object up front, with 'X' marking an empty source and
        // destination, so later code can read any slot without a null check.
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
        gameStage = new Stage() {
            @Override
            public boolean keyUp(int keyCode) {
                return false;
            }

            @Override
            public boolean keyDown(int keyCode) {
                // Key code 131 is handled the same as Keys.BACK, so either key sets
                // lang.backbutton while the event is still passed on to the stage.
                if (keyCode == Keys.BACK || keyCode == 131) {
                    lang.backbutton = true;
                }
                return super.keyDown(keyCode);
            }
        };
        Gdx.input.setInputProcessor(gameStage);
        Gdx.input.setCatchBackKey(true);
        camera = new OrthographicCamera(w, h);
        // The camera is centred at w/2 on both axes here; CalcTableLayout resets it to (w/2, h/2)
        // once the layout is computed.
        camera.position.set(w / 2, w / 2, 0);
        gameStage.getViewport().setCamera(camera);
        // drawing
        batch = new SpriteBatch();
        srect = new Rectangle();
        drect = new Rectangle();
        gsrect = new Rectangle();
        gdrect = new Rectangle();
        // preferences
        prefs = Gdx.app.getPreferences("pyramidlte");
        totaldeals = prefs.getInteger("totaldeals", 0);
        perdeal = prefs.getInteger("perdeal", 5);
        // A stored perdeal of 5 turns on deal3, and any other stored value turns it off. When no
        // value is stored, the default is 5, so deal3 starts on.
        if (perdeal == 5) {
            deal3 = true;
        } else {
            deal3 = false;
        }
        oldperdeal = perdeal;
        for (int ii = 0; ii < top10; ii++) {
            leaderboard[ii] = prefs.getLong("leader" + ii, 0L);
        }
        cardf = prefs.getInteger("cardf", 1);
        enablemoving = prefs.getBoolean("enablemoving", true);
        // enablemovingdeal starts as a copy of enablemoving, so the two flags begin equal whenever
        // a game is loaded.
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
        // The "savegames" key is written on every flush, so its absence marks a first run. In that
        // case the language's large-card default is used and cardf is forced to 0 instead of
        // taking its stored value.
        if (prefs.contains("savegames")) {
            largecards = prefs.getBoolean("largecards", false);
        } else {
            largecards = lang.setlarge;
            cardf = 0;
        }
        wearemoving = false;
        wearedragged = false;
        cardtime = .5f;
        dragcard = 99;
        dx = dy = 0;
        settingsup = false;
        bsettingsup = false;
        leaderup = false;
    }

    /**
     * The leaderboard, the savedleader and loadsavedgame flags are not written here, even though
     * InitTable reads them.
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
     * Recompute every on-screen position from the current screen size. Call this after the MyGui
     * actors, the imagesa and background images, and the waste actors exist, and after cardX,
     * cardY and ocardX are set for both orientations.
     */
    public void CalcTableLayout() {
        setScreenSize();
        w = GetGameWidth();
        h = GetGameHeight();
        W = (int) w;
        H = (int) h;
        gameStage.getViewport().update((int) (Gdx.graphics.getWidth()), (int) (Gdx.graphics.getHeight()), false);
        camera.setToOrtho(false, w, h);
        camera.position.set(w / 2, h / 2, 0);
        camera.update();
        // All menu buttons are spaced by multiples of the settings button width. For example, with
        // a width of 80, the buttons sit at x = 100, 200, 300, 400 and 500, all at y = 40.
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
        guix = MyGui.undoactor.getX() + MyGui.undoactor.getWidth();
        // With the menu hidden, each button is shifted left by guix, which is the right edge of
        // the undo button, so the whole row lands off-screen.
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
            // The height is stretched by the 4:3 ratio, so landscape photos run past the top of
            // the screen instead of leaving a gap.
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
            // In portrait the photo width is h*4/3 scaled by h/w, and the photo is centred
            // horizontally. For example, with w=600 and h=1000, photox is about 2222 and x is
            // about -811.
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
            // The landscape gap fits 8 cards into 9 gaps, capped at 15% of a card width. For
            // example, with W=1280 and a card width of 100, (1280-800)/9 = 53, which is capped to
            // 15.
            blankX = (W - (cardX[newimageindex] * 8)) / 9;
            if (blankX > ((cardX[newimageindex] * 15) / 100)) {
                blankX = (cardX[newimageindex] * 15) / 100;
            }
            overlap = cardY[newimageindex] / 5;
            blankY = blankX;
            // This uses height rather than H. The tableau's top row starts 90% of the way up the
            // screen, less one card height, and the stack steps down towards the menu band, which
            // is two button widths high.
            tableauystart = (int) (height * .9f) - cardY[newimageindex];
            tableauystop = (int) ((menux) * 2.0f);
            // The available vertical span is split into 7 equal steps, one for each tableau row,
            // so row 6 ends near tableauystop.
            tyoverlap = (tableauystart + (cardY[newimageindex] / 4) - tableauystop) / 7;
            toverlap = cardX[newimageindex] + ocardX[newimageindex];
            int xoffset = (W - (toverlap * 7)) / 2;
            xoffset -= (toverlap / 2);
            for (newPi = 0; newPi < 7; newPi++) {
                tableauy[newPi] = tableauystart - (tyoverlap * newPi);
            }
            for (newPi = 0; newPi < 7; newPi++) {
                // Each row is shifted by half a card step per row it sits below row 0, so the rows
                // form a pyramid. Row 0 is offset the most.
                tableaux[newPi] = (toverlap / 2) * (7 - newPi) + xoffset;
            }
            wastex = (int) (width - cardX[newimageindex] * 1.0625f);
            flippedy = (int) (height - cardY[newimageindex] * 1.0625);
            wastey = flippedy;
            foundationy = flippedy;
            flippedx = (int) (wastex - (cardX[newimageindex] * 1.0625f));
            // The foundation mirrors the waste pile about the screen's vertical centre: its left
            // edge sits as far from the left as the waste pile's right edge sits from the right.
            foundationx = W - wastex - (int) wasteactor[newimageindex].getWidth();
            // A left-handed layout swaps the sides, putting the waste and flipped piles on the
            // left and the foundation on the right.
            if (dealleft) {
                wastex = foundationx;
                flippedx = (int) (foundationx + (cardX[newimageindex] * 1.0625));
                foundationx = (int) (width - cardX[newimageindex] * 1.0625f);
            }
        } else {
            // In portrait the gap is a fixed card width divided by 15, so the 15% cap that follows
            // never takes effect.
            blankX = cardX[newimageindex] / 15;
            if (blankX > ((cardX[newimageindex] * 15) / 100)) {
                blankX = (cardX[newimageindex] * 15) / 100;
            }
            int xoffset = (W - ((cardX[newimageindex] * 7) + (blankX * 6))) / 2;
            xoffset = xoffset - (cardX[newimageindex] / 2) - (ocardX[newimageindex] / 2) - (xoffset / 2);
            overlap = cardY[newimageindex] / 3;
            blankY = cardY[newimageindex] * 3 / 4;
            // With no banner, the foundation sits one blankY below the top. With a banner, the
            // margin shrinks to 5/8 of blankY, and the converted banner height is subtracted as
            // well.
            if (lang.bannerheight == 0) {
                foundationy = H - blankY - cardY[newimageindex];
            } else {
                foundationy = H - (int) (blankY * .625f) - cardY[newimageindex] - convertBannerHeight();
            }
            tableauystart = H - ((cardY[newimageindex] * 12) / 7) - (blankY * 2);
            tableauystop = (int) (menux) * 2;
            tyoverlap = (tableauystart + (cardY[newimageindex] / 4) - tableauystop) / 7;
            // In portrait the row step is capped at half a card height, so tall screens do not
            // spread the pyramid apart.
            if (tyoverlap > (int) (cardY[newimageindex] * .5f)) {
                tyoverlap = (int) (cardY[newimageindex] * .5f);
            }
            for (newPi = 0; newPi < 7; newPi++) {
                tableauy[newPi] = tableauystart - (tyoverlap * newPi);
            }
            // foundationx is assigned three times in this branch; only the assignment after wastex
            // is computed takes effect.
            foundationx = blankX + blankX;
            foundationx = ocardX[newimageindex] + xoffset;
            toverlap = cardX[newimageindex] + ocardX[newimageindex];
            // xoffset is recomputed here, so the tableau uses the same centring formula as the
            // landscape layout, not the value that was used for foundationx.
            xoffset = (W - (toverlap * 7)) / 2;
            xoffset -= (toverlap / 2);
            for (newPi = 0; newPi < 7; newPi++) {
                tableaux[newPi] = (toverlap / 2) * (7 - newPi) + xoffset;
            }
            wastey = foundationy;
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
}
