package com.nornetra.pyramidlte;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Holds the table state for one game as int card indexes into deck. Empty slots hold 999, and
 * every pile scan stops at the first 999.
 */
public class CardTable {

    // pre-declare each array that will hold the cards
    private Card[] deck = new Card[52];

    /**
     * Sized 53 so that even with all 52 cards placed, one 999 slot is left to stop the foundation
     * scans.
     */
    private int[] foundation = new int[53];
    private Image[] foundationactor;

    private int[] waste;
    private int wastex, wastey;

    private Image[] flippedactor;
    private int[] flipped;
    private int flippedx, flippedy;

    /**
     * Undo history. undoindex is the next free slot, so the latest entry is at undoindex - 1.
     */
    private Undo[] myUndo = new Undo[64];

    private int cardf;
    private int toverlap;
    private int highz;

    private int totaldeals;

    private boolean enablemoving;
    private boolean wearemoving;
    private int foundationx, foundationy;
    private int[] fixshade;
    private int imageindex;

    private int[] tableaux;
    private int[] tableauy;
    /**
     * tableau[row][position] holds a card index. A card's screen x is tableaux[row] + toverlap *
     * position, and its y is tableauy[row].
     */
    private int[][] tableau;

    private int undoindex;

    //--------------------------------------------

    public void DoUndo() {
        int uni, unj, unk;
        int myuindex;
        boolean tabfound;

        // obtain latest undo index
        if (undoindex == 0) {
            myuindex = undoindex;
        } else {
            myuindex = undoindex - 1;
        }

        if (myUndo[myuindex].source == 'T') {
            tabfound = false;
            if (myUndo[myuindex].dest == 'F') {
                // Finds the first 999 slot, then steps back one so that uni points at the top
                // foundation card. This assumes the foundation is not empty.
                for (uni = 0; foundation[uni] != 999; uni++) ;
                if (uni != 0) {
                    uni--;
                }
                //at this point we know uni is the highest element in the stack we have
                if ((deck[foundation[uni]].val == 13) && !tabfound) {   //"Unflipped" the KING card
                    tabfound = true;
                    // The array is restored before animating, because the animation code below
                    // finds the card to move through this tableau slot.
                    tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex] = foundation[uni];
                    foundation[uni] = 999; //this is our default value
                    if (enablemoving) {
                        wearemoving = true;
                        // When the pile becomes empty, the foundation placeholder image is shown
                        // again. Otherwise the card that is now on top is reshown at the pile
                        // position.
                        if (uni == 0) { // i.e. we're at the bottom of the pile
                            foundationactor[imageindex].setVisible(true);
                            foundationactor[imageindex].setX(foundationx);
                            foundationactor[imageindex].setY(foundationy + fixshade[imageindex]);
                            // Z index 1 keeps the placeholder under every card.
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
                        // The card starts at the foundation and slides to its slot. For example,
                        // with toverlap 20 and dindex 3, it lands 60 units right of
                        // tableaux[sindex].
                        deck[tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[myUndo[myuindex].sindex] + (toverlap * myUndo[myuindex].dindex), tableauy[myUndo[myuindex].sindex], myUndo[myuindex].time));
                    }
                }
                //partner card goes back to the flipped pile
                if (!tabfound && (myUndo[myuindex].sindex2 == 999)) { // indicates a foundation to flipped motion
                    tabfound = true;
                    tableau[myUndo[myuindex].sindex][myUndo[myuindex].dindex] = foundation[uni];
                    foundation[uni] = 999;
                    // The pair was pushed onto the foundation in two steps, so the partner is the
                    // card just below the top one.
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
                        // highz + 6 keeps the tableau card drawn above its partner (highz + 5)
                        // while both slide out of the same spot.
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
                        // The waste partner uses highz + 4, one below the tableau card at highz +
                        // 5.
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
                    // The lower foundation card returns to the second recorded slot (sindex2,
                    // dindex2).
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
                        // The second card is one z step below the first (highz + 5 against highz +
                        // 6), so the first one stays drawn on top during the slide.
                        deck[tableau[myUndo[myuindex].sindex2][myUndo[myuindex].dindex2]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[myUndo[myuindex].sindex2] + (toverlap * myUndo[myuindex].dindex2), tableauy[myUndo[myuindex].sindex2], myUndo[myuindex].time));
                    }
                }
            }
            // Marking the entry 'X' keeps the 'L', 'D' and 'W' checks below from acting on it
            // again in this call.
            myUndo[myuindex].source = 'X';  // mark this undo entry as used
            if (undoindex != 0) {
                undoindex--;
            }
        }

        // Undoes a move whose top card came from the flipped pile.
        if (myUndo[myuindex].source == 'L') {
            if (myUndo[myuindex].dest == 'F') {

                for (uni = 0; foundation[uni] != 999; uni++) ;
                if (uni != 0) {
                    uni--;
                }
                // unj becomes the first free flipped slot, where the returned card is appended.
                for (unj = 0; flipped[unj] != 999; unj++) ;
                //top foundation card goes back to the flipped pile
                flipped[unj] = foundation[uni];
                foundation[uni] = 999;
                if (enablemoving) {
                    wearemoving = true;
                    // Here an empty pile is detected through foundation[0] rather than through
                    // uni.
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
                // Only a non-king had a partner, so only then is a second foundation card moved
                // back.
                if (deck[flipped[unj]].val != 13) {      //a king was removed alone, anything else had a partner card
                    unk = myUndo[myuindex].sindex;  //we get the original position saved from sindex to prepare for a move-back
                    // sindex == 999 sends the partner back to the waste pile. Any other value is a
                    // tableau row.
                    if (unk == 999) { // indicates a foundation to waste motion
                        //Move corresponding foundation to waste pile
                        for (unj = 0; waste[unj] != 999; unj++) ;
                        // uni still points at the slot just cleared, so stepping down one reaches
                        // the partner.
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
                            // The card index is read back from the tableau slot that was just
                            // restored.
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

        // Undoes a deal by moving the waste pile back onto the flipped pile in reverse order.
        if (myUndo[myuindex].source == 'D') {

            //undo a deal: move the waste pile back onto the flipped pile
            totaldeals--;
            for (uni = 0, unj = 0; waste[unj] != 999; unj++) ; //figure out the first free waste slot
            if (unj != 0) {
                unj--;
            }
            // Cards come off the waste top first and fill flipped from slot 0. For example, waste
            // [a, b, c] becomes flipped [c, b, a].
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

        // Undoes a move from the waste pile, either a card that went to the flipped pile or a card
        // that went to the foundation.
        if (myUndo[myuindex].source == 'W') {
            // This sub-case needs dest 'L' and a dindex2 other than 999. The top flipped card is
            // returned to the waste pile.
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
                    // When the flipped pile becomes empty, its placeholder image is shown.
                    // Otherwise the card now on top is reshown.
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
                    // This slide has a fixed 0.25 second duration, not the duration stored in the
                    // undo entry.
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

                // As in the 'L' branch, only a non-king brings back a partner card.
                if (deck[waste[unj]].val != 13) {      //a king was removed alone, anything else had a partner card
                    unk = myUndo[myuindex].sindex;  //our original source location
                    // The 999 source marker routes the partner to the flipped pile. Otherwise it
                    // goes to tableau position (sindex, dindex).
                    if (unk == 999) { // partner card came from the flipped pile
                        for (unj = 0; flipped[unj] != 999; unj++) ;
                        // uni still points at the emptied top slot, so the partner is one below
                        // it.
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
                        // The array is restored before the animation reads this slot to find the
                        // card actor.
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
            // Marks the entry as consumed and steps the history back, never going below 0.
            myUndo[myuindex].source = 'X';  // mark this undo entry as used
            if (undoindex != 0) {
                undoindex--;
            }
        }
    }

}
