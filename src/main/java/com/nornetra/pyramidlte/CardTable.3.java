package com.nornetra.pyramidlte;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Holds three stacked panels (settings, initial settings and leaderboard), each built from
 * Settings rows whose type letter picks the artwork: 'B' bottom, 'H' header, 'P' button, 'C'
 * checkbox, 'T' top.
 */
public class CardTable
{
    public AssetManager assets;

    private Stage gameStage;

    private Skin uiskin;

    private TextureAtlas settingsatlas;
    private String settingsfilename;
    private Settings[] mySettings;
    private Settings[] myISettings;
    private Settings[] myLeader;

    private String timerstring;

    private int top10;
    private int numleader;
    private int leaderh;
    private int numisettings;
    private int settingsih;
    private int numsettings;
    private int settingsh;
    private int largesindex;

    private boolean largecards;
    private boolean dealleft;
    private boolean deal3;

    public boolean savegames;

    private boolean enableglow;

    private boolean enabletimer;

    public Sound cheerssound;

    private String fontstring;

    public boolean enablesound;
    private boolean allowtap;

    /**
     * Builds the initial-settings panel. It reads settingsatlas and uiskin, so InitSettings must
     * run first or these are null. myISettings needs at least 7 slots.
     */
    public void InitISettings()
    {
        int seti;

        seti = 0;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'B';

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'C';
        myISettings[seti].text = lang.sound;
        myISettings[seti].value = enablesound;
        myISettings[seti].name = "enablesound";

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'C';
        // The "deal3" and "deal1" rows hold opposite values of deal3, so exactly one of the pair
        // starts checked.
        myISettings[seti].text = lang.deal3;
        myISettings[seti].value = !deal3;
        myISettings[seti].name = "deal3";

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'C';
        myISettings[seti].text = lang.deal5;
        myISettings[seti].value = deal3;
        myISettings[seti].name = "deal1";

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'C';
        myISettings[seti].text = lang.largecards;
        myISettings[seti].value = largecards;
        myISettings[seti].name = "largecards";

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'H';
        myISettings[seti].text = lang.initial;

        seti++;

        myISettings[seti] = new Settings();
        myISettings[seti].type = 'T';

        seti++;

        int i;

        // Reset before summing, so calling this again does not add to an old total.
        settingsih = 0;

        // Rows run bottom ('B') first and top ('T') last, and numisettings counts every row filled
        // above.
        numisettings = seti;

        // Each row type gets its own images and labels. A type with no branch here leaves actor
        // null, and the height sum below then throws.
        for (i = 0; i < numisettings; i++)
        {
            if (myISettings[i].type == 'B')
            {
                myISettings[i].region = new TextureRegion[1];
                myISettings[i].actor = new Image[1];
                myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
                myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0.0f, 0.0f);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[0]);
            }

            if (myISettings[i].type == 'H')
            {
                myISettings[i].region = new TextureRegion[1];
                myISettings[i].actor = new Image[1];
                myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "header");
                myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0.0f, 0.0f);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[0]);

                myISettings[i].label = new Label(myISettings[i].text, uiskin, fontstring, "header");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0.0f, 0.0f);
                myISettings[i].label.setZIndex(100);
                gameStage.addActor(myISettings[i].label);
            }

            if (myISettings[i].type == 'P')
            {
                myISettings[i].region = new TextureRegion[1];
                myISettings[i].actor = new Image[1];
                myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "button");
                myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0.0f, 0.0f);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[0]);

                myISettings[i].label = new Label(myISettings[i].text, uiskin, fontstring, "checkbox");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0.0f, 0.0f);
                myISettings[i].label.setZIndex(100);
                myISettings[i].SetupLabelTouch();
                gameStage.addActor(myISettings[i].label);
            }

            if (myISettings[i].type == 'C')
            {
                // Index 0 is the unchecked image and index 1 the checked one, each with its own
                // touch handler.
                myISettings[i].region = new TextureRegion[2];
                myISettings[i].actor = new Image[2];
                myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "false");
                myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0.0f, 0.0f);
                myISettings[i].actor[0].setZIndex(99);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[0]);

                myISettings[i].SetupTouch(0);

                myISettings[i].region[1] = settingsatlas.findRegion(settingsfilename + "true");
                myISettings[i].actor[1] = new Image(myISettings[i].region[1]);
                myISettings[i].actor[1].setVisible(false);
                myISettings[i].actor[1].setOrigin(0.0f, 0.0f);
                myISettings[i].actor[1].setZIndex(99);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[1]);

                myISettings[i].SetupTouch(1);

                myISettings[i].label = new Label(myISettings[i].text, uiskin, fontstring, "checkbox");
                myISettings[i].label.setVisible(false);
                myISettings[i].label.setOrigin(0.0f, 0.0f);
                myISettings[i].label.setZIndex(100);
                gameStage.addActor(myISettings[i].label);
            }

            // The top piece gets no z-index, unlike every other piece.
            if (myISettings[i].type == 'T')
            {
                myISettings[i].region = new TextureRegion[1];
                myISettings[i].actor = new Image[1];
                myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "top");
                myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
                myISettings[i].actor[0].setVisible(false);
                myISettings[i].actor[0].setOrigin(0.0f, 0.0f);
                myISettings[i].touchu = false;
                myISettings[i].touchd = false;
                gameStage.addActor(myISettings[i].actor[0]);
            }

            // The panel height is the sum of each row's first image. For a 'C' row only the
            // "false" image counts, so the two checkbox images are expected to share one height.
            settingsih += (int)myISettings[i].actor[0].getHeight();
        }
    }

    /**
     * Builds the leaderboard panel with one 'P' row per place, from place top10 down to 1, between
     * a bottom and a header/top. myLeader needs at least top10 + 3 slots, and it reads
     * settingsatlas and uiskin, so InitSettings must run first.
     */
    public void InitLeader()
    {
        int seti;

        seti = 0;

        myLeader[seti] = new Settings();
        myLeader[seti].type = 'B';

        seti++;

        int li;

        // Counting down puts place 1 nearest the header, since rows are listed from the bottom up.
        for (li = top10; li > 0; li--)
        {
            myLeader[seti] = new Settings();
            myLeader[seti].type = 'P';

            // Every place except top10 gets a leading space, so a two-digit top10 lines up with
            // one-digit places. With top10 = 10, "10." sits over " 9.".
            if (li != top10) myLeader[seti].text = " " + li + ".           --:--";
            else myLeader[seti].text = li + ".           --:--";

            // Names are zero-based: place 1 is "leader0" and place top10 is "leader" + (top10 -
            // 1).
            myLeader[seti].name = "leader" + (li - 1);
            seti++;
        }

        myLeader[seti] = new Settings();
        myLeader[seti].type = 'H';
        myLeader[seti].text = lang.top;

        seti++;

        myLeader[seti] = new Settings();
        myLeader[seti].type = 'T';

        seti++;

        int i;

        // With top10 = 10 this is 13: one bottom, ten places, one header and one top.
        numleader = seti;
        leaderh = 0;

        // Same row-building rules as InitISettings. Every type present here must set actor[0] for
        // the height sum to work.
        for (i = 0; i < numleader; i++)
        {
            if (myLeader[i].type == 'B')
            {
                myLeader[i].region = new TextureRegion[1];
                myLeader[i].actor = new Image[1];
                myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
                myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
                myLeader[i].actor[0].setVisible(false);
                myLeader[i].actor[0].setOrigin(0.0f, 0.0f);
                myLeader[i].actor[0].setZIndex(99);
                myLeader[i].touchu = false;
                myLeader[i].touchd = false;
                gameStage.addActor(myLeader[i].actor[0]);
            }

            if (myLeader[i].type == 'H')
            {
                myLeader[i].region = new TextureRegion[1];
                myLeader[i].actor = new Image[1];
                myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename + "header");
                myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
                myLeader[i].actor[0].setVisible(false);
                myLeader[i].actor[0].setOrigin(0.0f, 0.0f);
                myLeader[i].actor[0].setZIndex(99);
                myLeader[i].touchu = false;
                myLeader[i].touchd = false;
                gameStage.addActor(myLeader[i].actor[0]);

                myLeader[i].label = new Label(myLeader[i].text, uiskin, fontstring, "header");
                myLeader[i].label.setVisible(false);
                myLeader[i].label.setOrigin(0.0f, 0.0f);
                myLeader[i].label.setZIndex(100);
                gameStage.addActor(myLeader[i].label);
            }

            if (myLeader[i].type == 'P')
            {
                myLeader[i].region = new TextureRegion[1];
                myLeader[i].actor = new Image[1];
                myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename + "button");
                myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
                myLeader[i].actor[0].setVisible(false);
                myLeader[i].actor[0].setOrigin(0.0f, 0.0f);
                myLeader[i].actor[0].setZIndex(99);
                myLeader[i].touchu = false;
                myLeader[i].touchd = false;
                gameStage.addActor(myLeader[i].actor[0]);

                myLeader[i].label = new Label(myLeader[i].text, uiskin, fontstring, "checkbox");
                myLeader[i].label.setVisible(false);
                myLeader[i].label.setOrigin(0.0f, 0.0f);
                myLeader[i].label.setZIndex(100);
                myLeader[i].SetupLabelTouch();
                gameStage.addActor(myLeader[i].label);
            }

            if (myLeader[i].type == 'T')
            {
                myLeader[i].region = new TextureRegion[1];
                myLeader[i].actor = new Image[1];
                myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename + "top");
                myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
                myLeader[i].actor[0].setVisible(false);
                myLeader[i].actor[0].setOrigin(0.0f, 0.0f);
                myLeader[i].touchu = false;
                myLeader[i].touchd = false;
                gameStage.addActor(myLeader[i].actor[0]);
            }

            // leaderh is the full panel height, the sum of each row's first image height.
            leaderh += (int)myLeader[i].actor[0].getHeight();
        }
    }

    public GameLang lang;

    /**
     * Loads the shared skin, sound and atlas, then builds the main settings panel. It must run
     * before InitISettings and InitLeader, which use uiskin and settingsatlas. mySettings needs at
     * least 13 slots.
     */
    public void InitSettings()
    {
        uiskin = assets.get("data/settings/uiskin.json", Skin.class);
        // Linear filtering smooths the font texture when it is scaled.
        uiskin.getFont(fontstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The timer font is filtered only when it differs from the main font, so the same texture
        // is not set twice.
        if(!fontstring.equals(timerstring))
        {
            uiskin.getFont(timerstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        cheerssound = assets.get("data/sounds/cheerloop.mp3", Sound.class);
        // The sound is started and stopped at once, so nothing keeps playing after setup.
        cheerssound.play(); cheerssound.stop();

        int seti;

        seti = 0;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'B';

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'P';
        mySettings[seti].text = lang.background;
        mySettings[seti].name = "backimage";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.save;
        mySettings[seti].value = savegames;
        mySettings[seti].name = "savegames";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.sound;
        mySettings[seti].value = enablesound;
        mySettings[seti].name = "enablesound";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.glow;
        mySettings[seti].value = enableglow;
        mySettings[seti].name = "enableglow";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.tap;
        mySettings[seti].value = allowtap;
        mySettings[seti].name = "allowtap";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.timer;
        mySettings[seti].value = enabletimer;
        mySettings[seti].name = "enabletimer";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.left;
        mySettings[seti].value = dealleft;
        mySettings[seti].name = "dealleft";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.deal3;
        // The "deal3" and "deal1" rows hold opposite values of deal3, so exactly one of the pair
        // starts checked.
        mySettings[seti].value = !deal3;
        mySettings[seti].name = "deal3";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.deal5;
        mySettings[seti].value = deal3;
        mySettings[seti].name = "deal1";

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'C';
        mySettings[seti].text = lang.largecards;
        mySettings[seti].value = largecards;
        mySettings[seti].name = "largecards";

        // Keeps the position of the large-cards row so it can be found without searching by name.
        // This must be taken before seti moves on.
        largesindex = seti;

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'H';
        mySettings[seti].text = lang.settings;

        seti++;

        mySettings[seti] = new Settings();
        mySettings[seti].type = 'T';

        seti++;

        int i;

        // Rows are counted before the atlas is fetched. Only the loop below needs the atlas.
        numsettings = seti;

        // The atlas is kept in a field because InitISettings and InitLeader build their rows from
        // it as well.
        settingsatlas = assets.get("data/settings/pack", TextureAtlas.class);

        settingsh = 0;

        // Each row gets images (and a label for 'H', 'P' and 'C'), all added hidden with their
        // origin at the lower-left corner. Labels sit at z-index 100, above the images at 99.
        for (i = 0; i < numsettings; i++)
        {
            if (mySettings[i].type == 'B')
            {
                mySettings[i].region = new TextureRegion[1];
                mySettings[i].actor = new Image[1];
                mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
                mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
                mySettings[i].actor[0].setVisible(false);
                mySettings[i].actor[0].setOrigin(0.0f, 0.0f);
                mySettings[i].actor[0].setZIndex(99);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[0]);
            }

            if (mySettings[i].type == 'H')
            {
                mySettings[i].region = new TextureRegion[1];
                mySettings[i].actor = new Image[1];
                mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "header");
                mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
                mySettings[i].actor[0].setVisible(false);
                mySettings[i].actor[0].setOrigin(0.0f, 0.0f);
                mySettings[i].actor[0].setZIndex(99);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[0]);

                mySettings[i].label = new Label(mySettings[i].text, uiskin, fontstring, "header");
                mySettings[i].label.setVisible(false);
                mySettings[i].label.setOrigin(0.0f, 0.0f);
                mySettings[i].label.setZIndex(100);
                gameStage.addActor(mySettings[i].label);
            }

            if (mySettings[i].type == 'P')
            {
                mySettings[i].region = new TextureRegion[1];
                mySettings[i].actor = new Image[1];
                mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "button");
                mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
                mySettings[i].actor[0].setVisible(false);
                mySettings[i].actor[0].setOrigin(0.0f, 0.0f);
                mySettings[i].actor[0].setZIndex(99);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[0]);

                mySettings[i].label = new Label(mySettings[i].text, uiskin, fontstring, "checkbox");
                mySettings[i].label.setVisible(false);
                mySettings[i].label.setOrigin(0.0f, 0.0f);
                mySettings[i].label.setZIndex(100);
                // Button rows respond to touches on their label. Checkbox rows instead set up
                // touch on both images.
                mySettings[i].SetupLabelTouch();
                gameStage.addActor(mySettings[i].label);
            }

            if (mySettings[i].type == 'C')
            {
                mySettings[i].region = new TextureRegion[2];
                mySettings[i].actor = new Image[2];
                mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "false");
                mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
                mySettings[i].actor[0].setVisible(false);
                mySettings[i].actor[0].setOrigin(0.0f, 0.0f);
                mySettings[i].actor[0].setZIndex(99);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[0]);

                mySettings[i].SetupTouch(0);

                mySettings[i].region[1] = settingsatlas.findRegion(settingsfilename + "true");
                mySettings[i].actor[1] = new Image(mySettings[i].region[1]);
                mySettings[i].actor[1].setVisible(false);
                mySettings[i].actor[1].setOrigin(0.0f, 0.0f);
                mySettings[i].actor[1].setZIndex(99);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[1]);

                mySettings[i].SetupTouch(1);

                mySettings[i].label = new Label(mySettings[i].text, uiskin, fontstring, "checkbox");
                mySettings[i].label.setVisible(false);
                mySettings[i].label.setOrigin(0.0f, 0.0f);
                mySettings[i].label.setZIndex(100);
                gameStage.addActor(mySettings[i].label);
            }

            if (mySettings[i].type == 'T')
            {
                mySettings[i].region = new TextureRegion[1];
                mySettings[i].actor = new Image[1];
                mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename + "top");
                mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
                mySettings[i].actor[0].setVisible(false);
                mySettings[i].actor[0].setOrigin(0.0f, 0.0f);
                mySettings[i].touchu = false;
                mySettings[i].touchd = false;
                gameStage.addActor(mySettings[i].actor[0]);
            }

            // settingsh is the panel height, the sum of each row's first image height. For a 'C'
            // row only the "false" image counts.
            settingsh += (int)mySettings[i].actor[0].getHeight();
        }
    }
 }
