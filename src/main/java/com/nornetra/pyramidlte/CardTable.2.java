package com.nornetra.pyramidlte;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import java.util.Random;

/**
 * Holds the deal, waste, flipped, foundation and tableau arrays and saves or loads them through
 * Preferences, along with the undo list and the settings panel actors. Cards are ints 0..51, and
 * 999 marks an empty slot in every card array.
 */
public class CardTable {

    private Stage gameStage;
    public GameLang lang;
    public Preferences prefs;

    public long gametime;
    private int maxundo;
    private int[] waste;
    private int[] flipped;

    private int newPi;
    private int newPj;

    private int numbsettings;

    private boolean backimage1;
    private boolean backimage2;
    private boolean backimage3;
    private boolean backcolor1;
    private boolean backcolor2;
    private int cardf;
    private boolean largecards;
    private int largebindex;

    private int settingsx;
    private int settingsy;
    private int settingsi;
    private int settingsbx;
    private int settingsby;
    private int settingshy;
    private int settingsbh;

    private String fontstring;

    private TextureAtlas settingsatlas;
    private Skin uiskin;
    private Undo[] myUndo = new Undo[64];

    private String settingsfilename;

    private int[] pile = new int[52];
    private int[] foundation = new int[53];
    private int[][] tableau;

    private Settings[] myBSettings;

    private int undoindex;


    /**
     * Rebuilds the table from the strings written by SaveTable. Each array is refilled with 999
     * first, so slots past the end of a saved string read as empty. A missing key falls back to
     * "|", which gives an empty pile.
     */
    public void LoadTable() {

        newPi = 0;
        while (newPi < 52) {
            waste[newPi] = 999;
            newPi++;
        }

        String cardstring = prefs.getString("waste", "|");
        char mycard;
        newPi = 0;
        // Decodes one char per card until the '|' terminator. 'a'..'z' map to 0..25 and 'A'..'Z'
        // to 26..51, so 'd' gives 3 and 'E' gives 69-65+26 = 30.
        while (cardstring.charAt(newPi) != '|') {
            mycard = cardstring.charAt(newPi);
            if (mycard > 64 && mycard < 91) mycard = (char) (mycard - 65 + 26);
            else mycard = (char) (mycard - 97);
            waste[newPi] = mycard;
            newPi++;
        }

        newPi = 0;
        while (newPi < 52) {
            flipped[newPi] = 999;
            newPi++;
        }

        cardstring = prefs.getString("flipped", "|");
        newPi = 0;
        while (cardstring.charAt(newPi) != '|') {
            mycard = cardstring.charAt(newPi);
            if (mycard > 64 && mycard < 91) mycard = (char) (mycard - 65 + 26);
            else mycard = (char) (mycard - 97);
            flipped[newPi] = mycard;
            newPi++;
        }

        newPi = 0;
        while (newPi < 52) {
            foundation[newPi] = 999;
            newPi++;
        }

        String prefstring = "foundation";
        cardstring = prefs.getString(prefstring, "|");
        newPi = 0;
        while (cardstring.charAt(newPi) != '|') {
            mycard = cardstring.charAt(newPi);
            if (mycard > 64 && mycard < 91) mycard = (char) (mycard - 65 + 26);
            else mycard = (char) (mycard - 97);
            foundation[newPi] = mycard;
            newPi++;
        }

        newPj = 0;
        while (newPj < 7) {
            newPi = 0;
            while (newPi < 52) {
                tableau[newPj][newPi] = 999;
                newPi++;
            }
            newPj++;
        }

        newPj = 0;
        while (newPj < 7) {
            prefstring = "tableau" + newPj;
            cardstring = prefs.getString(prefstring, "|");
            newPi = 0;
            while (cardstring.charAt(newPi) != '|') {
                mycard = cardstring.charAt(newPi);
                // '*' is an empty tableau position. Keeping it in the string keeps later cards at
                // their saved indexes.
                if (mycard == '*') tableau[newPj][newPi] = 999;
                else {
                    if (mycard > 64 && mycard < 91)
                        mycard = (char) (mycard - 65 + 26);
                    else mycard = (char) (mycard - 97);
                    tableau[newPj][newPi] = mycard;
                }
                newPi++;
            }
            newPj++;
        }

        // long storage
        gametime = prefs.getLong("gametime", 0l);
        // The saved value is elapsed milliseconds, and here it becomes a start timestamp. Saved
        // 60000 loaded at time T gives T-60000, so currentTimeMillis() minus gametime again yields
        // the elapsed time, and SaveTable relies on this.
        gametime = System.currentTimeMillis() - gametime;

    }

    /**
     * Writes each of the first maxundo entries as
     * "source|sindex|dest|dindex|cardid|time|sindex2|dindex2|". LoadUndo reads fields in exactly
     * this order, so both must change together.
     */
    public void SaveUndo() {
        for (int myi = 0; myi < maxundo; myi++) {
            String undoname = "undo" + myi;
            String undostring = myUndo[myi].source + "|" +
                    myUndo[myi].sindex + "|" +
                    myUndo[myi].dest + "|" +
                    myUndo[myi].dindex + "|" +
                    myUndo[myi].cardid + "|" +
                    myUndo[myi].time + "|" +
                    myUndo[myi].sindex2 + "|" +
                    myUndo[myi].dindex2 + "|";
            prefs.putString(undoname, undostring);
        }
    }

    /**
     * Parses the format written by SaveUndo. A missing key reads as "Z", and that slot gets source
     * 'X', meaning unused.
     */
    public void LoadUndo() {

        int myi;

        for (myi = 0; myi < maxundo; myi++) {
            int sti; // preference string int
            String undoname = "undo" + myi;
            String undostring = prefs.getString(undoname, "Z");
            String tempst;

            // The leading 'Z' check only looks at char 0. Any saved entry must therefore start
            // with a source char other than 'Z'.
            if (undostring.charAt(0) == 'Z') myUndo[myi].source = 'X';
            else {
                sti = 0;
                // source stack
                myUndo[myi].source = undostring.charAt(sti);
                // Source and dest are single chars followed by '|', so skipping 2 lands on the
                // first digit of the next field.
                sti = sti + 2;
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].sindex = Integer.parseInt(tempst);
                sti++;

                // destination stack
                myUndo[myi].dest = undostring.charAt(sti);
                sti = sti + 2;
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].dindex = Integer.parseInt(tempst);
                sti++;

                // card id
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].cardid = Integer.parseInt(tempst);
                sti++;

                // time
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].time = Float.parseFloat(tempst);
                sti++;

                // second source index
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].sindex2 = Integer.parseInt(tempst);
                sti++;

                // second destination index
                tempst = "";
                while (undostring.charAt(sti) != '|') {
                    tempst += undostring.charAt(sti);
                    sti++;
                }
                myUndo[myi].dindex2 = Integer.parseInt(tempst);
                sti++;

            }
        }

        // undoindex becomes the count of used slots before the first 'X', capped at maxundo.
        // Entries after a gap are not counted.
        myi = 0;
        undoindex = 0;
        boolean ludone = false;
        while (ludone == false) {
            if (myi == maxundo) ludone = true;
            else if (myUndo[myi].source == 'X') ludone = true;
            else undoindex++;
            myi++;
        }
    }

    /**
     * Encodes each pile as one char per card followed by '|', the inverse of LoadTable: 0..25
     * become 'a'..'z' and 26..51 become 'A'..'Z'. Card 30 gives 30-26+65 = 'E'.
     */
    public void SaveTable() {

        char mycard;

        //Waste Pile
        String cardstring = "";
        newPi = 0;
        // This loop stops at the first 999. A pile must be packed from index 0 with no gaps, or
        // later cards are not saved.
        while (waste[newPi] != 999) {
            mycard = (char) waste[newPi];
            if (waste[newPi] > 25)
                mycard = (char) (mycard - 26 + 65);
            else mycard = (char) (mycard + 97);
            cardstring += mycard;
            newPi++;
        }
        cardstring += "|";
        prefs.putString("waste", cardstring);

        //Flipped Pile
        cardstring = "";
        newPi = 0;
        while (flipped[newPi] != 999) {
            mycard = (char) flipped[newPi];
            if (flipped[newPi] > 25)
                mycard = (char) (mycard - 26 + 65);
            else mycard = (char) (mycard + 97);
            cardstring += mycard;
            newPi++;
        }
        cardstring += "|";
        prefs.putString("flipped", cardstring);

        //Foundation
        cardstring = "";
        newPi = 0;
        // foundation has 53 slots and stops at 52, so a full foundation still ends the loop
        // without reading past the end.
        while (foundation[newPi] != 999 && newPi < 52) {
            mycard = (char) foundation[newPi];
            if (foundation[newPi] > 25)
                mycard = (char) (mycard - 26 + 65);
            else mycard = (char) (mycard + 97);
            cardstring += mycard;
            newPi++;
        }
        cardstring += "|";
        String prefstring = "foundation";
        prefs.putString(prefstring, cardstring);

        //Tableau
        newPj = 0;
        while (newPj < 7) {
            cardstring = "";
            newPi = 0;
            // Only the first 7 positions of each column are written. Empty ones are stored as '*'
            // so positions survive the round trip.
            while (newPi < 7) {
                if (tableau[newPj][newPi] != 999) {
                    mycard = (char) tableau[newPj][newPi];
                    if (tableau[newPj][newPi] > 25) mycard = (char) (mycard - 26 + 65);
                    else mycard = (char) (mycard + 97);
                    cardstring += mycard;
                } else cardstring = cardstring + "*";
                newPi++;
            }
            cardstring += "|";
            prefstring = "tableau" + newPj;
            prefs.putString(prefstring, cardstring);
            newPj++;
        }


        // long storage
        prefs.putLong("gametime", (System.currentTimeMillis() - gametime));

        // Marks that a saved game exists to be restored.
        prefs.putBoolean("loadsavedgame", true);

    }

    /**
     * Shuffles a fresh 52-card pile and clears every other pile to 999.
     */
    public void NewPile() {

        Random generator = new Random();

        // Newly dealt pile needs to be completely random

        newPi = 0;
        // pile is reset to 999 first, so the duplicate check below only matches cards already
        // placed in this deal.
        while (newPi < 52) {
            pile[newPi] = 999;
            newPi++;
        }

        newPi = 0;
        while (newPi < 52) {
            boolean GoodRandom = false;
            // Redraws until the value is not yet in pile, so each of 0..51 appears exactly once.
            while (!GoodRandom) {
                GoodRandom = true;
                int myRandVal = generator.nextInt(52);
                newPj = 0;
                while (newPj < 52) {
                    if (pile[newPj] == myRandVal) GoodRandom = false;
                    newPj++;
                }
                pile[newPi] = myRandVal;
            }
            newPi++;
        }

        newPi = 0;
        while (newPi < 52) {
            waste[newPi] = 999;
            flipped[newPi] = 999;
            newPi++;
        }

        newPj = 0;
        while (newPj < 52) {
            foundation[newPj] = 999;
            newPj++;
        }

        newPi = 0;
        while (newPi < 7) {
            newPj = 0;
            while (newPj < 52) {
                tableau[newPi][newPj] = 999;
                newPj++;
            }
            newPi++;
        }
    }


    /**
     * Stores settings panel offsets, shrunk for particular lang.standard values so that longer or
     * shorter text fits.
     */
    public void SettingsInfo(int xoff, int yoff, int checkx, int checky, int buttonx, int buttony) {

        // just to adjust directly checkbox stuff
        settingsx = xoff;
        // For these languages the x offset drops to a fifth. An xoff of 100 gives (int)(100 -
        // 80.0) = 20.
        if (lang.standard == 1
                || lang.standard == 2
                || lang.standard == 4
                || lang.standard == 5
                || lang.standard == 6
                || lang.standard == 10
                || lang.standard == 11
                || lang.standard == 12
                || lang.standard == 13
                || lang.standard == 15
                || lang.standard == 17
                || lang.standard == 18
                || lang.standard == 19
                || lang.standard == 20
                || lang.standard == 21
                || lang.standard == 22
                || lang.standard == 23
                || lang.standard == 24
                || lang.standard == 25
                || lang.standard == 26
                || lang.standard == 27
                || lang.standard == 28
                || lang.standard == 29
                || lang.standard == 30
                || lang.standard == 32
                || lang.standard == 35
        )
            settingsx = (int) (xoff - xoff * 0.8);
        // Sets the x offset to three quarters, so 100 gives 75. This runs after the block above,
        // so for 34 only this result applies.
        if (lang.standard == 8
                || lang.standard == 9
                || lang.standard == 14
                || lang.standard == 34
        ) settingsx = xoff - xoff / 4;

        settingsy = checky;
        if (lang.standard == 16
                || lang.standard == 34
        ) settingsy = checky / 2;

        settingsi = checkx;
        settingsbx = buttonx;
        if (lang.standard == 18
                || lang.standard == 23
        ) settingsbx = buttonx - (xoff / 3);
        settingsby = buttony;
        if (lang.standard == 16
                || lang.standard == 34
        ) settingsby = buttony / 2;
        settingshy = yoff;
        if (lang.standard == 16
                || lang.standard == 34
        ) settingshy = yoff / 4;
    }

    /**
     * Builds the settings entries in array order: 'B' bottom first, then checkboxes and 'H'
     * headers, and 'T' top last. Each entry's index is its position, so inserting one shifts all
     * later indexes.
     */
    public void InitBSettings() {

        int seti = 0;

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'B'; // bottom
        seti++;

        // Back Images

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.lilly;
        // Checkbox values are copied from the current fields at build time.
        myBSettings[seti].value = backimage3;
        myBSettings[seti].name = "backimage3";
        seti++;

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.jelly;
        myBSettings[seti].value = backimage2;
        myBSettings[seti].name = "backimage2";
        seti++;

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.zen;
        myBSettings[seti].value = backimage1;
        myBSettings[seti].name = "backimage1";
        seti++;

        // Back Colors

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.blue;
        myBSettings[seti].value = backcolor2;
        myBSettings[seti].name = "backcolor2";
        seti++;

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.green;
        myBSettings[seti].value = backcolor1;
        myBSettings[seti].name = "backcolor1";
        seti++;

        // header
        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'H';
        myBSettings[seti].text = lang.table;
        seti++;

        // Card Face

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.ornate;
        // The ornate checkbox is ticked only when cardf is 1. Any other cardf value shows it
        // unticked.
        if (cardf == 1) myBSettings[seti].value = true;
        else myBSettings[seti].value = false;
        myBSettings[seti].name = "cardf";
        seti++;

        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'C'; // checkbox
        myBSettings[seti].text = lang.largecards;
        myBSettings[seti].value = largecards;
        myBSettings[seti].name = "largecards";
        // Remembers where the large-cards checkbox sits, so it can be found without scanning.
        largebindex = seti;
        seti++;

        // header
        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'H';
        myBSettings[seti].text = lang.card;
        seti++;

        // end top
        myBSettings[seti] = new Settings();
        myBSettings[seti].type = 'T'; // top
        seti++;

        settingsbh = 0;

        // numbsettings must equal the number of entries created above. The loop below touches only
        // these.
        numbsettings = seti;

        // Creates the actors for each entry by type and adds them to the stage hidden. Images use
        // z 99 and labels z 100 so the text draws above its background.
        for (seti = 0; seti < numbsettings; seti++) {

            if (myBSettings[seti].type == 'B') {
                myBSettings[seti].region = new TextureRegion[1];
                myBSettings[seti].actor = new Image[1];
                myBSettings[seti].region[0] = settingsatlas.findRegion(settingsfilename + "bottom");
                myBSettings[seti].actor[0] = new Image(myBSettings[seti].region[0]);
                myBSettings[seti].actor[0].setVisible(false);
                myBSettings[seti].actor[0].setOrigin(0.0f, 0.0f);
                myBSettings[seti].actor[0].setZIndex(99);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[0]);
            }

            if (myBSettings[seti].type == 'H') {
                myBSettings[seti].region = new TextureRegion[1];
                myBSettings[seti].actor = new Image[1];
                myBSettings[seti].region[0] = settingsatlas.findRegion(settingsfilename + "header");
                myBSettings[seti].actor[0] = new Image(myBSettings[seti].region[0]);
                myBSettings[seti].actor[0].setVisible(false);
                myBSettings[seti].actor[0].setOrigin(0.0f, 0.0f);
                myBSettings[seti].actor[0].setZIndex(99);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[0]);
                //header text
                myBSettings[seti].label = new Label(myBSettings[seti].text, uiskin, fontstring, "header");
                myBSettings[seti].label.setVisible(false);
                myBSettings[seti].label.setOrigin(0.0f, 0.0f);
                myBSettings[seti].label.setZIndex(100);
                gameStage.addActor(myBSettings[seti].label);
            }

            if (myBSettings[seti].type == 'P') {
                myBSettings[seti].region = new TextureRegion[1];
                myBSettings[seti].actor = new Image[1];
                myBSettings[seti].region[0] = settingsatlas.findRegion(settingsfilename + "button");
                myBSettings[seti].actor[0] = new Image(myBSettings[seti].region[0]);
                myBSettings[seti].actor[0].setVisible(false);
                myBSettings[seti].actor[0].setOrigin(0.0f, 0.0f);
                myBSettings[seti].actor[0].setZIndex(99);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[0]);
                // button text
                myBSettings[seti].label = new Label(myBSettings[seti].text, uiskin, fontstring, "checkbox");
                myBSettings[seti].label.setVisible(false);
                myBSettings[seti].label.setOrigin(0.0f, 0.0f);
                myBSettings[seti].label.setZIndex(100);
                myBSettings[seti].SetupLabelTouch();
                gameStage.addActor(myBSettings[seti].label);
            }

            if (myBSettings[seti].type == 'C') {
                // A checkbox has two images: index 0 for unticked and index 1 for ticked. Each has
                // its own touch setup.
                myBSettings[seti].region = new TextureRegion[2];
                myBSettings[seti].actor = new Image[2];
                myBSettings[seti].region[0] = settingsatlas.findRegion(settingsfilename + "false");
                myBSettings[seti].actor[0] = new Image(myBSettings[seti].region[0]);
                myBSettings[seti].actor[0].setVisible(false);
                myBSettings[seti].actor[0].setOrigin(0.0f, 0.0f);
                myBSettings[seti].actor[0].setZIndex(99);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[0]);
                myBSettings[seti].SetupTouch(0);

                myBSettings[seti].region[1] = settingsatlas.findRegion(settingsfilename + "true");
                myBSettings[seti].actor[1] = new Image(myBSettings[seti].region[1]);
                myBSettings[seti].actor[1].setVisible(false);
                myBSettings[seti].actor[1].setOrigin(0.0f, 0.0f);
                myBSettings[seti].actor[1].setZIndex(99);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[1]);
                myBSettings[seti].SetupTouch(1);

                // checkbox text
                myBSettings[seti].label = new Label(myBSettings[seti].text, uiskin, fontstring, "checkbox");
                myBSettings[seti].label.setVisible(false);
                myBSettings[seti].label.setOrigin(0.0f, 0.0f);
                myBSettings[seti].label.setZIndex(100);
                gameStage.addActor(myBSettings[seti].label);
            }
            if (myBSettings[seti].type == 'T') {
                myBSettings[seti].region = new TextureRegion[1];
                myBSettings[seti].actor = new Image[1];
                myBSettings[seti].region[0] = settingsatlas.findRegion(settingsfilename + "top");
                myBSettings[seti].actor[0] = new Image(myBSettings[seti].region[0]);
                myBSettings[seti].actor[0].setVisible(false);
                myBSettings[seti].actor[0].setOrigin(0.0f, 0.0f);
                myBSettings[seti].touchu = false;
                myBSettings[seti].touchd = false;
                gameStage.addActor(myBSettings[seti].actor[0]);
            }

            // Sums every entry's actor[0] height into the total panel height. Each type branch
            // must therefore create actor[0], or this line fails.
            settingsbh = settingsbh + (int) myBSettings[seti].actor[0].getHeight();
        }


    }

}
