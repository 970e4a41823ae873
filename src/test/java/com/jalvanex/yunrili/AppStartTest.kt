package com.jalvanex.yunrili

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationFromManifestAnswers() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        assertSame(app, MainApplication.getInstance())
        assertSame(app, MainApplication.context)
        assertSame(app.viewModelStore, MainApplication.ref!!.viewModelStore)
    }
}
