/*
 * Binds the builder to With.ZFB and keeps order-info and signed-payment strings. Pay and treatyPay
 * go through the inherited build, and subclasses implement onAction.
 */
package com.zenmenix.android.auth

import android.app.Activity

abstract class BaseAuthBuildForZFB : BaseAuthBuild(With.ZFB) {

    //Pay
    var payParamsOrderInfo: String? = null

    //签约支付
    var treatyPayParamsData: String? = null

    fun pay(callback: ((result: AuthResult) -> Unit)? = null) {
        build(Action.Pay, callback)
    }

    fun treatyPay(callback: ((result: AuthResult) -> Unit)? = null) {
        build(Action.TreatyPay, callback)
    }

    abstract fun onAction(activity: Activity)
}
