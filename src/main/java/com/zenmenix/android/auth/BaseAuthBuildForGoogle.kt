/*
 * Declares the Google builder. It passes a fixed provider to the base constructor, holds mutable
 * query, payment and consume parameters, and has four entry points that each forward their own
 * Action and the caller's callback to the inherited build. Callers set the relevant fields first
 * and then call the entry point. Nothing here clears the fields, so values from one call persist
 * into later calls until reassigned.
 */
package com.zenmenix.android.auth

import android.app.Activity

/**
 * GooglePlay相关接口封装
 */
@Suppress("FunctionName")
abstract class BaseAuthBuildForGoogle : BaseAuthBuild(With.Google) {
    /**
     *  ②为界面提供接口
     */
    abstract fun onAction(activity: Activity)

    /**
     * ④加上Google支付相关参数
     */

    /**@param commodityQueryParamsInfoList 查询商品信息列表
     */
    var commodityQueryParamsInfoList: List<String>? = null

    /**@param commodityQueryParamsInfoSubsList 查询订阅商品信息列表
     */
    var commodityQueryParamsInfoSubsList: List<String>? = null

    /**@param payParamsOrderInfo 支付订单信息
     */
    var payParamsOrderInfo: String? = null

    /**
     * @param payParamsPreviousSku 之前订阅商品的sku
     */
    var payParamsPreviousSku: String? = null

    /**@param payParamsPreviousPurchaseToken 之前购买的购买凭证
     */
    var payParamsPreviousPurchaseToken: String? = null

    /**@param payParamsDesiredProrationMode 订阅替换时的按比例计费模式
     */
    var payParamsDesiredProrationMode: Int? = null

    /**
     * 混淆用户帐号的参数
     */
    var payParamsObfuscatedAccountId: String? = null

    /**
     * 混淆配置文件ID
     */
    var payParamsObfuscatedProfileId: String? = null

    /**消费订单信息
     */
    var consumeParamsOrderInfo: String? = null

    /**
     *  支付查询的Google商品类型
     */
    var payQueryParamsType = GoogleCommodityType.INAPP

    /**
     * ①Google商品查询接口
     */
    fun commodityQuery(callback: (AuthResult) -> Unit) {
        // The callback is required here, while the other three methods let it default to null.
        build(Action.CommodityQuery, callback = callback)
    }

    /**
     * ②Google支付接口
     */
    fun pay(callback: ((AuthResult) -> Unit)? = null) {
        // Only the action and callback are passed, so the pay* fields must already be set on this
        // object before this call.
        build(Action.Pay, callback = callback)
    }

    /**
     *⑥Google一次性商品和订阅消费
     */
    fun consume(callback: ((AuthResult) -> Unit)? = null) {
        build(Action.PayConsume, callback = callback)
    }

    /**
     *⑦Google一次性商品和订阅列表查询
     */
    fun payQuery(callback: ((AuthResult) -> Unit)? = null) {
        build(Action.PayQuery, callback = callback)
    }
}
