/*
 * Subclasses DrawerLayout without adding behavior; each constructor forwards to the matching
 * DrawerLayout constructor, so the view can be created from code or XML.
 */
package com.jalvanex.yunrili.views

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

class AdvanceDarwerLayout: DrawerLayout {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)

}
