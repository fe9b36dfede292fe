package com.game.humpbackwhale.recover.files;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.os.UserManagerCompat;

import com.blankj.utilcode.util.Utils;
import com.game.humpbackwhale.recover.files.notify.NotifyActionReceiver;

import prefs.PrefsHelper;
import qe.ClickUtils;

/**
 * The application. One instance, reachable as {@link #instance}, {@link #getInstance()},
 * {@link #getApp()} and {@link #getContext()}.
 */
public class App extends Application {

    /**
     * Set in onCreate and null before it.
     */
    public static App instance;

    /**
     * Set once the device user has unlocked, so credential-protected storage (prefs, files) can be
     * read.
     */
    public static volatile boolean userUnlocked = false;

    public static final Initializer initializer = new Initializer();

    /**
     * The one receiver for screen on/off, time tick and user present; registered here only.
     */
    public NotifyActionReceiver notifyActionReceiver;

    public static Context getContext() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    public static boolean isInitialized() {
        // Compares against the current instance, so an init that ran for another App object does
        // not count.
        return instance != null && initializer.initializedApp == instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before init: Initializer.init returns without work while instance is null.
        instance = this;
        Utils.init(this);
        registerNotifyReceiver();
        // Before the first unlock the prefs cannot be read; NotifyActionReceiver then runs the
        // same steps on ACTION_USER_PRESENT.
        if (UserManagerCompat.isUserUnlocked(this)) {
            userUnlocked = true;
            initializer.init();
        }
    }

    /**
     * SCREEN_ON, SCREEN_OFF and TIME_TICK are only delivered to receivers registered in code.
     */
    public final void registerNotifyReceiver() {
        // A second call keeps the existing receiver, so each broadcast is handled once.
        if (notifyActionReceiver != null) return;
        notifyActionReceiver = new NotifyActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(notifyActionReceiver, filter);
    }

    /**
     * Runs the start-up work once: opens the prefs (RecoverPrefs, BillingConfig and the
     * notification time gates read everything through PrefsHelper) and the click marks.
     */
    public static final class Initializer {
        public volatile App initializedApp;

        public synchronized void init() {
            // Synchronized, so the start-up path and the unlock path cannot both run the work. It
            // runs at most once per App instance.
            if (instance == null || initializedApp == instance) return;
            PrefsHelper.getInstance(instance).init();
            ClickUtils.init(instance);
            // Marked only after both calls return. If one throws, a later call tries again.
            initializedApp = instance;
        }
    }
}
