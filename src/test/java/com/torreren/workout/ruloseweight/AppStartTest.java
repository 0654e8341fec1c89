/*
 * Starts the app the way the launcher does. The test checks that the first activity forwards to
 * MainActivity and finishes, then opens MainActivity and checks that its cover pager has three
 * pages. Finally it renders the screen into a PNG under target. NATIVE graphics mode and the fixed
 * screen qualifiers give real pixels at a known size.
 */
package com.torreren.workout.ruloseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torreren.workout.ruloseweight.LinkageViewPager.LinkagePager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The README's start command: launches the app as Android does and saves its first screen as target/start-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherOpensHomeWithThreePlans() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launch intent instead of naming a class, so the test follows whichever
        // activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume; the launcher has to start MainActivity within
        // them, because no time is idled before the check.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The captured intent is replayed so MainActivity gets whatever the launcher put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        LinkagePager covers = main.findViewById(R.id.pager_main);
        assertEquals(3, covers.getAdapter().getCount());

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the size of the decor view that visible() laid out; a zero size would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png");
        // Creates target first so the write also works when the folder does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
