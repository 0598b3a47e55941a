/*
 * Shows a cup animation on a Stage: a cup image that zooms and spins in, a looping frame
 * animation, and an optional native-ad image. addactor must run first to load the textures and
 * create the three actors. showme then lays them out, and each call advances the frame animation
 * by one frame delta. hideme resets everything so the next showme zooms in again. With a loaded
 * native ad and a nonzero nativesizex, the cup sits left of the ad and the animation above it;
 * otherwise both are centred on the table. GameLang positions are in device pixels and are mapped
 * to the CardTable's width and height.
 */
package com.nornetra.pyramidlte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class DoAnim {

	public Texture nativeregion;
	private Texture cuptexture;

	public GameLang lang;

	public Image nativead;

	/**
	 * Must be set before showme or hideme, which use it to show and hide the native view.
	 */
	public ActionResolver androidservices;
	private TextureRegion actorframe;
	private TextureRegion frame;
	private TextureAtlas animsatlas;
	private Image cupactor;
	private Image animactor;
	/**
	 * Elapsed animation time in seconds, not a frame number; hideme resets it to 0.
	 */
	private float animindex;
	private float t;
	private Animation<TextureRegion> myanim;
	/**
	 * True from showme until hideme.
	 */
	public boolean onscreen;
	/**
	 * Table dimensions that showme uses to centre the cup and animation when there is no native
	 * layout.
	 */
	private float aw;
	private float ah;
	private Array<TextureAtlas.AtlasRegion> animframes;
	private float t2;
	/**
	 * Records whether showNative was called, so hideme calls hideNative only in that case.
	 */
	private boolean showingnative = false;
	/**
	 * True when the next showme must start the zoom-in; addactor and hideme set it, and the zoom
	 * start clears it.
	 */
	private boolean dozoom;
	private CardTable ct;

	public DoAnim(CardTable mct) {
		ct = mct;
		onscreen = false;
	}

	public void main() {

	}

	public void addactor(Stage gStage) {

		// The native image is created once and reused on later calls, so its texture choice is
		// fixed by smallnative at first creation.
		if (nativead == null) {
			if (!lang.smallnative) {
				nativeregion = new Texture(
						Gdx.files.internal("data/native.png"));
			} else {
				nativeregion = new Texture(Gdx.files
						.internal("data/smallnative.png"));
			}
			nativead = new Image(nativeregion);
		}

		gStage.addActor(nativead);
		// The image is 2.5% larger than the native slot and shifted back by half the excess so it
		// stays centred. For example, a 200-unit slot gives a 205-unit image placed 2.5 units left
		// and below.
		nativead.setWidth(realToScreenX(lang.nativesizex) * 1.025f);
		nativead.setHeight(realToScreenY(lang.nativesizey) * 1.025f);
		nativead.setX(realToScreenX(lang.nativex)
				- (nativead.getWidth() - realToScreenX(lang.nativesizex)) / 2f);
		nativead.setY(realToScreenY(lang.nativey)
				- (nativead.getHeight() - realToScreenY(lang.nativesizey)) / 2f);
		nativead.setVisible(false);

		aw = ct.height;
		ah = ct.width;

		// On a repeat call, the old cup and animation actors are removed and their texture and
		// atlas are freed before new ones load.
		if (cupactor != null) {
			cupactor.remove();
			animactor.remove();
			cleanup();
		}
		cuptexture = new Texture(Gdx.files.internal("data/animation/cup.png"));
		cupactor = new Image(cuptexture);
		// With a native slot of width w in table units, the cup is 95% of the shorter table side
		// minus 1.2w, clamped to between 1.2w and 1.45w. For example, a 1000x600 table with w=200
		// gives 570-240=330, which is clamped to 290.
		if (lang.nativesizex != 0) {
			float smallest = ct.width * 0.95f;
			if (ct.height * 0.95f < smallest) {
				smallest = ct.height * 0.95f;
			}
			int cupsize = (int) (smallest - realToScreenX(lang.nativesizex)
					* 1.2f);
			if (cupsize < realToScreenX(lang.nativesizex) * 1.2f) {
				cupsize = (int) (realToScreenX(lang.nativesizex) * 1.2f);
			}
			if (cupsize > realToScreenX(lang.nativesizex) * 1.45f) {
				cupsize = (int) (realToScreenX(lang.nativesizex) * 1.45f);
			}
			cupactor.setWidth(cupsize);
			cupactor.setHeight(cupsize);
		} else {
			// Without a native slot, the cup is a square 65% of the shorter table side.
			float smallest = ct.width * 0.65f;
			if (ct.height * 0.65f < smallest) {
				smallest = ct.height * 0.65f;
			}
			cupactor.setWidth(smallest);
			cupactor.setHeight(smallest);
		}
		// A centred origin makes the scale and rotation pivot on the cup's middle.
		cupactor.setOrigin(cupactor.getWidth() / 2f, cupactor.getHeight() / 2f);
		cupactor.setVisible(false);
		cupactor.setScale(0.015f);
		cupactor.setRotation(0);
		gStage.addActor(cupactor);

		animsatlas = new TextureAtlas(
				Gdx.files.internal("data/animation/pack"));
		animframes = animsatlas.findRegions("frame");
		// Uses the atlas regions named "frame", at 0.05 s each, which is 20 frames per second.
		myanim = new Animation<TextureRegion>(0.05f, animframes);
		animindex = 0;
		frame = myanim.getKeyFrame(animindex, true);
		// showme changes the displayed frame by calling setRegion on actorframe rather than
		// building new images.
		actorframe = frame;
		animactor = new Image(actorframe);
		animactor.setOrigin(0f, 0f);
		animactor.setZIndex(230);
		animactor.setVisible(false);
		gStage.addActor(animactor);

		dozoom = true;

	}

	public void showme(Stage gStage) {
		onscreen = true;

		// The native position is recomputed on every call, so changed GameLang coordinates take
		// effect.
		nativead.setX(realToScreenX(lang.nativex)
				- (nativead.getWidth() - realToScreenX(lang.nativesizex)) / 2f);
		nativead.setY(realToScreenY(lang.nativey)
				- (nativead.getHeight() - realToScreenY(lang.nativesizey)) / 2f);

		aw = ct.width;
		ah = ct.height;

		// In the native layout, 70% of the cup's width lies left of the ad's x, and its bottom
		// sits 7.5% of the slot height below the ad's y.
		if ((lang.nativeloaded) && (lang.nativesizex != 0 && lang.shownative)) {

			cupactor.setX(realToScreenX(lang.nativex) - cupactor.getWidth()
					* 0.7f);
			cupactor.setY(realToScreenY(lang.nativey) - realToScreenY(lang.nativesizey) * 0.075f);

			nativead.setVisible(true);
		} else {
			nativead.setVisible(false);
			cupactor.setX(aw / 2 - cupactor.getWidth() / 2);
			cupactor.setY(ah / 2 - cupactor.getHeight() / 2);
		}

		// Runs once per show: it requests the native view if the conditions hold, then scales the
		// cup from 1% to full size while rotating it to 360 degrees over 3 seconds.
		if (dozoom) {

			if ((lang.nativeloaded) && (lang.nativesizex != 0 && lang.shownative)) {
				androidservices.showNative();
				showingnative = true;
			} else {
				showingnative = false;
			}

			cupactor.setVisible(true);
			cupactor.setScale(0.01f);
			cupactor.setZIndex(999);
			cupactor.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 3f), Actions.rotateTo(360f,3f)));
			dozoom = false;
		}

		if (dozoom == false) {
			// The frame animation starts only after the cup's actions have finished and been
			// removed, except in the native layout, where it starts at once.
			if (cupactor.getActions().size == 0
					|| ((lang.nativesizex != 0) && (lang.nativeloaded && lang.shownative))) {
				
				frame = myanim.getKeyFrame(animindex, true);
				actorframe.setRegion(frame);

				if ((lang.nativeloaded) && (lang.nativesizex != 0 && lang.shownative)) {
					// The animation is scaled by t so its width matches the slot width with aspect
					// kept, then placed above the slot with a gap of 1.25% of the slot height.
					t = realToScreenX(lang.nativesizex) / animactor.getWidth();
					t2 = animactor.getWidth() * t;
					animactor.setWidth(t2);
					t2 = animactor.getHeight() * t;
					animactor.setHeight(t2);
					animactor.setX(realToScreenX(lang.nativex));
					animactor
							.setY(realToScreenY(lang.nativey)
									+ realToScreenY(lang.nativesizey)
									+ realToScreenY(lang.nativesizey)
									* 0.0125f);
				} else {
					// The animation takes the cup's width with its height scaled by the same
					// ratio, and is centred, then lowered by an eighth of the cup height.
					t = animactor.getWidth();
					animactor.setWidth(cupactor.getWidth());
					t2 = animactor.getHeight()
							* (animactor.getWidth() / t);
					animactor.setHeight(t2);
					animactor.setX(aw / 2 - animactor.getWidth() / 2);
					animactor.setY(ah / 2 - animactor.getHeight() / 2
							- cupactor.getHeight() / 8);
				}
				animactor.setVisible(true);
				animactor.setZIndex(9999);

				// Looping key-frame lookup wraps this time, so it can grow without bound.
				animindex += Gdx.graphics.getDeltaTime();
			}
		}
		// Setting a large index moves the native image to the end of the stage's draw order, so it
		// draws on top.
		nativead.setZIndex(99999);
	}

	/**
	 * Scales a device-pixel x by table width over screen width and truncates it. For example, 540
	 * on a 1080-wide screen with a 720-wide table gives 360.
	 */
	private int realToScreenX(int ix) {
		return (int) ((float) ix / Gdx.graphics.getWidth() * ct.width);
	}

	private int realToScreenY(int iy) {
		return (int) ((float) iy / Gdx.graphics.getHeight() * ct.height);
	}

	/**
	 * Returns the actors to the state addactor leaves them in, and calls hideNative only if showme
	 * called showNative.
	 */
	public void hideme(Stage gStage) {
		onscreen = false;
		animindex = 0;
		animactor.setVisible(false);
		cupactor.setScale(0.01f);
		cupactor.setRotation(0f);
		cupactor.clearActions();
		cupactor.setVisible(false);
		nativead.setVisible(false);
		if (showingnative) {
			androidservices.hideNative();
		}
		dozoom = true;
	}

	/**
	 * Frees the cup texture and animation atlas, which are set only in addactor, so addactor must
	 * have run first.
	 */
	public void cleanup() {
		cuptexture.dispose();
		animsatlas.dispose();
	}
}
