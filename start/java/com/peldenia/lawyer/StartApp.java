/*
 * start runs the sequence in one pass: server up, its URL put into the system property named by
 * Config.SERVER_PROPERTY before any activity is built, launcher built, follow to reach the screen
 * in front, optional guide tap and login, a fixed stretch of main-looper idling, then drawing and
 * text collection from that screen's decor view. follow builds each started activity itself,
 * because Robolectric only records starts, and collect walks the visible view tree.
 */
package com.peldenia.lawyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenia.backend.BackendServer;
import com.peldenia.lawyer.commons.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, not a test: it starts the server stand-in on 127.0.0.1, points the app's
 * server setting at it, launches the manifest's launcher activity under Robolectric (the app's
 * host), follows the screens it opens, then writes a PNG of the screen in front
 * (target/start/screen.png) and prints its visible texts. With -Dstart.login=PHONE:PASSWORD it
 * taps the first-run guide away and logs in on the login screen first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger falls back to 0 when start.port is unset or not a number.
        BackendServer server = new BackendServer(Integer.getInteger("start.port", 0)).start();
        System.setProperty(Config.SERVER_PROPERTY, server.url());
        System.out.println("server stand-in: " + server.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers the launcher intent; get(0) throws if none does.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // setup() takes the activity through create, start and resume to visible, as a launch
        // would.
        Activity launched = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                launcher).setup().get();
        Activity front = follow(launched);
        String login = System.getProperty("start.login", "");
        // The gui_main view marks the first-run guide; after tapping it, the launched activity is
        // taken as the front again so the login check below looks at it.
        if (login.contains(":") && front.findViewById(R.id.gui_main) != null) {
            front.findViewById(R.id.gui_main).performClick();
            front = launched;
        }
        // Splits at the first colon, so start.login=13800000000:123456 gives phone 13800000000 and
        // password 123456, and any later colons stay in the password.
        if (login.contains(":") && front.findViewById(R.id.btn_login) != null) {
            ((TextView) front.findViewById(R.id.et_phone)).setText(login.substring(0, login.indexOf(':')));
            ((TextView) front.findViewById(R.id.et_password)).setText(login.substring(login.indexOf(':') + 1));
            front.findViewById(R.id.btn_login).performClick();
            // Waits up to 300 rounds of 10 ms plus looper idling for the login to start a screen;
            // peek leaves the intent queued so follow can still take it, and if nothing starts
            // follow returns front unchanged.
            for (int i = 0; i < 300 && shadowOf(front).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            front = follow(front);
        }
        // About a second of idling lets work posted to the main looper run before drawing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = front.getWindow().getDecorView();
        // The qualifiers give a 360 × 640 dp screen at xhdpi, 2 px per dp, so a decor view filling
        // the screen draws 720 × 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + front.getClass().getName() + " -> " + out.getAbsolutePath());
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("visible texts:" + texts);
        server.stop();
    }

    /**
     * Opens each screen that the one in front starts, as the system would; returns the last that
     * stays open.
     */
    private static Activity follow(Activity activity) throws Exception {
        // getNextStartedActivity removes each intent from the shadow's queue, so every start is
        // built once; a screen that finishes during setup never becomes front, and the recursive
        // call's result is not used, so front and activity change only for screens this loop
        // opens.
        Activity front = activity;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("opened " + next.getComponent().getClassName());
            Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            front = opened.isFinishing() ? front : opened;
            follow(opened);
            activity = opened.isFinishing() ? activity : opened;
        }
        // Returns front unless it has finished and differs from activity; when nothing was started
        // the argument itself comes back.
        return front.isFinishing() && activity != front ? activity : front;
    }

    /**
     * Walks the tree depth first; an INVISIBLE or GONE view is skipped with all its children, and
     * since buttons and edit fields extend TextView their non-empty texts are listed too, each on
     * its own indented line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
