/*
 * An empty view model that keeps no state for the message screen.
 */
package com.jalvanex.yunrili.vm

import androidx.lifecycle.ViewModel

class MessageActivityViewModel : ViewModel()
