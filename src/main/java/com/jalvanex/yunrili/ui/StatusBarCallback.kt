/*
 * Supplies the member-less keyboard listener that AddActivity passes to
 * SoftKeyboardResizer.assist.
 */
package com.jalvanex.yunrili.ui

import com.jalvanex.yunrili.utils.SoftKeyboardResizer

internal object StatusBarCallback : SoftKeyboardResizer.KeyboardListener
