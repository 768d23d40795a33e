package com.zenmenix.android.auth

import android.app.Activity
import android.os.Bundle

/**
 * Takes WeChat's answer: the app's wxapi entry activities are aliases of it.
 */
class AuthActivityForWX : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AuthBuildForWX.waiting?.let { it.api.handleIntent(intent, it.handler) }
        finish()
    }
}
