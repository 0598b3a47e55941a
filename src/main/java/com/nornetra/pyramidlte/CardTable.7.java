package com.nornetra.pyramidlte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class CardTable {
    private float cardtime;
    private SpriteBatch batch;
    private Stage gameStage;
    private Card[] deck = new Card[52];

    private int [] foundation = new int[53];
    private int [] waste;
    private int [] flipped;
    private int [][] tableau;
    private int [] fixshade;

    private int newPi;
    private int newPj;
    private int newPk;
    private int foundationx;
    private int foundationy;

    private int numisettings;
    private int cardf;
    private int seconds;
    private boolean newgame=false;
    private int perdeal;                    // number of redeals
    private int totaldeals;
    private boolean deal3;
    public boolean solved=false;            // player has won the game
    public long solvetime;
    public long gametime;
    private boolean found;                  // card was moved
    private int H;
    private int W;
    private boolean wearemoving=false;      // moving card
    private boolean enablemoving;
    private boolean enabletimer;
    public boolean enablesound;             // play sound variable
    public int height;                      // screen height
    private int imageindex;
    private int newimageindex;
    private long mytimer;
    private SolGui MyGui;
    private Image[] wasteactor;
    private Image[] glowactor;
    private Image[] flippedactor;

    private Settings[] mySettings;
    private Settings[] myBSettings;
    private Settings[] myISettings;
    private int largesindex;                // index of large cards in mySettings
    private int largebindex;                // index of large cards in myBSettings
    private boolean wearedragged=false;	    // dragging card
    private boolean largecards=false;
    private boolean touchcolor;
    private int settingsx;
    private int settingsy;
    private boolean bsettingsup=false;
    private boolean settingsup=false;       // settings menu up
    private boolean leaderup=false;
    private int showsettingsx;
    private int showsettingsy;
    public Label timerlabel;
    private int settingsi;
    private int settingsih;
    public GameLang lang;
    public int bheight;                     // banner height
    public DoAnim winner;
    private boolean allowtap;
    private int flippedx;
    private int flippedy;
    private int wastex;
    private int wastey;
    public boolean loadsavedgame;
    private boolean hidewinner;
    private int highz;

    public void CheckTableauUp() {
        found=false;
        for (newPj=0; newPj<7; newPj++) {
            for (newPi=0; newPi<7; newPi++) {
                // Only a card that got both a touch-down and a touch-up is treated as tapped. 999
                // marks an empty tableau slot and must be tested before indexing deck.
                if (tableau[newPj][newPi]!=999 && deck[tableau[newPj][newPi]].touchu &&
                            deck[tableau[newPj][newPi]].touchd) {
                    // The flags are cleared even when the card is not free, so a tap on a covered
                    // card is used up and not acted on in a later frame.
                    deck[tableau[newPj][newPi]].touchu=false;	// remove the touch flags
                    deck[tableau[newPj][newPi]].touchd=false;
                    if (IsFree(tableau[newPj][newPi])) {
                        // A king (value 13) goes to the foundation alone. Once found is set, no
                        // other rule or card acts in this pass, so one tap makes at most one move.
                        if (!found && deck[tableau[newPj][newPi]].val==13) {
                            found=true;
                            // The foundation has 53 slots for 52 cards, so a 999 slot always
                            // remains and this scan to the first free slot always stops inside the
                            // array.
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
                        // Pairs must total 13, e.g. a 6 with a 7 or a queen (12) with an ace (1).
                        // A card cannot pair with itself, because two equal values never add to an
                        // odd 13.
                        if (!found) {   // look for another free card in tableau that adds up to 13
                            for (int ti=0; ti<7; ti++) {
                                for (int tj=0; tj<7; tj++) {
                                    if (tableau[ti][tj]!=999 && IsFree(tableau[ti][tj]) && !found) {
                                        if (deck[tableau[ti][tj]].val+deck[tableau[newPj][newPi]].val==13) {
                                            found=true;
                                            int destx;
                                            // The partner is stored first and the tapped card
                                            // second, in two consecutive free slots, so
                                            // foundation[destx] is the tapped card and
                                            // foundation[destx-1] is its partner.
                                            for (destx=0; foundation[destx]!=999; destx++) {}
                                            foundation[destx]=tableau[ti][tj];  // 1st card 1-12
                                            tableau[ti][tj]=999;            // 1st free card in tableau
                                            destx++;
                                            foundation[destx]=tableau[newPj][newPi]; // 2nd card
                                            tableau[newPj][newPi]=999;
                                            // The tableau coordinates of the partner card are
                                            // passed along with the tapped card so this two-card
                                            // move can be recorded as one.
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
                            // Scan to the first 999, then step back one to reach the top flipped
                            // card. If the pile is empty, ti stays 0 and flipped[0] is 999, so the
                            // check below fails.
                            for (ti=0; flipped[ti]!=999; ti++) {}
                            if (ti!=0) ti--;	// last flipped card
                            // Only the top flipped card may pair with the tapped tableau card.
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
                                        // fixshade[imageindex] shifts the back image vertically;
                                        // face cards at this spot are placed with no such shift.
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
                            // The same top-card lookup is used for the waste pile. An empty pile
                            // leaves ti at 0 with waste[0] equal to 999, so nothing matches.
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

    public int convertBannerHeight() {
        // The banner height is scaled from real screen pixels to the game's height. For example, a
        // banner of 100 on a 1000-pixel screen with height 800 gives 80.
        float mbh=(float)lang.bannerheight/Gdx.graphics.getHeight();
        return (int)(mbh*height);
    }

    public void DrawTable() {
        // A bheight of 0 means it has not been worked out yet. The layout is recalculated once, as
        // soon as the banner height becomes known.
        if (bheight==0 && lang.bannerheight!=0) {
            CalcTableLayout();
            bheight=convertBannerHeight();
        }
        // Undo and the next checks run only while the table is idle, with no card moving or
        // dragged, the game not won, and no settings menu up.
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
        // When tapping is not allowed, pending tap flags are cleared each frame so old taps are
        // not acted on later.
        if (allowtap) {
            // check for tapped flipped card
            if (!wearemoving && !wearedragged) CheckFlipped();
            // check for tapped tableau cards
            if (!wearemoving && !wearedragged) CheckTableauUp();
        } else {
            ClearTap();
        }
        // The new image index takes effect only after this frame's tap checks, which still use the
        // previous index.
        imageindex=newimageindex;
        if (!wearemoving && !wearedragged) SetAllInvisible();
        // A new game is dealt only after any card animation has finished.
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

        if (!wearedragged) CheckMoving();

        if (!wearemoving && !wearedragged && !settingsup && !bsettingsup) CheckShuffle();
        if (!wearemoving && !wearedragged && !settingsup && !bsettingsup) {
            CheckMenu();                                    // menu button
        }
        if (solved && !hidewinner) {
            winner.showme(gameStage);
        }

        // The screen is cleared before the stage draws. The batch begin and end pair draws nothing
        // itself.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);           // Clear screen

        gameStage.act(Gdx.graphics.getDeltaTime());
        gameStage.draw();
        batch.begin();
        batch.end();

        // The solved check runs after drawing, so the winning move is shown on screen first.
        if (!solved) CheckSolved();
        DoTimer();
        // The back button exits the app at the end of the frame, unless a menu check earlier in
        // the frame has already cleared it.
        if (lang.backbutton) Gdx.app.exit();
    }

    public void ShowTimer() {
        if (enabletimer || solved) {
            // When solved, the timer stays visible even if the timer setting is off, and it shows
            // the fixed solvetime instead of the running time.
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

    public String TimerToString(long stime) {
        // Milliseconds are shown as h:mm:ss, or mm:ss under an hour. For example, 3725000 ms gives
        // 3725 s, which becomes "1:02:05", and 65000 ms gives "01:05". Hours are not zero-padded.
        long l=stime/1000;
        String mytime="";
        if (l>3599) {
            mytime=mytime+(int)Math.floor(l/60/60)+":";
            l=l-(long)(Math.floor(l/60/60)*60.0*60.0);
        }
        if (l>59) {
            // Minutes below 10 (l under 600 seconds) get a leading zero.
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

    public void DoTimer() {
        long mysectimer=System.currentTimeMillis();
        // Counts whole seconds only once more than 1000 ms have passed. The count wraps back to 1
        // after 3600.
        if (mysectimer-mytimer>1000) {
            seconds=seconds+1;
            if (seconds>3600) seconds=1;
            mytimer=System.currentTimeMillis();
        }
    }

    public void debugtableau() {
        for (int testx=0; testx<7; testx++) {
            int testy;
            // Prints the z-index and file name of the top card of each of the 7 tableau columns,
            // with "-" after every column.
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

    public void CheckIMenu() {
        W=(int)GetGameWidth();
        H=(int)GetGameHeight();
        showsettingsx=W/2-(int)myISettings[0].actor[0].getWidth()/2;
        showsettingsy=H/2-settingsih/2;

        // A tap outside the initial settings box, or the back button, closes the menu. The back
        // button flag is cleared so the same press does not also exit the app.
        if (Gdx.input.justTouched() || lang.backbutton) {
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
                // After closing, loadsavedgame makes DrawTable stop showing and checking this
                // menu, and the settings are saved.
                loadsavedgame=true;
                FlushPreferences();
                // All card touch flags are cleared so the tap that closed the menu does not also
                // play a card.
                for (cx=0; cx<52; cx++) {
                    deck[cx].touchu=false;
                    deck[cx].touchd=false;
                }
                MyGui.setd=false;		// they just unpressed settings
                MyGui.setu=false;
            }
        }
    }

    public void DrawInitMenu() {
        W=(int)GetGameWidth();
        H=(int)GetGameHeight();
        // The menu is centered. Rows stack upward from showsettingsy, each row adding the height
        // of its first image.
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
                    myISettings[showi].touchu=false;
                    myISettings[showi].touchd=false;
                    // A deal option cannot be switched off directly. It only turns off when the
                    // other deal option is chosen, so one of them always stays on.
                    if (!myISettings[showi].value) {
                        myISettings[showi].value=true;
                    } else {
                        if (!myISettings[showi].name.contains("deal")) { // leave deal on
                            myISettings[showi].value=false;
                        }
                    }
                    // The large-cards choice is copied into the matching entries of the other two
                    // settings menus so all three agree.
                    if (myISettings[showi].name.equals("largecards")) {
                        largecards=myISettings[showi].value;
                        mySettings[largesindex].value=largecards;
                        myBSettings[largebindex].value=largecards;
                        changeLargeCards();
                        CalcTableLayout();
                    }
                    // Choosing single deal allows 5 deals, and choosing deal-three allows 3. The
                    // other deal option is set to the opposite value so exactly one stays on.
                    if (myISettings[showi].name.equals("deal1")) {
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
                            if (myISettings[showj].type=='C' && myISettings[showj].name.equals("deal1")) {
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
                // actor[0] is the image for the off state and actor[1] for the on state. Only the
                // one that matches the current value is shown.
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
}
