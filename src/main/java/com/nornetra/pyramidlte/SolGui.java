/*
 * Wires seven Image buttons (shuffle, undo, settings, uri, up, down, leader) to pairs of boolean
 * flags: the first flag of each pair goes true on touch-down, the second on touch-up. Other code
 * assigns the actors, calls InitGui, then polls the flags and resets them itself, since the
 * listeners only ever set them to true. The TextureRegion fields are held but never read here.
 */
package com.nornetra.pyramidlte;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SolGui {
    public TextureRegion shuffleregion;
    public Image shuffleactor;
    /**
     * Public so callers can read and clear them; only the listeners below set them.
     */
    public boolean shuffled;public boolean shuffleu;
    public TextureRegion undoregion;
    public Image undoactor;
    public boolean undod;public boolean undou;
    public TextureRegion settingsregion;
    public Image settingsactor;
    public boolean setd;public boolean setu;
    public TextureRegion uriregion;
    public Image uriactor;
    public boolean urid;public boolean uriu;
    public TextureRegion upregion;
    public Image upactor;
    public boolean upd;public boolean upu;
    public TextureRegion downregion;
    public Image downactor;
    public boolean downd;public boolean downu;
    public TextureRegion leaderregion;
    public Image leaderactor;
    public boolean leaderd;public boolean leaderu;

    public void main(){
    }

    /**
     * Every actor field must be assigned before this call, or it throws NullPointerException at
     * the first null one and leaves later buttons unwired. Calling it again clears the flags and
     * adds a second listener to each actor.
     */
    public void InitGui(){
        // Flags are cleared before wiring, so no stale press survives a re-init.
        shuffled=false;shuffleu=false;
        shuffleactor.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                shuffled = true;
                // True claims the pointer, which makes scene2d send touchUp to this listener;
                // returning false would leave shuffleu always false.
                return true;
            }
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                // Fires on release even when the pointer has moved off the actor, because the
                // touch was claimed in touchDown.
                shuffleu = true;
            }
        });

        undod=false;undou=false;
        undoactor.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                undod = true;
                return true;
            }
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                undou = true;
            }
        });

        setd=false;setu=false;
        settingsactor.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                setd = true;
                return true;
            }
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                setu = true;
            }
        });

        urid=false;uriu=false;
        uriactor.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                urid = true;
                return true;
            }
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                uriu = true;
            }
        });

        upd=false;upu=false;
        upactor.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                upd = true;
                return true;
            }
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                upu = true;
            }
        });
        // The remaining pairs repeat the shuffle pattern exactly, with each listener closing over
        // this instance to write its own two fields.
        downd=false;downu=false;
        downactor.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                downd = true;
                return true;
            }
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                downu = true;
            }
        });
        // leaderd and leaderu are reset here too, so a press recorded before InitGui is discarded
        // like the others.
        leaderd=false;leaderu=false;
        leaderactor.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                leaderd = true;
                return true;
            }
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                leaderu = true;
            }
        });
    }
}
