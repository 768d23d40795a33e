// Stand-in for the WeChat OpenSDK, which is not served here. WeChat counts as installed when the
// package manager has com.tencent.mm; its answer starts the app's wxapi entry activity, as WeChat
// does. Pay and treaty pay answer unpaid (a user cancel) unless a test sets WXAPIFactory.paid.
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

interface IWXAPI {
    val isWXAppInstalled: Boolean
    fun registerApp(appId: String): Boolean
    fun sendReq(req: BaseReq): Boolean
    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean
}

object WXAPIFactory {
    var paid = false

    fun createWXAPI(context: Context, appId: String, checkSignature: Boolean): IWXAPI = object : IWXAPI {
        private var registered = false

        override val isWXAppInstalled
            get() = runCatching { context.packageManager.getPackageInfo("com.tencent.mm", 0) }.isSuccess

        override fun registerApp(appId: String): Boolean {
            registered = true
            return true
        }

        override fun sendReq(req: BaseReq): Boolean {
            if (!registered || !isWXAppInstalled) return false
            val free = req is SendAuth.Req || req is SendMessageToWX.Req
            val entry = if (req is PayReq) "WXPayEntryActivity" else "WXEntryActivity"
            context.startActivity(Intent().setClassName(context, "${context.packageName}.wxapi.$entry")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("_wxapi_errcode", if (free || paid) BaseResp.ErrCode.ERR_OK else BaseResp.ErrCode.ERR_USER_CANCEL)
                .putExtra("_wxapi_code", (req as? SendAuth.Req)?.let { "code-$appId-${it.state}" }))
            return true
        }

        override fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
            if (!intent.hasExtra("_wxapi_errcode")) return false
            val code = intent.getStringExtra("_wxapi_code")
            val resp = if (code != null) SendAuth.Resp().also { it.code = code } else BaseResp()
            resp.errCode = intent.getIntExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK)
            handler.onResp(resp)
            return true
        }
    }
}
