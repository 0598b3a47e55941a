package com.nornetra.pyramidlte;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardTable
{
    private SolGui MyGui;
    private int highz;
    // card being dragged
    private int dragcard;
    // search indices
    private int newPi;
    private int newPj;
    // status flags
    public boolean enablesound;
    public boolean setundo;
    public boolean menuup;
    private boolean matchfound;
    private boolean wearedragged;
    private boolean wearemoving;
    private boolean backcolor1;
    private boolean backcolor2;
    private boolean backimage1;
    private boolean backimage2;
    private boolean backimage3;
    private boolean enableglow;
    private boolean fingercenter;

    private float guix;
    private int maxundo;
    private int undoindex = 0;
    private int imageindex;
    private float cardtime;
    private int cardf;
    // saves some exact card positions
    private int wastex;
    private int wastey;
    private int flippedx;
    private int flippedy;
    private int foundationx;
    private int foundationy;
    // touch offset of dragged card
    private int dx;
    private int dy;
    // drop rectangles
    private Rectangle srect;
    private Rectangle drect;
    // game deck
    private Card[] deck = new Card[52];
    // object for undo function
    private Undo[] myUndo = new Undo[64];
    // foundation pile
    private int[] foundation = new int[53];
    // tableau piles
    private int[][] tableau;
    // tableau position
    private int[] tableaux;
    private int[] tableauy;
    // waste with cards in list
    private int[] waste;
    // flipped pile card setup
    private int[] flipped;
    // card size
    private int[] cardX;
    private int[] cardY;
    private int[] fixshade;
    // background colors
    private Image[] backgroundc1;
    private Image[] backgroundc2;
    // background images
    private Image[][] imagesa;

    private Image[] foundationactor;
    // used for dragging glow
    private Image[] glowactor;

    // sound effects
    public Sound menusound;
    /**
     * Slides the five top menu actors by guix over 0.25 s when the up or down control has both
     * touch down and touch up set. Those flags are cleared first so one tap toggles the menu only
     * once.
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
     * Sets which arrow is shown for the current menu state. The menu items are shown only when the
     * menu is up; they are not hidden here when it is down.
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
     * Shows the one background picked by the flags, using imageindex 0 or 1 as the variant, and
     * hides every other background. If more than one flag is true, the last block run decides what
     * stays visible.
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
     * Cards with touch down but no touch up are drawn darker at 0.85, and so is a card at its home
     * position during a drag. All other cards are reset to full color every frame, so the tint
     * never sticks.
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
     * Clears finished taps that are not drags, but only when no drag is active, so a tap is seen
     * for just one frame after it is handled.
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
     * Computes the animation time for a card move from its start and end points and, unless source
     * is 'I', records the move for undo. Source and dest codes are 'W', 'L', 'F', 'T' and 'I'; a
     * 'W' dest or an unknown code leaves that end at 0,0. The result goes into cardtime, not a
     * return value.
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
        // 'I' means a card returning home after a drop with no match: start is the saved home
        // position and end is where the card was let go.
        if (source == 'I')
        {
            sx = deck[cardid].ox;
            sy = deck[cardid].oy;
            dx = (int) deck[cardid].actor[cardf][imageindex].getX();
            dy = (int) deck[cardid].actor[cardf][imageindex].getY();
            // if it is true that start on same place, this is not a real move
            if (Math.abs(sx - dx) < 2)
            {
                norealmove = true;
            }
        }
        // distance and time
        double ddist = ((dx - sx) * (dx - sx) + (dy - sy) * (dy - sy));
        float distance = (float) (int) Math.sqrt(Math.abs(ddist)) / cardX[imageindex];
        // longer time for more distance, dragging card is a special case
        cardtime = 0.35f;
        // With the 300 px example, 3 is under 4 but not under 2, so cardtime becomes 0.25 s;
        // anything at 4 card widths or more keeps 0.35 s.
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
            // Undo slots are reused in place, so each slot in myUndo must already hold an object,
            // and maxundo must not exceed the 64 slots.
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

        // These overrides come after the undo record is written, so the stored time keeps the
        // distance-based value even when the live animation is shorter or instant.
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
     * Runs once per frame over all 52 cards. It starts a drag after the sensitivity delay, moves
     * the dragged card with the touch, and on release checks the drop target or animates the card
     * home. dragcard holds the card being dragged, or 99 when no card is.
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
            // Only the dragged card is handled while a drag is active; with 99, every card is
            // checked so a new drag can start.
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
                // Reading newPi + 1 also relies on that marker: when the card is the last entry,
                // the next slot is 999 and the card may be dragged.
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
                // Time since the touch started in milliseconds; a drag only begins after more than
                // sensitivity ms, which keeps brief taps from lifting a card.
                long timediff = systime - deck[di].dtime;
                if (wearedragged == false)
                {
                    if (deck[di].drag)
                    {
                        // A finished touch on a card that is not being dragged drops the drag
                        // state so it is treated as a tap.
                        if (deck[di].touchd && deck[di].touchu)
                        {
                            deck[di].drag = false;
                            deck[di].ox = 0;
                            deck[di].oy = 0;
                            deck[di].dtime = 0;
                        }
                        if (deck[di].touchd && deck[di].touchu)
                        {
                            deck[di].drag = false;
                            deck[di].ox = 0;
                            deck[di].oy = 0;
                            deck[di].dtime = 0;
                        }
                    }
                }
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
                // foundation[iox] is read before the bound test, but the array has 53 slots, so
                // index 52 is still in range when the loop ends.
                for (int iox = 0; foundation[iox] != 999 && iox < 52; iox++)
                {
                    // Cards already on the foundation are never dragged, and their touch state is
                    // cleared.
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

                        // Lifting a card that is not the first in the flipped pile shows the card
                        // under it, so the pile does not look empty while dragging.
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
                            // newPj ends as the card's index on the foundation, so the card below
                            // it is at newPj - 1.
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
                                // The bottom foundation card has nothing under it, so the empty
                                // foundation image is shown instead, shifted by fixshade.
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
                        // highz keeps the dragged card drawn above all others.
                        deck[di].actor[cardf][imageindex].setZIndex(highz);
                        // if set, dragx and dragy move the card with the touch point
                        if (deck[di].dragx != 0)
                        {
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
                        // The pile the card did not come from is redrawn so it stays in place.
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
                        // 99 stays when a match was found, so a successful drop is never turned
                        // into a tap below.
                        int actualdrag = 99;
                        int actualdrag2 = 99;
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
                            // Marks an animation in progress so the glow is not started during it.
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
     * Cancels any drag at once: hides the glow and resets the touch and drag state of all 52
     * cards. Cards are not moved back to their home positions.
     */
    public void stopdrag()
    {
        // remove glow
        glowactor[imageindex].setVisible(false);
        dragcard = 99;
        dx = 0;
        dy = 0;
        wearedragged = false;
        int newPii = 0;
        while (newPii < 52)
        {
            // reset to reference values for dragged cards
            deck[newPii].ox = 0;
            deck[newPii].oy = 0;
            deck[newPii].dragx = 0;
            deck[newPii].dragy = 0;
            deck[newPii].drag = false;
            deck[newPii].touchd = false;
            deck[newPii].touchu = false;
            deck[newPii].dtime = 0;
            newPii++;
        }
    }

}
