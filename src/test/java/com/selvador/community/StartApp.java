package com.selvador.community;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app under Robolectric with the stub server
 * running, waits for its first screen, writes target/start-screen.png and prints the texts it
 * shows. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppDriver app = AppDriver.launch();
		// Output prints the SCREEN path first, then one TEXT line per text shown, so each can be
		// picked out by its prefix.
		File png = app.snap("start-screen");
		System.out.println("SCREEN " + png.getAbsolutePath());
		for (String text : app.texts()) System.out.println("TEXT " + text);
	}
}
