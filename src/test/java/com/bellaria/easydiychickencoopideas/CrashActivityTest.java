/*
 * Covers the crash screen that the main screen's uncaught-exception handler opens. crashScreen
 * launches the main screen and hands its handler an exception. It then checks that the started
 * intent asks for a new, cleared task and that the process was marked killed, and builds the crash
 * screen from that intent. The two tests press the restart and close buttons.
 */
package com.bellaria.easydiychickencoopideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

public class CrashActivityTest extends AppCase {

    /** The crash screen as the handler that the main screen sets opens it, in a new task, ending the process. */
    static CrashActivity crashScreen() {
        launch();
        // The handler is called directly instead of throwing, so the test thread keeps running
        // past the crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        return Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
    }

    @Test
    public void restartOpensTheMainScreenWhileTheAdKeepsRetrying() {
        CrashActivity crash = crashScreen();
        // Ten seconds of looper time let the screen's ad retries run before the tap.
        idle(10000);
        crash.findViewById(R.id.btn_restart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(crash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeFinishesAndEndsTheProcess() {
        CrashActivity crash = crashScreen();
        SecurityManager previous = System.getSecurityManager();
        // A real System.exit would end the test JVM, so this security manager turns the exit into
        // an exception carrying the status; every other permission check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            crash.findViewById(R.id.btn_close).performClick();
            fail();
        } catch (SecurityException e) {
            // Status 0 is the only exit the close button is expected to request.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run with the previous security manager.
            System.setSecurityManager(previous);
        }
        assertTrue(crash.isFinishing());
    }
}
