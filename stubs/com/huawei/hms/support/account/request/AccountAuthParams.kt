// Stand-in for Huawei HMS Core, which is not served here.
package com.huawei.hms.support.account.request

class AccountAuthParams(internal val authorizationCode: Boolean) {
    companion object {
        val DEFAULT_AUTH_REQUEST_PARAM = AccountAuthParams(false)
    }
}

class AccountAuthParamsHelper(params: AccountAuthParams) {
    private var code = params.authorizationCode

    fun setAuthorizationCode() = apply { code = true }

    fun createParams() = AccountAuthParams(code)
}
