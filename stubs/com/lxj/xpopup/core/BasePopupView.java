// Stand-in for XPopup's BasePopupView (com.github.li-xiaojun:XPopup, not served by any registry
// reachable here). A small popup library: the popup is a full-screen view holding its layout,
// shown in a Dialog.
//   show() shows, dismiss() dismisses, onCreate() runs once after the layout is inflated,
//   onBackPressed() is asked first on back, onDismiss() runs after each dismiss, onDestroy() when
//   the host activity is destroyed. Field popupInfo holds the options; field dialog is the
//   Dialog that shows the popup.
// The popup is a LifecycleOwner: CREATED once built, STARTED while shown, DESTROYED by onDestroy().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {

    /** Colour laid over the screen behind a popup with hasShadowBg. */
    static final int SHADOW_COLOR = 0x7F000000;
    static final int BLUR_RADIUS = 20;

    /** The options; replace before show() to change them. */
    public PopupInfo popupInfo = new PopupInfo();
    /** The Dialog whose window shows this popup. */
    public Dialog dialog;

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private View implView;
    private boolean created;
    private boolean showing;
    private boolean destroyed;
    private LifecycleOwner host;
    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        dialog = new HostDialog(context, this);
    }

    /** The layout of the popup's content, or 0 when a subclass builds it in createImplView. */
    protected abstract int getImplLayoutId();

    /** Runs once, after the layout is inflated and before the popup is first shown. */
    public void onCreate() {
    }

    /** Asked first when back is pressed; true takes the key, false lets dismissOnBackPressed apply. */
    public boolean onBackPressed() {
        return false;
    }

    /** Runs after each dismiss. */
    public void onDismiss() {
    }

    /** Shows the popup. Building it (and onCreate()) happens on the first call. */
    public BasePopupView show() {
        if (showing || destroyed) {
            return this;
        }
        if (!created) {
            created = true;
            implView = createImplView();
            addImplView(implView);
            dialog.setContentView(this);
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
            Activity activity = getActivity();
            if (activity instanceof LifecycleOwner) {
                host = (LifecycleOwner) activity;
                host.getLifecycle().addObserver(hostObserver);
            }
        }
        applyWindowOptions(dialog.getWindow());
        showing = true;
        // This stub shows and dismisses at once, with no animation. The library animates the popup
        // in and out, and runs onDismiss() only after the dismiss animation ends.
        dialog.show();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        return this;
    }

    /** Dismisses the popup when it is shown. */
    public void dismiss() {
        if (showing) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return showing;
    }

    /** Dismisses the popup and ends its lifecycle; called when the host activity is destroyed. */
    public void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (host != null) {
            host.getLifecycle().removeObserver(hostObserver);
            host = null;
        }
        if (showing) {
            dialog.dismiss();
        }
        if (created) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }

    /** The inflated content of the popup. */
    public View getPopupImplView() {
        return implView;
    }

    /** The activity the popup was made with. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Inflates getImplLayoutId(); subclasses without a layout build their content here. */
    protected View createImplView() {
        int layoutId = getImplLayoutId();
        return layoutId == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    /** Places the content in the popup; subclasses set where. */
    protected void addImplView(View implView) {
        if (implView != null) {
            addView(implView);
        }
    }

    private void applyWindowOptions(Window window) {
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Here blur works only on Android 12 and later and is ignored below that. The library
        // blurs a capture of the screen on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (popupInfo.hasBlurBg) {
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.setBlurBehindRadius(BLUR_RADIUS);
                window.setAttributes(attributes);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
        }
    }

    /** A touch outside the content dismisses the popup when dismissOnTouchOutside is set. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside && isOutsideContent(event)) {
            dismiss();
        }
        return true;
    }

    private boolean isOutsideContent(MotionEvent event) {
        if (implView == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        return x < implView.getLeft() || x > implView.getRight() || y < implView.getTop() || y > implView.getBottom();
    }

    void onBackPressedInDialog() {
        if (onBackPressed()) {
            return;
        }
        if (popupInfo.dismissOnBackPressed) {
            dismiss();
        }
    }

    /** Called by the dialog as it closes, whoever closed it. */
    void onDialogStopped() {
        if (!showing) {
            return;
        }
        showing = false;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        if (popupInfo.isDestroyOnDismiss) {
            onDestroy();
        }
    }

    /** The full-screen, see-through Dialog a popup is shown in. */
    static final class HostDialog extends Dialog {
        private final BasePopupView popup;

        HostDialog(Context context, BasePopupView popup) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
            this.popup = popup;
        }

        @Override
        public void onBackPressed() {
            popup.onBackPressedInDialog();
        }

        @Override
        protected void onStop() {
            super.onStop();
            popup.onDialogStopped();
        }
    }
}
