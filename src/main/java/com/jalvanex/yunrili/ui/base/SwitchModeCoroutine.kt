/*
 * Saves the clock style, where mode 0 selects "digital" and any other value "analog".
 */
package com.jalvanex.yunrili.ui.base

import com.jalvanex.yunrili.helper.ClockConfigManager

internal suspend fun switchMode(mode: Int) {
    ClockConfigManager.saveClockConfig(null, if (mode == 0) "digital" else "analog", true)
}
