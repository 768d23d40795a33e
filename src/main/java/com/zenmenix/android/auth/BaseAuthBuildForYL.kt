/*
 * Binds the builder to With.YL for payment only: pay forwards Action.Pay to build. Subclasses
 * implement onAction and onResult, which takes an Activity result's codes and Intent.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.content.Intent

abstract class BaseAuthBuildForYL : BaseAuthBuild(With.YL) {

    //Pay
    var payParamsOrderInfo: String? = null
    var payParamsTest: Boolean = false

    fun pay(callback: ((result: AuthResult) -> Unit)? = null) {
        build(Action.Pay, callback)
    }

    abstract fun onAction(activity: Activity)
    abstract fun onResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity)
}
