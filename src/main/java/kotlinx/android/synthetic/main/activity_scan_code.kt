package kotlinx.android.synthetic.main.activity_scan_code

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.jalvanex.yunrili.R

// The views of layout activity_scan_code by id, looked up in an activity (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.activity_scan_code.*`).

val Activity.btn_flash: View
    get() = findViewById(R.id.btn_flash)

val Activity.btn_photo: View
    get() = findViewById(R.id.btn_photo)

val Activity.iv_flash: ImageView
    get() = findViewById(R.id.iv_flash)

val Activity.mZXingView: ZXingView
    get() = findViewById(R.id.mZXingView)

val Activity.tv_flash: TextView
    get() = findViewById(R.id.tv_flash)
