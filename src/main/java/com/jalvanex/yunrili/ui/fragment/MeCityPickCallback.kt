/*
 * Handles a city chosen in the picker. A null choice is ignored; otherwise the name goes into the
 * application-scoped LoginActivityViewModel and then to MeFragment.updateWeatherArea.
 */
package com.jalvanex.yunrili.ui.fragment

import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import com.zaaach.citypicker.model.City

object MeCityPickCallback : (City?) -> Unit {

    override fun invoke(city: City?) {
        if (city == null) return
        val application = MainApplication.getInstance()
        // Nothing is updated when MainApplication has no instance.
        val viewModel = if (application != null) {
            ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                    .get(LoginActivityViewModel::class.java)
        } else null
        if (viewModel != null) {
            viewModel.locationText.set(city.name)
            MeFragment.updateWeatherArea(city.name)
        }
    }

}
