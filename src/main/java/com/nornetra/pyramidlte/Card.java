package com.nornetra.pyramidlte;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Holds one playing card: its images, indexed [face][orientation], its suit and value, and the
 * touch and drag flags that its listeners raise.
 */
public class Card {
    /**
     * Images indexed [face][orientation]; SetupTouch adds one listener to both faces of an
     * orientation.
     */
    public Image[][] actor;
    char suit;
    boolean isred;
    int val;
    String cardfilename;
    boolean touchd;
    boolean touchu;
    boolean drag;
    int dragx;
    int dragy;
    int ox;
    int oy;
    /**
     * The press time from System.currentTimeMillis, so how long a press has lasted is measured on
     * the clock.
     */
    long dtime;

    /**
     * Adds to actor[0][index] and actor[1][index] a listener that records press, drag and
     * release; CardTable reads the flags and clears them.
     */
    public void SetupTouch(int index){
        InputListener listener = new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                touchd = true;
                drag = true;
                dtime = System.currentTimeMillis();
                // The home spot that a drop with no partner slides the card back to.
                ox = (int) event.getListenerActor().getX();
                oy = (int) event.getListenerActor().getY();
                // Returning true makes the stage send this listener the drags and the release of
                // the same touch.
                return true;
            }
            public void touchDragged(InputEvent event, float x, float y,
                                     int pointer) {
                // In the actor's own coordinates, so CheckDragged keeps the grabbed point under
                // the finger.
                dragx = (int) x;
                dragy = (int) y;
            }
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                touchu = true;
            }
        };
        // One listener serves both faces, so the flags are set whichever face is showing.
        actor[0][index].addListener(listener);
        actor[1][index].addListener(listener);
    }
}
