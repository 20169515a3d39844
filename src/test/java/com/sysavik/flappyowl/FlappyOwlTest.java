/*
 * Runs the real game from JUnit. start() launches DesktopLauncher on its own thread, with
 * user.home pointed at a temporary folder, and waits until Gdx.app exists. Each check goes through
 * on() to the game's render thread, so it runs between frames. There it reads and writes
 * FlappyOwl's private fields by reflection and calls frame() to render single frames. All tests
 * share one game and window, and play() resets the fields a run depends on. The test ordered 1
 * runs first, and the resize and close tests carry the highest orders, so they run last.
 */
package com.sysavik.flappyowl;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.ScreenUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Starts the game through DesktopLauncher in a real window. Each check runs on the game's thread
 * between two of its frames: it puts the game in the state it needs and renders frames itself,
 * with or without a tap. Preferences go to a temporary home folder.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FlappyOwlTest {

	/**
	 * Like Runnable, but it may throw checked exceptions, so checks can use reflection and sleep
	 * directly.
	 */
	interface Check { void run() throws Exception; }

	/**
	 * The stored-score test reads preferences back from the .prefs folder under this directory.
	 */
	private static File home;
	/**
	 * DesktopLauncher.main blocks until the window closes, so the last test joins this thread to
	 * see the game end.
	 */
	private static Thread launcher;
	private static FlappyOwl game;

	@BeforeAll
	static void start() throws Throwable {
		// The property is set before the launch so that preferences the game writes under .prefs
		// land in the temporary folder.
		home = Files.createTempDirectory("flappyowl").toFile();
		System.setProperty("user.home", home.getPath());
		launcher = new Thread(() -> DesktopLauncher.main(new String[0]));
		launcher.start();
		while (!(Gdx.app instanceof Lwjgl3Application)) Thread.sleep(50);
		// Gdx.app is only set once the launcher thread has built the application, so the loop
		// above polls for it.
		on(() -> game = (FlappyOwl) Gdx.app.getApplicationListener());
	}

	/**
	 * Posts the check with postRunnable and waits at most 30 seconds. The check's own failure,
	 * such as an AssertionError, is unwrapped so JUnit reports it directly. A stalled game thread
	 * surfaces as a TimeoutException instead.
	 */
	private static void on(Check check) throws Throwable {
		FutureTask<Void> task = new FutureTask<>(() -> { check.run(); return null; });
		Gdx.app.postRunnable(task);
		try {
			task.get(30, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			throw e.getCause();
		}
	}

	/**
	 * Field.set unwraps and then widens, so set("posicaoPassaroVertical", 600) with an Integer can
	 * fill a float field. A Float, however, cannot fill an int field.
	 */
	private static Field field(String name) throws Exception {
		Field field = FlappyOwl.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static Object get(String name) throws Exception { return field(name).get(game); }

	private static void set(String name, Object value) throws Exception { field(name).set(game, value); }

	/** Renders one frame of the game; a tap answers justTouched() with true. */
	private static void frame(boolean tap) {
		// The real input is kept so that every call except justTouched passes through to it, and
		// it is put back after the frame.
		Input input = Gdx.input;
		if (tap) Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class},
				(proxy, method, args) -> method.getName().equals("justTouched") ? true : method.invoke(input, args));
		// Rendering on this thread is needed because the check already runs inside the game loop.
		game.render();
		Gdx.input = input;
	}

	/** A sound that lists the calls it gets. */
	private static Sound sound(List<String> calls) {
		// play() on Sound returns a long id, so the proxy answers 0 for long results; a null there
		// would fail unboxing.
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
				(proxy, method, args) -> {
					calls.add(method.getName());
					return method.getReturnType() == long.class ? 0L : null;
				});
	}

	/** RGB of the frame just rendered at a point of the 575x1024 world. */
	private static int pixel(float x, float y) {
		// Scales world coordinates to window pixels on the assumption that the world fills the
		// window. For example, x 287 in a 450-wide window reads column 287*450/575 = 224. Both the
		// world and glReadPixels count y upward from the bottom.
		byte[] rgba = ScreenUtils.getFrameBufferPixels((int) (x * Gdx.graphics.getWidth() / 575),
				(int) (y * Gdx.graphics.getHeight() / 1024), 1, 1, false);
		// Bytes are signed, so each is masked with 255 before being packed into 0xRRGGBB, the same
		// form color() returns.
		return (rgba[0] & 255) << 16 | (rgba[1] & 255) << 8 | rgba[2] & 255;
	}

	private static int color(String image) {
		// getPixel gives RGBA8888, so an unsigned shift by 8 drops the alpha. The top-left pixel
		// serves as the image's colour.
		return new Pixmap(Gdx.files.internal(image + ".png")).getPixel(0, 0) >>> 8;
	}

	/** Play with the owl at rest in the middle of the gap and the pipe well to its right. */
	private static void play() throws Exception {
		set("estadoJogo", 1);
		set("posicaoPassaroVertical", 600);
		set("velocidadeQueda", 0);
		set("posicaoMovimentoCanoHorizontal", 400);
		set("espacoEntreCanos", 300);
		set("alturaEntreCanosRandomica", 0);
		set("velocidadeHorizontal", 1);
		set("marcouPonto", false);
	}

	/**
	 * This test runs first, while the game is still on its start screen. For each wing image it
	 * sets variacao to k + 0.5 minus ten times the frame time. If the frame adds that much,
	 * variacao ends up mid-way through slot k: for k = 2 at 1/60 s it starts at 2.333 and reaches
	 * 2.5.
	 */
	@Test
	@Order(1)
	void startsOnTheStartScreenInAPortraitWindow() throws Throwable {
		on(() -> {
			assertTrue(Gdx.graphics.getHeight() > Gdx.graphics.getWidth());
			assertEquals(0, get("estadoJogo"));
			assertEquals(0, get("pontuacao"));
			String[] wings = {"passaro1", "passaro2", "passaro3", "passaro2"};
			for (int k = 0; k < wings.length; k++) {
				set("variacao", k + 0.5f - Gdx.graphics.getDeltaTime() * 10);
				frame(false);
				float y = (float) get("posicaoPassaroVertical");
				assertEquals(color(wings[k]), pixel(155, y + 27), wings[k]);
				assertEquals(color("flappyowl-tap"), pixel(287, y - 190));
			}
		});
	}

	@Test
	void aTapStartsARunWherePipesGroundAndBackdropsScrollAndWrap() throws Throwable {
		on(() -> Thread.sleep(250)); // the start tap lands on a slow frame
		on(() -> {
			play();
			set("estadoJogo", 0);
			frame(true);
			assertEquals(1, get("estadoJogo"));
			assertEquals(1, get("nivel"));
			// The tap sets a per-frame speed of 200/60 ≈ 3.333 whatever the slow frame's length.
			float speed = (float) get("velocidadeHorizontal");
			assertEquals(200 / 60f, speed, 1e-4);
			String[] layers = {"posicaoMovimentoCanoHorizontal", "posicaoMovimentoChaoHorizontal",
					"posicaoMovimentoFundoHorizontal", "posicaoMovimentoFundoMontanhas", "posicaoMovimentoFundoCidade",
					"posicaoMovimentoFundoFloresta"};
			// The pipe and ground move at full speed and the four backdrops at speed over 12, 9, 6
			// and 4. The forest, for example, moves 3.333/4 ≈ 0.833 a frame.
			float[] ratios = {1, 1, 12, 9, 6, 4};
			for (String layer : layers) set(layer, 300f);
			frame(false);
			for (int i = 0; i < layers.length; i++) {
				// After one frame each layer sits one step left of 300. Each is then set half a
				// step from the edge, so the next frame takes it below zero.
				assertEquals(300 - speed / ratios[i], (float) get(layers[i]), 1e-3, layers[i]);
				set(layers[i], speed / ratios[i] / 2);
			}
			// every layer but the pipe wraps round as soon as it passes the left edge
			frame(false);
			// The pipe, at index 0, is left out here; its own wrap rule is checked in the next
			// test.
			for (int i = 1; i < layers.length; i++) assertEquals(575f, get(layers[i]), layers[i]);
		});
	}

	@Test
	void aTapInPlayLiftsTheOwlWithTheWingSoundAndGravityPullsItBack() throws Throwable {
		on(() -> {
			List<String> calls = new ArrayList<>();
			set("flap", sound(calls));
			play();
			frame(true);
			assertEquals(-13f, get("velocidadeQueda"));
			assertEquals(Arrays.asList("play"), calls);
			frame(false);
			assertEquals(-12.2f, (float) get("velocidadeQueda"), 1e-4);
			// The expected 611.4 is 600, less the 0.8 fall of the tap frame, plus the 12.2 rise of
			// the next frame.
			assertEquals(600 - 0.8f + 12.2f, (float) get("posicaoPassaroVertical"), 1e-3);
		});
	}

	@Test
	void aPipeComesBackOnTheRightWithANewGapOnlyOnceWhollyOffTheLeft() throws Throwable {
		on(() -> {
			play();
			set("marcouPonto", true);
			set("posicaoMovimentoCanoHorizontal", -98.5f);
			frame(false);
			// At -98.5 the pipe is not yet wholly off, so it only moves one unit at speed 1.
			assertEquals(-99.5f, get("posicaoMovimentoCanoHorizontal"));
			for (boolean highest : new boolean[] {false, true}) {
				set("numeroRandomico", new Random() {
					@Override
					public int nextInt(int bound) { return highest ? bound - 1 : 0; }
				});
				set("marcouPonto", true);
				set("posicaoMovimentoCanoHorizontal", -100f);
				frame(false);
				assertEquals(575f, get("posicaoMovimentoCanoHorizontal"));
				assertEquals(highest ? 299f : 200f, get("espacoEntreCanos"));
				assertEquals(highest ? 134f : -135f, get("alturaEntreCanosRandomica"));
				// The flag is cleared so that the returning pipe can score again.
				assertEquals(false, get("marcouPonto"));
			}
		});
	}

	@Test
	void passingAPairOfPipesScoresOnePoint() throws Throwable {
		on(() -> {
			play();
			set("pontuacao", 0);
			set("aumentoVelocidade", 0);
			set("posicaoMovimentoCanoHorizontal", 50.5f);
			frame(false);
			// The second frame checks that marcouPonto keeps the same pipe from counting twice.
			assertEquals(1, get("pontuacao"));
			frame(false);
			assertEquals(1, get("pontuacao"));
		});
	}

	@Test
	void every20PointsTheLevelRisesWithAPingAndTenPercentMoreSpeed() throws Throwable {
		on(() -> {
			List<String> calls = new ArrayList<>();
			set("ping", sound(calls));
			play();
			set("pontuacao", 19);
			set("aumentoVelocidade", 19);
			set("nivel", 1);
			set("velocidadeHorizontal", 10f);
			set("posicaoMovimentoCanoHorizontal", 50.5f);
			frame(false);
			assertEquals(20, get("pontuacao"));
			assertEquals(2, get("nivel"));
			assertEquals(0, get("aumentoVelocidade"));
			assertEquals(Arrays.asList("play"), calls);
			// A 10 percent rise takes speed 10 to 11, and each backdrop speed is recomputed as 11
			// over its ratio.
			assertEquals(11f, (float) get("velocidadeHorizontal"), 1e-4);
			assertEquals(11f / 12, (float) get("velocidadeFundo"), 1e-4);
			assertEquals(11f / 9, (float) get("velocidadeFundoMontanhas"), 1e-4);
			assertEquals(11f / 6, (float) get("velocidadeFundoCidade"), 1e-4);
			assertEquals(11f / 4, (float) get("velocidadeFundoFloresta"), 1e-4);
		});
	}

	@Test
	void hittingAPipeTheGroundOrTheTopEndsTheRunAndShowsTheStartButton() throws Throwable {
		on(() -> {
			// owl height and pipe position: lower pipe, upper pipe, ground, top of the screen
			float[][] hits = {{300, 100}, {780, 100}, {150, 400}, {1030, 400}};
			for (float[] hit : hits) {
				play();
				set("posicaoPassaroVertical", hit[0]);
				set("posicaoMovimentoCanoHorizontal", hit[1]);
				frame(false);
				// The message names the height, so a failure shows which of the four cases did not
				// end the run.
				assertEquals(2, get("estadoJogo"), "owl at " + hit[0]);
			}
			// the owl drops while the pipes stand still
			Object pipe = get("posicaoMovimentoCanoHorizontal");
			float y = (float) get("posicaoPassaroVertical");
			frame(false);
			assertTrue((float) get("posicaoPassaroVertical") < y);
			assertEquals(pipe, get("posicaoMovimentoCanoHorizontal"));
			// The game-over state must put the restart button on the stage.
			assertTrue(((Stage) get("stage")).getActors().contains((Button) get("botaoRestart"), true));
		});
	}

	@Test
	void aBeatenBestScoreIsStoredWithItsLevel() throws Throwable {
		on(() -> {
			Preferences placar = (Preferences) get("placar");
			// Seeds a best score of 5 at level 1 in the game's own Preferences and flushes it to
			// disk.
			placar.putInteger("Placar_max", 5).putInteger("Nivel_max", 1).flush();
			// score and level of two runs: the first beats 5, the second only ties with it
			for (int[] run : new int[][] {{7, 2}, {7, 3}}) {
				play();
				set("pontuacao", run[0]);
				set("nivel", run[1]);
				set("posicaoPassaroVertical", 150);
				// Height 150 hits the ground, so every frame ends its run and compares the score
				// with the best.
				frame(false);
			}
			// A fresh Preferences on the file reads what was flushed rather than the game's copy
			// in memory. The stored 7 with level 2 shows that the tie at level 3 did not overwrite
			// it.
			Preferences stored = new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(home, ".prefs/Nivel_max"), FileType.Absolute));
			assertEquals(7, stored.getInteger("Placar_max"));
			assertEquals(2, stored.getInteger("Nivel_max"));
		});
	}

	@Test
	void theStartButtonResetsTheRunAndGoesBackToTheStartScreen() throws Throwable {
		on(() -> {
			play();
			set("pontuacao", 3);
			set("nivel", 2);
			set("posicaoPassaroVertical", 150);
			frame(false);
			Stage stage = (Stage) get("stage");
			Button button = (Button) get("botaoRestart");
			// The count is taken after the first game over; the further frame and the second game
			// over must not add to it.
			int listeners = button.getListeners().size;
			frame(false);
			// Stage.touchDown takes screen coordinates with y pointing down, so the point (10, 10)
			// inside the button is converted through the stage.
			Vector2 at = stage.stageToScreenCoordinates(button.localToStageCoordinates(new Vector2(10, 10)));
			stage.touchDown((int) at.x, (int) at.y, 0, 0);
			stage.touchUp((int) at.x, (int) at.y, 0, 0);
			assertEquals(3, get("estadoJogo"));
			assertEquals(0, get("pontuacao"));
			assertEquals(0, get("nivel"));
			// A reset run puts the owl back at 662 and the pipe at the right edge, 575.
			assertEquals(662f, get("posicaoPassaroVertical"));
			assertEquals(575f, get("posicaoMovimentoCanoHorizontal"));
			frame(true);
			assertEquals(0, get("estadoJogo"));
			frame(true);
			assertEquals(1, get("estadoJogo"));
			// a second game over keeps the button to one restart listener
			set("posicaoPassaroVertical", 150);
			frame(false);
			assertEquals(2, get("estadoJogo"));
			assertEquals(listeners, button.getListeners().size);
		});
	}

	@Test
	@Order(Integer.MAX_VALUE - 1)
	void resizingTheWindowStretchesTheWorldToFillIt() throws Throwable {
		// The resize is requested on the game thread. The waiting loop below stays off it so that
		// frames can process the new size.
		on(() -> Gdx.graphics.setWindowedMode(700, 700));
		for (int tries = 0; tries < 100 && Gdx.graphics.getWidth() != 700; tries++)
			Thread.sleep(50);
		on(() -> {
			set("estadoJogo", 0);
			frame(false);
			// The bottom-right corner of the world must show ground, which proves the world is
			// stretched to the full width and not letterboxed.
			assertEquals(color("chao"), pixel(574, 1));
			assertEquals(700, ((Stage) get("stage")).getViewport().getScreenHeight());
		});
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void closingTheWindowEndsTheGameAndReleasesItsSoundsAndFontGenerator() throws Throwable {
		// Filled on the game thread and read here only after join, which makes those writes
		// visible to this thread.
		List<String> calls = new ArrayList<>();
		on(() -> {
			set("flap", sound(calls));
			set("ping", sound(calls));
			set("generator", new FreeTypeFontGenerator(Gdx.files.internal("fonts/ARLRDBD.TTF")) {
				@Override
				public void dispose() {
					calls.add("generator");
					super.dispose();
				}
			});
			((Lwjgl3Graphics) Gdx.graphics).getWindow().closeWindow();
		});
		launcher.join(30000);
		assertFalse(launcher.isAlive());
		// Both sounds must be disposed first, then the font generator.
		assertEquals(Arrays.asList("dispose", "dispose", "generator"), calls);
	}
}
