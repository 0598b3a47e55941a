package com.nornetra.pyramidlte;

import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Arrays;
import javazoom.jl.decoder.Bitstream;

/**
 * Runs PyramidLte as DesktopLauncher joins it (the stand-in, the English GameLang) on libGDX's
 * headless backend: a mock GL that compiles every shader, a 1280x720 screen, and an Input that
 * hands the test the stage that the game registers.
 */
class Game {
    /**
     * Marks an empty slot in a pile array, above the card ids 0-51. PlayTest.count stops at the
     * first one.
     */
    static final int EMPTY = 999;
    /**
     * Gives each game its own preferences directory, even when two games start in the same
     * nanosecond.
     */
    static int count;

    final String prefsdir;
    final HeadlessApplication app;
    final MockGraphics graphics;
    final Input input;
    final Net net;
    final GameLang lang = DesktopLauncher.EnglishLang();
    final PyramidLte pyramid;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final PrintStream stdout = System.out;
    Stage stage;
    CardTable table;

    Game() {
        this("prefs/" + System.nanoTime() + "-" + (count++) + "/");
    }

    /** A game that keeps its preferences in prefsdir under user.home (target/test-home). */
    Game(String prefsdir) {
        this.prefsdir = prefsdir;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = prefsdir;
        // An empty adapter only brings up the backend. The test calls the game's create and render
        // itself.
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        Gdx.app = spy(app);

        GL20 gl = mock(GL20.class);
        // Nonzero handles and a status of 1 let every shader compile and link without a GPU.
        // Argument 2 is the IntBuffer that gets the status.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl)
                .glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl)
                .glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;

        graphics = spy(new MockGraphics());
        Gdx.graphics = graphics;
        screen(1280, 720);
        // A fixed 0.05 s per frame, so animations advance the same on every render: 20 frames make
        // one second.
        doReturn(0.05f).when(graphics).getDeltaTime();

        input = mock(Input.class);
        doAnswer(inv -> stage = inv.getArgument(0)).when(input).setInputProcessor(any());
        Gdx.input = input;
        net = mock(Net.class);
        Gdx.net = net;

        // Each sound must be an MP3 with a frame the decoder can read.
        Audio audio = mock(Audio.class);
        when(audio.newSound(any())).thenAnswer(inv -> {
            FileHandle file = inv.getArgument(0);
            Bitstream stream = new Bitstream(file.read());
            // The file path is the failure message, so it names the sound that did not decode.
            assertNotNull(file.path(), stream.readFrame());
            stream.close();
            return mock(Sound.class);
        });
        Gdx.audio = audio;

        // Captures what the game prints, such as the "screen:" lines the tests look for. close()
        // restores the stream.
        System.setOut(new PrintStream(printed, true));
        DesktopServices services = new DesktopServices();
        pyramid = new PyramidLte(services, services, lang);
    }

    void screen(int w, int h) {
        doReturn(w).when(graphics).getWidth();
        doReturn(h).when(graphics).getHeight();
    }

    /** create() and render() until the table is dealt and its cards stand still. */
    Game start() {
        pyramid.create();
        // At most 5000 frames, which is 250 s of game time at 0.05 s each, for inSplash to reach
        // 2.
        for (int i = 0; i < 5000 && pyramid.inSplash != 2; i++) {
            pyramid.render();
        }
        table = pyramid.myCardTable;
        settle();
        return this;
    }

    /** Closes the first-run settings panel with the back key, as a first start needs. */
    Game started() {
        start();
        if (!table.loadsavedgame) {
            back();
        }
        return this;
    }

    void back() {
        stage.keyDown(Input.Keys.F1);
        frames(1);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            pyramid.render();
        }
    }

    /** Renders until no card moves, then once more so the piles are drawn at rest. */
    void settle() {
        // Capped at 400 frames (20 s of game time), so a card that never stops cannot hang the
        // test.
        for (int i = 0; i < 400 && (Boolean) get(table, "wearemoving"); i++) {
            pyramid.render();
        }
        frames(2);
    }

    /** Touches the actor at a point given as fractions of its size, lets go, and draws. */
    void tap(Actor a, float fx, float fy) {
        Vector2 p = screenPoint(a, fx, fy);
        // Screen coordinates, as stageToScreenCoordinates returns them.
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
        // A panel that the tap opens is drawn on the next frame: DrawTable draws before it checks.
        frames(2);
    }

    void tap(Actor a) {
        tap(a, 0.5f, 0.5f);
    }

    /** A touch on the screen that lands on no actor of a panel: justTouched at (x, y). */
    void touchScreen(int x, int y) {
        // The stubs are read on the next render. justTouched goes back to false so the touch is
        // seen once.
        when(input.justTouched()).thenReturn(true);
        when(input.getX()).thenReturn(x);
        when(input.getY()).thenReturn(y);
        frames(1);
        when(input.justTouched()).thenReturn(false);
    }

    Vector2 screenPoint(Actor a, float fx, float fy) {
        Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() * fx, a.getHeight() * fy));
        return stage.stageToScreenCoordinates(p);
    }

    Vector2 pressed;

    /** Presses a card and holds it past the 10 ms after which CheckDragged starts a drag. */
    void press(Actor card) throws InterruptedException {
        pressed = screenPoint(card, 0.5f, 0.5f);
        stage.touchDown((int) pressed.x, (int) pressed.y, 0, 0);
        // Wall time, not frames: the hold is measured on the clock, while frames have a fixed
        // delta.
        Thread.sleep(20);
        frames(1);
    }

    /** Drags the pressed card so its centre lands on the target's centre. */
    void dragTo(Actor target) {
        Vector2 to = screenPoint(target, 0.5f, 0.5f);
        stage.touchDragged((int) pressed.x + 1, (int) pressed.y, 0);
        frames(1);
        stage.touchDragged((int) to.x + 1, (int) to.y, 0);
        // Held still for a frame: CheckGlow looks at where the card stood before this frame's move.
        frames(2);
    }

    void drag(Actor card, Actor target) throws InterruptedException {
        press(card);
        dragTo(target);
    }

    /** Lets go of the dragged card; the stage hands the release to the card that was pressed. */
    void drop() {
        stage.touchUp(0, 0, 0, 0);
        frames(1);
    }

    /** The image of card c as the table shows it now. */
    Actor card(int c) {
        // cardf picks the face and imageindex the orientation, as in Card.actor.
        return deck()[c].actor[(Integer) get(table, "cardf")][(Integer) get(table, "imageindex")];
    }

    Card[] deck() {
        return (Card[]) get(table, "deck");
    }

    int[] pile(String name) {
        return (int[]) get(table, name);
    }

    int[][] tableau() {
        return (int[][]) get(table, "tableau");
    }

    SolGui gui() {
        return (SolGui) get(table, "MyGui");
    }

    /** Empties every pile, so a test can lay out the cards it needs. */
    void clear() {
        // Only the piles are emptied. The undo records and the game time stay.
        for (String name : new String[] {"waste", "flipped", "foundation"}) {
            Arrays.fill(pile(name), EMPTY);
        }
        for (int[] row : tableau()) {
            Arrays.fill(row, EMPTY);
        }
    }

    /** Lays out the piles: each array is a pile from the bottom up; frames are drawn after. */
    void lay(int[][] rows, int[] waste, int[] flipped) {
        clear();
        for (int r = 0; r < rows.length; r++) {
            // A short row keeps EMPTY past its cards, since clear() ran first.
            System.arraycopy(rows[r], 0, tableau()[r], 0, rows[r].length);
        }
        System.arraycopy(waste, 0, pile("waste"), 0, waste.length);
        System.arraycopy(flipped, 0, pile("flipped"), 0, flipped.length);
        frames(2);
    }

    String printed() {
        return printed.toString();
    }

    void close() {
        System.setOut(stdout);
        app.exit();
    }

    /**
     * getDeclaredField finds only fields declared on the object's own class. A missing name fails
     * the test with an AssertionError.
     */
    static Object get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Card ids: spades 0-12, hearts 13-25, clubs 26-38, diamonds 39-51, each ace to king. */
    static int id(char suit, int val) {
        // For example id('H', 8) = 1 * 13 + 8 - 1 = 20. A suit not in "SHCD" gives indexOf -1 and
        // so a negative id.
        return "SHCD".indexOf(suit) * 13 + val - 1;
    }
}
