// Stand-in for the WeChat OpenSDK, which is not served here.
package com.tencent.mm.opensdk.modelbase

open class BaseReq

open class BaseResp {
    var errCode = 0
    var errStr: String? = null

    object ErrCode {
        const val ERR_OK = 0
        const val ERR_USER_CANCEL = -2
    }
}
