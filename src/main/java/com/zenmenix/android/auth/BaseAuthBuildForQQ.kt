/*
 * Declares the QQ builder with abstract activity and result hooks, share fields, and login and
 * share entry points that each pass one Action and an optional callback to the inherited build.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.content.Intent

/**
 *  QQ参数封装
 */
@Suppress("FunctionName")
abstract class BaseAuthBuildForQQ : BaseAuthBuild(With.QQ) {
    /**
     *  3.②为界面提供的方法
     */
    abstract fun onAction(activity: Activity)

    /**
     *  [onActivityResult]
     */
    abstract fun onResult(requestCode: Int, resultCode: Int, data: Intent?)


    /**
     *  QQ图文分享参数
     * @param shareTextImageParamsTargetUrl 点击分享后的跳转链接
     * @param shareTextImageParamsTitle 分享的标题
     * @param shareTextImageParamsSummary 分享的摘要
     * @param shareTextImageParamsImageUrl 分享的图片
     */
    var shareTextImageParamsTargetUrl: String? = null
    var shareTextImageParamsTitle: String? = null
    var shareTextImageParamsSummary: String? = null
    var shareTextImageParamsImageUrl: String? = null

    fun login(callback: ((AuthResult) -> Unit)? = null) {
        build(Action.Login, callback)
    }

    /**
     * Set the four shareTextImageParams fields first, because all start null and none are checked
     * here.
     */
    fun shareTextImage(callback: ((AuthResult) -> Unit)? = null) {
        build(Action.ShareTextImage, callback)
    }
}
