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

    /** Launches AuthActivity, as the system would, and hands the provider's answer back to it. */
    private fun run(got: Got, resultCode: Int = Activity.RESULT_OK): AuthResult? {
        answer(launchAuthActivity(), resultCode)
        return got.await()
    }

    @Test
    fun qqLoginAnswersTheLogin() {
        install("com.tencent.mobileqq")
        val got = Got()
        Auth.withQQ().login(got)
        val login = JSONObject((run(got) as AuthResult.Success).data!!)
        assertEquals("openid-qq_test_app", login.getString("openid"))
        assertEquals("token-qq_test_app-all", login.getString("access_token"))
    }

    @Test
    fun qqShareTextImageIsDelivered() {
        install("com.tencent.mobileqq")
        val got = Got()
        Auth.withQQ().apply { shareTextImageParamsTargetUrl = "https://example.com" }.shareTextImage(got)
        assertEquals("https://example.com", JSONObject((run(got) as AuthResult.Success).data!!).getString("targetUrl"))
    }

    @Test
    fun wbLoginAnswersTheToken() {
        install("com.sina.weibo")
        val got = Got()
        Auth.withWB().login(got)
        assertEquals("token-wb_test_key-all", (run(got) as AuthResult.Success).data)
    }

    @Test
    fun wbSharesAreDelivered() {
        install("com.sina.weibo")
        val image = Got()
        Auth.withWB().apply { shareTextImageParamsImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888) }.shareTextImage(image)
        assertEquals(AuthResult.Success(With.WB, Action.ShareTextImage), run(image))
        val link = Got()
        Auth.withWB().apply { shareLinkParamsUrl = "https://example.com" }.shareLink(link)
        assertEquals(AuthResult.Success(With.WB, Action.ShareLink), run(link))
    }

    @Test
    fun appMissingOrLoginCancelled() {
        val qq = Got()
        Auth.withQQ().login(qq)
        launchAuthActivity()
        assertEquals(AuthResult.Uninstalled(With.QQ, Action.Login), qq.await())
        val wb = Got()
        Auth.withWB().login(wb)
        launchAuthActivity()
        assertEquals(AuthResult.Uninstalled(With.WB, Action.Login), wb.await())
        install("com.tencent.mobileqq")
        install("com.sina.weibo")
        val qqCancel = Got()
        Auth.withQQ().login(qqCancel)
        assertEquals(AuthResult.Cancel(With.QQ, Action.Login), run(qqCancel, Activity.RESULT_CANCELED))
        val wbCancel = Got()
        Auth.withWB().login(wbCancel)
        assertEquals(AuthResult.Cancel(With.WB, Action.Login), run(wbCancel, Activity.RESULT_CANCELED))
    }
}
