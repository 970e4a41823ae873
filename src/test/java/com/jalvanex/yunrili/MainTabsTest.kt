/*
 * Starts the app through the manifest's launcher intent and checks two things: the intent resolves
 * to MainActivity, and clicking bottom navigation items moves the ViewPager to the page with the
 * same index.
 */
package com.jalvanex.yunrili

import android.content.Intent
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jalvanex.yunrili.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    /**
     * Advances the main looper in ten 100 ms steps, about one second in all, so that posted and
     * delayed work runs before the asserts.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun launcherOpensMainActivityWhoseTabsSwitchPages() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        assertEquals(MainActivity::class.java.name, info.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcher.setClassName(app, info.name)).setup().get()
        idle()
        val nav = activity.findViewById<BottomNavigationViewEx>(R.id.bottomNavigation)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(5, nav.bottomNavigationItemViews.size)
        // The order 1, 3, 4, 0 makes every click a real page change, so each assert sees a move.
        for (tab in listOf(1, 3, 4, 0)) {
            nav.bottomNavigationItemViews[tab].performClick()
            idle()
            assertEquals(tab, pager.currentItem)
        }
    }
}
