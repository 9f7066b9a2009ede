/*
 * Runs an activity under Robolectric with native graphics and renders its whole window to a PNG,
 * so the screen can be seen without a device. The screen property picks a class in this package by
 * simple name, MainActivity by default. An unknown name fails at Class.forName, and a class that
 * is not an Activity fails at asSubclass.
 */
package com.rallerel.click.a14augustphotoframe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command: mvn test -Dtest=AppStart [-Dscreen=ArmySms|AboutUs]. Starts the launcher
 * activity, or the one named, and saves the whole window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "MainActivity");
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + screen)
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is laid out and sized.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        View window = activity.getWindow().getDecorView();
        // createBitmap throws for a width or height of 0, so this relies on that layout pass.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw real pixels.
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the project root,
        // where target exists.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen + ": target/screen.png");
    }
}
