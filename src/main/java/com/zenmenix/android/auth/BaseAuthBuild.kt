/*
 * Runs one authorization request for a With. A subclass calls build to store the action and
 * callback, may open AuthActivity through startAuthActivity, and then reports an outcome through a
 * result method. Every result method posts the result to the main thread, then clears the callback
 * and finishes any activity it is given, so later result calls deliver nothing.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaseAuthBuild(protected val mWith: With) {

    /**
     * Result methods read this, so build must run before any of them, or the read throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mAction: Action
    private var mCallback: ((AuthResult) -> Unit)? = null
    /**
     * Millisecond timestamp from construction, sent to AuthActivity as Key_Sign and compared by
     * signMatching.
     */
    protected val mSign = "${System.currentTimeMillis()}"

    /**
     * 子类具体实现授权
     * 调用 resultXXXX 返回授权结果
     */
    protected open fun build(action: Action, callback: ((AuthResult) -> Unit)?) {
        this.mCallback = callback
        mAction = action
    }

    protected open fun destroy(activity: Activity? = null) {
        // With the callback null, any later result call skips delivery and only finishes its
        // activity.
        this.mCallback = null
        activity?.finish()
    }

    protected fun resultSuccess(msg: String? = null, data: String? = null,
                                activity: Activity? = null, any: Any? = null) {
        mCallback?.let { callMain(AuthResult.Success(mWith, mAction, msg, data, any), it) }
        destroy(activity)
    }

    protected fun resultCancel(activity: Activity? = null) {
        mCallback?.let { callMain(AuthResult.Cancel(mWith, mAction), it) }
        destroy(activity)
    }

    protected fun resultUninstalled(activity: Activity? = null) {
        mCallback?.let { callMain(AuthResult.Uninstalled(mWith, mAction), it) }
        destroy(activity)
    }

    protected fun resultError(msg: String?, activity: Activity? = null, exception: Exception? = null) {
        mCallback?.let { callMain(AuthResult.Error(mWith, mAction, msg, exception), it) }
        destroy(activity)
    }

    internal fun buildError(msg: String, activity: Activity? = null) {
        mCallback?.let { callMain(AuthResult.Error(mWith, mAction, msg), it) }
        destroy(activity)
    }

    protected fun startAuthActivity() {
        // The builder is registered before the activity starts, alongside the Key_Sign extra that
        // identifies it.
        AuthActivity.addBuilder(this)
        val intent = Intent(Auth.context, AuthActivity::class.java).apply {
            putExtra("Key_Sign", mSign)
            putExtra("Key_With", mWith.name)
            // NEW_TASK lets startActivity succeed when Auth.context is not an Activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        Auth.context.startActivity(intent)
    }

    internal fun signMatching(sign: String): Boolean = this.mSign == sign

    private fun callMain(result: AuthResult, callback: (AuthResult)->Unit) {
        // The callback is queued on the main dispatcher rather than run inline, so the result
        // method goes on to destroy without waiting for it.
        GlobalScope.launch ( Dispatchers.Main) {
            callback(result)
        }
    }

}
