/*
 * Walks the app's screens in Robolectric the way a user would. run launches the launcher activity
 * three times. follow builds each activity, runs the main looper in one-second steps of simulated
 * time, answers prompts through grantWhatIsAsked and recurses into the next in-app activity
 * started. show gathers the visible texts with collect, prints them and draws the decor view to a
 * numbered PNG. The shot counter and the answered request are shared across all launches, so file
 * numbers keep rising and each permission request is answered only once.
 */
package com.game.humpbackwhale.recover.files;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start in its host: launches the launcher activity as a user does three times
 * (the guide shows on the first two launches), grants what the user is asked for, follows each
 * screen that opens, prints its texts and saves a PNG of it under target/screens/.
 * Run with: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    private final File out = new File("target/screens");
    private int shot;
    /**
     * getLastRequestedPermission keeps returning the last request, so comparing by identity with
     * this field stops the same request being granted again on every tick.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        out.mkdirs();
        Host.device();
        // As on a device, all-files access follows what the user grants (Robolectric allows every op).
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager appOps = Shadow.extract(app.getSystemService(AppOpsManager.class));
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // Nothing is torn down between launches, so each launch builds a new activity on top of
        // whatever the earlier ones left.
        for (int launch = 1; launch <= 3; launch++) {
            System.out.println("=== launch " + launch);
            Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), launcherActivity());
            follow(start, 6);
        }
    }

    private String launcherActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher activity of this package; with none, get(0) throws an
        // IndexOutOfBoundsException.
        return app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
    }

    @SuppressWarnings("unchecked")
    private void follow(Intent intent, int depth) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible before
        // the looper runs.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent next = null;
        // Up to 20 one-second steps, stopping at the first start of an activity in this package.
        // getNextStartedActivity removes each intent it returns, so starts of other packages'
        // activities are dropped.
        for (int second = 0; second < 20 && next == null; second++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            grantWhatIsAsked(activity, shadow);
            Intent started = shadow.getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals(activity.getPackageName())) {
                next = started;
            }
        }
        show(activity);
        // depth counts down from 6, so one launch shows at most 7 screens; the screen reached at
        // depth 0 is shown but not followed.
        if (next != null && depth > 0) {
            follow(next, depth - 1);
        }
    }

    private void grantWhatIsAsked(Activity activity, ShadowActivity shadow) {
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            System.out.println("  granted " + java.util.Arrays.toString(request.requestedPermissions));
            // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as granted.
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        ShadowActivity.IntentForResult asked = shadow.peekNextStartedActivityForResult();
        // peek leaves the intent queued. Only the all-files settings screen is taken off, granted
        // and answered with RESULT_OK, as if the user had come back from it with access allowed.
        if (asked != null && Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(asked.intent.getAction())) {
            shadow.getNextStartedActivityForResult();
            System.out.println("  granted all-files access");
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
        }
    }

    private void show(Activity activity) throws Exception {
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println(activity.getClass().getSimpleName() + ": " + texts);
        // Before layout the decor view can be zero-sized; 1080 × 1920 is used then so createBitmap
        // gets positive sizes.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // %02d pads the counter, so the third shot of any launch sequence is named 03-<simple
        // class name>.png.
        File png = new File(out, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  saved " + png.getPath());
    }

    private void collect(View view, List<String> texts) {
        // A view that isn't VISIBLE hides its whole subtree, so none of its children's texts are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their labels and contents are collected too;
        // empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
