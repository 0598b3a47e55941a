/*
 * Drives the game's start-up, settings, back key, save and restore, resize, interstitial and debug
 * paths through the Game harness, checking the outcomes by reading table fields and piles and the
 * printed service lines. JUnit builds a fresh StartTest for each test, so each test gets its own
 * Game, and close() releases it afterwards. Tests act by tapping actors, rendering frames and
 * calling lifecycle methods such as pause and resize, then settle before reading the piles. The
 * row and box helpers find a settings row by panel field and name, and pick the checkbox image for
 * its current value.
 */
package com.nornetra.pyramidlte;

import static com.nornetra.pyramidlte.Game.EMPTY;
import static com.nornetra.pyramidlte.Game.get;
import static com.nornetra.pyramidlte.Game.id;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class StartTest {
    Game game = new Game();

    @After
    public void close() {
        // The save test reassigns game, so this closes whichever instance was started last.
        game.close();
    }

    /**
     * Skips null slots in the panel's array; with no match it fails the test with the missing
     * name.
     */
    static Settings row(CardTable table, String panel, String name) {
        for (Settings s : (Settings[]) get(table, panel)) {
            if (s != null && name.equals(s.name)) {
                return s;
            }
        }
        throw new AssertionError(name);
    }

    /** The checkbox image that shows the row's value now. */
    static Actor box(Settings s) {
        // Index 1 is the checked image and index 0 the unchecked one; deal5 starts on, so actor[1]
        // shows.
        return s.actor[s.value ? 1 : 0];
    }

    @Test
    public void splashAndLoadingBarThenDealtTable() {
        game.pyramid.create();
        assertTrue(game.pyramid.splashactor.isVisible());
        game.pyramid.render();
        game.pyramid.render();
        // Two frames reach the loading phase, marked by 99, and the loop renders until it ends.
        assertEquals(99, game.pyramid.inSplash);
        List<Float> widths = new ArrayList<Float>();
        while (game.pyramid.inSplash == 99) {
            game.pyramid.render();
            // The bar actor can still be null in early frames, so widths are sampled only once it
            // exists.
            if (game.pyramid.splashbaractor != null) {
                widths.add(game.pyramid.splashbaractor.getWidth());
            }
        }
        assertTrue(widths.size() > 1);
        // At least two samples are needed so that growth between the first and last width can be
        // seen.
        assertTrue(widths.get(widths.size() - 1) > widths.get(0));
        game.table = game.pyramid.myCardTable;
        int dealt = 0;
        for (int[] row : game.tableau()) {
            for (int c : row) {
                dealt += c != EMPTY ? 1 : 0;
            }
        }
        // 28 is 1+2+...+7, a full pyramid of seven rows.
        assertEquals(28, dealt);
        // The remaining 24 cards fill waste slots 0 to 23, leaving slot 24 empty.
        assertEquals(EMPTY, game.pile("waste")[24]);
        assertTrue(game.pile("waste")[23] != EMPTY);
    }

    @Test
    public void firstRunPanelKeepsOneDealOnAndClosesOnATapOutside() {
        game.start();
        assertFalse(game.table.loadsavedgame);
        Settings deal3 = row(game.table, "myISettings", "deal3");
        Settings deal5 = row(game.table, "myISettings", "deal5");
        assertTrue(box(deal5).isVisible());
        assertFalse(deal3.value);

        // Tapping deal3 turns deal5 off, and tapping deal3 again leaves it on, so one deal size is
        // always chosen.
        game.tap(box(deal3));
        assertTrue(deal3.value);
        assertFalse(deal5.value);
        game.tap(box(deal3));
        assertTrue(deal3.value);
        Settings large = row(game.table, "myISettings", "largecards");
        game.tap(box(large));
        assertTrue(large.value);
        // The in-game settings panel mirrors the first-run choice.
        assertTrue(row(game.table, "mySettings", "largecards").value);

        // A tap at (5, 5) lands outside the panel, closes it and writes the preferences.
        game.touchScreen(5, 5);
        assertTrue(game.table.loadsavedgame);
        assertFalse(deal3.actor[1].isVisible());
        Preferences prefs = Gdx.app.getPreferences("pyramidlte");
        assertEquals(3, prefs.getInteger("perdeal"));
        assertTrue(prefs.getBoolean("largecards"));
        assertTrue(prefs.contains("savegames"));
    }

    @Test
    public void backKeyClosesTheOpenPanelElseLeavesTheGame() {
        game.started();
        game.tap(game.gui().settingsactor);
        assertTrue((Boolean) get(game.table, "settingsup"));
        // The first back closes settings without exiting; the second, with no panel open, exits.
        game.back();
        assertFalse((Boolean) get(game.table, "settingsup"));
        verify(Gdx.app, never()).exit();
        game.back();
        verify(Gdx.app).exit();
    }

    @Test
    public void leavingSavesPilesTimeAndUndoAndTheNextStartRestoresThem() {
        game.started();
        int top = game.pile("waste")[23];
        game.tap(game.card(top));
        game.settle();
        int[] waste = game.pile("waste").clone();
        // Only the first seven slots of each row are compared after the restart.
        int[][] tableau = new int[7][];
        for (int r = 0; r < 7; r++) {
            tableau[r] = Arrays.copyOf(game.tableau()[r], 7);
        }
        // Pushing the start back 65000 ms should restore as 65 s elapsed; the division by 1000 in
        // the check absorbs under a second of test time.
        game.table.gametime -= 65000;
        game.pyramid.pause();
        game.close();

        // Reusing prefsdir makes the new game read what the pause saved.
        game = new Game(game.prefsdir).start();
        assertTrue(game.printed().contains("screen: Play"));
        assertArrayEquals(waste, game.pile("waste"));
        assertEquals(top, game.pile("flipped")[0]);
        for (int r = 0; r < 7; r++) {
            assertArrayEquals(tableau[r], Arrays.copyOf(game.tableau()[r], 7));
        }
        assertEquals(65, (System.currentTimeMillis() - game.table.gametime) / 1000);
        // Undo history survives the restart, so the flipped card returns to the top of the waste.
        game.tap(game.gui().undoactor);
        game.settle();
        assertEquals(top, game.pile("waste")[23]);
        assertEquals(EMPTY, game.pile("flipped")[0]);

        // A won game is not restored: the next start deals afresh.
        game.lay(new int[][] {{}, {}, {}, {}, {}, {}, {id('S', 13)}}, new int[] {}, new int[] {});
        game.tap(game.card(id('S', 13)));
        game.settle();
        assertTrue(game.table.solved);
        game.pyramid.pause();
        game.close();
        game = new Game(game.prefsdir).start();
        // An empty foundation and a full waste show a fresh deal instead of the won layout.
        assertEquals(EMPTY, game.pile("foundation")[0]);
        assertNotEquals(EMPTY, game.pile("waste")[23]);
    }

    @Test
    public void resizeLaysOutPortraitWhenTallerThanWide() {
        game.started();
        int card = game.tableau()[6][0];
        assertEquals(1280, game.table.width);
        game.screen(720, 1280);
        game.pyramid.resize(720, 1280);
        game.frames(2);
        assertEquals(720, game.table.width);
        assertEquals(1280, game.table.height);
        // Portrait selects image set 1, and the card's face switches to its second image.
        assertEquals(1, get(game.table, "imageindex"));
        assertTrue(game.deck()[card].actor[(Integer) get(game.table, "cardf")][1].isVisible());
        assertFalse(game.deck()[card].actor[(Integer) get(game.table, "cardf")][0].isVisible());
        assertTrue(game.printed().contains("screen: Rotate Screen"));
        game.screen(1280, 720);
        game.pyramid.resize(1280, 720);
        game.frames(2);
        assertEquals(0, get(game.table, "imageindex"));
        // Back in landscape, the cards are laid out within the table height again.
        assertTrue(game.card(card).getY() < game.table.height);
    }

    @Test
    public void newGameAsksForAnInterstitialOnceTheDelayHasPassed() throws Exception {
        // A zero delay plus the 1100 ms sleep lets the first shuffle ask for an interstitial.
        game.lang.interstitialdelay = 0;
        game.started();
        Thread.sleep(1100);
        game.frames(1);
        game.tap(game.gui().shuffleactor);
        game.settle();
        game.frames(1);
        String printed = game.printed();
        assertTrue(printed.contains("screen: Shuffle"));
        assertTrue(printed.contains("screen: InterStitial"));
        assertTrue(printed.contains("ads: true"));
    }

    @Test
    public void debugPrintsShowRowTopsAndHighestZ() {
        game.started();
        game.table.debugtableau();
        // The last printed line lists the top card of each of the seven rows, separated by " - ".
        String[] lines = game.printed().split("\\R");
        String[] rows = lines[lines.length - 1].split(" - ");
        assertEquals(7, rows.length);
        // The bottom row's top is tableau[6][6], the last card of a full row.
        assertTrue(rows[6].endsWith(game.deck()[game.tableau()[6][6]].cardfilename));
        int z = game.table.HighestZ();
        // HighestZ prints ": z" last, and no card's z index exceeds it.
        assertTrue(game.printed().trim().endsWith(" : " + z));
        for (Card c : game.deck()) {
            assertTrue(c.actor[(Integer) get(game.table, "cardf")][0].getZIndex() <= z);
        }
    }
}
