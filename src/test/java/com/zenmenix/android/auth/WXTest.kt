/*
 * Runs the WeChat builder against a stubbed SDK. When the stub starts the entry activity, the test
 * launches AuthActivityForWX with it, as the system would. WXAPIFactory.paid decides whether
 * payments succeed. The tests cover login, both shares, payment, both contract payment requests,
 * and a missing WeChat or app id.
 */
package com.zenmenix.android.auth

import android.graphics.Bitmap
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXTest {

    // The system launches the entry activity that WeChat starts.
    private fun wx(paid: Boolean = false, call: BaseAuthBuildForWX.((AuthResult) -> Unit) -> Unit) = await {
        install("com.tencent.mm")
        // The flag is set only around the build, so it affects only this call.
        WXAPIFactory.paid = paid
        Auth.withWX().call(it)
        WXAPIFactory.paid = false
        // The entry activity is launched only when the stub started one. Early results such as
        // Uninstalled start nothing.
        shadowOf(app).nextStartedActivity?.let { Robolectric.buildActivity(AuthActivityForWX::class.java, it).setup() }
    }

    @Test
    fun login() = assertTrue(wx { login(it) }.data!!.startsWith("code-wx_test_app-"))

    @Test
    fun shareLink() = assertEquals(AuthResult.Success(With.WX, Action.ShareLink),
        wx { shareScene = WXShareScene.Timeline; shareLinkParamsUrl = "https://example.com"; shareLink(it) })

    @Test
    fun shareImage() = assertEquals(AuthResult.Success(With.WX, Action.ShareImage),
        wx { shareImageParamsImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888); shareImage(it) })

    @Test
    fun pay() {
        // Unpaid, the stub answers with a user cancel, which maps to Cancel.
        assertEquals(AuthResult.Cancel(With.WX, Action.Pay), wx { pay(it) })
        assertEquals(AuthResult.Success(With.WX, Action.Pay), wx(true) { pay(it) })
    }

    @Test
    fun treatyPayNewOrOld() {
        assertEquals(AuthResult.Success(With.WX, Action.TreatyPay), wx(true) { treatyPay(it) })
        // The old webview request comes back cancelled here even though the new one succeeds,
        // because paid is left false.
        assertEquals(AuthResult.Cancel(With.WX, Action.TreatyPay), wx { treatyPayParamsUseOld = true; treatyPay(it) })
    }

    @Test
    fun weChatOrAppIdMissing() {
        // Without the WeChat package the builder returns Uninstalled before sending, so no entry
        // activity is needed.
        assertEquals(AuthResult.Uninstalled(With.WX, Action.Login), await { Auth.withWX().login(it) })
        removeMetaData("WX_APP_ID")
        // The missing key is reported as an error whose message names it.
        assertTrue((wx { login(it) } as AuthResult.Error).msg!!.contains("WX_APP_ID"))
    }
}
