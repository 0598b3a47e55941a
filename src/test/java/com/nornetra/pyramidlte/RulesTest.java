/*
 * Checks CardTable's rules directly: which partner a tapped card takes when several could, which
 * pyramid cards are free, and that undo reverses each kind of move. It also covers the 64-record
 * undo limit, saving and loading a table with its undo records, the timer's text and the ten-place
 * leaderboard. Each test begins after started(). Layouts come from Game.lay and are compared as
 * position() text, while some tests call IsFree, UndoAndTime, SaveTable or InsertLeader
 * themselves.
 */
package com.nornetra.pyramidlte;

import static com.nornetra.pyramidlte.Game.EMPTY;
import static com.nornetra.pyramidlte.Game.get;
import static com.nornetra.pyramidlte.Game.id;
import static com.nornetra.pyramidlte.PlayTest.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RulesTest {
    /**
     * By Game.id, five and any eight sum to 13; nine needs a four and ten needs a three, and
     * neither is laid here; the king goes alone.
     */
    static final int FIVE = id('S', 5), EIGHT = id('H', 8), EIGHT2 = id('D', 8), EIGHT3 = id('C', 8);
    static final int KING = id('S', 13), TWO = id('C', 2), NINE = id('D', 9), TEN = id('C', 10);
    static final int[] NONE = {};

    Game game = new Game();

    @Before
    public void start() {
        game.started();
    }

    @After
    public void close() {
        game.close();
    }

    /** The cards on the bottom row, with a ten that pairs with none of them left at the top. */
    static int[][] bottom(int... cards) {
        // The ten keeps a card in the pyramid, so no move here clears it and wins, which would
        // stop undo.
        return new int[][] {{TEN}, {}, {}, {}, {}, {}, cards};
    }

    int[] foundation(int n) {
        return top(game.pile("foundation"), n);
    }

    Actor flippedTop() {
        // Walks to the last card before the first EMPTY; the flipped pile must hold at least one
        // card.
        int[] flipped = game.pile("flipped");
        int n = 0;
        while (flipped[n + 1] != EMPTY) {
            n++;
        }
        return game.card(flipped[n]);
    }

    /** The piles as one text, to compare a position before a move and after its undo. */
    String position() {
        StringBuilder b = new StringBuilder();
        for (String name : new String[] {"waste", "flipped", "foundation"}) {
            // Piles are written only up to their first EMPTY, but all seven slots of each tableau
            // row are written, so a gap inside a row counts too.
            b.append(name).append(Arrays.toString(top(game.pile(name), PlayTest.count(game.pile(name)))));
        }
        for (int[] row : game.tableau()) {
            b.append(Arrays.toString(top(row, 7)));
        }
        return b.toString();
    }

    void undo() {
        game.tap(game.gui().undoactor);
        game.settle();
    }

    @Test
    public void tappedCardPairsWithTableauThenFlippedThenWaste() {
        // A flipped king goes alone.
        game.lay(bottom(TWO), NONE, new int[] {KING});
        game.tap(flippedTop());
        game.settle();
        assertArrayEquals(new int[] {KING}, foundation(1));

        // The flipped five has a tableau eight and a waste eight to choose from, and it takes the
        // tableau eight.
        game.lay(bottom(EIGHT), new int[] {EIGHT2}, new int[] {FIVE});
        game.tap(flippedTop());
        game.settle();
        assertArrayEquals(new int[] {EIGHT, FIVE}, foundation(2));

        // With no tableau partner, the waste eight is taken.
        game.lay(bottom(TWO), new int[] {EIGHT2}, new int[] {FIVE});
        game.tap(flippedTop());
        game.settle();
        assertArrayEquals(new int[] {EIGHT2, FIVE}, foundation(2));

        // A tapped tableau five has the top flipped eight and a waste eight; the flipped eight is
        // taken and the waste keeps EIGHT2.
        game.lay(bottom(FIVE), new int[] {EIGHT2}, new int[] {EIGHT3, EIGHT});
        game.tap(game.card(FIVE));
        game.settle();
        assertArrayEquals(new int[] {EIGHT, FIVE}, foundation(2));
        assertEquals(EIGHT2, game.pile("waste")[0]);

        // When the top flipped card doesn't pair, the waste eight is taken and the flipped two
        // stays.
        game.lay(bottom(FIVE), new int[] {EIGHT2}, new int[] {TWO});
        game.tap(game.card(FIVE));
        game.settle();
        assertArrayEquals(new int[] {EIGHT2, FIVE}, foundation(2));
        assertArrayEquals(new int[] {TWO}, top(game.pile("flipped"), 1));
    }

    @Test
    public void aCardIsFreeOnlyOnTheBottomRowOrWithBothCoveringCardsGone() {
        // EIGHT in row 5 slot 0 is covered by row 6 slots 0 and 1; TWO in row 5 slot 1 is covered
        // by row 6 slots 1 and 2.
        game.lay(new int[][] {{}, {}, {}, {}, {}, {EIGHT, TWO}, {FIVE, KING, NINE}}, NONE, NONE);
        assertTrue(game.table.IsFree(FIVE));
        assertFalse(game.table.IsFree(EIGHT));
        game.tableau()[6][0] = EMPTY;
        // With one covering card gone, the eight is still covered.
        assertFalse(game.table.IsFree(EIGHT));
        game.tableau()[6][1] = EMPTY;
        assertTrue(game.table.IsFree(EIGHT));
        // TWO still has NINE over it in row 6 slot 2.
        assertFalse(game.table.IsFree(TWO));
        // The ace of hearts is nowhere on the table, so it isn't free.
        assertFalse(game.table.IsFree(id('H', 1)));
    }

    @Test
    public void undoReversesEachKindOfMove() throws Exception {
        // 'T': a tableau card with the top waste card, and with the top flipped card.
        game.lay(bottom(FIVE), new int[] {EIGHT}, NONE);
        // Each case keeps the position text from before the move and expects undo to bring back
        // exactly that text.
        String before = position();
        game.tap(game.card(FIVE));
        game.settle();
        undo();
        assertEquals(before, position());
        game.lay(bottom(FIVE), NONE, new int[] {EIGHT});
        before = position();
        game.tap(game.card(FIVE));
        game.settle();
        undo();
        assertEquals(before, position());

        // 'L': the top flipped card with the top waste card, and with a tableau card.
        game.lay(bottom(TWO), new int[] {EIGHT}, new int[] {FIVE});
        before = position();
        game.tap(flippedTop());
        game.settle();
        assertArrayEquals(new int[] {EIGHT, FIVE}, foundation(2));
        undo();
        assertEquals(before, position());
        game.lay(bottom(EIGHT), NONE, new int[] {FIVE});
        before = position();
        game.tap(flippedTop());
        game.settle();
        undo();
        assertEquals(before, position());

        // 'W' and 'D': a turn from the waste, then a redeal.
        game.lay(bottom(TWO), new int[] {NINE}, NONE);
        before = position();
        // Tapping the top waste card turns it onto the flipped pile; tapping the waste spot then
        // redeals it back.
        game.tap(game.card(NINE));
        game.settle();
        assertEquals(NINE, game.pile("flipped")[0]);
        String turned = position();
        Image[] waste = (Image[]) get(game.table, "wasteactor");
        game.tap(waste[(Integer) get(game.table, "imageindex")]);
        game.settle();
        assertEquals(NINE, game.pile("waste")[0]);
        // Undo steps back one move at a time: first the redeal, then the turn.
        undo();
        assertEquals(turned, position());
        undo();
        assertEquals(before, position());

        // 'W': the top waste card dragged onto a free tableau partner records that card.
        game.lay(bottom(TWO, EIGHT), new int[] {NINE, FIVE}, NONE);
        before = position();
        game.drag(game.card(FIVE), game.card(EIGHT));
        game.drop();
        game.settle();
        assertArrayEquals(new int[] {EIGHT, FIVE}, foundation(2));
        // The record names the dragged waste card, FIVE, not its partner.
        assertEquals(FIVE, lastUndo().cardid);
        undo();
        assertEquals(before, position());

        // 'W': the top waste king dragged onto the foundation.
        game.lay(bottom(TWO), new int[] {NINE, KING}, new int[] {EIGHT3});
        before = position();
        Image[] foundation = (Image[]) get(game.table, "foundationactor");
        // The king is dropped on the foundation spot's image for the current imageindex.
        game.drag(game.card(KING), foundation[(Integer) get(game.table, "imageindex")]);
        game.drop();
        game.settle();
        assertArrayEquals(new int[] {KING}, foundation(1));
        assertEquals(KING, lastUndo().cardid);
        undo();
        assertEquals(before, position());
    }

    Undo lastUndo() {
        // undoindex counts the records held, so the latest sits at undoindex - 1.
        return ((Undo[]) get(game.table, "myUndo"))[(Integer) get(game.table, "undoindex") - 1];
    }

    @Test
    public void undoKeepsTheLast64Moves() {
        game.clear();
        // 70 records whose card ids run through 0 to 69, taken mod 52.
        for (int move = 0; move < 70; move++) {
            game.table.UndoAndTime('W', 0, 'L', 0, move % 52, false, 0, 0);
        }
        Undo[] undo = (Undo[]) get(game.table, "myUndo");
        assertEquals(64, get(game.table, "undoindex"));
        // Only the last 64 remain: moves 0 to 5 are dropped, so slot 0 holds move 6 and slot 63
        // holds move 69, whose id is 69 % 52 = 17.
        assertEquals(6, undo[0].cardid);
        assertEquals(69 % 52, undo[63].cardid);
    }

    @Test
    public void savedTableAndUndoLoadAsTheyWere() {
        // Row 5 has a gap between 25 and 27, so an EMPTY inside a row must survive the save.
        game.lay(new int[][] {{51}, {0, 26}, {}, {}, {}, {25, EMPTY, 27}, {}},
                new int[] {1, 30, 50}, new int[] {2, 40});
        game.pile("foundation")[0] = 12;
        game.pile("foundation")[1] = 38;
        game.table.UndoAndTime('T', 5, 'F', 1, 27, false, 0, 999);
        game.table.UndoAndTime('L', 999, 'F', 0, 40, false, 0, 0);
        // The game started 125 s ago; after the load, the elapsed whole seconds must still read
        // 125.
        game.table.gametime = System.currentTimeMillis() - 125000;
        Undo[] undo = (Undo[]) get(game.table, "myUndo");
        String saved = position();
        // The records' fields as one text, compared again after the load.
        String records = undo[0].source + " " + undo[0].sindex + " " + undo[0].dest + " " + undo[0].dindex
                + " " + undo[0].cardid + " " + undo[0].dindex2 + " " + undo[1].sindex + " " + undo[1].time;
        game.table.SaveTable();
        game.table.SaveUndo();

        // Piles are emptied, the first two records are marked 'X' and undoindex is reset, so only
        // the load can bring them back.
        game.clear();
        undo[0].source = undo[1].source = 'X';
        Game.set(game.table, "undoindex", 0);
        game.table.LoadTable();
        game.table.LoadUndo();
        assertEquals(saved, position());
        assertEquals(125, (System.currentTimeMillis() - game.table.gametime) / 1000);
        assertEquals(2, get(game.table, "undoindex"));
        assertEquals(records, undo[0].source + " " + undo[0].sindex + " " + undo[0].dest + " "
                + undo[0].dindex + " " + undo[0].cardid + " " + undo[0].dindex2 + " " + undo[1].sindex
                + " " + undo[1].time);
        assertTrue(game.table.prefs.getBoolean("loadsavedgame"));
    }

    @Test
    public void timerShowsMinutesAndSecondsAndHoursPastAnHour() {
        // Under a second reads 00:00, since the part below a second is dropped.
        assertEquals("00:00", game.table.TimerToString(999));
        assertEquals("00:09", game.table.TimerToString(9000));
        assertEquals("01:05", game.table.TimerToString(65000));
        assertEquals("10:00", game.table.TimerToString(600000));
        // 3725000 ms is 1 h 2 min 5 s; from an hour up, an hour field is put before the minutes.
        assertEquals("1:02:05", game.table.TimerToString(3725000));
    }

    @Test
    public void leaderboardKeepsTheTenBestTimesInOrder() {
        // Eleven times, so the last one, 5000, pushes the slowest, 100000, off the ten places.
        long[] times = {50000, 20000, 90000, 30000, 10000, 70000, 60000, 40000, 80000, 100000, 5000};
        for (long t : times) {
            game.table.solvetime = t;
            game.table.InsertLeader();
        }
        long[] leaderboard = (long[]) get(game.table, "leaderboard");
        // The ten best in ascending order.
        assertArrayEquals(new long[] {5000, 10000, 20000, 30000, 40000, 50000, 60000, 70000, 80000, 90000},
                leaderboard);
        assertEquals(50000, game.table.prefs.getLong("leader0"));
    }
}
