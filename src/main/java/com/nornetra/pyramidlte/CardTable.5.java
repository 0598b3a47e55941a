package com.nornetra.pyramidlte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CardTable {
  private SolGui MyGui;
  public GameLang lang;
  public Label timerlabel;
  private Skin uiskin;
  private String fontstring, timerstring;
  private TextureAtlas settingsatlas;
  private String settingsfilename, timerfilename;
  public int width, height;
  private int H, W;
  public AssetManager assets;
  private TextureAtlas[] atlas = new TextureAtlas[2];
  private TextureAtlas[] realatlas = new TextureAtlas[2];
  private Stage gameStage;
  private Card deck[] = new Card[52];
  private float w, h;
  private boolean wasteu, wasted;
  private String imagefilename[], largeimagefilename[];
  private boolean largecards;
  private int imageindex, newimageindex, cardf;
  private int[] cardX, cardY, ocardX, fixshade, glowx, glowy;
  private Image[] backgroundc1, backgroundc2, foundationactor, wasteactor, glowactor, flippedactor;
  private Image[][] imagesa;
  private Texture[][] background;
  private Texture[] images;
  private TextureRegion[] foundationregion, wasteregion, glowregion, flippedregion;
  public DoAnim winner;

  /**
   * Builds all 52 cards, both face images for each orientation, the shared table actors,
   * backgrounds, GUI buttons and the timer. It reads imagefilename, cardX, cardY, ocardX,
   * settingsfilename and timerfilename, so setFiles must have run first.
   */
  public void InitDeck() {
    int j, i;

    // Deck layout is fixed: spades 0-12, hearts 13-25, clubs 26-38, diamonds 39-51, each ace to
    // king as val 1 to 13. Other code can find a card by suit offset plus val-1.
    for (i = 0; i < 52; i++) {
      deck[i] = new Card();
      deck[i].actor = new Image[2][2];
    }
    j = 0;
    for (i = 0; i < 13; i++) {
      deck[j + i].suit = 'S';
      deck[j + i].isred = false;
      deck[j + i].val = i + 1;
    }
    j = j + 13;
    for (i = 0; i < 13; i++) {
      deck[i + j].suit = 'H';
      deck[i + j].isred = true;
      deck[i + j].val = i + 1;
    }
    j = j + 13;
    for (i = 0; i < 13; i++) {
      deck[i + j].suit = 'C';
      deck[i + j].isred = false;
      deck[i + j].val = i + 1;
    }
    j = j + 13;
    for (i = 0; i < 13; i++) {
      deck[i + j].suit = 'D';
      deck[i + j].isred = true;
      deck[i + j].val = i + 1;
    }
    // The region name is rank then suit with no separator, for example "acespades", "10hearts" or
    // "kingdiamonds". The atlas must hold regions with exactly these names.
    for (j = 0; j < 52; j++) {
      switch (deck[j].val) {
        case 1:
          deck[j].cardfilename = "ace";
          break;
        case 2:
          deck[j].cardfilename = "2";
          break;
        case 3:
          deck[j].cardfilename = "3";
          break;
        case 4:
          deck[j].cardfilename = "4";
          break;
        case 5:
          deck[j].cardfilename = "5";
          break;
        case 6:
          deck[j].cardfilename = "6";
          break;
        case 7:
          deck[j].cardfilename = "7";
          break;
        case 8:
          deck[j].cardfilename = "8";
          break;
        case 9:
          deck[j].cardfilename = "9";
          break;
        case 10:
          deck[j].cardfilename = "10";
          break;
        case 11:
          deck[j].cardfilename = "jack";
          break;
        case 12:
          deck[j].cardfilename = "queen";
          break;
        case 13:
          deck[j].cardfilename = "king";
          break;
      }
      switch (deck[j].suit) {
        case 'S':
          deck[j].cardfilename += "spades";
          break;
        case 'H':
          deck[j].cardfilename += "hearts";
          break;
        case 'C':
          deck[j].cardfilename += "clubs";
          break;
        case 'D':
          deck[j].cardfilename += "diamonds";
          break;
      }
    }
    fontstring = "font" + settingsfilename;
    // Later checks overwrite earlier ones, so the last matching lang.standard decides the font
    // prefix.
    if ((lang.standard == 16) || (lang.standard == 34))
      fontstring = "font-hi" + settingsfilename;
    if ((lang.standard == 28) || (lang.standard == 29)|| (lang.standard == 30))
      fontstring = "font-cy" + settingsfilename;
    if (lang.standard == 31)
      fontstring = "font-th" + settingsfilename;
    timerstring = "font" + timerfilename;

    // Only entry 0 of each file-name array is loaded; both orientations draw from the same pair of
    // atlases.
    realatlas[0] = assets.get(imagefilename[0], TextureAtlas.class);
    realatlas[1] = assets.get(largeimagefilename[0], TextureAtlas.class);

    for (imageindex = 0; imageindex < 2; imageindex++) {
      // Both orientation slots point at one atlas, chosen by largecards, so the two slots differ
      // only in size.
      if (!largecards)
        atlas[imageindex] = realatlas[0];
      else
        atlas[imageindex] = realatlas[1];

      for (j = 0; j < 52; j++) {
        deck[j].actor[0][imageindex] = new Image(atlas[imageindex].findRegion(deck[j].cardfilename));
        // face cards use a separate region, suffixed with "2", for their second image
        String frontname = "";
        if (deck[j].cardfilename.contains("jack") || deck[j].cardfilename.contains("queen") || deck[j].cardfilename.contains("king"))
          frontname = deck[j].cardfilename + "2";
        else
          frontname = deck[j].cardfilename;
        deck[j].actor[1][imageindex] = new Image(atlas[imageindex].findRegion(frontname));
        // Both faces are sized cardX+ocardX by cardY+ocardX, so ocardX pads each axis by the same
        // amount. For small landscape cards that is 128 by 180.
        deck[j].actor[0][imageindex].setSize(cardX[imageindex] + ocardX[imageindex], cardY[imageindex] + ocardX[imageindex]);
        gameStage.addActor(deck[j].actor[0][imageindex]);
        deck[j].actor[1][imageindex].setSize(cardX[imageindex] + ocardX[imageindex], cardY[imageindex] + ocardX[imageindex]);
        gameStage.addActor(deck[j].actor[1][imageindex]);
        deck[j].actor[0][imageindex].setVisible(false);
        deck[j].actor[0][imageindex].setOrigin(0f, 0f);
        deck[j].actor[1][imageindex].setVisible(false);
        deck[j].actor[1][imageindex].setOrigin(0f, 0f);
        deck[j].touchu = false;
        deck[j].touchd = false;
        deck[j].drag = false;
        deck[j].dragx = 0;
        deck[j].dragy = 0;
        deck[j].ox = 0;
        deck[j].oy = 0;
        deck[j].dtime = 0;
        // Runs after both face actors exist for this orientation, since touch setup is per
        // imageindex.
        deck[j].SetupTouch(imageindex);

        glowregion[imageindex] = atlas[imageindex].findRegion("glow");
        glowactor[imageindex] = new Image(glowregion[imageindex]);
        gameStage.addActor(glowactor[imageindex]);
        glowactor[imageindex].setVisible(false);
        glowactor[imageindex].setSize((cardX[imageindex] + ocardX[newimageindex]) * 1.1f, (cardY[imageindex] + ocardX[newimageindex]) * 1.08f);
        glowactor[imageindex].setOrigin(0f, 0f);
      }
      String cardname = "flipped";
      foundationregion[imageindex] = atlas[imageindex].findRegion(cardname);
      foundationactor[imageindex] = new Image(foundationregion[imageindex]);
      gameStage.addActor(foundationactor[imageindex]);
      foundationactor[imageindex].setVisible(false);
      foundationactor[imageindex].setSize(cardX[imageindex] + ocardX[imageindex], cardY[imageindex] - ocardX[imageindex]);
      foundationactor[imageindex].setOrigin(0f, 0f);
      flippedregion[imageindex] = atlas[imageindex].findRegion("flipped");
      flippedactor[imageindex] = new Image(flippedregion[imageindex]);
      flippedactor[imageindex].setVisible(false);
      flippedactor[imageindex].setSize(cardX[imageindex], cardY[imageindex] - ocardX[imageindex]);
      flippedactor[imageindex].setOrigin(0f, 0f);
      flippedactor[imageindex].setZIndex(0);
      gameStage.addActor(flippedactor[imageindex]);
      // Face actors are cardY+ocardX tall and the flipped actor is cardY-ocardX tall, so this is
      // always 2*ocardX whichever face cardf picks. For small landscape that is 180 - 168 = 12.
      fixshade[imageindex] = (int) (deck[0].actor[cardf][imageindex].getHeight() - flippedactor[imageindex].getHeight());
      // Half the surplus of the glow over the flipped actor, plus half of ocardX. This centres the
      // glow around a card.
      glowx[imageindex] = (int) ((glowactor[imageindex].getWidth() - flippedactor[imageindex].getWidth() + ocardX[imageindex]) / 2);
      glowy[imageindex] = (int) ((glowactor[imageindex].getHeight() - flippedactor[imageindex].getHeight() + ocardX[imageindex]) / 2);
      wasteregion[imageindex] = atlas[imageindex].findRegion("waste");
      wasteactor[imageindex] = new Image(wasteregion[imageindex]);
      wasteactor[imageindex].setVisible(false);
      wasteactor[imageindex].setSize(cardX[imageindex], cardY[imageindex] - ocardX[imageindex]);
      wasteactor[imageindex].setOrigin(0f, 0f);
      wasteactor[imageindex].setZIndex(0);
      // Both flags are cleared again on each orientation pass. Both waste actors share them, so a
      // touch on either orientation sets the same flag.
      wasteu = false;
      wasted = false;
      wasteactor[imageindex].addListener(new InputListener() {
        @Override
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
          wasted = true;
          // Returning true claims the touch so that touchUp is delivered to this listener.
          return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
          wasteu = true;
        }
      });
      gameStage.addActor(wasteactor[imageindex]);
    }
    background[0][0] = assets.get("data/background1l.jpg", Texture.class);
    backgroundc1[0] = new Image(background[0][0]);
    backgroundc1[0].setOrigin(0f, 0f);
    backgroundc1[0].setZIndex(0);
    backgroundc1[0].setVisible(false);
    gameStage.addActor(backgroundc1[0]);
    background[0][1] = assets.get("data/background1p.jpg", Texture.class);
    backgroundc1[1] = new Image(background[0][1]);
    backgroundc1[1].setOrigin(0f, 0f);
    backgroundc1[1].setZIndex(0);
    backgroundc1[1].setVisible(false);
    gameStage.addActor(backgroundc1[1]);
    background[1][0] = assets.get("data/background2l.jpg", Texture.class);
    backgroundc2[0] = new Image(background[1][0]);
    backgroundc2[0].setZIndex(0);
    backgroundc2[0].setOrigin(0f, 0f);
    backgroundc2[0].setVisible(false);
    gameStage.addActor(backgroundc2[0]);
    background[1][1] = assets.get("data/background2p.jpg", Texture.class);
    backgroundc2[1] = new Image(background[1][1]);
    backgroundc2[1].setZIndex(0);
    backgroundc2[1].setOrigin(0f, 0f);
    backgroundc2[1].setVisible(false);
    gameStage.addActor(backgroundc2[1]);
    for (i = 1;i < 4; i++) {
      String imagefiles = "data/image"+ i + "s.jpg";
      images[i - 1] = assets.get(imagefiles, Texture.class);
      imagesa[i - 1][0] = new Image(images[i - 1]);
      imagesa[i - 1][1] = new Image(images[i - 1]);
      imagesa[i - 1][0].setZIndex(0);
      imagesa[i - 1][0].setOrigin(0f, 0f);
      imagesa[i - 1][0].setVisible(false);
      gameStage.addActor(imagesa[i - 1][0]);
      imagesa[i - 1][1].setZIndex(0);
      imagesa[i - 1][1].setOrigin(0f, 0f);
      imagesa[i - 1][1].setVisible(false);
      gameStage.addActor(imagesa[i - 1][1]);
    }
    winner.addactor(gameStage);
    InitSettings();
    InitBSettings();
    InitISettings();
    InitLeader();
    // Portrait is assumed while the GUI is built; the real orientation replaces it just below.
    imageindex = 1;

    MyGui = new SolGui();

    MyGui.shuffleregion = settingsatlas.findRegion(settingsfilename + "shuffle");
    MyGui.shuffleactor = new Image(MyGui.shuffleregion);
    MyGui.shuffleactor.setVisible(true);
    MyGui.shuffleactor.setZIndex(300);
    MyGui.shuffleactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.shuffleactor);

    MyGui.undoregion = settingsatlas.findRegion(settingsfilename + "undo");
    MyGui.undoactor = new Image(MyGui.undoregion);
    MyGui.undoactor.setVisible(true);
    MyGui.undoactor.setZIndex(300);
    MyGui.undoactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.undoactor);

    MyGui.settingsregion = settingsatlas.findRegion(settingsfilename + "settings");
    MyGui.settingsactor = new Image(MyGui.settingsregion);
    MyGui.settingsactor.setVisible(true);
    MyGui.settingsactor.setZIndex(300);
    MyGui.settingsactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.settingsactor);

    MyGui.uriregion = settingsatlas.findRegion(settingsfilename + "uri");
    MyGui.uriactor = new Image(MyGui.uriregion);
    MyGui.uriactor.setVisible(true);
    MyGui.uriactor.setZIndex(300);
    MyGui.uriactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.uriactor);

    MyGui.upregion = settingsatlas.findRegion(settingsfilename + "up");
    MyGui.upactor = new Image(MyGui.upregion);
    MyGui.upactor.setVisible(true);
    MyGui.upactor.setZIndex(321);
    MyGui.upactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.upactor);

    MyGui.downregion = settingsatlas.findRegion(settingsfilename + "down");
    MyGui.downactor = new Image(MyGui.downregion);
    MyGui.downactor.setVisible(false);
    MyGui.downactor.setZIndex(321);
    MyGui.downactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.downactor);

    MyGui.leaderregion = settingsatlas.findRegion(settingsfilename + "leader");
    MyGui.leaderactor = new Image(MyGui.leaderregion);
    MyGui.leaderactor.setVisible(true);
    MyGui.leaderactor.setZIndex(300);
    MyGui.leaderactor.setOrigin(0f, 0f);
    gameStage.addActor(MyGui.leaderactor);

    MyGui.InitGui();
    w = GetGameWidth();
    h = GetGameHeight();
    W = (int) w;
    H = (int) h;
    // Landscape only when strictly wider than tall; a square screen uses the portrait index 1.
    if (W > H)
      newimageindex = 0;
    else
      newimageindex = 1;
    // Runs while imageindex still holds the value from before, with newimageindex set to the new
    // one. Assign imageindex only after the layout is computed.
    CalcTableLayout();
    imageindex = newimageindex;
    // The timer label is created hidden and given z 400, above the 300 and 321 used for GUI
    // buttons.
    timerlabel = new Label("0:00:00", uiskin, timerstring, "white");
    timerlabel.setVisible(false);
    timerlabel.setOrigin(0f, 0f);
    timerlabel.setZIndex(400);
    gameStage.addActor(timerlabel);
  }

  private void setScreenSize() {
    int mx = Gdx.graphics.getWidth();
    int my = Gdx.graphics.getHeight();
    boolean small = doSmall();
    if (mx > my) {
      if (small)
        height = 720;
      else
        height = 1200;
      // The short side is pinned to 720 or 1200 and the long side keeps the screen's aspect ratio.
      // A 1920x1080 screen is not small, so height becomes 1200 and width becomes (int)(1920 *
      // 1200/1080) = 2133.
      width = (int) (mx * ((float)height / my));
    }
    else {
      if (small)
        width = 720;
      else
        width = 1200;
      // Same rule for portrait. A 720x1280 screen is small, so width becomes 720 and height
      // becomes 1280.
      height = (int) (my * ((float)width / mx));
    }
  }

  /**
   * Small means the shorter screen side is at most 720 pixels. A square screen counts as portrait
   * and is judged by its width.
   */
  private boolean doSmall() {
    int mx = Gdx.graphics.getWidth();
    int my = Gdx.graphics.getHeight();
    boolean ds;
    if (mx > my)
      if (my > 720)
        ds = false;
      else
        ds = true;
    else
      if (mx > 720)
        ds = false;
      else
        ds = true;
    return ds;
  }

  /**
   * Sets atlas paths, per-orientation card sizes and GUI file suffixes. Entry 0 is landscape and
   * entry 1 portrait, matching the newimageindex rule in InitDeck. Both entries name the same
   * atlas, and only entry 0 is read when the atlases load.
   */
  private void setFiles() {
    if (doSmall()) {
      imagefilename[0] = "data/packedimages1280/pack";
      largeimagefilename[0] = "data/packedimages1280b/pack";
      cardX[0] = 122;
      cardY[0] = 174;
      ocardX[0] = 6;
      imagefilename[1] = "data/packedimages1280/pack";
      largeimagefilename[1] = "data/packedimages1280b/pack";
      cardX[1] = 92;
      cardY[1] = 132;
      ocardX[1] = 3;
      settingsfilename = "800";
      timerfilename = "1200";
      SettingsInfo(81, 8, 0, 8, 81, 8);
    }
    else {
      imagefilename[0] = "data/packedimages1920/pack";
      largeimagefilename[0] = "data/packedimages1920b/pack";
      cardX[0] = 220;
      cardY[0] = 319;
      ocardX[0] = 3;
      imagefilename[1] = "data/packedimages1920/pack";
      largeimagefilename[1] = "data/packedimages1920b/pack";
      cardX[1] = 159;
      cardY[1] = 231;
      ocardX[1] = 6;
      settingsfilename = "1200";
      timerfilename = "1200";
      SettingsInfo(135, 14, 0, 14, 135, 14);
    }
    // This must run before the fit check below, because that check reads the width and height set
    // here.
    setScreenSize();
    // shrink the landscape card size when seven and a quarter cards would not fit the screen
    float tvar = cardX[0] * 7.25f;
    float largest = width;
    if (largest < height)
      largest = height;
    // The limit is the longer of width and height, not necessarily the landscape width.
    if ((int) tvar > largest) {
      tvar = largest / 7.5f;
      float ratio = tvar / cardX[0];
      float newx = cardX[0] * ratio;
      float newy = cardY[0] * ratio;
      // Both axes use one ratio, so the card's aspect ratio is kept apart from rounding.
      cardX[0] = Math.round(newx);
      cardY[0] = Math.round(newy);
    }
  }
}
