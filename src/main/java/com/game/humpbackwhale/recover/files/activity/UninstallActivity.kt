/*
 * Runs a two-step screen shown before uninstalling: a problem view offering rescan or explore,
 * then a reason view with a selectable list that leads to openAppSettings. onCreate inflates the
 * binding, applies insets, loads a native ad, fills both RecyclerViews and wires the buttons, in
 * that order, since each later step reads binding. showState switches between layout1 and layout2,
 * and handleBack reads their visibility to decide whether back steps to the problem view or closes
 * the screen. Several buttons go through runAfterAd, which may show an interstitial first for
 * non-organic users and otherwise runs the action at once.
 */
package com.game.humpbackwhale.recover.files.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.game.humpbackwhale.recover.files.R
import com.game.humpbackwhale.recover.files.adapter.UninstallProblemAdapter
import com.game.humpbackwhale.recover.files.adapter.UninstallReasonAdapter
import com.game.humpbackwhale.recover.files.databinding.ActivityUninstallBinding
import com.game.humpbackwhale.recover.files.model.UninstallProblemDto
import com.game.humpbackwhale.recover.files.model.UninstallReasonDto
import com.game.humpbackwhale.recover.files.utils.AdsUtil
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs
import com.game.humpbackwhale.recover.files.utils.dpToPx
import com.game.humpbackwhale.recover.files.utils.openAppSettings
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.panda.digging.game.ItemDecoration.SpaceItemDecoration
import app.analytics.AnalyticsLogger
import listener.OnItemClickListener

class UninstallActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other method reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityUninstallBinding

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Uses a plain explicit intent with no extras, so the screen opens without any state
            // from the caller.
            context.startActivity(Intent(context, UninstallActivity::class.java))
        }
    }

    private fun loadAds() {
        val adsUtil = AdsUtil.getInstance(this)
        // The visibility of appNative follows the ad result: hidden on failure and shown when
        // ready. The first ad bean of the all_native group is used, with placement
        // uninstall_bottom.
        adsUtil.loadNativeAd(
            this,
            binding.appNative,
            adsUtil.getFirstAdBean("all_native"),
            object : AdsUtil.NativeAdCallback {
                override fun onAdFailed() {
                    binding.appNative.visibility = View.GONE
                }

                override fun onAdReady() {
                    binding.appNative.visibility = View.VISIBLE
                }
            },
            "uninstall_bottom"
        )
        // Preloads the all_insert group, the same group runAfterAd later asks showInterstitial
        // for, so an interstitial may already be loaded when a button is tapped.
        adsUtil.preloadAds("all_insert")
    }

    private fun init() {
        // 卸载问题列表
        val problems = listOf(
            UninstallProblemDto(R.drawable.icon_uninstall_problem_1, getString(R.string.problems_tip_1), getString(R.string.rescan)),
            UninstallProblemDto(R.drawable.icon_uninstall_problem_2, getString(R.string.problems_tip_2), getString(R.string.explore))
        )

        // 卸载原因列表
        val reasons = listOf(
            UninstallReasonDto(getString(R.string.uninstall_reason_tip_1), false),
            UninstallReasonDto(getString(R.string.uninstall_reason_tip_2), false),
            UninstallReasonDto(getString(R.string.uninstall_reason_tip_3), false),
            UninstallReasonDto(getString(R.string.uninstall_reason_tip_4), false)
        )

        binding.rv1.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Positions in this listener follow the order of problems: 0 is the rescan item and 1 the
        // explore item. Any other position does nothing.
        val problemAdapter = UninstallProblemAdapter(problems).apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    when (position) {
                        0 -> {
                            // 重新扫描 -> 跳转照片恢复页
                            PhotoRecoveryActivity.start(this@UninstallActivity)
                            // Rescan starts the recovery screen and closes this one right away,
                            // without runAfterAd, so no interstitial is shown on this path.
                            finish()
                            AnalyticsLogger.getInstance(this@UninstallActivity)
                                    .logEvent(
                                            AnalyticsLogger.PAGE_UNINSTALL,
                                            AnalyticsLogger.PROBLEM_RESCAN
                                    )
                        }
                        // Explore closes the screen only when runAfterAd runs the action. The
                        // event below is logged right after the call, which can be before the
                        // screen finishes if an interstitial is shown.
                        1 -> {
                            // 探索 -> 关闭当前页
                            runAfterAd({ finish() }, "button_uninstall_problem_explore")
                            AnalyticsLogger.getInstance(this@UninstallActivity)
                                    .logEvent(
                                            AnalyticsLogger.PAGE_UNINSTALL,
                                            AnalyticsLogger.PROBLEM_EXPLORE
                                    )
                        }
                    }
                }
            })
        }
        binding.rv1.adapter = problemAdapter
        // dpToPx turns 16 dp into pixels for the current density, so the gap between items scales
        // with the device.
        binding.rv1.addItemDecoration(SpaceItemDecoration(dpToPx(16f), 1))

        binding.rv2.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Every reason starts unselected. This adapter holds the selection that
        // onSubmitReasonClick counts and handleBack clears.
        binding.rv2.adapter = UninstallReasonAdapter(reasons)
        binding.rv2.addItemDecoration(SpaceItemDecoration(dpToPx(16f), 1))
    }

    /**
     * Back goes one step at a time. From the reason view (layout2 visible) it returns to the problem
     * view and calls clearSelection() on the reason adapter. From the problem view (layout1 visible) it closes the
     * screen. If neither view is visible, back does nothing and the activity stays open.
     */
    private fun handleBack() {
        if (binding.layout2.visibility == View.VISIBLE) {
            // 在卸载原因页面，返回到问题页面
            showState(1)
            (binding.rv2.adapter as UninstallReasonAdapter).clearSelection()
            AnalyticsLogger.getInstance(this)
                .logEvent(AnalyticsLogger.PAGE_UNINSTALL, AnalyticsLogger.REASON_BACK_TO_PROBLEM)
        } else if (binding.layout1.visibility == View.VISIBLE) {
            // 在问题页面，关闭当前页
            finish()
            AnalyticsLogger.getInstance(this)
                .logEvent(AnalyticsLogger.PAGE_UNINSTALL, AnalyticsLogger.PROBLEM_BACK_TO_MAIN)
        }
    }

    private fun setupListeners() {
        binding.tvWantUninstall.setOnClickListener { onUninstallClick(it) }
        // The on-screen back button and the system back key both end in handleBack, so they behave
        // the same.
        binding.appBack.setOnClickListener { onBackClick(it) }
        binding.tvLater.setOnClickListener { onCloseClick(it) }

        // 从卸载原因页面
        binding.tvCancel.setOnClickListener { onCancelReasonClick(it) }
        binding.tvUninstall.setOnClickListener { onSubmitReasonClick(it) }
    }

    fun onUninstallClick(view: View) {
        // Organic users go straight to the reason view. For others the view changes only when
        // runAfterAd runs the action. The event is logged at click time in both cases.
        if (RecoverPrefs.getInstance().isOrganic) {
            showState(2)
        } else {
            runAfterAd({ showState(2) }, "button_want_uninstall")
        }
        AnalyticsLogger.getInstance(this)
            .logEvent(AnalyticsLogger.PAGE_UNINSTALL, AnalyticsLogger.PROBLEM_WANT_TO_UNINSTALL)
    }

    fun onBackClick(view: View) {
        // 返回上一页
        handleBack()
    }

    /**
     * Closes directly with no ad, unlike cancel on the reason view, which goes through runAfterAd.
     */
    fun onCloseClick(view: View) {
        // 退出
        finish()
        AnalyticsLogger.getInstance(this)
            .logEvent(AnalyticsLogger.PAGE_UNINSTALL, AnalyticsLogger.PROBLEM_UNINSTALL_LATER)
    }

    fun onCancelReasonClick(view: View) {
        // 退出
        runAfterAd({ finish() }, "button_uninstall_reason_cancel")
        AnalyticsLogger.getInstance(this)
            .logEvent(AnalyticsLogger.PAGE_UNINSTALL, AnalyticsLogger.REASON_CANCEL)
    }

    fun onSubmitReasonClick(view: View) {
        // 检查是否选择了原因
        val adapter = binding.rv2.adapter as UninstallReasonAdapter
        // Submitting needs getSelectedCount() on the reason adapter to be above zero. Otherwise a toast asks the
        // user to pick a reason. The submit event is logged either way.
        if (adapter.getSelectedCount() > 0) {
            // One or more checked reasons lead here. For example, two checked reasons give a count
            // of 2. This path does not call finish.
            openAppSettings()
        } else {
            Toast.makeText(this, getString(R.string.please_select_above), Toast.LENGTH_LONG).show()
        }
        AnalyticsLogger.getInstance(this)
            .logEvent(AnalyticsLogger.PAGE_UNINSTALL, AnalyticsLogger.REASON_UNINSTALL)
    }

    /**
     * Runs the action at once for organic users. Otherwise it needs both a loaded interstitial and
     * isAdAllowed to hand the action to showInterstitial, whose callback runs it through
     * onInterstitialClosed. For example, a non-organic user with a loaded interstitial but
     * isAdAllowed false gets the action with no ad.
     */
    fun runAfterAd(action: () -> Unit, placement: String) {
        if (RecoverPrefs.getInstance().isOrganic) {
            action()
            return
        }
        val adsUtil = AdsUtil.getInstance(this)
        // If either check fails, the action still runs right away, so a missing ad never blocks
        // navigation.
        if (adsUtil.getInsertInterstitial() != null && adsUtil.isAdAllowed) {
            adsUtil.showInterstitial(
                this, "all_insert",
                { interstitialAd -> onInterstitialClosed(action, interstitialAd) }, placement
            )
        } else {
            action()
        }
    }

    /**
     * Receives the ad from the showInterstitial callback and runs only the deferred action.
     */
    private fun onInterstitialClosed(
        action: () -> Unit,
        interstitialAd: InterstitialAd?
    ) {
        action()
    }

    /**
     * Replaces the default back behaviour, which would finish the activity, so that back from the
     * reason view returns to the problem view.
     */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as content first, because insets, ads, lists and
        // listeners below all reach views through it.
        binding = ActivityUninstallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Insets for statusLayout are applied by WindowInsetsUtil. The root listener below pads only the
        // left, right and bottom edges. Top padding is set to 0 so the top inset is not applied
        // twice.
        WindowInsetsUtil.applyInsetsPadding(this, binding.statusLayout, true)
        
        // 处理底部导航栏间距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            // Returns the insets as received, not consumed, so dispatch can go on to child views
            // such as statusLayout.
            insets
        }
        // loadAds, init and setupListeners each read binding, so they must stay after the
        // inflation above.
        loadAds()
        init()
        setupListeners()
    }

    /**
     * State 1 is the problem view (layout1) and state 2 is the reason view (layout2). Each state shows one
     * view, hides the other and sets title tvTitle. Any other value changes nothing.
     */
    fun showState(state: Int) {
        // Callers use 1 after back from the reason view and 2 from onUninstallClick. Nothing here
        // sets the first visible layout, so that comes from the layout file.
        when (state) {
            1 -> { // Uninstall Problems
                binding.layout1.visibility = View.VISIBLE
                binding.layout2.visibility = View.GONE

                binding.tvTitle.text = getString(R.string.problems_encountered)
            }

            2 -> { // Uninstall Reason
                binding.layout1.visibility = View.GONE
                binding.layout2.visibility = View.VISIBLE

                binding.tvTitle.text = getString(R.string.uninstall_reason_title)
            }
        }
    }
}
