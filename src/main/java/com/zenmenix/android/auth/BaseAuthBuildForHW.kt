/*
 * Declares the Huawei builder. Subclasses supply the activity hook, result handling, update check
 * and initialisation. This class holds the payment, query and consume parameters and four entry
 * points, each handing its own Action and optional callback to the inherited build. The parameters
 * are plain mutable properties with defaults that are kept until reassigned, so set them before
 * the matching call.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.content.Intent

/**
 *  华为参数封装
 */

@Suppress("FunctionName")
abstract class BaseAuthBuildForHW : BaseAuthBuild(With.HW) {
    /**
     *  3.②为界面提供的方法
     */
    abstract fun onAction(activity: Activity)

    /**
     *  [onActivityResult]
     */
    abstract fun onResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: Activity
    )

    /**
     * 华为应用更新
     * @param activity
     * @param forceUpdate 是否用于强制更新
     * @param callBack 更新操作
     */
    abstract fun checkUpdate(
        activity: Activity,
        forceUpdate: Boolean,
        callBack: ((String) -> Unit)?
    )

    /**华为应用初始化操作
     */
    abstract fun initConfig()

    /**
     *  4加上华为支付相关参数
     */

    /**
     * 支付时的公钥参数
     */
    var payParamsPublicKey: String? = null

    /**
     * 价格类型
     */
    var payParamsPriceType: Int = 0

    /**
     * 是否代理商品：true：代理商品； false：非代理商品。默认为非代理商品
     */
    var payParamsIsProductHosting: Boolean = false

    /**
     * 开发者自定义透传信息
     */
    var payParamsDeveloperPayload: String? = null

    /**
     * 商品托管Id
     */
    var payParamsHostingProductId: String? = null

    /**
     * cp商品Id
     */
    var payParamsProductId: String? = null

    /**
     * 金额
     */
    var payParamsAmount: String? = null

    /**
     * 国家编码
     */
    var payParamsCountry: String? = null

    /**
     * 交易货币种类
     */
    var payParamsCurrency: String? = null

    /**
     * 渠道标识
     */
    var payParamsSdkChannel: String? = null

    /**
     * 商品名称
     */
    var payParamsProductName: String? = null

    /**
     * 服务目录
     */
    var payParamsServiceCatalog:String ="X5"

    /**
     * 是否返回最新交易记录
     */
    var payQueryParamsRecord: Boolean = false

    /**
     * 消耗参数：交易凭证
     */
    var payConsumeParamsPurchaseToken: String? = null

    /**
     * Login reads none of the parameters declared in this class.
     */
    fun login(callback: ((AuthResult) -> Unit)? = null) {
        build(Action.Login, callback)
    }

    /**
     * 1/4调用支付流程
     */
    fun pay(callback: ((AuthResult) -> Unit)? = null) {
        // payParamsPriceType starts at 0 and payParamsServiceCatalog at a fixed string, and both
        // keep those defaults unless overridden before this call.
        build(Action.Pay, callback)
    }

    /**
     * 2/4调用商品列表查询
     */
    fun payQuery(callback: ((AuthResult) -> Unit)? = null) {
        // Set payQueryParamsRecord beforehand, because it stays false unless changed.
        build(Action.PayQuery, callback)
    }

    /**
     * 3/4调用商品支付消耗
     */
    fun payConsume(callback: ((AuthResult) -> Unit)? = null) {
        // Set payConsumeParamsPurchaseToken beforehand, because it starts null and this method
        // forwards without checking it.
        build(Action.PayConsume, callback)
    }

}
