/*
 * Does not extend AppCase, so no ad fill settings are made and no uncaught-exception handler is
 * restored after the run. Resolving, starting and idling follow AppCase.launch, but the activity
 * class is taken from the manifest instead of being asserted.
 */
package com.bellaria.easydiychickencoopideas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, not a test: the host opens the activity that the launcher intent resolves to,
 * lets a few seconds of the app's clock run, prints the texts on the screen and saves the window
 * to target/main-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving rather than naming a class means the run follows whichever activity the
        // manifest marks as the launcher.
        ResolveInfo launcherActivity = context.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(context, launcherActivity.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcherActivity.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // Three seconds of main-looper time let delayed work, such as ad callbacks, run before the
        // texts are read and the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha,
        // and PNG is lossless whatever the quality argument.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // A relative path, so the file is written under the working directory's target folder,
        // which must already exist.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Prints only visible, non-empty text views; the walk is depth-first in child order, so
        // lines come out in view-tree order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
