/*
 * Runs the home screen and app-wide behaviour through Robolectric as a user would: permission
 * prompts, the collage guide, picking photos and the limits on them, the more menu, back handling,
 * the reminder alarm, the crash screen, and ads that never load. setUp marks the network offline
 * and adds an external directory. home() sets permissions and the guide-seen preference before
 * building MainActivity, because both must be in place when the activity starts. The system picker
 * and permission screens are never shown; helpers feed their results back through Robolectric
 * shadows and idle the main looper, so posted work runs before each assertion.
 */
package com.ralvilia.frameandcollage.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.TestNetwork;

import gun0912.tedimagepicker.builder.PickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: the home screen and the app-wide jobs, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    /**
     * Both permissions are asked for together; answerPermissions checks this exact list in this
     * order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Offline by default; only the ad test turns the network on.
        TestNetwork.set(app, false);
        // Registers an external storage directory named sd, so code that asks for external storage
        // gets a directory.
        ShadowEnvironment.addExternalDir("sd");
    }

    /**
     * With granted false, permissions are left as they are. The preference is written with commit
     * so it is on disk before the activity reads it.
     */
    private MainActivity home(boolean granted, boolean guideSeen) {
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        app.getSharedPreferences("SAVED_DATA", 0).edit().putBoolean("isGuideDialogShown", guideSeen).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets any work the click posted run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Takes the next started intent off the queue, so each intent can be read only once. It
        // gives null when nothing was started, the action for an intent with no component, and
        // otherwise the target class name.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /**
     * Writes either a real 4x4 PNG or plain text bytes that no image decoder accepts, then returns
     * a file Uri to it.
     */
    private Uri image(String name, boolean decodable) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (decodable) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write("not an image".getBytes());
            }
        }
        return Uri.fromFile(file);
    }

    /** Answers the picker that home opened, as the platform picker would, with these images. */
    private void pick(MainActivity home, Uri... uris) {
        // The click must already have started the picker; its intent is consumed here.
        Intent pickerIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pickerIntent).setup().get();
        Intent getContent = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        // ClipData is created from the first Uri, so at least one Uri must be passed; the rest are
        // added as extra items in order.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers RESULT_OK to the picker's content request, as a system picker returning these
        // images would.
        shadowOf(picker).receiveResult(getContent, Activity.RESULT_OK, data);
    }

    /**
     * Sends down, move and up events 20 ms apart at a fixed height, with the move halfway between;
     * a fromX greater than toX is a leftward swipe.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void alarmPostsReminderUnlessAppWasOpenedAndTapOpensHome() throws Exception {
        // Building the splash screen schedules the reminder alarm and counts as opening the app.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same PendingIntent is fired twice below.
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The first firing posts nothing, because the app was just opened.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The second firing posts the reminder, which is read back by id 1900.
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf(notifications).getNotification(1900);
        assertEquals("example.permanence", reminder.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("example.permanence").getImportance());
        assertEquals("Create a collage of photos with your loved ones", shadowOf(reminder).getContentText());
        reminder.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The flags must be exactly these two, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, open.getFlags());
    }

    /** Answers the system's permission screen that home opened: both granted, or both refused. */
    private void answerPermissions(MainActivity home, boolean grant) {
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // The activity must request exactly the two permissions, in order.
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(List.of(PERMISSIONS), List.of(asked));
        if (grant) {
            // The grant is applied to the app before the result arrives, so any later permission
            // check agrees with the reported result.
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachHomeActionAsksForPermissionsAndRunsOnGrantOrOffersSettings() {
        MainActivity home = home(false, true);
        int[] buttons = {R.id.btn_frame, R.id.btn_collage, R.id.btn_free_style, R.id.btn_my_creation};
        Class<?>[] opened = {FrameListActivity.class, PickerActivity.class, PickerActivity.class, MyCollageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Permissions are revoked before each button, so every action has to ask again.
            shadowOf(app).denyPermissions(PERMISSIONS);
            click(home, buttons[i]);
            answerPermissions(home, true);
            // Collage and free style both open the picker; the other two open their own screens.
            assertEquals(opened[i].getName(), startedClass(home));
        }

        shadowOf(app).denyPermissions(PERMISSIONS);
        // Runs twice, pressing Cancel and then Settings; only Settings starts an activity, so the
        // next intent after the loop is the settings screen.
        for (int button : new int[]{R.id.btnCancel, R.id.btnSettings}) {
            click(home, R.id.btn_frame);
            answerPermissions(home, false);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Allow Permission", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings screen opens on this app's details page.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void collageGuideShowsThreePagesOnceThenOkOpensThePicker() {
        MainActivity home = home(true, false);
        click(home, R.id.btn_collage);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // While the guide is showing, nothing has been started.
        assertNull(startedClass(home));
        TextView text = guide.findViewById(R.id.textInstruction);
        // The swipes go to the parent of the guide's main layout, the view that handles them.
        View root = (View) guide.findViewById(R.id.mainLayout).getParent();
        assertEquals(home.guideTexts[0], text.getText().toString());
        guide.findViewById(R.id.btnNext).performClick();
        assertEquals(home.guideTexts[1], text.getText().toString());
        // A leftward swipe moves to the next page, just as Next does.
        swipe(root, 600, 100);
        assertEquals(home.guideTexts[2], text.getText().toString());
        // On the last page Next is hidden.
        assertEquals(View.GONE, guide.findViewById(R.id.btnNext).getVisibility());
        swipe(root, 100, 600);
        assertEquals(home.guideTexts[1], text.getText().toString());
        guide.findViewById(R.id.btnPrevious).performClick();
        assertEquals(home.guideTexts[0], text.getText().toString());
        // On the first page Previous is hidden.
        assertEquals(View.GONE, guide.findViewById(R.id.btnPrevious).getVisibility());
        guide.findViewById(R.id.btnNext).performClick();
        guide.findViewById(R.id.btnNext).performClick();
        guide.findViewById(R.id.btnOk).performClick();
        assertFalse(guide.isShowing());
        assertEquals(PickerActivity.class.getName(), startedClass(home));

        click(home, R.id.btn_collage);
        // A second tap shows no new guide (the latest dialog is still the old one) and goes
        // straight to the picker, so the guide appears only once.
        assertEquals(guide, ShadowDialog.getLatestDialog());
        assertEquals(PickerActivity.class.getName(), startedClass(home));
    }

    @Test
    public void pickedPhotosOpenTheEditorWithTheDecodableOnesWithinTheLimits() throws Exception {
        MainActivity home = home(true, true);
        // bad holds text, so it cannot be decoded.
        Uri good1 = image("a.png", true), good2 = image("b.png", true), bad = image("c.png", false);

        click(home, R.id.btn_collage);
        // Three images are picked and the undecodable one is dropped, so two remain, in the order
        // picked.
        pick(home, good1, bad, good2);
        Intent collage = shadowOf(home).getNextStartedActivity();
        assertEquals(MultiplePhotoActivity.class.getName(), collage.getComponent().getClassName());
        ArrayList<String> photos = collage.getStringArrayListExtra("photoList");
        assertEquals(2, photos.size());
        assertEquals(List.of(good1, good2), MainActivity.selectedPhotoUris);

        click(home, R.id.btn_collage);
        Uri[] ten = new Uri[10];
        Arrays.fill(ten, good1);
        // Ten images are over the limit of nine, so a toast is shown and nothing starts.
        pick(home, ten);
        assertEquals("Max 9 images are allowed", ShadowToast.getTextOfLatestToast());
        assertNull(startedClass(home));

        click(home, R.id.btn_free_style);
        // One image is below the minimum of two.
        pick(home, good1);
        assertEquals("Min 2 images must be selected", ShadowToast.getTextOfLatestToast());
        click(home, R.id.btn_free_style);
        // Both images are undecodable, so none remain and the corrupted-image toast is shown.
        pick(home, bad, bad);
        assertEquals("Selected image(s) are corrupted. Please do not select such images.", ShadowToast.getTextOfLatestToast());
        assertNull(startedClass(home));
        click(home, R.id.btn_free_style);
        pick(home, good1, good2);
        assertEquals(ScrapBookActivity.class.getName(), startedClass(home));
        // The free-style screen receives the paths of the two good images.
        assertEquals(2, MainActivity.selectedPhotoPaths.size());
    }

    @Test
    public void moreMenuSharesRatesAndShowsThePrivacyPolicy() {
        MainActivity home = home(true, true);
        int[] items = {R.id.btn_share, R.id.btn_rate, R.id.btn_privacy};
        List<Intent> started = new ArrayList<>();
        for (int item : items) {
            click(home, R.id.btn_more);
            // The more button opens a popup menu; picking an item must close it.
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById(item).performClick();
            assertFalse(menu.isShowing());
            if (item == R.id.btn_rate) {
                // Rate first shows a dialog; its rate button is what starts the store page.
                ShadowDialog.getLatestDialog().findViewById(R.id.rateusbtn).performClick();
            }
            started.add(shadowOf(home).getNextStartedActivity());
        }
        // Share is wrapped in a chooser, so the real send intent is its EXTRA_INTENT.
        Intent share = started.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        assertEquals(Intent.ACTION_VIEW, started.get(1).getAction());
        assertTrue(started.get(1).getDataString().endsWith("details?id=" + app.getPackageName()));

        // The privacy screen is built from the third intent the menu started.
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, started.get(2)).setup().get();
        WebView page = policy.findViewById(R.id.webPrivacy);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        click(policy, R.id.btn_back_privacy_policy);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backClosesTheGuideThenAsksToRateAndLaterLeavesTheApp() {
        MainActivity home = home(true, false);
        click(home, R.id.btn_collage);
        Dialog guide = ShadowDialog.getLatestDialog();
        // With the guide open, the first Back closes only the guide.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(guide.isShowing());
        assertFalse(home.isFinishing());

        // The next Back shows the rate dialog instead of leaving.
        home.getOnBackPressedDispatcher().onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(home.isFinishing());
        // Later closes the dialog, and the app then finishes.
        rate.findViewById(R.id.laterbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void uncaughtExceptionOpensCrashScreenWhichReportsByMailAndRestarts() {
        // Calls the app's default handler directly, as if the current thread had thrown; it kills
        // the process and starts the crash screen.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent crash = shadowOf(app).getNextStartedActivity();
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();

        click(screen, R.id.btnReport);
        // While no installed app handles mailto, Report shows a toast instead of starting
        // anything.
        assertEquals("Unable to send mail.", ShadowToast.getTextOfLatestToast());
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        // Registers a mail component with a SENDTO filter for mailto, so the report intent now
        // resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        click(screen, R.id.btnReport);
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(app.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String report = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The report starts with the exception message and carries its stack trace, which includes
        // this test method because the exception was created here.
        assertTrue(report.startsWith("Cause : boom\n"));
        assertTrue(report.contains("HomeJobsTest.uncaughtExceptionOpensCrashScreen"));

        // Restart opens the home screen.
        click(screen, R.id.btnRestartApp);
        assertEquals(MainActivity.class.getName(), startedClass(screen));
    }

    @Test
    public void adRequestsFailAndEveryScreenGoesOnWithoutAnAd() throws Exception {
        TestNetwork.set(app, true);
        MainActivity home = home(true, true);
        // Lets the ad loading posted during setup run before checking the layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adlayout).getVisibility());
        // The ad area stays visible but empty: no ad view was ever added.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.fl_adplaceholder)).getChildCount());
        click(home, R.id.btn_my_creation);
        Intent creations = shadowOf(home).getNextStartedActivity();
        MyCollageActivity grid = Robolectric.buildActivity(MyCollageActivity.class, creations).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Back from My Creations opens the home screen again and finishes the grid.
        click(grid, R.id.btnBack);
        assertEquals(MainActivity.class.getName(), startedClass(grid));
        assertTrue(grid.isFinishing());
    }
}
