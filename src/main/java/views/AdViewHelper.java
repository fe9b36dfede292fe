package views;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.game.humpbackwhale.recover.files.R;

/**
 * Animates the placeholder shown while a native ad loads (layout view_native_load): its logo,
 * title and content blocks each run their own animation.
 */
public class AdViewHelper {

    public static void setup(Activity activity, View loadingView) {
        // Each block has its own animation resource, so the three can differ in timing.
        start(activity, loadingView, R.id.native_load_logo, R.anim.anim_native_logo);
        start(activity, loadingView, R.id.native_load_title, R.anim.anim_native_title);
        start(activity, loadingView, R.id.native_load_content, R.anim.anim_native_content);
    }

    public static void start(Activity activity, View loadingView, int viewId, int animId) {
        View view = loadingView.findViewById(viewId);
        // A layout lacking one of the ids skips that block instead of failing.
        if (view != null) {
            // loadAnimation builds a new Animation per call, so the views do not share one
            // instance.
            view.startAnimation(AnimationUtils.loadAnimation(activity, animId));
        }
    }
}
