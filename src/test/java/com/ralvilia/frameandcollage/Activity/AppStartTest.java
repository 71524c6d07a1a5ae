/*
 * Starts SplashActivity under Robolectric with the network marked available. It steps the main
 * looper's clock to check that MainActivity is started at 2 s and not before, and that the splash
 * finishes. It also checks that a daily repeating alarm is set for 09:00. Finally it builds
 * MainActivity from the captured intent, draws its decor view into a bitmap, and writes that
 * bitmap out as a PNG for viewing.
 */
package com.ralvilia.frameandcollage.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.Calendar;

import com.ralvilia.frameandcollage.TestNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** The app's start (README): Splash, then Home after 2 s, with the daily reminder set for 09:00. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashOpensHomeAfterTwoSecondsWithDailyReminderAtNine() throws Exception {
        TestNetwork.set(RuntimeEnvironment.getApplication(), true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms first proves nothing starts early; the next 100 ms brings the clock to exactly
        // 2000 ms, when the start must already have happened.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AlarmManager alarms = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger time is read back through a default-zone Calendar, so hour and minute are
        // checked as local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Building Home from the splash's own intent keeps whatever extras the splash put into it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View screen = home.getWindow().getDecorView();
        // The decor view has its laid-out size after setup, so the bitmap matches the whole
        // window.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        // The relative path resolves against the test's working directory; FileOutputStream throws
        // if the target directory does not exist.
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("In front: " + home.getClass().getName() + "; screen: " + out.getAbsolutePath());
    }
}
