package com.selrero.SoccerGameClient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (mvn -q test -Dtest=SoccerClientStart): Robolectric plays Android, the host. It makes the
 * manifest's application, DemoApplication, launches SoccerClient as the launcher does and runs the
 * main looper until the pending work is done. The app's log and the engine stand-in's lines go to
 * standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class SoccerClientStart {

	@Test
	public void start() {
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SoccerClient.class.getName());
		Robolectric.buildActivity(SoccerClient.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
