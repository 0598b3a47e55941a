/*
 * Drives the game's panels and buttons through the headless Game harness. Each test starts a fresh
 * game with its own preferences directory. It then taps actors on the stage or touches the bare
 * screen, renders frames, and reads CardTable's fields by reflection along with the saved
 * Preferences. started() closes the first-run panel before any tap, and settle() follows taps that
 * start a slide so positions are read at rest. Open panels are told apart by CardTable's boolean
 * flags, such as settingsup, bsettingsup and leaderup.
 */
package com.nornetra.pyramidlte;

import static com.nornetra.pyramidlte.Game.get;
import static com.nornetra.pyramidlte.StartTest.box;
import static com.nornetra.pyramidlte.StartTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import org.junit.After;
import org.junit.Test;

public class PanelTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own Game and its own
     * preferences directory.
     */
    Game game = new Game();

    /**
     * Restores the System.out that Game redirected to capture printed lines, then exits the
     * headless app.
     */
    @After
    public void close() {
        game.close();
    }

    /**
     * Reads a panel's open flag from CardTable by field name; a misspelt name fails as an
     * AssertionError from Game.get.
     */
    boolean up(String panel) {
        return (Boolean) get(game.table, panel);
    }

    /**
     * imageindex picks which image of each actor array is in use, so the image arrays below are
     * indexed by it.
     */
    int imageindex() {
        return (Integer) get(game.table, "imageindex");
    }

    @Test
    public void downArrowSlidesTheButtonRowOffAndUpBringsItBack() {
        game.started();
        Actor undo = game.gui().undoactor;
        float x = undo.getX();
        game.tap(game.gui().downactor);
        game.settle();
        assertFalse(game.table.menuup);
        // A right edge at or left of zero means the undo button has slid fully off the left side.
        assertTrue(undo.getX() + undo.getWidth() <= 0);
        assertTrue(game.gui().upactor.isVisible());
        assertFalse(game.gui().downactor.isVisible());
        game.tap(game.gui().upactor);
        game.settle();
        assertTrue(game.table.menuup);
        // Back within half a unit of where it stood before the row slid away.
        assertEquals(x, undo.getX(), 0.5f);
    }

    @Test
    public void settingsPanelSetsOptionsAndANewDealModeClearsUndo() {
        game.started();
        // waste[23] is the 24th and top card of the dealt waste, so the tap turns it over and
        // records an undo with source 'W'.
        game.tap(game.card(game.pile("waste")[23]));
        game.settle();
        Undo[] undo = (Undo[]) get(game.table, "myUndo");
        assertEquals('W', undo[0].source);

        game.tap(game.gui().settingsactor);
        assertTrue(up("settingsup"));
        Settings timer = row(game.table, "mySettings", "enabletimer");
        assertTrue(box(timer).isVisible());
        // Toggles enabletimer on; its saved value is checked once the panel closes.
        game.tap(box(timer));
        Settings deal3 = row(game.table, "mySettings", "deal3");
        Settings deal5 = row(game.table, "mySettings", "deal5");
        // Five per deal is the starting choice, and deal3 and deal5 act as a pair, so choosing one
        // clears the other.
        assertTrue(deal5.value);
        game.tap(box(deal3));
        assertTrue(deal3.value);
        assertFalse(deal5.value);
        game.tap(box(row(game.table, "mySettings", "savegames")));
        game.tap(box(row(game.table, "mySettings", "dealleft")));

        // A touch at (5, 5) lands on no panel actor, which closes the settings panel and saves the
        // options.
        game.touchScreen(5, 5);
        assertFalse(up("settingsup"));
        assertFalse(timer.actor[1].isVisible());
        Preferences prefs = Gdx.app.getPreferences("pyramidlte");
        assertTrue(prefs.getBoolean("enabletimer"));
        // perdeal stores the count, 3, rather than the deal3 flag.
        assertEquals(3, prefs.getInteger("perdeal"));
        assertFalse(prefs.getBoolean("savegames"));
        assertTrue(prefs.getBoolean("dealleft"));
        // The change of deal mode turned the first undo record's source into 'X', so the earlier
        // turn can no longer be undone.
        assertEquals('X', undo[0].source);
        game.settle();
        // The timer label shows only after the frames that settle runs.
        assertTrue(game.table.timerlabel.isVisible());
    }

    @Test
    public void tableSettingsChooseOneBackgroundOrnateAndLargeCards() {
        game.started();
        game.tap(game.gui().settingsactor);
        // Tapping the background row's label, not its box, swaps the settings panel for the table
        // panel; one more frame is drawn before the flags are read.
        game.tap(row(game.table, "mySettings", "backimage").label);
        game.frames(1);
        assertTrue(up("bsettingsup"));
        assertFalse(up("settingsup"));

        Settings green = row(game.table, "myBSettings", "backcolor1");
        Settings blue = row(game.table, "myBSettings", "backcolor2");
        Settings zen = row(game.table, "myBSettings", "backimage1");
        // Background colours and background images form one group: blue clears green here, and
        // later zen clears blue.
        game.tap(box(blue));
        assertTrue(blue.value);
        assertFalse(green.value);
        game.frames(1);
        // Only the chosen background's image for the current imageindex is shown.
        assertTrue(((Image[]) get(game.table, "backgroundc2"))[imageindex()].isVisible());
        assertFalse(((Image[]) get(game.table, "backgroundc1"))[imageindex()].isVisible());
        game.tap(box(zen));
        game.tap(box(zen));
        assertTrue(zen.value);
        assertFalse(blue.value);
        game.frames(1);
        assertTrue(((Image[][]) get(game.table, "imagesa"))[0][imageindex()].isVisible());
        assertFalse(((Image[]) get(game.table, "backgroundc2"))[imageindex()].isVisible());

        int cardf = (Integer) get(game.table, "cardf");
        // cardf flips between 0 and 1, so a start of 0 becomes 1 and a start of 1 becomes 0.
        game.tap(box(row(game.table, "myBSettings", "cardf")));
        assertEquals(1 - cardf, get(game.table, "cardf"));
        Settings large = row(game.table, "myBSettings", "largecards");
        game.tap(box(large));
        assertTrue(large.value);
        // The large-cards row on the settings panel shares the value set here on the table panel.
        assertTrue(row(game.table, "mySettings", "largecards").value);

        // The back key closes the table panel, and its choices are then found in Preferences.
        game.back();
        assertFalse(up("bsettingsup"));
        Preferences prefs = Gdx.app.getPreferences("pyramidlte");
        assertTrue(prefs.getBoolean("backimage1"));
        assertFalse(prefs.getBoolean("backcolor2"));
        assertEquals(1 - cardf, prefs.getInteger("cardf"));
        assertTrue(prefs.getBoolean("largecards"));
    }

    @Test
    public void leaderboardShowsTenTimesWithDashesForEmptyPlaces() {
        // 65000 ms is stored as first place before start, so the board must read it as 01:05.
        Gdx.app.getPreferences("pyramidlte").putLong("leader0", 65000);
        game.started();
        game.tap(game.gui().leaderactor);
        assertTrue(up("leaderup"));
        Settings first = row(game.table, "myLeader", "leader0");
        Settings second = row(game.table, "myLeader", "leader1");
        assertTrue(first.label.isVisible());
        // The place number takes two characters, so " 1." lines up with "10.", and an empty place
        // shows --:--.
        assertTrue(first.label.getText().toString().matches(" 1\\. +01:05"));
        assertTrue(second.label.getText().toString().matches(" 2\\. +--:--"));
        assertTrue(row(game.table, "myLeader", "leader9").label.getText().toString().startsWith("10."));
        game.touchScreen(5, 5);
        assertFalse(up("leaderup"));
        assertFalse(first.label.isVisible());
    }

    @Test
    public void timerShowsTheGameTimeAtTheBottomRight() {
        Gdx.app.getPreferences("pyramidlte").putBoolean("enabletimer", true);
        game.started();
        // Moving the start time 65 s back makes the running timer read 01:05 on the next frame.
        game.table.gametime -= 65000;
        game.frames(1);
        assertTrue(game.table.timerlabel.isVisible());
        assertEquals("01:05", game.table.timerlabel.getText().toString());
        // The label sits in the right half of the table and the bottom quarter of its height.
        assertTrue(game.table.timerlabel.getX() > game.table.width / 2);
        assertTrue(game.table.timerlabel.getY() < game.table.height / 4);
    }

    @Test
    public void webSiteButtonOpensTheUrlAndReportsTheScreens() {
        game.started();
        game.tap(game.gui().uriactor);
        verify(game.net).openURI(game.lang.url);
        // The two screen names must be printed in order, Web Site then Play, each on its own line.
        assertTrue(game.printed().contains("screen: Web Site" + System.lineSeparator() + "screen: Play"));
    }
}
