/*
 * Records presses on any of its Image actors, or on its Label, as two shared flags, touchd and
 * touchu, which other code polls. The same two flags serve every actor and the label, so the
 * object cannot tell which one was touched, and nothing here clears them.
 */
package com.nornetra.pyramidlte;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Settings {
    public Image[] actor;
    public Label label;
    boolean touchd;
    boolean touchu;
    public TextureRegion[] region;
    boolean value;
    String name;
    String text;
    char type;

    public void main(){
    }

    /**
     * index must lie within actor, and actor must already be filled, or this throws; each call
     * adds another listener.
     */
    public void SetupTouch(int index){
        actor[index].addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                touchd = true;
                // Returning true claims the touch, so scene2d then delivers the matching touchUp
                // to this listener.
                return true;
            }
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                touchu = true;
            }
        });
    }

    public void SetupLabelTouch(){
        label.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                touchd = true;
                return true;
            }
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                touchu = true;
            }
        });
    }

}
