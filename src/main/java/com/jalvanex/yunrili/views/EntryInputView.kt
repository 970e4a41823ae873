/*
 * Provides a reusable input row. It inflates a layout with an icon and an EditText into itself,
 * then applies the EntryInputView XML attributes for hint, initial text, line mode, length limit
 * and icon. The two shorter constructors chain into the three-argument one, so init runs once per
 * instance. Afterwards, callers change the text through setInputContent or mEditText, and
 * setItemClick puts a listener on the row's root view.
 */
package com.jalvanex.yunrili.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.jalvanex.yunrili.R

class EntryInputView : FrameLayout {

    var mEditText: EditText? = null //输入框

    private var mRootView: View? = null //整条项目

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        //设置布局文件
        LayoutInflater.from(context).inflate(R.layout.custom_input_entry_item, this, true)

        //引用控件
        val mIconImageView: ImageView = findViewById(R.id.iv_icon)
        mEditText = findViewById(R.id.et_content)
        mRootView = findViewById(R.id.ll_root)

        //读取自定义属性
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.EntryInputView, defStyle, 0)

        //文本编辑框提示
        val hint: String? = array.getString(R.styleable.EntryInputView_eiv_hint)
        // An empty or missing hint keeps the layout's own hint. Values can also come from the
        // theme, because defStyle is passed as the default style attribute.
        if (!TextUtils.isEmpty(hint)) {
            mEditText?.hint = hint
        }

        //文本编辑框文字
        val content: String? = array.getString(R.styleable.EntryInputView_eiv_text)
        if (!TextUtils.isEmpty(content)) {
            mEditText?.setText(content)
        }

        //是否为多行
        val isMultiline: Boolean = array.getBoolean(R.styleable.EntryInputView_eiv_inputMultiline, false)
        if (mEditText != null) {
            // The field is single-line by default, because the multiline attribute falls back to
            // false.
            mEditText?.isSingleLine = !isMultiline
        }

        //文本编辑框最大字符数
        val maxLen: Int = array.getInt(R.styleable.EntryInputView_eiv_textMaxLength, 5000)
        // This replaces any filters the layout set on the field. Without the attribute, the limit
        // is 5000 characters.
        mEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLen))

        //左侧图标（图片）
        val icon: Drawable? = array.getDrawable(R.styleable.EntryInputView_eiv_textStartIcon)
        if (icon != null) {
            // Without the attribute, the layout's own icon stays.
            mIconImageView.setImageDrawable(icon)
        }

        //添加结束回收资源
        array.recycle()
    }

    //设置文本编辑框内容
    fun setInputContent(text : String) {
        mEditText?.setText(text)
    }

    //设置整条项目点击事件（除左右箭头）
    fun setItemClick(click : View.OnClickListener?) {
        // Passing null removes any listener set earlier.
        mRootView?.setOnClickListener(click)
    }
}
