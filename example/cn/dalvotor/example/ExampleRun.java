/*
 * Drives ExampleGameActivity under Robolectric until its callback chain sets finished, or until 60
 * seconds of wall-clock time pass. Results are posted to the main looper, so the test has to drain
 * that looper itself.
 */
package cn.dalvotor.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example game under Robolectric against the back end's stand-in that is already running
 * (README: "Run the example"). Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() throws Exception {
		ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		// The deadline is measured in wall-clock milliseconds. Each loop pass costs at least 20 ms
		// of sleep, so there are at most about 3000 passes.
		long end = System.currentTimeMillis() + 60000;
		while (!game.finished && System.currentTimeMillis() < end) {
			// Runs whatever the SDK posted to the main looper. Without this, the handler messages
			// that lead to the callbacks would never run.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Reached only if the deadline passed first.
		if (!game.finished)
			throw new AssertionError("the example got no result within 60 s");
		Thread.sleep(1000); // the role report goes out on its own thread
	}
}
