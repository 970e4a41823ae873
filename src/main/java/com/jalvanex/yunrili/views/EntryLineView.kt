/*
 * Provides a reusable row view. It inflates a layout with an icon, title, subtitle and arrow into
 * itself, then applies the EntryLineView XML attributes to them once from init, which all three
 * constructors reach. The title and subtitle can be changed later with setItemTitle and
 * setItemDesc, and setItemClick puts a listener on the row's root view. The icon and arrow can be
 * hidden from XML only, and only by the value 2.
 */
package com.jalvanex.yunrili.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import com.jalvanex.yunrili.R

/**
 *  通用单item
 */
class EntryLineView : FrameLayout {

    private var mTitleTextView: TextView? = null //标题

    private var mDescTextView: TextView? = null //副标题

    private var mImageView: ImageView? = null //图标

    var mEditText: EditText? = null //输入框

    private var mRootView: View? = null //整条项目

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        //参数1:布局资源，参数2:父容器，如果要使此 View 从 XML 中 填充，则需要此参数,
        // 参数3：是否为 根布局的根视图， 当前设置为true, 则findViewById就是从此布局开始找
        LayoutInflater.from(context).inflate(R.layout.custom_view_entry_item, this, true)

        //引用控件
        val iconImageView: ImageView = findViewById(R.id.iv_icon)
        // These lookups find their views only because the inflate call above has already attached
        // the layout to this view.
        val arrowImageView: ImageView = findViewById(R.id.iv_arrow)
        mTitleTextView = findViewById(R.id.tv_title)
        mDescTextView = findViewById(R.id.tv_desc)
        mRootView = findViewById(R.id.ll_root)

        //读取自定义属性
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.EntryLineView, defStyle, 0)

        //标题
        val title: String? = array.getString(R.styleable.EntryLineView_elv_entryTitle)
        // An empty or absent title keeps the layout's text.
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView?.text = title
        }

        //副标题
        val desc: String? = array.getString(R.styleable.EntryLineView_elv_desc)
        if (!TextUtils.isEmpty(desc)) {
            // As with the title, an empty subtitle leaves the layout's text in place.
            mDescTextView?.text = desc
        }

        //左侧图标（图片）
        val icon: Drawable? = array.getDrawable(R.styleable.EntryLineView_elv_icon)
        if (icon != null) {
            // Without the attribute, the layout's own icon stays.
            iconImageView.setImageDrawable(icon)
        }

        //左侧图标样式
        val iconStyle : Int? = array.getInt(R.styleable.EntryLineView_elv_iconStyle, 0)
        // Only the value 2 hides the icon together with the Space next to it; the default 0, and
        // any other value, leaves both visible.
        if (iconStyle == 2) {
            iconImageView.visibility = View.GONE
            val space = findViewById<Space>(R.id.space)
            space.visibility = View.GONE
        }

        //右侧箭头样式
        val arrowVisible : Int? = array.getInt(R.styleable.EntryLineView_elv_hideArrow, 0)
        // Despite the attribute's name, only the value 2 hides the arrow; the default 0 shows it.
        if (arrowVisible == 2) {
            arrowImageView.visibility = View.GONE
        }

        //添加结束回收资源
        array.recycle()
    }

    //设置标题
    fun setItemTitle(title : String) {
        mTitleTextView?.text = title
    }

    //设置副标题
    fun setItemDesc(desc : String) {
        mDescTextView?.text = desc
    }

    //设置整条项目点击事件（除左右箭头）
    fun setItemClick(click : View.OnClickListener?) {
        // Passing null removes any listener set earlier.
        mRootView?.setOnClickListener(click)
    }
}
