/*
 * Holds the result of a request: a status code with body text, or a throwable. Success only means
 * no throwable was given, so the no-argument form also counts as success.
 */
package com.jalvanex.yunrili.helper

class ApiResponse {
    private val statusCode: Int
    val content: String?
    private val throwable: Throwable?

    constructor(statusCode: Int, content: String?) {
        this.statusCode = statusCode
        this.content = content
        this.throwable = null
    }

    constructor() : this(-1, null)

    constructor(throwable: Throwable) {
        this.statusCode = -1
        this.content = null
        this.throwable = throwable
    }

    val isSuccess: Boolean
        get() = throwable == null

    companion object
}
