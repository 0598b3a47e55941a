/*
 * Application listener that shows a splash screen with a loading bar while CardTable loads, then
 * hands each frame to CardTable. render runs a state machine on inSplash. State 0 draws the
 * splash, 1 builds the CardTable, and 99 redraws the bar until loading ends, then sets up and
 * restores or deals the table. State 2 draws the table. pause saves game state and stops sounds;
 * resume shifts CardTable.gametime by the paused duration.
 */
package com.nornetra.pyramidlte;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class PyramidLte implements ApplicationListener {

	long starttime;
	long pausetime;

	OrthographicCamera camera;
	Stage splashStage;
	SpriteBatch splashbatch;
	Texture splashregion;
	Image splashactor;
	Image splashbaractor;
	Texture splashbarregion;
	/**
	 * Render state: 0 splash only, 1 build table, 99 loading, 2 playing.
	 */
	int inSplash;

	ScalingViewport viewport;
	
	float sw;
	float sh;
	int SW;
	int SH;

	CardTable myCardTable;

	private IActivityRequestHandler myRequestHandler;

	GameLang lang;

	private ActionResolver androidservices;

	/**
	 * Only stores collaborators; all graphics objects are created in create.
	 */
	public PyramidLte(IActivityRequestHandler handler,
			ActionResolver myandroidservices, GameLang mlang) {
		myRequestHandler = handler;

		lang = mlang;

		androidservices = myandroidservices;
	};

	@Override
	public void create() {

		inSplash = 0;

		sw = Gdx.graphics.getWidth();
		sh = Gdx.graphics.getHeight();

		SW = (int) sw;
		SH = (int) sh;

		camera = new OrthographicCamera(sw, sh);
		
		// A stretch viewport sized to the screen, so one world unit equals one pixel at start.
		viewport = new ScalingViewport(Scaling.stretch, sw, sh, camera);
		viewport.update(SW, SH, true);

		splashbatch = new SpriteBatch();
		
		splashStage = new Stage(viewport, splashbatch);

		splashregion = new Texture(Gdx.files.internal("data/splash.png"));
		splashactor = new Image(splashregion);
		splashactor.setSize(256, 256);
		splashactor.setOrigin(0, 0);
		splashactor.setVisible(true);
		// Centres the 256-pixel splash by offsetting 128 from the screen midpoint.
		splashactor.setX(SW / 2 - 128);
		splashactor.setY(SH / 2 - 128);
		splashStage.addActor(splashactor);

		splashbarregion = new Texture(Gdx.files.internal("data/splashbar.png"));
	};

	@Override
	public void dispose() {
		
		if (splashregion != null) {
			splashregion.dispose();
		}

		if (splashbarregion != null) {
			splashbarregion.dispose();
		}

		if (splashStage != null) {
			splashStage.dispose();
		}

		if (splashbatch != null) {
			splashbatch.dispose();
		}
		
		// The table is cleaned up only once it is fully set up, in state 2.
		if ((myCardTable != null) && (inSplash == 2)) {
			myCardTable.Cleanup();
		}
		
	};

	@Override
	public void render() {

		if (inSplash == 1) {
			starttime = System.currentTimeMillis();
			myCardTable = new CardTable(lang);
			myCardTable.androidservices = androidservices;

			// The CardTable's winner object gets the same lang and services.
			myCardTable.winner.lang = lang;
			myCardTable.winner.androidservices = androidservices;

			inSplash = 99;
		}

		if (inSplash == 99) {
			float progress = myCardTable.checkProgress();
			// Until checkProgress returns exactly 1.1, its value is drawn as a fraction of the
			// splash width. For example, 0.5 gives a 128-wide bar.
			if (progress != 1.1f) {
				if (splashbaractor != null) {
					splashbaractor.remove();
				}

				// The bar image is rebuilt each frame, with the old one removed first so only one
				// is on the stage.
				splashbaractor = new Image(splashbarregion);
				splashStage.addActor(splashbaractor);

				splashbaractor.setWidth(splashactor.getWidth() * progress);
				splashbaractor.setVisible(true);
				splashbaractor.setColor(1f, 0.7764705882352941f,
						0.14509803921568626f, 1f);

				splashbaractor.setX(splashactor.getX());
				splashbaractor
						.setY(splashactor.getY() - splashbaractor.getHeight()
								* 2f);

				showSplash();

			} else {
				myCardTable.InitTable();
				myCardTable.InitDeck();
				myCardTable.NewPile();
				// A game is restored only when saving is on, a load is flagged, and savedleader,
				// the solved flag stored by pause, is false.
				if (myCardTable.loadsavedgame && myCardTable.savegames
						&& !myCardTable.savedleader) {
					myCardTable.LoadTable();
					myCardTable.LoadUndo();
					androidservices.setScreenName("Play");
				} else {
					myCardTable.DealTable();
				}

				inSplash = 2;
			}
		}

		// State 0 is tested last, so the first frame only draws the splash and the table is built
		// on the next frame.
		if (inSplash == 0) {
			showSplash();
			inSplash = 1;
		}

		if (inSplash == 2) {
			// showmyad is a one-shot request that is cleared after being passed on.
			if (myCardTable.showmyad) {
				myRequestHandler.showAds(true);
				myCardTable.showmyad = false;
			}

			myCardTable.DrawTable();
		}
	};

	private void showSplash() {
		// clear the screen with dark green
		Gdx.gl.glClearColor(0.043f, 0.187f, 0.031f,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// draw the background and logo
		splashStage.act(Gdx.graphics.getDeltaTime());
		splashStage.act();
		splashStage.draw();

		splashbatch.begin();
	
		splashbatch.end();
	}

	@Override
	public void resize(int width, int height) {

		// Before the table is ready, the splash camera and logo are re-centred; afterwards
		// CardTable handles the resize.
		if (inSplash != 2) {
			sw = Gdx.graphics.getWidth();
			sh = Gdx.graphics.getHeight();

			SW = (int) sw;
			SH = (int) sh;

			splashStage.getViewport().update(SW, SH, false);

			camera.setToOrtho(false, SW, SH);
			camera.position.set(SW / 2, SH / 2, 0);
			camera.update();

			splashactor.setX(SW / 2 - 128);
			splashactor.setY(SH / 2 - 128);
		}

		else {
			myCardTable.Resizer();
		}

	}

	@Override
	public void pause() {

		// resume uses this to work out how long the game was paused.
		pausetime = System.currentTimeMillis();

		if (myCardTable != null) {
			if (myCardTable.savegames) {
				myCardTable.SaveUndo();
				myCardTable.SaveTable();
			}

			// savedleader stores whether the game was solved, which render checks to skip loading.
			if (myCardTable.prefs != null) {
				myCardTable.prefs.putBoolean("savedleader",
						myCardTable.solved);
				myCardTable.prefs.putBoolean("menuup", myCardTable.menuup);
				myCardTable.prefs.flush();
			}

			if (myCardTable.deal1sound != null) {
				myCardTable.deal1sound.stop();
			}

			if (myCardTable.multisound != null) {
				myCardTable.multisound.stop();
			}

			if (myCardTable.menusound != null) {
				myCardTable.menusound.stop();
			}

			if (myCardTable.cheerssound != null) {
				myCardTable.cheerssound.stop();
			}
		}
	};

	@Override
	public void resume() {
		if (myCardTable != null) {
			myCardTable.gametime += System.currentTimeMillis() - pausetime;
			if (myCardTable.solved) {
				if (myCardTable.enablesound) {
					if (myCardTable.cheerssound != null) {

						// Restarts the cheer sound as a loop, only for a solved game with sound
						// on.
						myCardTable.cheerssound.play();
						myCardTable.cheerssound.stop();
						myCardTable.cheerssound.loop();

					}
				}
			}
		}
	};

}
