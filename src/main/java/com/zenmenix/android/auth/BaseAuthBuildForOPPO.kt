/*
 * Declares the OPPO builder. Subclasses supply the start and exit hooks, and pay forwards
 * Action.Pay with the optional callback to the inherited build once the pay fields are set.
 */
package com.zenmenix.android.auth

import android.app.Activity

/**
 *  OPPO参数封装
 */
@Suppress("FunctionName")
abstract class BaseAuthBuildForOPPO : BaseAuthBuild(With.OPPO) {
    /**
     *  3.②为界面提供的方法
     */
    abstract fun start(activity: Activity)
    abstract fun exit(activity: Activity)

    /**
     *  4加上OPPO支付相关参数
     */
    var payParamsOrderId: String? = null
    var payParamsAmount: Int? = null
    var payParamsProductName: String? = null
    var payParamsAttach: String? = null
    var payParamsProductDesc: String? = null
    var payParamsCallbackUrl: String? = null
    var payParamsUseCachedChannel: Boolean = false

    fun pay(callback: ((AuthResult) -> Unit)? = null) {
        build(Action.Pay, callback)
    }
}
