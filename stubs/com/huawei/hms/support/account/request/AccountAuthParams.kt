// Stand-in for Huawei HMS Core, which is not served here.
package com.huawei.hms.support.account.request

class AccountAuthParams internal constructor(internal val authorizationCode: Boolean) {
    companion object {
        val DEFAULT_AUTH_REQUEST_PARAM = AccountAuthParams(false)
    }
}

class AccountAuthParamsHelper(private var params: AccountAuthParams) {
    fun setAuthorizationCode() = apply { params = AccountAuthParams(true) }

    fun createParams() = params
}
