package com.pelveria;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelveria.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the host's part and no more. With the backend stand-in running, lets
 * Robolectric boot CmpApplication, launches WelcomeActivity and follows the screens the app opens
 * itself until one waits for the user; prints each screen's name and visible texts and saves a PNG
 * of it under target/screens/. Run: mvn -B -q test -Dtest=AppLauncher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppHost {

    @Test
    public void launch() throws Exception {
        Activity activity = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        for (int i = 1; activity != null && i <= 10; i++) {
            Intent next = nextScreen(15000);
            show(i, activity);
            activity = next == null ? null : follow(next);
        }
    }

    static void show(int index, Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   " + visibleTexts(activity));
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   saved " + png.getPath());
    }
}
