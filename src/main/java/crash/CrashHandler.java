/*
 * Swaps in a process-wide handler for uncaught exceptions from any thread: it starts the crash
 * activity in a fresh, cleared task with the throwable as a serializable extra, then kills the
 * process; the crash activity reads it back with getThrowableFromIntent.
 */
package crash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

/**
 * Installed by the application: an uncaught exception opens the given crash screen with the
 * throwable in its intent, then ends the process.
 */
public class CrashHandler {
    public static final Companion Companion = new Companion();
    private static final String EXTRA_THROWABLE = "crash.throwable";

    public static final class Companion {
        public void install(Application application, Class<? extends Activity> crashActivity) {
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                Intent intent = new Intent(application, crashActivity)
                        .putExtra(EXTRA_THROWABLE, throwable)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                application.startActivity(intent);
                Process.killProcess(Process.myPid());
            });
        }

        public Throwable getThrowableFromIntent(Intent intent) {
            // Null when the intent carries no such extra.
            return (Throwable) intent.getSerializableExtra(EXTRA_THROWABLE);
        }
    }
}
