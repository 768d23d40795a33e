/*
 * Holds the application context and makes one platform builder object per call by reflection.
 * initAuth stores the application context, then tries to set up the HW and XM builders' config,
 * only logging a failure so that start-up goes on. Each with* method loads a fixed class name,
 * calls its no-argument constructor and casts the result to the matching base type. getMetaData
 * and the reflected builders read the stored context, so initAuth must run before them.
 */
package com.zenmenix.android.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import java.io.ByteArrayOutputStream
import java.lang.reflect.InvocationTargetException

/**
 * The lint check is suppressed because the object keeps a Context in a static field; initAuth
 * stores only the application context, which outlives any single activity.
 */
@SuppressLint("StaticFieldLeak")
object Auth {

    /**
     * These are intent extra keys that AuthActivity reads. The With constant's name goes under
     * WithKey, and the builder's sign goes under SignKey.
     */
    const val WithKey = "Key_With"
    const val SignKey = "Key_Sign"

    /**
     * Reading this before initAuth has run throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    internal fun initAuth(c: Context) {
        context = c.applicationContext
        // HW and XM each have their own try block, so a missing or failing HW builder does not
        // stop the XM builder from being set up.
        try {
            withHW().initConfig()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        try {
            withXM().initConfig()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun withHW(): BaseAuthBuildForHW {
        return try {
            // A new instance is made on every call; nothing is cached, so state set on one
            // returned builder is not seen by the next call.
            Class.forName("com.zenmenix.android.auth.AuthBuildForHW")
                    .getConstructor()
                    .newInstance()
                .let {
                    it as BaseAuthBuildForHW
                }
        } catch (e: Exception) {
            // Every failure becomes a NullPointerException: a missing class, a missing
            // constructor, a failed cast, or an exception thrown inside the constructor. For an
            // InvocationTargetException, the constructor's own exception is added to the message.
            throw NullPointerException("添加华为依赖, 并配置: $e ${(e as? InvocationTargetException)?.targetException}")
        }
    }

    fun withOPPO(): BaseAuthBuildForOPPO {
        return try {
            Class.forName("com.zenmenix.android.auth.AuthBuildForOPPO")
                    .getConstructor()
                    .newInstance()
                .let {
                    it as BaseAuthBuildForOPPO
                }
        } catch (e: Exception) {
            throw NullPointerException("添加OPPO依赖, 并配置: $e ${(e as? InvocationTargetException)?.targetException}")
        }
    }

    fun withXM(): BaseAuthBuildForXM {
        return try {
            Class.forName("com.zenmenix.android.auth.AuthBuildForXM")
                    .getConstructor()
                    .newInstance()
                .let {
                    it as BaseAuthBuildForXM
                }
        } catch (e: Exception) {
            throw NullPointerException("添加小米依赖, 并配置: $e ${(e as? InvocationTargetException)?.targetException}")
        }
    }

    fun withQQ(): BaseAuthBuildForQQ {
        return try {
            Class.forName("com.zenmenix.android.auth.AuthBuildForQQ")
                    .getConstructor()
                    .newInstance()
                .let {
                    it as BaseAuthBuildForQQ
                }
        } catch (e: Exception) {
            throw NullPointerException("添加QQ依赖, 并配置: $e ${(e as? InvocationTargetException)?.targetException}")
        }
    }

    fun withWX(): BaseAuthBuildForWX {
        return try {
            Class.forName("com.zenmenix.android.auth.AuthBuildForWX")
                    .getConstructor()
                    .newInstance()
                .let {
                    it as BaseAuthBuildForWX
                }
        } catch (e: Exception) {
            throw NullPointerException("添加微信依赖, 并配置: $e ${(e as? InvocationTargetException)?.targetException}")
        }
    }

    fun withWB(): BaseAuthBuildForWB {
        return try {
            Class.forName("com.zenmenix.android.auth.AuthBuildForWB")
                    .getConstructor()
                    .newInstance()
                .let {
                    it as BaseAuthBuildForWB
                }
        } catch (e: Exception) {
            throw NullPointerException("添加微博依赖, 并配置: $e ${(e as? InvocationTargetException)?.targetException}")
        }
    }

    fun withZFB(): BaseAuthBuildForZFB {
        return try {
            Class.forName("com.zenmenix.android.auth.AuthBuildForZFB")
                    .getConstructor()
                    .newInstance()
                .let {
                    it as BaseAuthBuildForZFB
                }
        } catch (e: Exception) {
            throw NullPointerException("添加支付宝依赖, 并配置: $e ${(e as? InvocationTargetException)?.targetException}")
        }
    }

    fun withYL(): BaseAuthBuildForYL {
        return try {
            Class.forName("com.zenmenix.android.auth.AuthBuildForYL")
                    .getConstructor()
                    .newInstance()
                .let {
                    it as BaseAuthBuildForYL
                }
        } catch (e: Exception) {
            throw NullPointerException("添加银联依赖, 并配置: $e ${(e as? InvocationTargetException)?.targetException}")
        }
    }

    fun withGoogle(): BaseAuthBuildForGoogle {
        return try {
            Class.forName("com.zenmenix.android.auth.AuthBuildForGoogle")
                    .getConstructor()
                    .newInstance()
                .let {
                    it as BaseAuthBuildForGoogle
                }
        } catch (e: Exception) {
            throw NullPointerException("添加谷歌依赖, 并配置: $e ${(e as? InvocationTargetException)?.targetException}")
        }
    }

    /**
     * Returns null when the key is not in the manifest metadata. Any exception is rethrown as
     * NullPointerException, and that includes the one from reading context before initAuth.
     */
    fun getMetaData(key: String): String? {
        return try {
            context.packageManager?.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )?.metaData?.get(key)?.toString()
        } catch (e: Exception) {
            throw NullPointerException("初始化 Auth.context, 配置参数: $e")
        }
    }

    /**
     * Returns a centre-cropped 120x120 JPEG at quality 85, or null if making or compressing the
     * thumbnail throws.
     */
    fun extractThumbnail(bitmap: Bitmap): ByteArray? {
        var result: ByteArray? = null
        ByteArrayOutputStream().let {
            try {
                // OPTIONS_RECYCLE_INPUT recycles the bitmap passed in, so the caller must not draw
                // or reuse it after this call.
                ThumbnailUtils.extractThumbnail(bitmap, 120, 120, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                    .compress(Bitmap.CompressFormat.JPEG, 85, it)
                result = it.toByteArray()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                it.close()
            }
        }
        return result
    }

}
