/*
 * Builds the chosen screen, lets replies arrive, prints each adapter row's two text lines and
 * renders the window to a PNG. It asserts nothing, so it passes unless something throws.
 */
package com.galnelix.smartzhongyu.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric plays Android and starts the screen (-Dscreen, ChooseDevice by default)
 * against the server stand-in, prints its rows and writes a PNG of it under target/.
 * mvn -B test -Dtest=StartRun [-Dscreen=ChangeTheme] [-Ddata=FILE -DuserId=ID -Dtoken=TOKEN]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartRun extends AppTestBase {

    @Test
    public void start() throws Exception {
        boolean skins = "ChangeTheme".equals(System.getProperty("screen"));
        Class<? extends Activity> screenClass = skins ? ChangeTheme.class : ChooseDevice.class;
        Activity activity = Robolectric.buildActivity(screenClass).setup().get();
        // Gives about two seconds, in 100 rounds of a 20 ms sleep and a looper idle, without
        // checking any condition. A reply arriving later is not waited for.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter rows = skins ? ((ChangeTheme) activity).skinAdapter : ChooseDevice.boxAdapter;
        System.out.println(skins ? "skins: " + rows.getCount() : "devices: " + ((ChooseDevice) activity).deviceCountText.getText());
        // The null check covers an adapter that was never set. getView with a null convertView
        // builds each row fresh so text1 and text2 can be read.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            View row = rows.getView(i, null, null);
            System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText() + " | " + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The window size follows the w411dp-h891dp qualifier. NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the file is named after the screen
        // class, e.g. target/ChooseDevice.png.
        String png = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }
}
