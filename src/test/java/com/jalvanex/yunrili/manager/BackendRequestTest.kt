package com.jalvanex.yunrili.manager

import backendstub.BackendServer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.Cloud
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.ToolBean
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.HttpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The tools list request (ToolHelper's path) goes where res/raw/cloud points: the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendRequestTest {
    @Before
    fun start() {
        BackendServer.start(BackendServer.DEFAULT_PORT)
    }

    @After
    fun stop() = BackendServer.stop()

    @Test
    fun toolsRequestReachesTheStandInAndParses() {
        val app = RuntimeEnvironment.getApplication()
        val raw = app.resources.openRawResource(R.raw.cloud).bufferedReader().use { it.readText() }
        val url = Gson().fromJson(raw, Cloud::class.java).api!!.getValue("gettools")
        HttpUtils.init2(app)

        val json = HttpUtils.extractString(HttpUtils.getSync("$url?platform=android"))
        val type = object : TypeToken<JsonResult<List<ToolBean>>>() {}.type
        val result: JsonResult<List<ToolBean>> = GsonUtil.gson.fromJson(json, type)

        assertTrue(result.success)
        assertEquals(listOf("计算器", "日期计算"), result.content!!.map { it.name })
        assertTrue(BackendServer.requests.any { it.startsWith("GET /api/tool/list?platform=android") })
    }
}
