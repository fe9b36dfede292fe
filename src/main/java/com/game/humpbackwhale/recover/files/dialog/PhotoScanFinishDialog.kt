/*
 * A centered dialog that can't be cancelled, reporting how many photos a scan found, with an
 * optional native ad and an interstitial on Done. newInstance packs the count and the finish flag
 * into arguments, and onViewCreated reads them back and passes them to updateScanResult.
 * updateScanResult is public, so it can be called again while the dialog is shown to refresh the
 * count. Both ad paths run only when RecoverPrefs reports not organic. The Done path also needs
 * AdsUtil to return an interstitial and allow ads; otherwise the dialog simply dismisses.
 */
package com.game.humpbackwhale.recover.files.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.game.humpbackwhale.recover.files.R
import com.game.humpbackwhale.recover.files.databinding.DialogPhotoScanFinishBinding
import com.game.humpbackwhale.recover.files.utils.AdsUtil
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs
import com.google.android.gms.ads.interstitial.InterstitialAd

class PhotoScanFinishDialog : DialogFragment() {

    companion object {
        /**
         * isFinish defaults to false, which hides the native ad area when the dialog is created.
         */
        fun newInstance(num: Int, isFinish: Boolean = false): PhotoScanFinishDialog {
            return PhotoScanFinishDialog().apply {
                arguments = Bundle().apply {
                    putInt("num", num)
                    putBoolean("isFinish", isFinish)
                }
            }
        }
    }

    /**
     * Assigned in onCreateView; updateScanResult must not run before that, or the lateinit access
     * throws.
     */
    private lateinit var binding: DialogPhotoScanFinishBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_photo_scan_finish,
            container,
            false
        )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            // The width is 90% of the screen width, so 1080 px gives 972 px; the height follows
            // the content.
            val width = (resources.displayMetrics.widthPixels * 0.9f).toInt()
            val params = window.attributes.apply {
                this.width = width
                this.height = WindowManager.LayoutParams.WRAP_CONTENT
                this.dimAmount = 0.5f
            }
            window.attributes = params
            // Swaps the default window background for a transparent one, so only the inflated
            // layout draws.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Neither touches outside the dialog nor back presses close it; the Done button drives
        // dismissal.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt gives 0 and getBoolean gives false when a key is missing, so these values are
        // null only when arguments itself is null.
        val numPhotos = arguments?.getInt("num")
        val isFinish = arguments?.getBoolean("isFinish")
        updateScanResult(numPhotos, isFinish)

        binding.btnDone.setOnClickListener {
            onDoneClick()
        }
    }

    fun updateScanResult(numPhotos: Int?, isFinish: Boolean?) {
        // A null count leaves the current text alone; for example, 12 fills scan_found with "12".
        numPhotos?.let {
            binding.tvScanFound.text = getString(R.string.scan_found, it.toString())
        }

        // A null isFinish leaves flNativeAd's visibility unchanged.
        isFinish?.let { isFinished ->
            if (isFinished) {
                // 扫描完成时
                if (!RecoverPrefs.getInstance().isOrganic()) {
                    binding.flNativeAd.visibility = View.VISIBLE
                    // The ad slot is made visible before showNativeAd fills it from the first
                    // all_native ad entry.
                    AdsUtil.getInstance(requireContext()).apply {
                        showNativeAd(
                            requireActivity(),
                            binding.flNativeAd,
                            getFirstAdBean("all_native"),
                            // no-op callback
                            null,
                            "photo_scan_finish_dialog_native"
                        )
                    }
                } else {
                    binding.flNativeAd.visibility = View.GONE
                }
            } else {
                // 扫描未完成，隐藏广告
                binding.flNativeAd.visibility = View.GONE
            }
        }
    }

    private fun onDoneClick() {
        if (!RecoverPrefs.getInstance().isOrganic()) {
            val adsUtil = AdsUtil.getInstance(requireContext())
            // With no interstitial, or when ads are not allowed, Done closes the dialog at once
            // instead of going through an ad.
            if (adsUtil.getInsertInterstitial() == null || !adsUtil.isAdAllowed()) {
                dismiss()
                return
            }
            // Dismissal is deferred to the callback passed here, which routes to onAdDismissed.
            adsUtil.showInterstitial(
                requireActivity(),
                "all_insert",
                { onAdDismissed(it) },
                "photo_scan_done_complete"
            )
        } else {
            dismiss()
        }
    }

    /**
     * Closes the dialog when the interstitial callback fires, ending the Done path for the
     * non-organic case.
     */
    private fun onAdDismissed(ad: InterstitialAd) {
        dismiss()
    }

}
