/*
 * An empty ViewModel subclass with no fields or methods of its own.
 */
package com.jalvanex.yunrili.vm

import androidx.lifecycle.ViewModel

class SetReminderActivityViewModel : ViewModel() {
}
