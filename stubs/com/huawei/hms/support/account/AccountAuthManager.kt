// Stand-in for Huawei HMS Core, which is not served here. The sign-in Intent carries the account
// for the host to hand back.
package com.huawei.hms.support.account

import android.app.Activity
import android.content.Intent
import com.huawei.hms.api.HuaweiMobileServicesUtil.task
import com.huawei.hms.support.account.request.AccountAuthParams

class AuthAccount(val openId: String, val authorizationCode: String?)

class AccountAuthService(val signInIntent: Intent)

object AccountAuthManager {
    fun getService(activity: Activity, params: AccountAuthParams) = AccountAuthService(
        Intent("com.huawei.hms.account.SIGN_IN").putExtra("openId", "openid-${activity.packageName}")
            .putExtra("code", if (params.authorizationCode) "code-${activity.packageName}" else null))

    fun parseAuthResultFromIntent(intent: Intent?) = task {
        AuthAccount(intent!!.getStringExtra("openId")!!, intent.getStringExtra("code"))
    }
}
