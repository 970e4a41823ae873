/*
 * Shows the app's version, channel-specific rows, share, link and store-rating actions, and a
 * manual upgrade check. A string preference holds the latest version code found by the last
 * upgrade check. initView reads it to set the new-version badge, and UpgradeCallback writes it and
 * refreshes the badge. The synthetic view fields used in initView need the layout that initData
 * sets.
 */
package com.jalvanex.yunrili.ui

import android.view.View
import android.widget.Toast
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.CommonCallback
import com.jalvanex.yunrili.data.bean.ShareBean
import com.jalvanex.yunrili.data.bean.Upgrade
import com.jalvanex.yunrili.helper.ChannelHelper
import com.jalvanex.yunrili.helper.UpgradeHelper
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.ClickUtils
import com.jalvanex.yunrili.utils.MarketUtils
import com.jalvanex.yunrili.utils.PackageCache
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.ShareDialog
import com.jalvanex.yunrili.views.UpdateDialog
import kotlinx.android.synthetic.main.activity_about.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AboutActivity : BaseActivity() {

    /**
     * Persisted through Preference as text; an empty value means no newer version is known.
     */
    private var localLastCheckUpgradeVersionCode: String by Preference("localLastCheckUpgradeVersionCode", "")

    override fun initData() {
        setContentView(R.layout.activity_about)
    }

    override fun initView() {
        supportActionBar?.title = getString(R.string.about_bar_title)

        // toLongOrNull turns an empty or malformed value into null, which hides the badge; for
        // example, "120" becomes 120 and is compared with the installed code.
        localLastCheckUpgradeVersionCode.toLongOrNull()?.let {
            updateNewBadge(it)
        } ?: updateNewBadge(null)
        val versionName = "v" + PackageCache.getVersionName(this@AboutActivity)
        tv_version.text = versionName
        // Tapping the version toggles between the version name and the version code
        tv_version.setOnClickListener {
            // A dot marks the current text as the version name, so "v1.2" switches to the code and
            // the code switches back; this relies on the code text having no dot.
            tv_version.text = if (tv_version.text.contains('.'))
                PackageCache.getVersionCode(this@AboutActivity) else
                versionName
        }
        // One channel hides the update row and its divider, and another hides the rating row;
        // every other channel keeps both.
        when (ChannelHelper.getChannel()) {
            "googleplay" -> {
                rl_update.visibility = View.GONE
                line_update.visibility = View.GONE
            }
            "xiaomi" -> {
                rl_five_star.visibility = View.GONE
                line_five_star.visibility = View.GONE
            }
        }
        rl_recommend.setOnClickListener {
            // Blocks repeat taps for 500 ms so one burst of taps does not open several share
            // dialogs.
            UiUtils.disableClickFor(it, 500)
            val shareBean = ShareBean()
            shareBean.shareUrl = "https://mytime.example/"
            shareBean.shareTitle = "邀请你体验云日历"
            shareBean.shareContent = "让工作变得高效，让生活变得简单。使用「云日历」" +
                    "管理日程、记录生活、订阅精彩，还有各种小工具使" +
                    "您的生活更便捷。快来下载~"
            shareBean.imageArray = arrayOf("https://mtimg.example/app/mytime_logo.jpg")
            ShareDialog(this@AboutActivity, shareBean).show()
        }
        ClickUtils.bindClicks(CheckUpgradeClick(this), rl_update)
        ClickUtils.bindClicks(object : ClickUtils.ClickListener {
            override fun onAction(data: Any?) {
                WebBrowserActivity.start(this@AboutActivity, "https://www.vendor.example")
            }
        }, tv_official)
        ClickUtils.bindClicks(object : ClickUtils.ClickListener {
            override fun onAction(data: Any?) {
                WebBrowserActivity.start(this@AboutActivity, "https://www.vendor.example/agreement/reg.htm")
            }
        }, tv_agreement)
        ClickUtils.bindClicks(object : ClickUtils.ClickListener {
            override fun onAction(data: Any?) {
                WebBrowserActivity.start(this@AboutActivity, "https://www.vendor.example/agreement/privacy.htm")
            }
        }, tv_privacy)
        ClickUtils.bindClicks(object : ClickUtils.ClickListener {
            override fun onAction(data: Any?) {
                MarketUtils.openMarketDetail(this@AboutActivity, "com.jalvanex.yunrili")
            }
        }, rl_five_star)
    }

    // Shows the badge only when the known latest version is newer than the installed one
    private fun updateNewBadge(latestVersionCode: Long?) {
        if (latestVersionCode != null) {
            val localVersionCode = PackageCache.getLongVersionCode(this)
            // A null installed version code also falls through and hides the badge.
            if (localVersionCode != null && localVersionCode < latestVersionCode) {
                ll_has_new_badge.visibility = View.VISIBLE
                return
            }
        }
        ll_has_new_badge.visibility = View.GONE
    }

    /**
     * Keeps the activity so the callback can reach it through this owner.
     */
    private class CheckUpgradeClick(val activity: AboutActivity) : ClickUtils.ClickListener {
        override fun onAction(data: Any?) {
            UpgradeHelper.checkUpgrade(true, UpgradeCallback(this))
        }
    }

    /**
     * A non-null bean is cast to Upgrade and treated as a newer version; null means the app is
     * current.
     */
    private class UpgradeCallback(private val owner: CheckUpgradeClick) : CommonCallback {
        override fun <T> onCallBack(bean: T) {
            if (bean != null) {
                val upgrade = bean as Upgrade
                // Saves the code so the badge returns the next time this screen opens.
                owner.activity.localLastCheckUpgradeVersionCode = upgrade.updatever.toString()
                owner.activity.updateNewBadge(upgrade.updatever)
                // The dialog is shown after 500 ms, and only if the activity is still alive,
                // because it may have closed during the wait.
                MainScope().launch {
                    delay(500)
                    if (!owner.activity.isFinishing && !owner.activity.isDestroyed) {
                        UpdateDialog(owner.activity, upgrade).show()
                    }
                }
            } else {
                // Clears the stored code so the badge stays hidden on later visits, then shows a
                // toast.
                owner.activity.localLastCheckUpgradeVersionCode = ""
                owner.activity.updateNewBadge(null)
                UiUtils.showToast(owner.activity.getString(R.string.about_new), Toast.LENGTH_SHORT)
            }
        }
    }

    companion object
}
