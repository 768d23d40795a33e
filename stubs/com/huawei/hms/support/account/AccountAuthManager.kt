// Stand-in for Huawei HMS Core, which is not served here. The sign-in Intent carries the account,
// computed from the request and the app, for the host to hand back as the activity result.
package com.huawei.hms.support.account

import android.app.Activity
import android.content.Intent
import com.huawei.hms.api.HuaweiMobileServicesUtil
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.api.client.Status

class AuthAccount(val openId: String, val authorizationCode: String?)

class AccountAuthService(val signInIntent: Intent)

object AccountAuthManager {
    fun getService(activity: Activity, params: AccountAuthParams) = AccountAuthService(
        Intent().setClassName("com.huawei.hwid", "com.huawei.hms.account.SignInActivity")
            .putExtra("openId", "openid-${activity.packageName}")
            .putExtra("authorizationCode", if (params.authorizationCode) "code-${activity.packageName}" else null)
    )

    fun parseAuthResultFromIntent(intent: Intent?) = HuaweiMobileServicesUtil.task {
        val openId = intent?.getStringExtra("openId") ?: throw ApiException(Status(2012, "取消登录"))
        AuthAccount(openId, intent.getStringExtra("authorizationCode"))
    }
}
