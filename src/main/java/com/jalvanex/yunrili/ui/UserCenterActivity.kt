/*
 * Shows the logged-in user's profile screen. initData sets the content view and binds it to the
 * app-wide LoginActivityViewModel. initView reads that lateinit model and the inflated views, so
 * initData must run first. initView watches the user field, loads the avatar and wires clicks for
 * logout, three third-party switches, four profile-edit rows and an image picker. The picked image
 * comes back in onActivityResult and is handed to AvatarUploadTask on AsyncExecutor. Switch clicks
 * go through toggleThirdPartyBinding, which disables the switch until a bind or unbind result
 * arrives, then re-enables it 800 ms later.
 */
package com.jalvanex.yunrili.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.switchmaterial.SwitchMaterial
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivityUserCenterBinding
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.helper.GlideImageEngine
import com.jalvanex.yunrili.helper.ObservableCallback
import com.jalvanex.yunrili.helper.ShareHelper
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.AsyncExecutor
import com.jalvanex.yunrili.utils.ClickUtils
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import com.umeng.socialize.bean.SHARE_MEDIA
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference

class UserCenterActivity : BaseActivity() {
    /**
     * Set in initData; reading it before that throws because it is lateinit. UserRefreshRunnable
     * also reads it.
     */
    internal lateinit var mLoginActivityViewModel: LoginActivityViewModel


    @SuppressLint("CheckResult")
    override fun initView() {
        supportActionBar?.setTitle(getString(R.string.user_title))
        val userHandler = UserModelHandler(this)
        // 监听登录用户变化
        val observable: Observable = mLoginActivityViewModel.user
        val reference = WeakReference(observable)
        // On each user change, the chain is ObservableUserCallback reading the field, then
        // UserModelHandler posting UserRefreshRunnable to baseHandler. That runnable goes back on
        // a null user or reloads bound platforms otherwise.
        val callback = ObservableCallback { ObservableUserCallback(userHandler)(it as androidx.databinding.ObservableField<com.jalvanex.yunrili.data.bean.UserModel>?) }
        observable.addOnPropertyChangedCallback(callback)
        // The callback is recorded with a weak reference to its observable in the helper's
        // callbacks list.
        helper.callbacks.add(Pair(reference, callback))

        // With no user set, neither the avatar nor the bound platforms are loaded here.
        if (mLoginActivityViewModel.user.get() != null) {
            val userId = LoginManager.currentUserIdInt
            if (userId != null) {
                // Same uncached load as AvatarRefreshRunnable, so a recently changed avatar is not
                // served from cache.
                Glide.with(this).load(AppHelper.getAvatarUrl(userId)).signature(ObjectKey(System.currentTimeMillis())).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<CircleImageView>(R.id.iv_avatar))
            }
            mLoginActivityViewModel.loadBindPlatforms()
        }
        ClickUtils.bindClicks(ClickUtils.ViewClickAction {
            // Logout runs on AsyncExecutor rather than on the click thread.
            com.jalvanex.yunrili.utils.AsyncExecutor.submit(LoginActivityViewModel.LogoutCallable(mLoginActivityViewModel))
        }, findViewById<View>(R.id.btn_login_out) as AppCompatButton)
        ClickUtils.bindClicks(ClickUtils.ViewClickAction {
            val view = it as SwitchCompat
            // isChecked is read at click time and passed as the requested state: true binds, false
            // unbinds.
            val checked = view.isChecked
            toggleThirdPartyBinding(this, SHARE_MEDIA.WEIXIN, checked, view)
        }, findViewById<View>(R.id.sm_wx) as SwitchMaterial)
        ClickUtils.bindClicks(ClickUtils.ViewClickAction {
            val view = it as SwitchCompat
            val checked = view.isChecked
            toggleThirdPartyBinding(this, SHARE_MEDIA.QQ, checked, view)
        }, findViewById<View>(R.id.sm_qq) as SwitchMaterial)
        ClickUtils.bindClicks(ClickUtils.ViewClickAction {
            val view = it as SwitchCompat
            val checked = view.isChecked
            toggleThirdPartyBinding(this, SHARE_MEDIA.SINA, checked, view)
        }, findViewById<View>(R.id.sm_wb) as SwitchMaterial)
        ClickUtils.bindClicks(ClickUtils.ViewClickAction {
            // The edit view model comes from the app-level provider, so the step and user set here
            // outlive this activity. The nickname row uses step 1, password 2, mobile 3 and email
            // 4.
            val vm = getAppViewModelProvider().get(ChangeUserInfoActivityViewModel::class.java)
            vm.step.set(1)
            // user.get()!! throws if the row is tapped while no user is set.
            vm.loadUserInfo(mLoginActivityViewModel.user.get()!!)
            val intent = Intent(this, ChangeUserInfoActivity::class.java)
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            this.startActivity(intent)
        }, findViewById(R.id.rl_nick))
        ClickUtils.bindClicks(ClickUtils.ViewClickAction {
            val vm = getAppViewModelProvider().get(ChangeUserInfoActivityViewModel::class.java)
            // Step 2 for the password row; the rest matches the nickname row.
            vm.step.set(2)
            vm.loadUserInfo(mLoginActivityViewModel.user.get()!!)
            val intent = Intent(this, ChangeUserInfoActivity::class.java)
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            this.startActivity(intent)
        }, findViewById(R.id.rl_password))
        ClickUtils.bindClicks(ClickUtils.ViewClickAction {
            val vm = getAppViewModelProvider().get(ChangeUserInfoActivityViewModel::class.java)
            // Step 3 for the mobile row.
            vm.step.set(3)
            vm.loadUserInfo(mLoginActivityViewModel.user.get()!!)
            val intent = Intent(this, ChangeUserInfoActivity::class.java)
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            this.startActivity(intent)
        }, findViewById(R.id.rl_mobile))
        ClickUtils.bindClicks(ClickUtils.ViewClickAction {
            val vm = getAppViewModelProvider().get(ChangeUserInfoActivityViewModel::class.java)
            // Step 4 for the email row.
            vm.step.set(4)
            vm.loadUserInfo(mLoginActivityViewModel.user.get()!!)
            val intent = Intent(this, ChangeUserInfoActivity::class.java)
            if (this !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            this.startActivity(intent)
        }, findViewById(R.id.rl_email))
        ClickUtils.bindClicks(ClickUtils.ViewClickAction {
            // Opens a single-image picker with camera, square crop and compression. Its result
            // returns to onActivityResult with request code 188, which must match the check there.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideImageEngine.getInstance())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .isNotPreviewDownload(true)
                    .queryMaxFileSize(10)
                    .isSingleDirectReturn(false)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .imageFormat(".jpeg")
                    .isZoomAnim(true)
                    .enableCrop(true)
                    .compress(true)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(false)
                    .isGif(false)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .openClickSound(false)
                    .previewEggs(true)
                    .cutOutQuality(90)
                    .minimumCompressSize(100)
                    .synOrAsy(true)
                    .rotateEnabled(true)
                    .scaleEnabled(true)
                    .isDragFrame(true)
                    .forResult(188)
        }, findViewById(R.id.rl_avatar))
    }

    override fun initData() {
        mLoginActivityViewModel = getAppViewModelProvider().get(LoginActivityViewModel::class.java)
        // Inflation and binding happen here, so initView's findViewById calls depend on this
        // having run.
        val dataBinding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_user_center) as ActivityUserCenterBinding
        dataBinding.setViewModel(mLoginActivityViewModel)
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or any result other than RESULT_OK, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 188 is the code the avatar row passes to forResult.
            if (requestCode == 188) {// 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // An empty selection does nothing.
                if (selectList.size > 0) {
                    val select = selectList[0]
                    var path = select.path
                    // The cropped file is used when cropping happened; otherwise the original path
                    // is used.
                    if (select.isCut) {
                        path = select.cutPath
                    }
                    try {
                        // Clearing Glide's memory cache keeps the previous avatar bitmap from
                        // being reused once the new one loads.
                        Glide.get(this).clearMemory()
                        // The upload decodes the file and sleeps, so it runs on AsyncExecutor
                        // rather than the UI thread.
                        AsyncExecutor.submit(AvatarUploadTask(this, path))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    companion object {
        fun toggleThirdPartyBinding(activity: UserCenterActivity, platform: SHARE_MEDIA, enableBinding: Boolean, view: SwitchCompat) {
            // The switch stays disabled until a bind or unbind callback runs SwitchReenableAction,
            // which re-enables it 800 ms later, so no second toggle is accepted meanwhile.
            view.isEnabled = false
            val action = SwitchReenableAction(activity, view)
            if (enableBinding) {
                // 绑定
                val callback = ShareBindCallback(action, view)
                // Binding first fetches the platform's account info, with ThirdPartyAuthCallback
                // given the platform and the bind callback.
                ShareHelper.fetchPlatformInfo(activity, platform, LoginManager.Companion.ThirdPartyAuthCallback(platform, callback))
            } else {
                // 解绑
                val callback = ShareUnbindCallback(action, view)
                var loginType = "qq"
                // Maps the platform to the type name used in the unbind URL. For example, SINA
                // becomes "weibo", and any platform other than the three listed falls back to
                // "qq".
                loginType = when (platform) {
                    SHARE_MEDIA.QQ -> "qq"
                    SHARE_MEDIA.WEIXIN -> "weixin"
                    SHARE_MEDIA.SINA -> "weibo"
                    else -> "qq"
                }
                // The unbind URL replaces the "userhash" and "type" placeholders in the configured
                // API; for QQ the type is "qq". The response goes to BindPlatCallback wrapping the
                // unbind callback.
                HttpUtils.getString(CloudConfig.getApi("unbind").replace("userhash", LoginManager.instance.getUserHash()).replace("type", loginType).toString(), LoginManager.Companion.BindPlatCallback(callback))
            }
        }
    }
}
