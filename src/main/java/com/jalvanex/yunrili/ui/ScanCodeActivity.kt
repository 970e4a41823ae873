/*
 * Runs a camera scan screen that reads a code from the live preview or from one gallery image,
 * then routes the text it gets. That text arrives in a(result). When the caller set the needResult
 * extra, the text goes back to the caller. Otherwise it is offered to UrlLauncherHelper, and if
 * that helper does not take it, the text is shown and copied. The photo button first requests
 * storage read permission and then opens PictureSelector with request code 188. onActivityResult
 * passes the chosen image path to mZXingView.
 */
package com.jalvanex.yunrili.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.widget.Toast

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.GlideImageEngine
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.PermissionHelper
import com.jalvanex.yunrili.utils.UiUtils

import kotlinx.android.synthetic.main.activity_scan_code.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ScanCodeActivity : BaseActivity(),
    QRCodeView.a_2 {
    /**
     * Set from the "needResult" intent extra, default false; decides whether a scanned value is
     * returned to the caller or acted on here.
     */
    private var needResult: Boolean = false

    override fun initView() {
        supportActionBar?.title = "扫一扫"
        mZXingView.setDelegate(this)
        needResult = false
        intent?.let {
            needResult = it.getBooleanExtra("needResult", false)
        }
        btn_flash.setOnClickListener {
            // The flash state is not stored separately: the current label text is compared, and
            // each branch sets the label that the other branch checks for.
            if (tv_flash.text == "打开闪光灯") {
                mZXingView.e()
                tv_flash.text = "关闭闪光灯"
                iv_flash.setImageResource(R.drawable.ic_open)
            } else {
                mZXingView.f()
                tv_flash.text = "打开闪光灯"
                iv_flash.setImageResource(R.drawable.ic_close)
            }
        }
        btn_photo.setOnClickListener {
            UiUtils.disableClickFor(it, 500L)
            MainScope().launch {
                val results = PermissionHelper.requestPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).await()
                // Only one permission is requested, so results[0] is read as its outcome; when it
                // is false nothing happens and no message is shown.
                if (results[0]){
                    // The 188 passed to forResult below is the request code that onActivityResult
                    // checks before reading the selection.
                    PictureSelector.create(this@ScanCodeActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .queryMaxFileSize(10)// 只查多少M以内的图片、视频、音频  单位M
                        .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                        .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(false)// 是否可预览视频
                        .enablePreviewAudio(false) // 是否可播放音频
                        .isCamera(false)// 是否显示拍照按钮
                        .imageFormat(".jpeg")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪
                        .compress(false)// 是否压缩
                        .withAspectRatio(1, 1)// 裁剪比例
                        .hideBottomControls(false)// 是否隐藏uCrop工具栏
                        .isGif(false)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(true)// 是否显示裁剪矩形边框
                        .showCropGrid(true)// 是否显示裁剪矩形网格
                        .openClickSound(false)// 是否开启点击声音
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                        .cutOutQuality(90)// 裁剪输出质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .forResult(188)//结果回调onActivityResult code
                }
            }
        }
    }

    /**
     * The synthetic view properties used in initView, such as mZXingView and btn_flash, resolve
     * against this layout, so it has to be set before they are touched.
     */
    override fun initData() {
        setContentView(R.layout.activity_scan_code)
    }

    override fun onStop() {
        mZXingView.c() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    override fun onDestroy() {
        mZXingView.g() // 销毁二维码扫描控件
        super.onDestroy()
    }

    /**
     * Null or empty text only shows a toast. With needResult true and "abc", the caller receives
     * extra "result"="abc" with RESULT_OK, and this screen closes through super.onBackPressed().
     * With needResult false, handleUrl gets the text first. Only if it returns false does "abc"
     * become the title, a toast and clipboard content. The 200 ms vibration happens in either case
     * of that branch.
     */
    override fun a(result: String?) {
        if (result.isNullOrEmpty()){
            UiUtils.showToast("无法识别", Toast.LENGTH_SHORT)
            return
        }
        if (needResult){
            val intent = Intent()
            intent.putExtra("result", result)
            this.setResult(Activity.RESULT_OK, intent)
            super.onBackPressed()
        }else{
            if(!UrlLauncherHelper.handleUrl(this, result)){
                title = "扫描结果为：$result"
                UiUtils.showToast("扫描结果为：$result", Toast.LENGTH_SHORT)
                UiUtils.copyToClipboard(this, result)
            }
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(200)
        }
    }

    override fun onResume() {
        super.onResume()
        mZXingView.b() // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.d() // 显示扫描框，并开始识别
    }

    // 环境明暗变化时，在提示文字后追加或移除打开闪光灯的提示
    override fun a(isDark: Boolean) {
        val lastTip = mZXingView.scanBoxView.tipText
        if (isDark) {
            // The contains check keeps repeated dark callbacks from appending the hint more than
            // once.
            if (!lastTip.contains("\n环境过暗，请打开闪光灯")) {
                mZXingView.scanBoxView.tipText = lastTip + "\n环境过暗，请打开闪光灯"
            }
        } else {
            if (lastTip.contains("\n环境过暗，请打开闪光灯")) {
                // Cuts at the hint's first occurrence, so anything after it is dropped too; "Align
                // code" plus the hint becomes "Align code" again.
                val newTip = lastTip.substring(0, lastTip.indexOf("\n环境过暗，请打开闪光灯"))
                mZXingView.scanBoxView.tipText = newTip
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs on every return to this activity, before resultCode or requestCode are checked,
        // including a cancelled pick.
        mZXingView.d() // 显示扫描框，并开始识别
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // An empty selection returns before anything is passed to mZXingView.
                if (selectList.size <= 0) return
                mZXingView.a(selectList[0].path)
            }
        }
    }
}
