/*
 * Plays one file named by the path and type extras, with the recover callback handed over through
 * a static field. Audio uses a MediaPlayer created here and prepared asynchronously; any other
 * type uses the VideoView, which starts itself once prepared. isPlaying and togglePlay ask
 * whichever player is in use, showPlaying keeps the action label in step, and onPause stops
 * playback. Recovery either calls the callback at once or waits for BottomRecoverDialog's purchase
 * callback, or for a rewarded ad that is both earned and closed.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.dialog.BottomRecoverDialog;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;

import java.io.IOException;

import app.billing.BillingConfig;
import callback.RecoverCallback;

/**
 * Preview of a scanned video (VideoView) or audio file (MediaPlayer); a tap on the player pauses
 * or resumes. Recover calls back the caller's RecoverCallback: at once for subscribers, for other
 * users after the reward or the purchase of BottomRecoverDialog, as MyPhotoViewer does for photos.
 */
public class MediaViewer extends BaseActivity implements AdsUtil.RewardCallback {

    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_POSITION = "position";

    /**
     * The callback cannot travel in the Intent; start() keeps it here for the screen it opens.
     */
    public static RecoverCallback recoverCallback;

    public String filePath;
    public String fileType;
    public int position;
    public RecoverCallback callback;
    public VideoView videoView;
    public MediaPlayer mediaPlayer;
    public TextView actionView;
    public boolean pendingRecover = false;
    public boolean audioPrepared = false;

    public static void start(Activity activity, String filePath, String type, int position,
                             RecoverCallback callback) {
        Intent intent = new Intent(activity, MediaViewer.class);
        intent.putExtra(EXTRA_PATH, filePath);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_POSITION, position);
        // Set just before startActivity and taken by the new screen in onCreate. A second start
        // before that screen is created replaces the first caller's callback.
        recoverCallback = callback;
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_media_viewer);
        WindowInsetsUtil.applyStatusBarPadding(this, findViewById(R.id.media_toolbar), true);
        filePath = getIntent().getStringExtra(EXTRA_PATH);
        fileType = getIntent().getStringExtra(EXTRA_TYPE);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        callback = recoverCallback;
        // Cleared once taken, so a recreated activity gets null; recovery then only finishes the
        // screen.
        recoverCallback = null;

        videoView = findViewById(R.id.media_player);
        actionView = findViewById(R.id.media_action_container);
        findViewById(R.id.media_close).setOnClickListener(v -> finish());
        findViewById(R.id.media_recover).setOnClickListener(this::onRecoverClick);
        actionView.setOnClickListener(v -> togglePlay());

        // Only the exact string "audioType" uses MediaPlayer. "videoType", null and any other
        // value go to the VideoView.
        if ("audioType".equals(fileType)) {
            videoView.setVisibility(View.GONE);
            playAudio();
        } else {
            videoView.setVideoPath(filePath);
            videoView.setOnPreparedListener(mp -> videoView.start());
            videoView.setOnCompletionListener(mp -> showPlaying(false));
            videoView.setOnClickListener(v -> togglePlay());
            // The label shows playing before the video is prepared; the prepared listener above
            // starts it.
            showPlaying(true);
        }
    }

    public final void playAudio() {
        mediaPlayer = new MediaPlayer();
        showPlaying(false);
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnPreparedListener(mp -> {
                // togglePlay ignores taps until this is set, because a MediaPlayer must finish
                // preparing before start or pause.
                audioPrepared = true;
                mp.start();
                showPlaying(true);
            });
            mediaPlayer.setOnCompletionListener(mp -> showPlaying(false));
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // An unreadable or unsupported file: nothing plays.
            e.printStackTrace();
            showPlaying(false);
        }
    }

    public final boolean isPlaying() {
        // mediaPlayer is non-null only for audio, so its presence decides which player is queried.
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return videoView.isPlaying();
    }

    public final void togglePlay() {
        boolean playing = isPlaying();
        if (mediaPlayer != null) {
            // Taps during the async prepare are dropped; the prepared listener starts playback
            // itself.
            if (!audioPrepared) {
                return;
            }
            if (playing) mediaPlayer.pause(); else mediaPlayer.start();
        } else {
            if (playing) videoView.pause(); else videoView.start();
        }
        // The label is set to the opposite of the state read before the change, so after a pause
        // it offers play and after a play it offers pause.
        showPlaying(!playing);
    }

    /**
     * The action view shows what a tap will do.
     */
    public final void showPlaying(boolean playing) {
        actionView.setText(playing ? "\u275A\u275A" : "\u25B6");
    }

    public final void onRecoverClick(View view) {
        // A reward from an earlier attempt must not recover this time.
        pendingRecover = false;
        // Subscribers skip the sheet and recover at once.
        if (BillingConfig.hasAnySubscription()) {
            recoverAndFinish();
        } else {
            BottomRecoverDialog sheet = new BottomRecoverDialog(this, fileType, this);
            // A purchase in the sheet recovers directly. The reward path runs through onUserEarned
            // and onAdClose instead, because this activity is the sheet's RewardCallback.
            sheet.purchaseCallback = purchase -> recoverAndFinish();
            showPopup(sheet);
        }
    }

    @Override
    public void onUserEarned(String spaceName) {
        // Only marks the reward; recovery waits for onAdClose so the ad is gone before the screen
        // finishes.
        pendingRecover = true;
    }

    @Override
    public void onAdClose() {
        // An ad closed without an earned reward leaves pendingRecover false and the viewer open.
        if (pendingRecover) {
            recoverAndFinish();
        }
    }

    public final void recoverAndFinish() {
        if (callback != null) {
            // Position and type are passed back exactly as they came in the extras, together with
            // the path.
            callback.onRecover(position, fileType, filePath);
        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses through togglePlay so the label changes too. Playback does not resume by itself
        // when the screen returns.
        if (isPlaying()) {
            togglePlay();
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            // The player is released and nulled. stopPlayback below runs for both types, even when
            // the VideoView was hidden for audio.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        videoView.stopPlayback();
        super.onDestroy();
    }
}
