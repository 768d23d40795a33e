package com.zenmenix.android.auth

import android.app.Activity
import android.graphics.Bitmap
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QQWBTest {

    @Test
    fun qqLoginAnswersTheLogin() {
        install("com.tencent.mobileqq")
        val got = Got()
        Auth.withQQ().login(got)
        val login = JSONObject((through(got) as AuthResult.Success).data!!)
        assertEquals("openid-qq_test_app", login.getString("openid"))
        assertEquals("token-qq_test_app-all", login.getString("access_token"))
    }

    @Test
    fun qqShareTextImageIsDelivered() {
        install("com.tencent.mobileqq")
        val got = Got()
        Auth.withQQ().apply { shareTextImageParamsTargetUrl = "https://example.com" }.shareTextImage(got)
        assertEquals("https://example.com", JSONObject((through(got) as AuthResult.Success).data!!).getString("targetUrl"))
    }

    @Test
    fun wbLoginAnswersTheToken() {
        install("com.sina.weibo")
        val got = Got()
        Auth.withWB().login(got)
        assertEquals("token-wb_test_key-all", (through(got) as AuthResult.Success).data)
    }

    @Test
    fun wbSharesAreDelivered() {
        install("com.sina.weibo")
        val image = Got()
        Auth.withWB().apply { shareTextImageParamsImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888) }.shareTextImage(image)
        assertEquals(AuthResult.Success(With.WB, Action.ShareTextImage), through(image))
        val link = Got()
        Auth.withWB().apply { shareLinkParamsUrl = "https://example.com" }.shareLink(link)
        assertEquals(AuthResult.Success(With.WB, Action.ShareLink), through(link))
    }

    @Test
    fun appMissingOrLoginCancelled() {
        val qq = Got()
        Auth.withQQ().login(qq)
        assertEquals(AuthResult.Uninstalled(With.QQ, Action.Login), through(qq, null))
        val wb = Got()
        Auth.withWB().login(wb)
        assertEquals(AuthResult.Uninstalled(With.WB, Action.Login), through(wb, null))
        install("com.tencent.mobileqq")
        install("com.sina.weibo")
        val qqCancel = Got()
        Auth.withQQ().login(qqCancel)
        assertEquals(AuthResult.Cancel(With.QQ, Action.Login), through(qqCancel, Activity.RESULT_CANCELED))
        val wbCancel = Got()
        Auth.withWB().login(wbCancel)
        assertEquals(AuthResult.Cancel(With.WB, Action.Login), through(wbCancel, Activity.RESULT_CANCELED))
    }
}
