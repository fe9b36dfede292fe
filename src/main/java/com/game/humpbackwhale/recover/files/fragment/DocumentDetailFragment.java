/*
 * Shows one scanned document's name, type, size and date, and starts its recovery. newInstance
 * stores the file as a Serializable argument, onCreate reads it back, and onViewCreated binds it
 * into the views. The recover button sends the file's path to RecoverActivity and leaves the
 * screen. Subscribers go straight through; others go through a BottomRecoverDialog, where either a
 * purchase or an earned reward triggers recovery, since this fragment is passed to it as the
 * reward callback. The host must be a DocumentScanActivity.
 */
package com.game.humpbackwhale.recover.files.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.game.humpbackwhale.recover.files.activity.DocumentScanActivity;
import com.game.humpbackwhale.recover.files.activity.RecoverActivity;
import com.game.humpbackwhale.recover.files.databinding.FragmentDocumentDetailBinding;
import com.game.humpbackwhale.recover.files.dialog.BottomRecoverDialog;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.billing.BillingConfig;
import com.lxj.xpopup.XPopup;

/**
 * Fragment responsible for displaying the details of a document file.
 * Handles the reward ad flow and the recovery action.
 */
public class DocumentDetailFragment extends Fragment implements AdsUtil.RewardCallback {

    public static final String argFileKey = "ARG_FILE";

    public ScanFileBean file;
    public FragmentDocumentDetailBinding binding;
    public Context context;

    public boolean rewardGranted = false;
    /**
     * Holds only the path of the file being recovered and is rebuilt on every recover tap.
     */
    public List<String> pendingPaths = new ArrayList<>();

    /**
     * A fixed US locale keeps the year-month-day output independent of the device language.
     */
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @param file file to be shown in detail
     * @return new fragment instance
     */
    public static DocumentDetailFragment newInstance(ScanFileBean file) {
        DocumentDetailFragment fragment = new DocumentDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(argFileKey, file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // API 33 adds a typed getSerializable; older versions use the untyped call and a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                file = getArguments().getSerializable(argFileKey, ScanFileBean.class);
            } else {
                file = (ScanFileBean) getArguments().getSerializable(argFileKey);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDocumentDetailBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindDetails();
    }

    /**
     * Bind file information to the view.
     */
    private void bindDetails() {
        // Subscribers never see the pro banner, and this check runs even when no file was passed.
        if (BillingConfig.hasAnySubscription()) {
            binding.proBanner.setVisibility(View.GONE);
        }

        // With no file argument the views keep their layout defaults and the recover button gets
        // no listener.
        if (file == null) {
            return;
        }

        binding.tvTitle.setText(file.getFileName());
        binding.tvName.setText(file.getFileName());

        binding.tvType.setText(file.getFileExtension());
        binding.tvSize.setText(formatSize(file.getFileSize()));
        binding.tvDate.setText(dateFormat.format(file.getFileDate()));

        binding.btnRecover.setOnClickListener(this::onRecoverClick);
    }

    /**
     * Handles recover button click. Shows the recover dialog if not subscribed.
     */
    public final void onRecoverClick(View view) {
        // Clearing the flag and the list first stops a reward or path from an earlier tap from
        // carrying over.
        rewardGranted = false;
        pendingPaths.clear();
        pendingPaths.add(file.getFilePath());

        if (!BillingConfig.hasAnySubscription()) {
            BottomRecoverDialog dialog = new BottomRecoverDialog(context, "documentType", this);
            // The dialog needs popup info from a builder before show(). purchaseCallback recovers
            // as soon as a purchase succeeds, while ads report back through onUserEarned and
            // onAdClose.
            dialog.popupInfo = new XPopup.Builder(context).popupInfo;
            dialog.purchaseCallback = purchase -> recoverAndExit();
            dialog.show();
        } else {
            recoverAndExit();
        }
    }

	@Override
	public void onUserEarned(String spaceName) {
		rewardGranted = true;
	}

	@Override
	public void onAdClose() {
		// An ad closed without its reward leaves the screen open and recovers nothing.
		if (rewardGranted) {
			recoverAndExit();
		}
	}

    /**
     * Start recover action and close current screen.
     */
    private void recoverAndExit() {
        // RecoverActivity receives pendingPaths itself, and then the host's back handling closes
        // this screen, which requires the context to be a DocumentScanActivity.
        RecoverActivity.start(context, pendingPaths);
        ((DocumentScanActivity) context).onBackPressed();
    }

    /**
     * Format file size in bytes to a more readable string (KB or MB).
     */
    public final String formatSize(long size) {
        String suffix = null;
        float result = 0f;

        DecimalFormat formatter = new DecimalFormat("#.00");

        // Sizes above 1048576 bytes use MB and everything else uses KB. For example, 3145728 gives
        // "3.00MB", exactly 1048576 gives "1024.00KB", and 512 gives ".50KB" because "#" adds no
        // leading zero. The decimal separator follows the default locale.
        if (size > 1024 * 1024) {
            suffix = "MB";
            result = size / (1024 * 1024f);
        } else {
            suffix = "KB";
            result = size / 1024f;
        }

        return formatter.format(result) + suffix;
    }
}
