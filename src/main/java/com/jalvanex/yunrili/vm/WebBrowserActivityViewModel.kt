/*
 * Gives the web browser screen a view model with LoadableViewModel's behavior unchanged.
 */
package com.jalvanex.yunrili.vm

import com.jalvanex.yunrili.ui.base.LoadableViewModel

class WebBrowserActivityViewModel : LoadableViewModel()
