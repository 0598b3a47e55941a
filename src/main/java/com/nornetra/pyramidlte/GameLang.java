package com.nornetra.pyramidlte;

/**
 * Mutable holder of settings and display strings shared by reference between PyramidLte, CardTable
 * and DoAnim; the constructor sets only defaults.
 */
public class GameLang {

	public boolean backbutton;
	public int bannerheight;
	public String card;
	public String table;
	public String background;
	public String timer;
	public String complete;
	public String initial;
	public String left;
	public String top;

	public String royal;
	public String lilly;
	public String zen;
	public String blue;

	public String tap;
	public String settings;
	public String sound;
	public String largecards;
	public String save;
	public String green;

	public String jelly;
	public String glow;
	public String ornate;
	public String galactic;
	public boolean setlarge;

	public String deal3;
	public String deal5;

	public int interstitialdelay;
	/**
	 * These are in device pixels, and DoAnim rescales them to table units. A nativesizex of 0
	 * makes DoAnim use the centred layout with no ad.
	 */
	public int nativesizex;
	public int nativesizey;

	public int nativex;
	public int nativey;

	public boolean nativeloaded;
	/**
	 * Selects the smaller native image texture in DoAnim.addactor.
	 */
	public boolean smallnative;
	public boolean enablesmallnative;
	public boolean enablelargenative;
	/**
	 * DoAnim shows the native ad only when this flag, nativeloaded and a nonzero nativesizex all
	 * hold.
	 */
	public boolean shownative;

	public int standard;

	public String url;
	public float cupsize;

	public GameLang() {
		backbutton = false;
		bannerheight = 0;
		interstitialdelay = 60;
		nativesizex = 0;
		nativesizey = 0;
		cupsize = 1.3837838f;

		nativeloaded = false;
		smallnative = false;
		enablesmallnative = false;
		enablelargenative = false;

		shownative = false;

		url = "http://www.cardstudio.example";
	}

}
