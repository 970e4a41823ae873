/*
 * Shows a plain message dialog with a single OK button.
 */
package com.jalvanex.yunrili.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object DialogUtils {
    fun showMessage(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, EmptyClickListener)
            .show()
    }

    /**
     * A listener that does nothing is enough, because AlertDialog dismisses itself when one of its
     * buttons is clicked.
     */
    private object EmptyClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }
}
