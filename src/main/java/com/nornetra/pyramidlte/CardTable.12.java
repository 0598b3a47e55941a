package com.nornetra.pyramidlte;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Holds the 52-card deck, the table images and sounds, and the preferences, and releases them all
 * in Cleanup.
 */
public class CardTable {

    private TextureAtlas [] atlas = new TextureAtlas[2];
    private Card[] deck = new Card[52];
    private TextureAtlas settingsatlas;

    private int imageindex;
    private int cardf;

    public ActionResolver androidservices;

    private Texture[][] background;
    private Texture[] images;
    private Image [] foundationactor;
    private Image [] wasteactor;
    private Image [] glowactor;
    private Image [] flippedactor;

    public DoAnim winner;

    private Stage gameStage;
    private SpriteBatch batch;

    private Skin uiskin;

    public Preferences prefs;

    public Sound deal1sound;
    public Sound multisound;
    public Sound menusound;
    public Sound cheerssound;

    public int width;
    public int height;

    public boolean savegames;
    public boolean solved;
    public boolean menuup;

    /**
     * Used as a loop counter by SetAllInvisible, so its value after a call is the last loop's end
     * bound.
     */
    private int newPi;

    /**
     * Hides every card in both slots of both actor indices, plus the glow, flipped and waste
     * actors for both indices.
     */
    public void SetAllInvisible() {

        for (int imagei = 0;imagei < 2; imagei++) {

            for (newPi = 0; newPi < 52;newPi++) {
                for (int imagej = 0; imagej < 2;imagej++) {
                    deck[newPi].actor[imagej][imagei].setVisible(false);
                }
            }

            for (newPi = 0; newPi < 4;newPi++) {
                foundationactor[imagei].setVisible(false);
            }

            glowactor[imagei].setVisible(false);
            flippedactor[imagei].setVisible(false);
            wasteactor[imagei].setVisible(false);
        }

    }

    /**
     * Only the actor at [cardf][imageindex] is compared, so the result depends on the current
     * values of those fields.
     */
    public int HighestZ () {

        int retval = 0;
        int j = 0;
        int i;

        // The strict comparison keeps the first card on ties; if every index is 0, it returns 0
        // and logs card 0.
        for (i = 0;i < 52;i++) {
            if (deck[i].actor[cardf][imageindex].getZIndex() > retval) {
                retval = deck[i].actor[cardf][imageindex].getZIndex();
                j = i;
            }
        }

        System.out.println(deck[j].cardfilename + " : " + retval);

        return retval;
    }

    private float GetGameWidth() {

        float myw;

        myw = width;

        return myw;
    }

    private float GetGameHeight() {

        float myh;

        myh = height;

        return myh;
    }

    public void Resizer() {

        CalcTableLayout();

        // Two screen names are reported in a row, so "Play" is the last one set.
        androidservices.setScreenName("Rotate Screen");
        androidservices.setScreenName("Play");

    }

    /**
     * Game state and preferences are saved and flushed before any resource is disposed.
     */
    public void Cleanup() {

        if (savegames) {
            SaveUndo();
            SaveTable();
        }

        prefs.putBoolean("savedleader",solved);
        prefs.putBoolean("menuup",menuup);
        FlushPreferences();
        prefs.flush();

        batch.dispose();
	    uiskin.dispose();
        background[0][0].dispose();
        background[0][1].dispose();
        background[1][0].dispose();
        background[1][1].dispose();
        images[0].dispose();
        images[1].dispose();
        images[2].dispose();
        deal1sound.dispose();
        multisound.dispose();
        menusound.dispose();
        cheerssound.dispose();

        // The stage is disposed before the atlases.
        gameStage.dispose();
        settingsatlas.dispose();
        atlas[0].dispose();
        atlas[1].dispose();

        winner.cleanup();

    }


}
