package com.nornetra.pyramidlte;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardTable {

    private Image foundationactor[];
    private Image wasteactor[];
    private Image flippedactor[];

    // foundation pile
    private int foundationx, foundationy;
    private int[] foundation = new int[53];
    private int[] fixshade;

    public Sound cheerssound, deal1sound, multisound;

    private boolean found, wasteu, wasted;
    private float cardtime;

    // pile of cards
    private int[] pile = new int[52], waste, flipped;
    // deck of cards together with pointer to actor
    private Card[] deck = new Card[52];
    // table with cards in piles
    private int[][] tableau;

    // undo
    private int maxundo;
    private Undo myUndo[] = new Undo[64];
    public boolean setundo;
    private int undoindex;
    public boolean loadsavedgame;

    private int cardX[];
    private int tableauy[];
    private int flippedx, flippedy, wastex, wastey;

    // x position of each tableau row
    private int[] tableaux;

    private boolean startcheers;

    // index into the card actor arrays
    private int imageindex;

    private int overlap, toverlap;

    private int showX;

    private boolean enablemoving, enablemovingdeal;
    public boolean enablesound;

    private int perdeal;
    private boolean newgame;
    private int highz;

    private int totaldeals;

    public boolean savedleader;

    public long gametime;

    private int cardf;

    private boolean settingsup, bsettingsup;

    private Stage gameStage;

    private int newPi, newPk, newPj;

    public long solvetime;

    private boolean hidewinner;

    // if we are still animating the cards
    private boolean wearemoving;
    private boolean solving;

    // if we are done with the solution
    public boolean solved;

    // the class that animates a winner
    public DoAnim winner;

    /**
     * Starts a new game by resetting state, dealing 28 cards into the seven tableau rows and
     * putting the remaining 24 into the waste pile. 999 marks an empty slot in every card array.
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

        // Marking each undo slot with source 'X' clears it, so no move from the previous game is
        // left to undo.
        undoindex = 0;
        for (int ii = 0; ii < maxundo; ii++) {
            myUndo[ii].source = 'X';
        }

        solved = false;
        solving = false;

        NewPile();

        // Cards are taken from the end of the pile downwards. Row i gets i+1 cards, so rows 0 to 6
        // use 1+2+...+7 = 28 cards, pile[51] down to pile[24].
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
        // The 24 cards left, pile[23] down to pile[0], go into waste in that order, so pile[0]
        // ends up on top of the waste pile.
        newPi = 0;
        while (newPk != 0) {
            waste[newPi++] = pile[newPk];
            pile[newPk] = 999;
            newPk--;
        }
        // The loop above stops when newPk reaches 0, so the last card, pile[0], is moved here.
        // newPi then counts the waste cards.
        waste[newPi++] = pile[newPk];
        pile[newPk] = 999;

        // Only the top waste card is placed now. Z index 150 keeps it above the tableau cards that
        // slide out from the waste spot.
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
                int allover = 0;
                int dj = 0;

                // A row's cards are read until the first 999. Row di can hold at most di+1 cards,
                // so row 6 needs all 7 columns.
                while (tableau[di][dj] != 999) {
                    deck[tableau[di][dj]].actor[cardf][imageindex].setVisible(true);
                    deck[tableau[di][dj]].actor[cardf][imageindex].setX(wastex);
                    deck[tableau[di][dj]].actor[cardf][imageindex].setY(wastey);
                    // Every card in row di shares the Z index 7*di+7, so later rows, which overlap
                    // the earlier ones, are drawn on top.
                    deck[tableau[di][dj]].actor[cardf][imageindex].setZIndex(7 * di + 7);
                    // Each card starts at the waste position and slides to its tableau slot,
                    // shifted toverlap pixels per column.
                    deck[tableau[di][dj]].actor[cardf][imageindex].addAction(Actions
                            .moveTo(tableaux[di] + toverlap * dj, tableauy[di], atime));
                    dj++;
                    allover += overlap;
                }
            }
        }
    }

    /**
     * Hides every foundation card below the top one and shows the top card, or the blank image
     * when the foundation is empty.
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

        // Stops at the last filled slot, because a card is hidden only when another card lies
        // above it.
        for (loopj = 0; foundation[loopj] != 999 && foundation[loopj + 1] != 999 && loopj < 51; loopj++) {
            if (foundation[loopj + 1] != 999) {
                deck[foundation[loopj]].actor[cardf][imageindex].setVisible(false);
            }
        }

        if (foundation[0] != 999 && loopj < 52) {
            loopj = 0;
            // Finds the count of foundation cards. Stepping back one gives the index of the top
            // card.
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
     * Places all remaining tableau cards with the same layout DealTable uses, without animation.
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
     * Shows the blank waste image, then the top card of the waste pile with the card beneath it.
     * That card sits at a lower Z index, so it shows as soon as the top card moves away.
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
            // Scans down from index 51 to the highest filled slot. If the pile holds only
            // waste[0], newPj ends at 0 and no card lies beneath it.
            while (waste[newPj] == 999 && newPj != 0) {
                newPj--;
            }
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
     * Only the top flipped card is shown, at the flipped position. The blank image is drawn behind
     * it while the pile holds at most one card.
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
        while (flipped[newPj] != 999) {
            deck[flipped[newPj]].actor[cardf][imageindex].setVisible(false);
            newPj++;
        }
        // newPj was the count of flipped cards, so stepping back one gives the index of the top
        // card. The loop below then lays out that card alone.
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
     * Handles a tap on the waste pile. When both waste touch flags are set and redeals remain, the
     * flipped cards go back into the waste. Otherwise a tapped top waste card moves onto the
     * flipped pile.
     */
    public void CheckDeal() {
        // if waste pile empty and more then X-1 cards then deal waste back to deal pile
        newPk = 0;
        int fj = 0;
        while (flipped[newPk] != 999) {
            newPk++;
        }
        // fj is 1 when the flipped pile holds any card, else 0. It is passed to the undo record.
        if (fj == 0 && flipped[0] != 999) {
            fj = 1;
        }

        // After perdeal-1 redeals the waste touch flags are always cleared, so no further redeal
        // can start.
        if (totaldeals >= perdeal - 1) {
            wasted = false;
            wasteu = false;
        }

        if (wasteu && wasted && totaldeals < perdeal - 1) {
            //reset them and send the flipped cards back to the waste pile
            totaldeals++;
            if (flipped[0] != 999) {
                UndoAndTime('D', fj, 'D', 0, 0, false, 0, 0);
            }
            wasteu = false;
            wasted = false;
            newPj = 0;
            newPi = 0;
            while (flipped[newPi] != 999) {
                newPi++;
            }

            // Flipped cards are copied from the top down into waste from index 0 up. This reverses
            // the order, so the first card flipped ends up on top of the waste again.
            if (newPi != 0) {
                newPi--;
                // 1000 is only an exit marker. It lets index 0 be handled inside the loop without
                // newPi going negative.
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
        // A card counts as tapped only when both touchu and touchd are set. Clearing them makes
        // each tap act once.
        if (waste[newPj] != 999 && deck[newPi].touchu && deck[newPi].touchd) {
            deck[newPi].touchu = false;
            deck[newPi].touchd = false;

            // play the deal sound
            if (enablesound) {
                deal1sound.play();
            }

            if (waste[newPj] != 999) {
                UndoAndTime('W', fj, 'L', 0, waste[newPj], false, 0, 0);
            }
            newPi = 0;

            if (waste[newPj] != 999) {
                // newPk still holds the count of flipped cards, so the card is added just above
                // the current top.
                flipped[newPk] = waste[newPj];
                waste[newPj] = 999;

                // see if we have a moving card action
                if (enablemovingdeal) {
                    wearemoving = true;
                    deck[flipped[newPk]].actor[cardf][imageindex].setVisible(true);
                    deck[flipped[newPk]].actor[cardf][imageindex].setX(wastex);
                    deck[flipped[newPk]].actor[cardf][imageindex].setY(wastey);
                    // Z index 151 keeps the moving card above the waste card set at 150 during the
                    // deal.
                    deck[flipped[newPk]].actor[cardf][imageindex].setZIndex(151);
                    deck[flipped[newPk]].actor[cardf][imageindex]
                            .addAction(Actions.moveTo(flippedx, flippedy, .1f));

                    // newPj 0 means the waste pile is now empty, so the blank image is shown.
                    // Otherwise the next waste card is shown beneath.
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
     * card pairs with the first free tableau card, then with the top waste card, whose value added
     * to it makes 13. Only the first match is used.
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
                    // The foundation is filled from the lowest empty slot, so it grows in play
                    // order.
                    foundation[newPk] = flipped[newPi];
                    flipped[newPi] = 999;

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
                        // Scans row by row and column by column. The found check means only the
                        // first free matching card is taken.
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
                                    foundation[newPj] = tableau[ti][tj];
                                    tableau[ti][tj] = 999;

                                    // Each pair takes two consecutive foundation slots. The
                                    // flipped card goes last, so it is the top card.
                                    newPj++;
                                    foundation[newPj] = flipped[newPi];
                                    flipped[newPi] = 999;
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

                                        // The card that is now on top of the foundation gets
                                        // highz+1, so it lands above its partner at highz.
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
                    // After the scan newPk is the waste count. Stepping back gives the top index,
                    // or stays at 0 for an empty pile, which the 999 check below rejects.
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
                            // 999 in the row argument records that the partner came from the waste
                            // pile, not from the tableau.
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

}
