package com.nornetra.pyramidlte;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Card table: drag and drop logic for pairing cards from the tableau, waste and
 * flipped piles onto the foundation, and glow hints for legal drop targets.
 */
public class CardTable {
    public boolean setundo;

    private boolean found;
    private boolean matchfound;
    private int newPi, newPj, newPk;
    private boolean wearemoving;

    private Card[] deck = new Card[52];

    /**
     * The value 999 marks an empty slot in foundation, tableau, waste and flipped; appends scan
     * forward to the first 999, so every filled slot must come before it. With 52 cards and 53
     * slots, a full foundation still leaves one 999 to stop the scan.
     */
    private int[] foundation = new int[53];
    private int[][] tableau;
    private int[] waste, flipped;
    
    private int[] fixshade;
    private int[] glowx, glowy;


    private Rectangle drect, srect;
    private Rectangle gsrect, gdrect;

    private int foundationx, foundationy;  // x and y position for the foundation

    private int wastex;
    private int wastey;
    private int flippedx;
    private int flippedy;
    private int imageindex;
    private int cardf;
    private int highz;
    private Image[] foundationactor;
    private Image[] wasteactor;
    private Image[] glowactor;
    private Image[] flippedactor;
    private float cardtime; // fanning time
    private boolean enablemoving;



    // ********************************
    // HELPER DRAG AND DROP CARD LOGIC
    // ********************************

    public void CheckDragTableau(int mx, int my) { // tableau drag cards logic
        // king found remove from tableau and place into foundation

        newPj = mx;
        newPi = my;
        // setundo starts false here; if the undo call below sets it, found is cleared at the end
        // so the next drag begins a fresh search.
        setundo = false;

        // The checks run in a fixed order: king to the foundation, then the flipped top, a free
        // tableau card, and the waste top. The first match sets found, and every later check is
        // skipped.
        if (!found)
            if (deck[tableau[newPj][newPi]].val == 13) {
                drect.setX(foundationx);
                drect.setY(foundationy);
                // matchfound is never cleared in this method, so at most one move is made until
                // other code resets it.
                if ((srect.overlaps(drect)) && (!matchfound)) {
                    matchfound = true;
                    found = true;
                    newPk = 0;
                    // The first 999 in foundation is the next free slot. A king is stored alone,
                    // so the foundation grows by one here and by two for a pair.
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

                        // The card is raised to highz before it moves, so it slides over the other
                        // cards rather than under them.
                        deck[foundation[newPk]].actor[cardf][imageindex].setZIndex(highz);
                        deck[foundation[newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx, foundationy, cardtime/2));
                    }
                }

            }

        int ti;

        // flipped card found

        if (!found)  // FLIPPED
        {
            ti = 0;
            // The index walks to the first 999 and then steps back one to reach the top card. On
            // an empty pile it stays at 0, and the 999 test below rejects it.
            while (flipped[ti] != 999) {
                ti++;
            }
            if (ti != 0) {
                ti--;
            }
            // A pair is legal only when the two values sum to 13, for example 6 + 7 or 1 + 12.
            // Kings are handled on their own above.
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
                    // The partner is stored before the dragged card, so foundation[destx] is the
                    // dragged card and destx-1 is its partner. The animation and the undo call
                    // both depend on that order.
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
                            // fixshade lines up the empty-pile image with where cards are drawn.
                            flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
                            flippedactor[imageindex].setZIndex(1);
                        } else {
                            flippedactor[imageindex].setVisible(false);
                            deck[flipped[ti - 1]].actor[cardf][imageindex].setVisible(true);
                            deck[flipped[ti - 1]].actor[cardf][imageindex].setX(flippedx);
                            deck[flipped[ti - 1]].actor[cardf][imageindex].setY(flippedy);
                            deck[flipped[ti - 1]].actor[cardf][imageindex].setZIndex(1);
                        }
                        // The dragged card gets highz+1 and its partner gets highz, so the dragged
                        // card stays on top while both fly to the foundation.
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
                        // Only free tableau cards can take a pair; IsFree decides this. The
                        // dragged card's own slot is not skipped, but its value can never sum to
                        // 13 with itself.
                        if (IsFree(tableau[ri][rj])) {
                            if (!found) {
                                if ((deck[tableau[ri][rj]].val +
                                        deck[tableau[newPj][newPi]].val) == 13) {

                                    // The drop target's rectangle follows the current position of
                                    // that card's actor. drect keeps its width and height from
                                    // earlier setup.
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
            // This step-back mirrors the flipped-pile case: it finds the waste top, or stays at 0
            // when the pile is empty.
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


        // A set setundo clears found so the next call can match again. Otherwise found stays true
        // and later drags skip every check.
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
        boolean noglow = true;

        // drop onto flipped pile check

        int gloop = 0;
        // This scan stops at mycard or at the first 999. If mycard is absent, the slot found is
        // 999, so the equality test fails for a valid card index.
        while ((flipped[gloop] != 999) && (flipped[gloop] != mycard))
            gloop++;
        if (flipped[gloop] == mycard) {
            gsrect.setX(deck[mycard].actor[cardf][imageindex].getX());
            gsrect.setY(deck[mycard].actor[cardf][imageindex].getY());
            gsrect.setWidth(deck[mycard].actor[cardf][imageindex].getWidth());
            gsrect.setHeight(deck[mycard].actor[cardf][imageindex].getHeight());
            gdrect.setX(flippedx);
            gdrect.setY(flippedy + fixshade[imageindex]);
            // The target rectangle is sized from the pile image, not the card, so the hit area
            // matches what is drawn.
            gdrect.setWidth(flippedactor[imageindex].getWidth());
            gdrect.setHeight(flippedactor[imageindex].getHeight());
            if (gsrect.overlaps(gdrect)) {
                gotglow = true;
                glowactor[imageindex].setZIndex(1);
                glowactor[imageindex].setVisible(true);
                // glowx and glowy pull the glow back so it frames the target. fixshade gives the
                // same vertical offset used for the empty-pile images.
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

        // A king needs no partner, so any overlap with the foundation qualifies.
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
        // The overlap is tested first; the top card's value is only compared while the dragged
        // card covers the pile.
        if (gsrect.overlaps(gdrect)) {
                // find inglow pile top
                gloop = 0;
                while (waste[gloop] != 999)
                    gloop++; // go past END of array
                if (gloop != 0) gloop--; // move back to TOP card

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
                        // The tableau target rectangle uses the dragged card's width and height,
                        // assuming all cards share one size.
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
        // While a move animates, the glow is hidden even if a target matched, so it does not
        // linger where the cards are flying.
        if (wearemoving) noglow = true;
        if (noglow) glowactor[imageindex].setVisible(false);

    }  // END of glow hint (what can i move)

    // CHECK WHAT TO DO WITH THE FLIPPED PILE

    public void CheckDragFlipped() {
        // find the top flipped card

            newPi = 0;
            setundo = false;
            // The newPi < 52 bound stops the scan at index 52, for a pile of 53 slots with none
            // empty.
            while ((flipped[newPi] != 999) && (newPi < 52))
                newPi++;
            if (newPi != 0) {
                newPi--; // move back to TOP card
                // found is reset here, unlike CheckDragTableau, so a stale value from an earlier
                // drag cannot block this drop.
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
                            // 'L' marks the flipped pile as the source; 0 in the second argument
                            // means a lone king.
                            UndoAndTime('L', 0, 'F', 0, foundation[fj], false, 0, 0);



                            // animate king

                            if (enablemoving) {
                                wearemoving = true;

                                deck[foundation[fj]].actor[cardf][imageindex].setZIndex(highz + 1);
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
                            // The waste card goes first and the flipped card second, so
                            // foundation[fj] is the flipped card, the card undo is given.
                            foundation[fj] = waste[newPk];
                            waste[newPk] = 999;
                            fj++;
                            foundation[fj] = flipped[newPi];
                            flipped[newPi] = 999;

                            stopdrag();

                            // 999 in the second argument tells undo the partner came from the
                            // waste top.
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
                                    // The revealed waste card uses z-index 2, while other revealed
                                    // tops use 1.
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

                                                // In this branch the tableau column and row of the
                                                // partner are passed as the second and fourth
                                                // arguments, and stopdrag is not called.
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

        }  // END of drag control
}
