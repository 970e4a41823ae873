/*
 * Provides a screen activity whose view and data setup steps are empty.
 */
package com.jalvanex.yunrili.ui

import com.jalvanex.yunrili.ui.base.BaseActivity

class LocationSelectorActivity : BaseActivity() {
    override fun initView() {
    }

    override fun initData() {

    }
}
