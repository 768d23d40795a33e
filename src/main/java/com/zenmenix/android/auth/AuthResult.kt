/*
 * Represents how one authorization request ended as a closed set of cases. Each case carries the
 * With and Action that produced it, so one callback can handle results from different requests.
 */
package com.zenmenix.android.auth

/**
 * 授权结果类
 */
sealed class AuthResult(open val with: With, open val action: Action) {

    data class Success(override val with: With, override val action: Action,
                       val msg: String? = null, val data: String? = null, val any: Any? = null
    ) : AuthResult(with, action)

    data class Uninstalled(override val with: With, override val action: Action) : AuthResult(with, action)

    data class Cancel(override val with: With, override val action: Action) : AuthResult(with, action)

    /**
     * Either the message or the exception may be null; neither is required.
     */
    data class Error(override val with: With, override val action: Action,
                     val msg: String? = null, val exception: Exception? = null) : AuthResult(with, action)

}
