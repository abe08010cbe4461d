/*
 * A Robolectric test that starts the app's launcher activity on a simulated phone screen and
 * reports what it shows. It serves as a run command rather than as a check, since it makes no
 * assertions.
 */
package com.cmcc.andmusic;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the server stand-in, launches the manifest's launcher activity in Robolectric on
 * a phone's screen (360x640 dp), lets the start-up flow run, prints the activity on top with its visible texts and
 * saves a screenshot under target/. Kept out of the normal test run (pom); run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    /**
     * xxhdpi means density 3, so the 360x640dp screen is 1080x1920 pixels in the screenshot;
     * native graphics mode renders real pixels for it.
     */
    @Test
    public void start() throws Exception {
        Host.server();
        Activity top = Host.launch(RuntimeEnvironment.getApplication());
        Host.run(1000);

        // The decor view is the window's root, so the listed texts and the screenshot cover the
        // whole window, not just the content area.
        View root = top.getWindow().getDecorView();
        System.out.println("On top: " + top.getClass().getName());
        for (String text : Host.texts(root)) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + Host.screenshot(root, "start").getAbsolutePath());
    }
}
