/*
 * Feeds a shared FileScanner's document-type scan into a list that grows as files are found. The
 * activity registers itself as listener before starting the scan, moves every callback onto the UI
 * thread, and in onDestroy unregisters and clears the scanner's scanning flag. The list and the
 * detail container share the screen: showDetail hides the list and adds the fragment under
 * DETAIL_TAG, and onBackPressed uses that tag to undo it.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.fragment.DocumentDetailFragment;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.FileScanner;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;

import java.util.ArrayList;

/**
 * Document scan: lists the documents found under the storage root as they are found; a tap opens
 * DocumentDetailFragment over the list, and back (also called by the fragment after a recovery)
 * steps out of the detail before it leaves the screen.
 */
public class DocumentScanActivity extends BaseActivity implements FileScanner.ScanListener {

    /**
     * The same tag lets onBackPressed find the fragment that showDetail added.
     */
    public static final String DETAIL_TAG = "DocumentDetail";

    public RecyclerView recyclerView;
    public View detailContainer;
    public TextView tipView;
    public BaseQuickAdapter<ScanFileBean, BaseViewHolder> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DocumentScanActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_scan);
        WindowInsetsUtil.applyStatusBarPadding(this, findViewById(R.id.toolbar), true);
        // The toolbar back goes through onBackPressed, so it closes an open detail before leaving
        // the screen.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        tipView = findViewById(R.id.loadingTips);
        detailContainer = findViewById(R.id.detail_container);
        recyclerView = findViewById(R.id.document_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<ScanFileBean, BaseViewHolder>(R.layout.item_document, new ArrayList<>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ScanFileBean item) {
                holder.setText(R.id.file_name, item.getFileName());
                holder.setText(R.id.file_size, Formatter.formatFileSize(getContext(), item.getFileSize()));
                holder.setText(R.id.file_type, item.getFileExtension());
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> showDetail(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        AdsUtil.getInstance(this).preloadAds("recover_reward");
        startScan();
    }

    public final void startScan() {
        tipView.setText(getString(R.string.scan_progress));
        FileScanner scanner = FileScanner.getInstance(this);
        scanner.setMaxCount(0);
        // The listener is added before the scan starts so that no early file is missed.
        scanner.addListener(this);
        scanner.scanByType(RecoverPrefs.appName, "documentType");
    }

    public final void showDetail(ScanFileBean file) {
        detailContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // replace swaps out any detail already shown, so at most one fragment sits under
        // DETAIL_TAG.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.detail_container, DocumentDetailFragment.newInstance(file), DETAIL_TAG)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // With a detail open, the first back only removes it and shows the list again; the next
        // back finds no fragment under the tag and finishes the activity.
        Fragment detail = getSupportFragmentManager().findFragmentByTag(DETAIL_TAG);
        if (detail != null) {
            getSupportFragmentManager().beginTransaction().remove(detail).commit();
            detailContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    // FileScanner.ScanListener: called on the scanner's thread.

    @Override
    public void onFileFound(ScanFileBean fileBean) {
        // Adapter changes must happen on the main thread, so each found file is posted there.
        runOnUiThread(() -> adapter.addData(fileBean));
    }

    @Override
    public void onPathScanned(String path) {
        // Type scans report files, not paths.
    }

    @Override
    public void onProgress(int count) {
        runOnUiThread(() -> tipView.setText(getString(R.string.scan_progress) + " " + count));
    }

    @Override
    public void onScanFinished(int count) {
        // The total shown is the adapter's size, not the count passed in. When the scanner calls
        // from one thread, runOnUiThread posts in order, so every addData posted before this has
        // already run.
        runOnUiThread(() -> tipView.setText(adapter.getData().isEmpty()
                ? getString(R.string.scan_empty)
                : String.format(getString(R.string.scan_found), String.valueOf(adapter.getData().size()))));
    }

    @Override
    public void onDestroy() {
        // The listener is removed first so that no callback reaches the activity after it is gone;
        // the scanning flag is then cleared on the shared instance.
        FileScanner.getInstance(this).removeListener(this);
        FileScanner.getInstance(this).setScanning(false);
        super.onDestroy();
    }
}
