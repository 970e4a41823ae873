/*
 * Shows an upgrade prompt built from an Upgrade: its tip as the title, up to ten content lines in
 * a height-capped list, and buttons to download, ignore this version or close. onCreate inflates
 * the layout, keeps it in view and wires the buttons. Every button ends in the overridden dismiss,
 * which reads view, so it relies on onCreate having run. Back presses and outside touches never
 * close the dialog, and a forced upgrade hides the ignore and close buttons.
 */
package com.jalvanex.yunrili.views

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.Upgrade
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.disableClickFor
import com.jalvanex.yunrili.utils.dpToPx
import com.jalvanex.yunrili.utils.showToast

class UpdateDialog(mContext: Context, private val mUpgrade: Upgrade, val force: Boolean = false): Dialog(mContext,R.style.shareDialog){

    private var view: View? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Posts the delayed real dismiss; the no-argument Handler binds to the looper of the thread
     * that creates the dialog.
     */
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.update_dialog,null)
        this.view = view
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window!!.let {

            it.setGravity(Gravity.CENTER)
            it.setContentView(view)
            val p = it.attributes
            // Full screen width with content height, centred by the gravity above.
            p.width = ViewGroup.LayoutParams.MATCH_PARENT
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = p

            val btGo = findViewById<View>(R.id.btn_go)
            btGo?.setOnClickListener {
                disableClickFor(it,500)
                AppHelper.startDownload(context,mUpgrade.downurl ,mUpgrade.size)
                showToast("正在下载",Toast.LENGTH_SHORT)
                dismiss()
            }

            val btnNext = findViewById<View>(R.id.btn_next)
            btnNext?.let {
                // Hidden when the upgrade cannot be ignored or is forced; either check alone is
                // enough to hide it.
                if (!mUpgrade.canignore) it.visibility = View.GONE
                if (mUpgrade.force) it.visibility = View.GONE
                it.setOnClickListener { view ->
                    disableClickFor(view,500)
                    // The key carries the version, so updatever 12 stores true under
                    // "UpgradeIgnoreKey12".
                    SpUtils.putValue(MainApplication.context,"UpgradeIgnoreKey"+mUpgrade.updatever,true)
                    showToast("已忽略本次更新",Toast.LENGTH_SHORT)
                    dismiss()
                }
            }

            val btnClose = findViewById<View>(R.id.btn_close)
            btnClose?.let {
                if (mUpgrade.force) it.visibility = View.GONE
                it.setOnClickListener { view ->
                    disableClickFor(view,500)
                    dismiss()
                }
            }

            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle?.let {
                it.text = mUpgrade.tip
            }

            recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
            recyclerView!!.layoutManager = object : LinearLayoutManager(getContext()){

                // Caps the list height at 170dp
                override fun setMeasuredDimension(childrenBounds: Rect?, wSpec: Int, hSpec: Int) {
                    // Replaces the height spec with AT_MOST 170dp, so short lists keep their own
                    // height and longer ones stop at 170dp and scroll.
                    super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(dpToPx(context,170f), View.MeasureSpec.AT_MOST))
                }

            }

            // Keeps indices 0 to 9, so 14 lines show the first 10; null content gives an empty
            // list.
            recyclerView!!.adapter = QuickTAdapter(mUpgrade.content.orEmpty().filterIndexed { index, s -> index < 10 }, R.layout.item_update, QuickTAdapter.ConvertEvent { helper, item ->
                val t = helper.itemView as TextView?
                t?.let {
                    t.text = item
                }

            })

        }

    }


    private fun showAnimation() {
        //使用动画库
        try {
            val ani = ObjectAnimator
                .ofFloat(view!!, "translationY", 1200f, 0f)
            ani.duration = 400
            ani.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun dismiss() {
        view!!.clearAnimation()
        // Slides the content 1000px down over 400ms.
        val ani = ObjectAnimator.ofFloat(view!!, "translationY", 0f, 1000f)
        ani.duration = 400
        ani.start()
        // The real dismiss runs after 300ms, so the window closes before the slide finishes.
        mHandler.postDelayed({
            super@UpdateDialog.dismiss()
        }, 300)

    }

    private fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel, e.g. 170dp at density 2.75 gives 467.5 + 0.5 = 468.
        return (dpValue * scale + 0.5f).toInt()
    }

}
