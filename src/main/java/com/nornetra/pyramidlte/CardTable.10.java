package com.nornetra.pyramidlte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Table state for a pyramid-style game: piles are int arrays of deck indices, with 999 marking an
 * empty slot and the end of the cards in use.
 */
public class CardTable {

    private Image foundationactor[];
    private Image wasteactor[];
    private Image glowactor[];
    private Image flippedactor[];

    public boolean showmyad;
    
    private boolean hidewinner;
    private float cardtime;
    private boolean startcheers;
    private boolean wearemoving;

    private boolean solving;

    private int flippedx;
    private int flippedy;
    private int foundationx;
    private int foundationy;
    private int wastex;
    private int wastey;

    private int newPi;
    private int newPj;
    private int newPk;

    private int seconds;
    public long solvetime;
    public long gametime;

    private boolean testwin;
    private int undoindex;
    private int maxundo;
    /**
     * Undo entries; an entry whose source is 'X' counts as unusable, which is how CheckUndo and
     * CheckSettingsUp treat it.
     */
    private Undo myUndo[] = new Undo[64];
    /**
     * Best solve times in milliseconds, fastest first; 0 marks an unused slot and counts as slower
     * than any real time.
     */
    private long leaderboard[] = new long[10];
    private int top10;

    private SolGui MyGui;

    private int H;
    private int W;

    private Rectangle  drect;
    private Rectangle  srect;
    private boolean found;

    public ActionResolver androidservices;
    private boolean bsettingsup;
    private int cardf;
    public Sound cheerssound;
    private boolean dealad;
    private boolean enablemoving;
    public boolean enablesound;
    private Stage gameStage;
    private int highz;
    private int imageindex;
    private int leaderh;
    private boolean leaderup;
    private boolean matchfound;
    public Sound multisound;
    private boolean newgame;
    private int numbsettings;
    private int numleader;
    private int numsettings;
    private int oldperdeal;
    private int perdeal;
    public Preferences prefs;
    public boolean savedleader;
    private int settingsbh;
    private int settingsh;
    private boolean settingsup;
    public boolean setundo;
    private int showsettingsx;
    private int showsettingsy;
    public boolean solved;

    /**
     * Cards are addressed by their index into this array; piles store those indices rather than
     * Card references.
     */
    private Card deck[] = new Card[52];
    /**
     * One slot more than the deck so a scan that stops at the first 999 still finds one after all
     * 52 cards are placed.
     */
    private int foundation[] = new int[53];
    private int tableau[][];
    private int waste[];
    private int flipped[];
    private int fixshade[];
    private Settings mySettings[];
    private Settings myBSettings[];
    private Settings myLeader[];
    public GameLang lang;
    public DoAnim winner;


    /**
     * Handles dropping the top waste card: a king goes alone to the foundation, otherwise it pairs
     * with the flipped card or a free tableau card so the two values add to 13.
     */
    public void CheckDragWaste()
    {
        newPi = 0;
        setundo = false;
        while (waste[newPi] != 999 && newPi < 52) newPi++;
        // An empty waste has nothing to drag, so none of the matches are tried.
        if (newPi != 0) {
            newPi--;
            found = false;
            int fj;
            // a king goes to the foundation on its own
            if (!found) {
                // A king has value 13 and so already makes 13 on its own.
                if (deck[waste[newPi]].val == 13) {
                    drect.setX(foundationx);
                    drect.setY(foundationy);
                    // srect holds the dragged card's bounds; drect is moved over each drop target
                    // in turn.
                    if (srect.overlaps(drect)) {
                        // matchfound allows only one match per drag, so the same drop is never
                        // applied twice.
                        if (!matchfound) {
                            matchfound = true;
                            found = true;
                            fj = 0;
                            while (foundation[fj] != 999) fj++;
                            foundation[fj] = waste[newPi];
                            waste[newPi] = 999;
                            stopdrag();
                            UndoAndTime('W', 0, 'F', 0, foundation[newPk], false, 0, 0);
                            if (enablemoving) {
                                wearemoving = true;
                                deck[foundation[fj]].actor[cardf][imageindex].setZIndex(highz + 1);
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
                            // The flipped card goes in first and the waste card on top, so the
                            // waste card is at fj and the flipped card at fj - 1.
                            foundation[fj] = flipped[newPk];
                            flipped[newPk] = 999;
                            // now move the waste to the foundation
                            fj++;
                            foundation[fj] = waste[newPi];
                            waste[newPi] = 999;
                            stopdrag();
                            UndoAndTime('W', 999, 'F', 0, foundation[fj], false, 0, 999);
                            if (enablemoving) {
                                wearemoving = true;
                                // move the pile back into position
                                if (newPi == 0) {
                                    wasteactor[imageindex].setVisible(true);
                                    wasteactor[imageindex].setX(wastex);
                                    // fixshade offsets the pile image vertically for each image
                                    // set.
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
                                        // The tableau card goes to tk and the waste card to tk +
                                        // 1, keeping the waste card on top.
                                        foundation[tk] = tableau[ti][tj];
                                        tableau[ti][tj] = 999;
                                        tk++;
                                        foundation[tk] = waste[newPi];
                                        waste[newPi] = 999;
                                        UndoAndTime('W', ti, 'F', tj, foundation[newPj], false, 0, 0);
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
        // When setundo has been set during this drag, found is reset so callers do not treat the
        // drop as a match.
        if (setundo) {
            found = false;
        }
    }

    /**
     * Sets wearemoving if any card or the link button still has actions running; ads, sound and
     * input wait on this.
     */
    public void CheckMoving() {
        wearemoving = false;
        for (newPi = 0; newPi < 52; newPi++) {
            if (deck[newPi].actor[cardf][imageindex].getActions().size != 0) wearemoving = true;
        }
        if (MyGui.uriactor.getActions().size != 0) wearemoving = true;
        // Remembers whether an ad was pending so the screen name can go back to "Play" once the
        // request is used or dropped.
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
        if (!wearemoving && enablesound && !solving) multisound.stop();
        // no moving if animating touches
        if (wearemoving) { MyGui.upd = false; MyGui.upu = false; MyGui.downd = false; MyGui.downu = false;}
        // hide the glow once nothing moves
        if (!wearemoving) glowactor[imageindex].setVisible(false);
    }

    /**
     * The game is won once every tableau slot is 999; the waste and flipped piles are not checked.
     */
    public void CheckSolved() {
        solved = true;
        for (newPi = 0; newPi < 7; newPi++) {
            for (newPj = 0; newPj < 7; newPj++) {
                if (tableau[newPi][newPj] != 999) solved = false;
            }
        }
        // testwin forces a win for a single check and then clears itself.
        if (testwin) {
            testwin = false;
            solved = true;
        }
        if (solved) {
             androidservices.setScreenName("Game Won");
             solvetime = System.currentTimeMillis() - gametime;
             // try to set leaderboard time
             if (solvetime < leaderboard[9] || leaderboard[9] == 0L) {
                 InsertLeader();
             }
        }
        // startcheers keeps the cheer loop from restarting every frame while the game stays
        // solved.
        if (solved && enablesound && !startcheers) {
            // make sure anything else stopped
            multisound.stop();
            startcheers = true;
            cheerssound.loop();
        }
        
    }

    /**
     * Inserts solvetime before the first slower or empty entry and shifts the rest down one; the
     * last entry drops off.
     */
    public void InsertLeader()
    {
        int ldi;
        boolean insertdone = false;
        
        // bubble time into position
        for (ldi = 0; ldi < top10; ldi++) {
            if ((solvetime < leaderboard[ldi] || leaderboard[ldi] == 0L) && !insertdone) {
                // Shifting from the end forward moves each entry before it is overwritten.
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
                // Stored as keys "leader0" to "leader" + (top10 - 1).
                prefs.putLong("leader" + ldi, leaderboard[ldi]);
            } 
            prefs.flush();
            savedleader = true;
        }        
    }
    
    /**
     * A new game starts only after both the press and the release of the shuffle button; it also
     * requests an ad.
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
            // After a win with native content showing, the ad delay counter starts again.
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
                // Every flipped card slides back to the waste spot; all but the last are hidden so
                // only one card shows on the move.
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
                // Only the top foundation card is animated back; the ones under it are hidden.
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
                            // Gives every tableau row its own z band, si*7+7, so lower rows draw
                            // over the rows above while they move.
                            deck[tableau[si][sj]].actor[cardf][imageindex].setZIndex(si*7+7);
                            deck[tableau[si][sj]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, atime));
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the second settings panel on a touch outside it or on back, saves preferences and
     * clears stale touches.
     */
    public void CheckBSettingsUp()
    {
        W = (int)GetGameWidth();
        H = (int)GetGameHeight();
        // Centers the panel: for W = 800 and a 300 wide panel, x = 400 - 150 = 250.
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
                // Reuses cx as the loop counter after the hit test is done.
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
     * Closes the leaderboard on a touch outside it or on back; opening it also hides the winner
     * display.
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
            // The right edge uses the width of the main settings panel, not the leaderboard's.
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
     * Closes the main settings on an outside touch, back, or when the second settings panel is
     * open.
     */
    public void CheckSettingsUp() {
        W = (int)GetGameWidth();
        H = (int)GetGameHeight();
        showsettingsx = W/2 - (int) mySettings[0].actor[0].getWidth()/2;
        showsettingsy = H/2 - settingsh/2;
        // An open second panel counts as a closing trigger even without a touch.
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
                // Records perdeal on open so a change can be detected when the panel closes.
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

    public void CheckUndo() {
        if (MyGui.undod && MyGui.undou){
            MyGui.undod = false;
            MyGui.undou = false;
            // An undo is only possible if the index has moved or the first entry is still valid; a
            // solved game cannot undo.
            if (undoindex != 0 || myUndo[0].source != 'X') {
                if (!solved) DoUndo();
            }
        }
    }

    /**
     * Opens lang.url and sends two screen names in a row, so the visit is logged and the screen
     * goes straight back to "Play".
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



}
