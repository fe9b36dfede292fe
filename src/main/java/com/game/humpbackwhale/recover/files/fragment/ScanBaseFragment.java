package com.game.humpbackwhale.recover.files.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.ScanActivity;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;
import com.game.humpbackwhale.recover.files.utils.FileScanner;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs FileScanner's scan of one type under the storage root, up to the scan limit (0 = no limit),
 * reports progress and the result to the host's ScanListener, and then lists the found files in a
 * CategoriesItemFragment (preview, select, recover). The recover button recovers the selected
 * files: subscribers at once, other users after a rewarded ad.
 */
public abstract class ScanBaseFragment extends Fragment implements FileScanner.ScanListener {

    public static final String ARG_SCAN_TYPE = "scanType";
    public static final String ARG_SCAN_LIMIT = "scanLimit";

    public interface ScanListener {
        /**
         * @param isScanning true while the scan is still running
         * @param message    empty once the scan is complete
         * @param count      number of files found
         */
        void onScanResult(boolean isScanning, String message, int count);

        void onProgress(int progress);
    }

    public ScanListener scanListener;
    public Activity activity;
    public String scanType = "";
    public int scanLimit = 0;
    /**
     * Changed only on the main thread: files found on the scanner's thread are posted here.
     */
    public final List<ScanFileBean> files = new ArrayList<>();
    public CategoriesItemFragment itemFragment;
    public TextView recoverButton;
    public boolean finished = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Bundle createArgs(String scanType, int scanLimit) {
        Bundle args = new Bundle();
        args.putString(ARG_SCAN_TYPE, scanType);
        args.putInt(ARG_SCAN_LIMIT, scanLimit);
        return args;
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other context fails this cast.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            scanType = getArguments().getString(ARG_SCAN_TYPE, "");
            scanLimit = getArguments().getInt(ARG_SCAN_LIMIT, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recoverButton = view.findViewById(R.id.scan_recover);
        recoverButton.setOnClickListener(this::onRecoverClick);
        recoverButton.setVisibility(View.GONE);
        // Every new view starts a fresh scan; startScan resets the list and the finished flag.
        startScan();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops adds and results still queued for this view, then stops the scanner's callbacks to
        // it.
        mainHandler.removeCallbacksAndMessages(null);
        FileScanner.getInstance(activity).removeListener(this);
    }

    public void startScan() {
        files.clear();
        finished = false;
        FileScanner scanner = FileScanner.getInstance(activity);
        // The selection is kept in the shared scanner, so positions from an earlier scan would
        // point into the wrong list.
        scanner.clearSelection();
        scanner.setMaxCount(scanLimit);
        // The host normally registers this fragment already; it is added only once.
        if (!scanner.listeners.contains(this)) {
            scanner.addListener(this);
        }
        // Static flag; stopScan and the first showResult clear it again.
        ScanActivity.scanInProgress = true;
        scanner.scanByType(RecoverPrefs.appName, scanType);
    }

    /**
     * Stops the running scan; the scanner then finishes and reports what it found so far.
     */
    public void stopScan() {
        FileScanner.getInstance(activity).setScanning(false);
        ScanActivity.scanInProgress = false;
    }

    // FileScanner.ScanListener: called on the scanner's thread.

    @Override
    public void onFileFound(ScanFileBean fileBean) {
        // Posts from one thread run in order, so the showResult posted at the end sees every file
        // found before it.
        mainHandler.post(() -> files.add(fileBean));
    }

    @Override
    public void onPathScanned(String path) {
        // Type scans report files, not paths.
    }

    @Override
    public void onProgress(int count) {
        // This runs on the scanner's thread too; the host has to move to the main thread before
        // touching views.
        if (scanListener != null) {
            scanListener.onProgress(count);
        }
    }

    @Override
    public void onScanFinished(int count) {
        mainHandler.post(this::showResult);
    }

    /**
     * The scanner may report the end twice (error and completion); only the first is shown.
     */
    public final void showResult() {
        // A result arriving after the fragment left its host is dropped, and finished stays false.
        if (finished || !isAdded()) {
            return;
        }
        finished = true;
        ScanActivity.scanInProgress = false;
        FileScanner.getInstance(activity).removeListener(this);

        itemFragment = new CategoriesItemFragment();
        // A copy, so the clear at the next scan does not empty the shown list.
        itemFragment.setFiles(new ArrayList<>(files));
        itemFragment.setFileType(scanType);
        itemFragment.setSelectionListener(this::onSelectionChanged);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.scan_photo_container, itemFragment)
                .commitNowAllowingStateLoss();
        itemFragment.adapter.setSelectionListener(this::onSelectionChanged);
        // Nothing is selected yet, so the button starts hidden.
        onSelectionChanged(false, 0);

        if (scanListener != null) {
            scanListener.onScanResult(false, "", files.size());
        }
    }

    /**
     * Shows the recover button with the number of selected files while any file is selected.
     */
    public final void onSelectionChanged(boolean selected, int count) {
        if (recoverButton == null) {
            return;
        }
        if (selected && count > 0) {
            recoverButton.setText(getString(R.string.recover) + " (" + count + ")");
            recoverButton.setVisibility(View.VISIBLE);
        } else {
            recoverButton.setVisibility(View.GONE);
        }
    }

    public final void onRecoverClick(View view) {
        if (itemFragment == null
                || FileScanner.getInstance(activity).getSelectedPositions().size() == 0) {
            return;
        }
        if (RecoverPrefs.getInstance().isSubscribed()) {
            itemFragment.recoverSelected();
        } else {
            itemFragment.showRewardDialog();
        }
    }
}
