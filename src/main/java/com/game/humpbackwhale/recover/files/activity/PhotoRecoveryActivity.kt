/*
 * Runs a photo recovery scan over a chosen time span and shows the results on two levels: a list
 * of categories, and a four-column grid of the files in one category. The seek bar picks the span
 * and the scan icon starts FileScanner. Each file that the scanner reports goes into
 * ClassifyFileUtil, and its categories then refill the category adapter. When the scan ends, a
 * result dialog is shown, or it waits for onResume if the activity state is already saved. Back
 * presses walk the levels back up. Ads load at create time, gate the widest span and may appear on
 * the way back.
 */
package com.game.humpbackwhale.recover.files.activity

import callback.RecoverCallback
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.game.humpbackwhale.recover.files.R
import com.game.humpbackwhale.recover.files.adapter.CategoriesScanAdapter
import com.game.humpbackwhale.recover.files.adapter.ScanAdapter
import com.game.humpbackwhale.recover.files.databinding.ActivityPhotoRecoveryNewBinding
import com.game.humpbackwhale.recover.files.dialog.PhotoScanFinishDialog
import com.game.humpbackwhale.recover.files.model.ScanFileBean
import com.game.humpbackwhale.recover.files.utils.AdsUtil
import com.game.humpbackwhale.recover.files.utils.ClassifyFileUtil
import com.game.humpbackwhale.recover.files.utils.FileScanner
import com.game.humpbackwhale.recover.files.utils.FileTypes
import com.game.humpbackwhale.recover.files.utils.MyPhotoViewer
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.lxj.xpopup.util.SmartGlideImageLoader
import app.analytics.AnalyticsLogger
import app.billing.BillingConfig
import log.Logger
import com.lxj.xpopup.XPopup
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Registered with FileScanner as its listener each time startScan runs, and detached in onDestroy.
 */
class PhotoRecoveryActivity : AppCompatActivity(), FileScanner.ScanListener {

    private lateinit var binding: ActivityPhotoRecoveryNewBinding

    /**
     * Holds the files of the category now shown in the grid and starts empty; set up in
     * setupScanList.
     */
    private lateinit var scanAdapter: ScanAdapter
    /**
     * Rebuilt from fileClassifier.getCategories() after every found file; the title code treats
     * position 0 as all files and the last position as other.
     */
    private lateinit var categoriesAdapter: CategoriesScanAdapter
    /**
     * Created with the app name in setupCategories and cleared at the start of every scan;
     * lateinit, so it must not be used before init runs.
     */
    private lateinit var fileClassifier: ClassifyFileUtil

    /**
     * Set by the preload callback in loadAds and handed to PhotoScanFinishDialog; stays false
     * until that preload reports ready.
     */
    private var dialogAdReady = false
    /**
     * Count from a finished scan whose dialog could not be shown because state was saved; -1 means
     * nothing is pending, and onResume shows the dialog for any value above 0.
     */
    private var pendingResultCount = -1

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PhotoRecoveryActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Called from RewardRecoverCallback once the reward is earned, and starts the scan with
         * the span chosen before the ad.
         */
        fun startScanAfterAd(activity: PhotoRecoveryActivity, time: Long) {
            activity.startScan(time)
        }
    }



    /**
     * Shows a result dialog that showScanResult deferred, then resets the count so the dialog
     * appears once.
     */
    override fun onResume() {
        if (pendingResultCount > 0) {
            PhotoScanFinishDialog.newInstance(pendingResultCount, dialogAdReady)
                .show(supportFragmentManager, "PhotoScanFinishDialog")
            pendingResultCount = -1
        }
        super.onResume()
    }

    /**
     * @param activity 页面
     */
    private fun onRecoverClick(activity: PhotoRecoveryActivity, view: View) {
        val currentProgress: Int = binding.sbDate.getProgress()
        // The value of sbDate is snapped to 0, 50 or 100 when a drag ends. These map to 180, 365 and
        // 1800 days. For example, 1800 days is 155,520,000,000 ms. Any other value falls back to
        // one year.
        val time = when (currentProgress) {
            0 -> TimeUnit.DAYS.toMillis(180)   // 半年前
            50 -> TimeUnit.DAYS.toMillis(365)  // 一年前
            100 -> TimeUnit.DAYS.toMillis(1800) // 全部
            else -> TimeUnit.DAYS.toMillis(365)
        }
        // The full range scan only starts after a rewarded ad. The scan is started from
        // RewardRecoverCallback.onUserEarned. If no ad is ready, the scan falls back to one year
        // and sbDate moves to 50, so that the labels and analytics match the span actually scanned.
        if (time == TimeUnit.DAYS.toMillis(1800)) {
            val adsUtil = AdsUtil.getInstance(activity)
            if (adsUtil.checkRewardedAd("recover_reward")) {
                adsUtil.showRewardedAd(activity, "recover_reward", RewardRecoverCallback(activity, time), "photo_recovery_all_scan")
            } else {
                Logger.showToast(this.getString(R.string.recover_ads_error))
                activity.binding.sbDate.setProgress(50)
                startScan(TimeUnit.DAYS.toMillis(365))
            }
        } else {
            startScan(time)
        }
    }

    private fun onBackClick(activity: PhotoRecoveryActivity, view: View) = handleBackPress()

    private fun onCategoryClick(activity: PhotoRecoveryActivity, analyticsTag: String,
                                adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is the file list of that category; a middle position reads files[0], so each
        // middle category must hold at least one file.
        val files = activity.categoriesAdapter.getItem(position)

        // Branches are tested in order, so with a single category, position 0 gets the all title
        // even though it is also the last index.
        when (position) {
            0 -> activity.binding.tvTitle.text = getString(R.string.categories_all)
            activity.categoriesAdapter.data.size - 1 -> activity.binding.tvTitle.text = getString(R.string.categories_other)
            else -> activity.binding.tvTitle.text = files[0].fileParentName
        }

        activity.binding.tvRecycTip2
            .text = activity.getString(R.string.photo_recyc_tip_4, files.size.toString())
        activity.binding.tvRecycTip1.visibility = View.GONE
        activity.binding.tvRecycTip2.visibility = View.VISIBLE
        // Switches from the category list to the grid; handleBackPress reverses these same
        // visibility and title changes.
        activity.scanAdapter.setList(files)
        activity.binding.rvSort.visibility = View.GONE
        activity.binding.rvPhotos.visibility = View.VISIBLE
        AnalyticsLogger.getInstance(activity).logEvent(analyticsTag)
    }

    /**
     * Runs after init in onCreate, so the scan icon cannot start a scan before the adapters and
     * classifier exist.
     */
    private fun bindClicks() = with(binding) {
        ivScan.setOnClickListener { v: View -> onRecoverClick(this@PhotoRecoveryActivity, v) }
        appBack.setOnClickListener { v: View -> onBackClick(this@PhotoRecoveryActivity, v) }
    }

    private fun onScanItemClick(activity: PhotoRecoveryActivity, adapter: BaseQuickAdapter<*, *>,
                                view: View, position: Int) = activity.previewItem(view, position)

    private fun bindScanItemClick() {
        scanAdapter.setOnItemClickListener { adapter, view, position -> onScanItemClick(this, adapter, view, position) }
    }

    private fun setCategoryClickListener(analyticsTag: String) {
        categoriesAdapter.setOnItemClickListener { adapter, view, position ->
            onCategoryClick(this, analyticsTag, adapter, view, position)
        }
    }

    /**
     * The click handler keeps analyticsTag and logs it on every category click.
     */
    private fun setupCategories(appName: String, analyticsTag: String) {
        fileClassifier = ClassifyFileUtil(appName)
        val layoutManager = LinearLayoutManager(this)
        binding.rvSort.layoutManager = layoutManager
        categoriesAdapter = CategoriesScanAdapter(R.layout.item_categories_scan, fileClassifier)
        binding.rvSort.adapter = categoriesAdapter

        setCategoryClickListener(analyticsTag)
    }

    private fun setupScanList() {
        // Four columns; orientation is set through the LinearLayoutManager type, which
        // GridLayoutManager extends.
        val layoutManager: LinearLayoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.rvPhotos.layoutManager = layoutManager

        scanAdapter = ScanAdapter(R.layout.item_scan, ArrayList<ScanFileBean>(), this)
        scanAdapter.animationEnable = true
        binding.rvPhotos.setHasFixedSize(true)
        binding.rvPhotos.adapter = scanAdapter
        bindScanItemClick()
    }

    /**
     * Shows the scan animation instead of the icon until onScanFinished. The classifier and
     * category list are emptied first, so the new scan does not add to an earlier result.
     */
    fun startScan(time: Long) {
        binding.lavScan.visibility = View.VISIBLE
        binding.ivScan.visibility = View.GONE
        binding.tvRecoveryTip.text = getString(R.string.photo_recovery_tip_2, "0")

        fileClassifier.clear()
        categoriesAdapter.setList(null)
        FileScanner.getInstance(this).removeListener(this)
        FileScanner.getInstance(this).addListener(this)
        // The span in ms goes in together with the current time; for 180 days the span is
        // 15,552,000,000 ms.
        FileScanner.getInstance(this).scanByTypeAndTime(
            RecoverPrefs.appName, "photoType",
            time, System.currentTimeMillis()
        )
        AnalyticsLogger.getInstance(this).logEventWithParam(
            AnalyticsLogger.PHOTO_RECOVERY,
            when (time) {
                TimeUnit.DAYS.toMillis(180) -> AnalyticsLogger.PHOTO_FILTER_HALFYEAR
                TimeUnit.DAYS.toMillis(365) -> AnalyticsLogger.PHOTO_FILTER_YEAR
                TimeUnit.DAYS.toMillis(1800) -> AnalyticsLogger.PHOTO_FILTER_ALL
                else -> AnalyticsLogger.PHOTO_FILTER_YEAR
            })
    }



    /**
     * Back steps down one level at a time: file grid, then category list, then the first screen,
     * then finish. Both the grid and the category levels require clList to be visible.
     */
    private fun handleBackPress() {
        // Grid level: both the grid and the list container are visible, as onCategoryClick leaves
        // them.
        if (binding.rvPhotos.visibility == View.VISIBLE && binding.clList.visibility == View.VISIBLE) {
            val prefs = RecoverPrefs.getInstance()
            val now = System.currentTimeMillis()
            // All four must hold: a non-organic user, more than 10 * 60 * 1000 = 600,000 ms (10
            // minutes) since photoScanBackInsert, a loaded interstitial, and ads allowed.
            val shouldShowAd = !prefs.isOrganic &&
                    now - prefs.photoScanBackInsert > 10 * 60 * 1000 &&
                    AdsUtil.getInstance(this).getInsertInterstitial() != null &&
                    AdsUtil.getInstance(this).isAdAllowed

            if (shouldShowAd) {
                // In this branch the return to the category list happens only inside the callback,
                // so the screen stays on the grid until showInterstitial calls it.
                AdsUtil.getInstance(this).showInterstitial(
                    this, "all_insert",
                    { ad: InterstitialAd? ->
                        prefs.photoScanBackInsert = System.currentTimeMillis()
                        binding.tvRecycTip1.visibility = View.VISIBLE
                        binding.tvRecycTip2.visibility = View.GONE
                        binding.rvSort.visibility = View.VISIBLE
                        binding.rvPhotos.visibility = View.GONE
                        // The title goes back to the span label for the sbDate position, with 365
                        // days as the fallback, the same as in showScanResult.
                        binding.tvTitle.text = when (binding.sbDate.progress) {
                            0 -> getString(R.string.half_year)
                            50 -> getString(R.string.one_year)
                            100 -> getString(R.string.all_time)
                            else -> getString(R.string.one_year)
                        }
                    },
                    "photo_recovery_back_to_photo_sort"
                )
            } else {
                // The same return to the category list as in the ad callback, without the ad.
                binding.tvRecycTip1.visibility = View.VISIBLE
                binding.tvRecycTip2.visibility = View.GONE
                binding.rvSort.visibility = View.VISIBLE
                binding.rvPhotos.visibility = View.GONE
                binding.tvTitle.text = when (binding.sbDate.progress) {
                    0 -> getString(R.string.half_year)
                    50 -> getString(R.string.one_year)
                    100 -> getString(R.string.all_time)
                    else -> getString(R.string.one_year)
                }
            }
        } else if (binding.rvSort.visibility == View.VISIBLE && binding.clList.visibility == View.VISIBLE) {
            // Category level: returns to the first screen; the found categories stay in the
            // adapter until the next scan clears them.
            binding.bgLoadOrRecovery.visibility = View.VISIBLE
            binding.clList.visibility = View.GONE
            binding.tvTitle.text = getString(R.string.photo_recovery)
            binding.tvRecoveryTip.text = getString(R.string.photo_recovery_tip_1)
        } else {
            // Neither list level is showing, so back leaves the screen.
            finish()
        }
    }

    fun previewItem(view: View?, position: Int) {
        // position indexes the grid adapter's current data, which holds the files of the chosen
        // category.
        val file: String = scanAdapter.data.get(position).filePath
        // view must be the clicked grid item: it is forced non-null and must contain
        // item_scan_image for the viewer.
        showPhotoViewer(view!!, file, position, object : RecoverCallback {
            // The position and type passed back are not used; only filePath decides which photo is
            // saved.
            override fun onRecover(position: Int, type: String?, filePath: String?) {
                // Copies the photo out and refreshes the media of the copy.
                FileTypes.savePhotoToGallery(application, filePath)
                Logger.showToast(getString(R.string.photo_recovery_success_tip_1))
            }
        })
    }
    /**
     * The clicked item's image view is given as the single source view, with the same file path as
     * the shown image.
     */
    private fun showPhotoViewer(view: View, url: String?, position: Int, recoverCallback: RecoverCallback) {
        val viewer = MyPhotoViewer(this, position, "photoType", url, recoverCallback)
        viewer.setSingleSrcView(
            view.findViewById<ImageView>(R.id.item_scan_image),
            url
        )
            .setXPopupImageLoader(SmartGlideImageLoader(true, R.drawable.ic_bin_empty))
            .setBgColor(Color.parseColor("#f7f2ed"))
            .isShowPlaceholder(false)
        viewer.popupInfo = XPopup.Builder(this).popupInfo
        viewer.show()
    }

    override fun onProgress(count: Int) {
        // runOnUiThread moves each progress update onto the main thread before any view is
        // touched.
        runOnUiThread { showScanProgress(count) }
    }

    private fun showScanProgress(count: Int) {
        binding.tvRecoveryTip.text =
            getString(R.string.photo_recovery_tip_2, count.toString())
    }

    override fun onFileFound(bean: ScanFileBean?) {
        // Without a subscription, each found file holds the calling thread for 10 ms, so 1,000
        // files add about 10 s to the scan.
        if (!BillingConfig.hasAnySubscription()) {
            SystemClock.sleep(10)
        }
        runOnUiThread { classifyScanFile(bean) }
    }

    /**
     * Every file rebuilds the whole category list from the classifier; if one file fails, the
     * stack trace is printed and later files are still handled.
     */
    private fun classifyScanFile(bean: ScanFileBean?) {
        try {
            fileClassifier.addFile(bean)
            categoriesAdapter.setList(fileClassifier.getCategories())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onScanFinished(count: Int) {
        runOnUiThread { showScanResult(count) }
    }

    private fun showScanResult(count: Int) {
        binding.tvRecoveryTip.text =
            getString(R.string.photo_recovery_tip_2, count.toString())
        // The animation gives way to the scan icon again, so another span can be scanned.
        binding.lavScan.visibility = View.GONE
        binding.ivScan.visibility = View.VISIBLE

        if (count > 0) {
            // The tip matches the span that was scanned and fills in the count; any unexpected
            // progress uses the year text.
            val tipResId: Int = when (binding.sbDate.getProgress()) {
                0 -> R.string.photo_recyc_tip_1
                50 -> R.string.photo_recyc_tip_2
                100 -> R.string.photo_recyc_tip_3
                else -> R.string.photo_recyc_tip_2
            }
            binding.tvRecycTip1.text = getString(tipResId, count.toString())
            binding.tvTitle.text = when (binding.sbDate.getProgress()) {
                0 -> getString(R.string.half_year)
                50 -> getString(R.string.one_year)
                100 -> getString(R.string.all_time)
                else -> getString(R.string.one_year)
            }

            binding.bgLoadOrRecovery.visibility = View.GONE
            // Moves from the first screen to the category list, the level that handleBackPress
            // walks back from.
            binding.clList.visibility = View.VISIBLE

            val dialog = PhotoScanFinishDialog.newInstance(count, dialogAdReady)
            // Showing a DialogFragment after state is saved throws, so in that case the count
            // waits in pendingResultCount for onResume.
            if (!supportFragmentManager.isDestroyed && !supportFragmentManager.isStateSaved) {
                dialog.show(supportFragmentManager, "PhotoScanFinishDialog")
                pendingResultCount = -1
            } else {
                // 状态已保存时延迟到 onResume 再弹出
                pendingResultCount = count
            }

        } else {
            // When nothing is found, sbDate moves to the widest span and a toast is shown. No scan
            // starts on its own. When sbDate is already at 100, nothing further happens.
            if (binding.sbDate.getProgress() != 100) {
                binding.sbDate.setProgress(100)

                Logger.showToast(getString(R.string.photo_recovery_tip_3))
            }


        }
    }

    /**
     * Scanned paths are not shown on this screen.
     */
    override fun onPathScanned(path: String?) {
    }

    /**
     * Picks the option closest to progress. On a tie, minByOrNull keeps the first, so 25 snaps to
     * 0 and 75 snaps to 50. An empty array gives 50.
     */
    fun findNearestOption(progress: Int, options: IntArray): Int {
        return options.minByOrNull { abs(it - progress) } ?: 50
    }


    private fun init() {
        val options = intArrayOf(0, 50, 100)
        binding.sbDate.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?, p: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Snapping happens when a touch ends, so a released sbDate holds 0, 50 or 100, the
            // values that onRecoverClick and the title code match on.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) return
                val nearestProgress = findNearestOption(seekBar.progress, options)
                seekBar.progress = nearestProgress
            }
        })

        // Non-organic users start on the widest span, which needs a rewarded ad, and organic users
        // start on half a year; the native template differs as well.
        if (!RecoverPrefs.getInstance().isOrganic) {
            binding.sbDate.setProgress(100)
            binding.appNative.setTemplateType(com.google.android.ads.nativetemplates.R.layout.gnt_native_main)
        } else {
            binding.sbDate.setProgress(0)
            binding.appNative.setTemplateType(com.google.android.ads.nativetemplates.R.layout.gnt_native_recover)
        }

        // The classifier and both adapters are created here, before bindClicks lets any scan
        // begin.
        setupCategories(RecoverPrefs.appName, AnalyticsLogger.FOLDER_CLICK_PHOTO_DEEP)
        setupScanList()
    }

    override fun onBackPressed() = handleBackPress()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            ActivityPhotoRecoveryNewBinding.inflate(
                layoutInflater
            )
        setContentView(binding.root)

        WindowInsetsUtil.setupWindowInsets(this, binding.statusLayout, true)
        // The root gets side and bottom padding from the system bars; the top stays 0 here because
        // statusLayout is set up separately just above.
        ViewCompat.setOnApplyWindowInsetsListener( binding.root) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()) // 包括导航栏和状态栏的距离
            v.setPadding(
                systemBars.left,
                0,
                systemBars.right,
                systemBars.bottom
            ) // 只处理左右和底部
            insets
        }

        // loadAds uses binding.appNative, so it must run after the binding is inflated.
        loadAds()
        init()
        bindClicks()
    }

    private fun loadAds() {
        val adsUtil = AdsUtil.getInstance(this)
        // The bottom native ad shows or hides binding.appNative according to its callback.
        val adBean = adsUtil.getFirstAdBean("all_native")
        adsUtil.loadNativeAd(
            this, binding.appNative, adBean,
            object : AdsUtil.NativeAdCallback {
                override fun onAdReady() {
                    binding.appNative.setVisibility(View.VISIBLE)
                }

                override fun onAdFailed() {
                    binding.appNative.setVisibility(View.GONE)
                }
            },
            "scan_photo_new_bottom"
        )
        // Preloads the interstitial checked in handleBackPress and the rewarded ad checked in
        // onRecoverClick.
        adsUtil.preloadAds("all_insert", "recover_reward")

        // 为弹窗预加载原生广告
        val dialogAdBean = adsUtil.getFirstAdBean("all_native")
        adsUtil.preloadNativeAd(this, dialogAdBean, object : AdsUtil.NativeAdCallback {
            override fun onAdReady() {
                dialogAdReady = true
            }

            override fun onAdFailed() {
                dialogAdReady = false
            }
        }, "photo_scan_finish_dialog_native")
    }

    override fun onDestroy() {
        // The listener is removed and setScanning(false) is called before super.onDestroy, so no
        // later scan result reaches this activity through that listener.
        FileScanner.getInstance(this).removeListener(this)
        FileScanner.getInstance(this).setScanning(false)
        super.onDestroy()
    }

}
