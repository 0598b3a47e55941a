package com.nornetra.pyramidlte;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in libGDX's desktop backend with English texts and the desktop stand-in for the
 * ad and analytics calls.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Pyramid Solitaire");
        // The same 1280x720 screen that the headless tests set.
        config.setWindowedMode(1280, 720);
        // One object is passed for both service parameters.
        DesktopServices services = new DesktopServices();
        new Lwjgl3Application(new PyramidLte(services, services, EnglishLang()), config);
    }

    /**
     * The labels of the settings panels and the leaderboard; the other fields keep the
     * constructor's defaults.
     */
    static GameLang EnglishLang() {
        // The tests build their GameLang here too, so a label changed here changes what they
        // expect.
        GameLang lang = new GameLang();
        lang.background = "Background";
        lang.blue = "Blue";
        lang.card = "Cards";
        lang.deal3 = "Deal 3";
        lang.deal5 = "Deal 5";
        lang.glow = "Glow";
        lang.green = "Green";
        lang.initial = "First Settings";
        lang.jelly = "Jelly";
        lang.largecards = "Large Cards";
        lang.left = "Left Handed";
        lang.lilly = "Lilly";
        lang.ornate = "Ornate Cards";
        lang.save = "Save Games";
        lang.settings = "Settings";
        lang.sound = "Sound";
        lang.table = "Table";
        lang.tap = "Tap to Play";
        lang.timer = "Timer";
        lang.top = "Top 10";
        lang.zen = "Zen";
        return lang;
    }
}
