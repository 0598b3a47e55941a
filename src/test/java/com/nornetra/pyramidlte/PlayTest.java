/*
 * Plays whole moves through touches on a headless game: deals, turns from the waste, and taps and
 * drags that either pair two cards summing to 13 or send a king alone. It also covers undo and a
 * win. Each test lays out the piles it needs with Game.lay, touches card images through the stage,
 * and calls settle so slides finish. It then checks the pile arrays, where an EMPTY slot ends a
 * pile. Card ids come from Game.id: FIVE_S is 4, EIGHT_H is 20 and KING_S is 12.
 */
package com.nornetra.pyramidlte;

import static com.nornetra.pyramidlte.Game.EMPTY;
import static com.nornetra.pyramidlte.Game.get;
import static com.nornetra.pyramidlte.Game.id;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

public class PlayTest {
    /**
     * Five and either eight sum to 13 and pair; the two and the four pair with none of the other
     * cards here; a king goes to the foundation alone.
     */
    static final int FIVE_S = id('S', 5), EIGHT_H = id('H', 8), EIGHT_D = id('D', 8);
    static final int TWO_C = id('C', 2), KING_S = id('S', 13), FOUR_C = id('C', 4);

    Game game = new Game();

    @After
    public void close() {
        game.close();
    }

    /**
     * Counts the cards below the first EMPTY, so a pile must end with an EMPTY slot before its
     * array ends.
     */
    static int count(int[] pile) {
        int n = 0;
        while (pile[n] != EMPTY) {
            n++;
        }
        return n;
    }

    /**
     * The bottom n cards, copied so later moves don't change what was read.
     */
    static int[] top(int[] pile, int n) {
        return Arrays.copyOf(pile, n);
    }

    /**
     * The image of the waste spot in use; its tint shows whether a redeal is left.
     */
    Actor wasteSpot() {
        return ((Image[]) get(game.table, "wasteactor"))[(Integer) get(game.table, "imageindex")];
    }

    @Test
    public void dealFillsPyramidAndWasteAndShuffleDealsAgain() {
        game.started();
        int[][] tableau = game.tableau();
        for (int row = 0; row < 7; row++) {
            // Row r holds r + 1 cards, 28 in all, and the waste holds the other 24.
            assertEquals(row + 1, count(tableau[row]));
        }
        assertEquals(24, count(game.pile("waste")));
        int[] before = top(game.pile("waste"), 24);
        // A lone king with the five in the waste, so tapping the king sends it to the foundation.
        game.lay(new int[][] {{}, {}, {}, {}, {}, {}, {KING_S}}, new int[] {FIVE_S}, new int[] {});
        game.tap(game.card(KING_S));
        game.settle();
        assertEquals(KING_S, game.pile("foundation")[0]);

        game.tap(game.gui().shuffleactor);
        // Straight after the tap the cards are still sliding into the new deal.
        assertTrue(game.card(KING_S).hasActions() || game.card(FIVE_S).hasActions());
        game.settle();
        assertEquals(EMPTY, game.pile("foundation")[0]);
        for (int row = 0; row < 7; row++) {
            assertEquals(row + 1, count(game.tableau()[row]));
        }
        assertEquals(24, count(game.pile("waste")));
        // The new waste order must differ from the first deal's.
        assertFalse(Arrays.equals(before, top(game.pile("waste"), 24)));
    }

    @Test
    public void wasteTurnsOntoFlippedAndBackUntilNoRedealIsLeft() {
        // Three cards per deal, set before start; this test then finds two redeals for the waste.
        Gdx.app.getPreferences("pyramidlte").putInteger("perdeal", 3);
        game.started();
        game.lay(new int[][] {}, new int[] {TWO_C, FOUR_C}, new int[] {});
        // The top waste card turns onto the flipped pile, and the next tap turns the card below
        // it.
        game.tap(game.card(FOUR_C));
        game.settle();
        assertArrayEquals(new int[] {TWO_C}, top(game.pile("waste"), count(game.pile("waste"))));
        assertArrayEquals(new int[] {FOUR_C}, top(game.pile("flipped"), 1));
        game.tap(game.card(TWO_C));
        game.settle();
        assertArrayEquals(new int[] {FOUR_C, TWO_C}, top(game.pile("flipped"), 2));

        for (int redeal = 1; redeal <= 2; redeal++) {
            // A red channel of 1 means a redeal is left; tapping the spot returns the flipped
            // cards to the waste in their first order.
            assertEquals(1f, wasteSpot().getColor().r, 0.001f);
            game.tap(wasteSpot());
            game.settle();
            assertArrayEquals(new int[] {TWO_C, FOUR_C}, top(game.pile("waste"), 2));
            assertEquals(EMPTY, game.pile("flipped")[0]);
            game.tap(game.card(FOUR_C));
            game.settle();
            game.tap(game.card(TWO_C));
            game.settle();
        }
        // After two redeals the spot is dimmed to 0.25, and a tap no longer brings the flipped
        // cards back.
        assertEquals(0.25f, wasteSpot().getColor().r, 0.001f);
        game.tap(wasteSpot());
        game.settle();
        assertEquals(EMPTY, game.pile("waste")[0]);
        assertArrayEquals(new int[] {FOUR_C, TWO_C}, top(game.pile("flipped"), 2));
    }

    @Test
    public void tappedFreeCardPairsOrGoesAloneAndCoveredCardStays() {
        game.started();
        game.lay(new int[][] {{}, {}, {}, {}, {}, {EIGHT_D}, {FIVE_S, TWO_C, KING_S}},
                new int[] {EIGHT_H}, new int[] {});
        // The covered eight is touched on its uncovered top edge.
        game.tap(game.card(EIGHT_D), 0.5f, 0.95f);
        game.settle();
        assertEquals(EMPTY, game.pile("foundation")[0]);
        // EIGHT_D on row 5 lies under FIVE_S and TWO_C of row 6, so the tap leaves it where it
        // was.
        assertEquals(EIGHT_D, game.tableau()[5][0]);

        game.tap(game.card(FIVE_S));
        game.settle();
        // The five pairs with the waste eight: the partner lands on the foundation first, with the
        // tapped five on top.
        assertArrayEquals(new int[] {EIGHT_H, FIVE_S}, top(game.pile("foundation"), 2));
        assertEquals(EMPTY, game.tableau()[6][0]);
        assertEquals(EMPTY, game.pile("waste")[0]);

        game.tap(game.card(KING_S));
        game.settle();
        // The king then goes alone into the third slot.
        assertEquals(KING_S, game.pile("foundation")[2]);
    }

    @Test
    public void draggedCardPairsOnPartnerGlowsAndSlidesHomeFromNoPartner() throws Exception {
        game.started();
        game.lay(new int[][] {{}, {}, {}, {}, {}, {}, {FIVE_S, TWO_C, EIGHT_H, KING_S}},
                new int[] {}, new int[] {});
        Actor five = game.card(FIVE_S);
        // The home spot that a drop with no partner must bring the card back to.
        float homex = five.getX(), homey = five.getY();

        game.press(five);
        // A pressed card is tinted to 0.85.
        assertEquals(0.85f, five.getColor().r, 0.001f);
        // Five and two make 7, so the drop finds no partner and the card slides home.
        game.dragTo(game.card(TWO_C));
        game.drop();
        game.settle();
        assertEquals(homex, five.getX(), 0.5f);
        assertEquals(homey, five.getY(), 0.5f);
        assertEquals(EMPTY, game.pile("foundation")[0]);

        game.drag(five, game.card(EIGHT_H));
        Image[] glow = (Image[]) get(game.table, "glowactor");
        // While the card is over a partner, the glow image shows before the drop.
        assertTrue(glow[(Integer) get(game.table, "imageindex")].isVisible());
        game.drop();
        game.settle();
        assertArrayEquals(new int[] {EIGHT_H, FIVE_S}, top(game.pile("foundation"), 2));

        // A drag of under 4 units is a tap: the king goes to the foundation.
        Actor king = game.card(KING_S);
        // Dragged onto itself, the card moves only the 1 unit that dragTo adds.
        game.drag(king, king);
        game.drop();
        game.settle();
        assertEquals(KING_S, game.pile("foundation")[2]);
    }

    @Test
    public void undoReversesTheLastMoveButNotOnceWon() {
        game.started();
        game.lay(new int[][] {{}, {}, {}, {}, {}, {}, {FIVE_S, EIGHT_H, KING_S}},
                new int[] {}, new int[] {});
        game.tap(game.card(FIVE_S));
        game.settle();
        assertArrayEquals(new int[] {EIGHT_H, FIVE_S}, top(game.pile("foundation"), 2));
        game.tap(game.gui().undoactor);
        game.settle();
        assertEquals(EMPTY, game.pile("foundation")[0]);
        assertArrayEquals(new int[] {FIVE_S, EIGHT_H, KING_S}, top(game.tableau()[6], 3));
        // After undo the three cards are evenly spaced again: the gap from five to eight equals
        // the gap from eight to king.
        assertEquals(game.card(EIGHT_H).getX() - game.card(FIVE_S).getX(),
                game.card(KING_S).getX() - game.card(EIGHT_H).getX(), 0.5f);

        game.lay(new int[][] {{}, {}, {}, {}, {}, {}, {KING_S}}, new int[] {}, new int[] {});
        game.tap(game.card(KING_S));
        game.settle();
        // Sending the last card, the king, clears the pyramid and marks the game solved; undo then
        // leaves the king on the foundation.
        assertTrue(game.table.solved);
        game.tap(game.gui().undoactor);
        game.settle();
        assertEquals(KING_S, game.pile("foundation")[0]);
    }

    @Test
    public void clearingThePyramidWinsWithCupCheerTimeAndLeaderboard() {
        game.started();
        game.lay(new int[][] {{}, {}, {}, {}, {}, {}, {KING_S}}, new int[] {FIVE_S}, new int[] {});
        game.tap(game.card(KING_S));
        // Ten frames into the win, the cup is growing and turning: scale above 0.1 and rotation
        // above 10 degrees.
        game.frames(10);
        assertTrue(game.table.solved);
        assertTrue(game.printed().contains("screen: Game Won"));
        verify(game.table.cheerssound).loop();
        assertTrue(game.table.winner.onscreen);
        Actor cup = (Actor) get(game.table.winner, "cupactor");
        assertTrue(cup.isVisible());
        assertTrue(cup.getScaleX() > 0.1f && cup.getRotation() > 10f);
        game.frames(60);
        // After 60 more frames the cup has reached full size.
        assertEquals(1f, cup.getScaleX(), 0.001f);
        assertTrue(((Actor) get(game.table.winner, "animactor")).isVisible());
        assertTrue(game.table.timerlabel.isVisible());
        assertEquals(game.table.TimerToString(game.table.solvetime),
                game.table.timerlabel.getText().toString());
        // Each Game uses a new preferences directory, so this first win's time becomes first
        // place.
        assertEquals(game.table.solvetime, game.table.prefs.getLong("leader0"));
    }
}
