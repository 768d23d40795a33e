// Stand-in for the WeChat OpenSDK, which is not served here. Installed with com.tencent.mm; the
// answer starts the app's wxapi entry activity. Pay answers unpaid unless a test sets paid.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayReq

interface IWXAPIEventHandler {
    fun onReq(req: BaseReq)
    fun onResp(resp: BaseResp)
}

class IWXAPI internal constructor(private val context: Context, private val appId: String) {
    val isWXAppInstalled get() = runCatching { context.packageManager.getPackageInfo("com.tencent.mm", 0) }.isSuccess

    fun registerApp(appId: String) = appId == this.appId

    /**
     * Starts the app's own wxapi entry activity with the answer instead of WeChat, and returns
     * nothing where the OpenSDK returns a Boolean.
     */
    fun sendReq(req: BaseReq) {
        val free = req is SendAuth.Req || req is SendMessageToWX.Req
        context.startActivity(Intent().setClassName(context, context.packageName + ".wxapi.WX" + (if (req is PayReq) "Pay" else "") + "EntryActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("errCode", if (free || WXAPIFactory.paid) BaseResp.ErrCode.ERR_OK else BaseResp.ErrCode.ERR_USER_CANCEL)
            .putExtra("code", (req as? SendAuth.Req)?.let { "code-$appId-${it.state}" }))
    }

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        val resp = intent.getStringExtra("code")?.let { code -> SendAuth.Resp().also { it.code = code } } ?: BaseResp()
        resp.errCode = intent.getIntExtra("errCode", 0)
        handler.onResp(resp)
    }
}

object WXAPIFactory {
    var paid = false

    fun createWXAPI(context: Context, appId: String, checkSignature: Boolean) = IWXAPI(context, appId)
}
