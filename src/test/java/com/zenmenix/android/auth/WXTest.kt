package com.zenmenix.android.auth

import android.graphics.Bitmap
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXTest {

    @Before
    fun installWeChat() = install("com.tencent.mm")

    @After
    fun unpaid() {
        WXAPIFactory.paid = false
    }

    /** Launches the entry activity that WeChat started, as the system would; returns its class name. */
    private fun entry(): String {
        val intent = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(AuthActivityForWX::class.java, intent).setup()
        return intent.component!!.className
    }

    @Test
    fun loginAnswersTheCode() {
        val got = Got()
        Auth.withWX().login(got)
        assertEquals("com.zenmenix.android.auth.wxapi.WXEntryActivity", entry())
        assertTrue((got.await() as AuthResult.Success).data!!.startsWith("code-wx_test_app-"))
    }

    @Test
    fun shareLinkIsDelivered() {
        val got = Got()
        Auth.withWX().apply { shareLinkParamsUrl = "https://example.com"; shareScene = WXShareScene.Timeline }.shareLink(got)
        entry()
        assertEquals(AuthResult.Success(With.WX, Action.ShareLink), got.await())
    }

    @Test
    fun shareImageIsDelivered() {
        val got = Got()
        Auth.withWX().apply { shareImageParamsImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888) }.shareImage(got)
        entry()
        assertEquals(AuthResult.Success(With.WX, Action.ShareImage), got.await())
    }

    @Test
    fun payIsCancelledUnlessPaid() {
        val unpaid = Got()
        Auth.withWX().apply { payParamsPrepayId = "p1" }.pay(unpaid)
        assertEquals("com.zenmenix.android.auth.wxapi.WXPayEntryActivity", entry())
        assertEquals(AuthResult.Cancel(With.WX, Action.Pay), unpaid.await())
        WXAPIFactory.paid = true
        val paid = Got()
        Auth.withWX().apply { payParamsPrepayId = "p2" }.pay(paid)
        entry()
        assertEquals(AuthResult.Success(With.WX, Action.Pay), paid.await())
    }

    @Test
    fun treatyPayOldAndNew() {
        WXAPIFactory.paid = true
        for (old in listOf(false, true)) {
            val got = Got()
            Auth.withWX().apply { treatyPayParamsData = "t1"; treatyPayParamsUseOld = old }.treatyPay(got)
            entry()
            assertEquals(AuthResult.Success(With.WX, Action.TreatyPay), got.await())
        }
    }

    @Test
    fun weChatOrAppIdMissing() {
        shadowOf(app.packageManager).removePackage("com.tencent.mm")
        val uninstalled = Got()
        Auth.withWX().login(uninstalled)
        assertEquals(AuthResult.Uninstalled(With.WX, Action.Login), uninstalled.await())
        removeMetaData("WX_APP_ID")
        val noId = Got()
        Auth.withWX().login(noId)
        assertTrue((noId.await() as AuthResult.Error).msg!!.contains("WX_APP_ID"))
    }
}
