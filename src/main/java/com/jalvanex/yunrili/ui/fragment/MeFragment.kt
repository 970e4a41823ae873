/*
 * Shows the user's area on the me screen and handles its buttons. onViewInit binds the layout to
 * LoginActivityViewModel and shows either the manual location or the saved automatic one. In
 * automatic mode it then checks or requests location permission and requests a fresh location. It
 * maps that location to a weather city, saves it and passes the area to updateWeatherArea, falling
 * back to the localWeatherAreaName preference. MeClickActions gates scanning behind permissions
 * and the other actions behind login.
 */
package com.jalvanex.yunrili.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentMeBinding
import com.jalvanex.yunrili.helper.ConditionPoller
import com.jalvanex.yunrili.helper.LocationHelper
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.helper.WeatherHelper
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.ScanCodeActivity
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.utils.PermissionHelper
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import com.jalvanex.yunrili.vm.SubWeatherViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MeFragment : BaseFragment() {
    private lateinit var mLoginActivityViewModel: LoginActivityViewModel

    override fun getLayoutId() = R.layout.fragment_me

    override fun onViewInit(view: View) {
        // Obtained from appViewModelProvider, so the binding and the later location writes act on
        // the same instance.
        mLoginActivityViewModel = appViewModelProvider.get(LoginActivityViewModel::class.java)

        val mBinding = FragmentMeBinding.bind(view)
        mBinding.setViewModel(mLoginActivityViewModel)
        mBinding.setHandler(MeClickActions(this))

        activity ?: return

        // Manual mode shows the stored manual name and skips permission checks and location
        // requests.
        if (!LocationHelper.isAutoLocationState()) {
            mLoginActivityViewModel.locationText.set(LocationHelper.getManualLocation().second)
            return
        }
        val (cityName, areaName, areaCode) = LocationHelper.getAutoLocation()
        if (UiUtils.isNotEmpty(areaName)) {
            mLoginActivityViewModel.locationText.set(areaName)
        }

        //check permissions
        MainScope().launch {
            // Each call launches a new coroutine and returns at once, and both permission branches
            // below use it.
            val clearLocationAndShowNetworkCity = {
                MainScope().launch {
                    // wait once for the fragment to be attached
                    if (activity == null) {
                        // After one 1000 ms wait the request is dropped if the activity is still
                        // missing.
                        delay(1000)
                        if (activity == null) return@launch
                    }
                    val location = LocationHelper.requestLocation(activity!!, 5000L)
                    if (location != null) {
                        // Only a result with an adcode is looked up in the weather city list.
                        // Otherwise, or when no city matches, the raw sublocality is shown and
                        // nothing is saved or sent to the weather view model.
                        if (UiUtils.isNotEmpty(location.adcode)) {
                            val city = WeatherHelper.findWeatherCity(location.city, location.sublocality)
                            if (city != null) {
                                // Saving here means the next onViewInit shows this area
                                // immediately at the getAutoLocation step.
                                LocationHelper.saveAutoLocation(city.city, city.area, city.areacode)
                                mLoginActivityViewModel.locationText.set(city.area)
                                updateWeatherArea(city.area)
                            }
                            if (city == null) {
                                mLoginActivityViewModel.locationText.set(location.sublocality)
                            }
                        } else {
                            mLoginActivityViewModel.locationText.set(location.sublocality)
                        }
                    }
                    if (location == null) {
                        mLoginActivityViewModel.locationText.set(localWeatherAreaName)
                    }
                }
            }
            if (PermissionHelper.checkLocationPermission()) {
                //has location permissions, request now
                clearLocationAndShowNetworkCity()
            } else {
                // When the check fails, ensurePermissions(true) is tried before falling back to
                // the preference name.
                if (PermissionHelper.ensurePermissions(true)) {
                    //got location permissions
                    clearLocationAndShowNetworkCity()
                } else {
                    mLoginActivityViewModel.locationText.set(localWeatherAreaName)
                }
            }
        }
    }

    val localWeatherAreaName: String by Preference("localWeatherAreaName", "北京")

    override fun onLazyLoad() {

    }

    /**
     * Click handlers bound to the layout. Scan, coin, shop and sync call disableClickFor(view,
     * 500) to block repeat clicks before starting a coroutine.
     */
    class MeClickActions(var mActivity: Fragment? = null) {

        fun scan(view: View) {
            UiUtils.disableClickFor(view, 500)
            MainScope().launch {
                val results = PermissionHelper.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).await()
                // Only the first result, the camera permission, decides whether the scanner opens.
                if (!results[0]) return@launch
                val context = view.context
                val intent = Intent(context, ScanCodeActivity::class.java)
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }

        fun coin(view: View) {
            UiUtils.disableClickFor(view, 500)
            MainScope().launch {
                val result = LoginManager.requestLogin(null).await()
                if (result.resultCode != Activity.RESULT_OK) return@launch
                // The text from in the configured api is replaced with mytime_android before the
                // url is opened.
                val url = CloudConfig.getApi("cointask").replace("from", "mytime_android").toString()
                UrlLauncherHelper.handleUrl(view.context, url)
            }
        }

        fun shop(view: View) {
            UiUtils.disableClickFor(view, 500)
            MainScope().launch {
                val result = LoginManager.requestLogin(null).await()
                if (result.resultCode != Activity.RESULT_OK) return@launch
                val api = CloudConfig.getApi("coinshop").replace("from", "mytime_android")
                // Shop also replaces userhash with the logged-in user's hash.
                val url = api.replace("userhash", LoginManager.getInstance().userHash!!).toString()

                UrlLauncherHelper.handleUrl(view.context, url)
            }
        }

        fun userCenter(view: View) {
            MainScope().launch {
                MeUserCenterOpener.open(view)
            }
        }

        fun sync(view: View) {
            UiUtils.disableClickFor(view, 500)
            MainScope().launch {
                MeClickSync.sync()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * Gets the SubWeatherViewModel through the application, so it reaches the same instance as
         * other application-scoped callers. With no application instance nothing happens.
         */
        fun updateWeatherArea(areaName: String) {
            val application = MainApplication.getInstance()
            val vm = if (application != null) {
                ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                        .get(SubWeatherViewModel::class.java)
            } else null
            if (vm != null) {
                // The condition is that subscribeBean is loaded. The action reloads only when the
                // shown area differs from the requested one, with a null area counting as empty.
                // For example, shown A and requested B calls onSubscribeBeanLoaded with false,
                // while shown B does nothing.
                ConditionPoller.startPolling(ConditionPoller(),
                        {
                            if ((vm.areaName.get() ?: "") != areaName) {
                                vm.subscribeBean?.let { vm.onSubscribeBeanLoaded(it, false) }
                            }
                        },
                        { vm.subscribeBean != null }
                )
            }
        }
    }
}
