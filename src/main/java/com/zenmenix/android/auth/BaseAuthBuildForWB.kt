/*
 * Declares the Weibo builder. It has abstract activity and result hooks, fields for image-and-text
 * and link shares, and login, shareTextImage and shareLink, each forwarding its own Action and
 * optional callback to the inherited build.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap

/**
 *  微博参数封装
 */
@Suppress("FunctionName")
abstract class BaseAuthBuildForWB : BaseAuthBuild(With.WB) {
    /**
     *  3.②为界面提供的方法
     */
    abstract fun onAction(activity: Activity)

    /**
     *  [onActivityResult]
     */
    abstract fun onResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity)


    /**
     *  微博图文分享参数
     * @param shareTextImageParamsTitle 分享的标题
     * @param shareTextImageParamsImage 分享的图片
     */
    var shareTextImageParamsTitle: String? = null
    var shareTextImageParamsImage: Bitmap? = null

    /**
     *  微博链接分享参数
     * @param shareLinkParamsTitle 分享的标题
     * @param shareLinkParamsDescription 分享的描述
     * @param shareLinkParamsText 分享的文字
     * @param shareLinkParamsThumbData 分享链接的缩略图数据
     * @param shareLinkParamsUrl 分享链接
     */
    var shareLinkParamsTitle: String? = null
    var shareLinkParamsDescription: String? = null
    /**
     * This is the only non-null share field, and it keeps this default text unless replaced.
     */
    var shareLinkParamsText: String = "分享链接"
    var shareLinkParamsThumbData: ByteArray? = null
    var shareLinkParamsUrl: String? = null

    fun login(callback: ((AuthResult) -> Unit)? = null) {
        build(Action.Login, callback)
    }

    /**
     * Set the title and Bitmap fields first, because both start null.
     */
    fun shareTextImage(callback: ((AuthResult) -> Unit)? = null) {
        build(Action.ShareTextImage, callback)
    }

    /**
     * Set the shareLink fields first, because all of them except the text start null.
     */
    fun shareLink(callback: ((AuthResult) -> Unit)? = null) {
        build(Action.ShareLink, callback)
    }
}
