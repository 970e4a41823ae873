package com.jalvanex.yunrili.data.bean

/**
 * Request body of setqrloginstate. state: 1 scanned, 2 confirmed, -1 cancelled; encAccessToken is
 * sent only with state 2.
 */
data class QrLoginModel(
    val qrApp: String,
    val state: Int,
    val encAccessToken: String?
)
