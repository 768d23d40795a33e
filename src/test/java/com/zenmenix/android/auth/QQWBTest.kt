/*
 * Runs QQ and Weibo through via against stubbed SDKs after marking their apps installed. The tests
 * check login tokens, successful shares, Uninstalled when the app package is absent, and Cancel
 * when the screen returns RESULT_CANCELED.
 */
package com.zenmenix.android.auth

import android.app.Activity.RESULT_CANCELED
import android.graphics.Bitmap
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QQWBTest {

    /**
     * Installing the package makes the install check pass.
     */
    private fun qq() = Auth.withQQ().also { install("com.tencent.mobileqq") }

    private fun wb() = Auth.withWB().also { install("com.sina.weibo") }

    @Test
    fun qqLogin() = assertEquals("token-qq_test_app-all",
        JSONObject(qq().via { login(it) }.data!!).getString("access_token"))

    @Test
    fun qqShareTextImage() =
        assertTrue(qq().via { shareTextImageParamsTargetUrl = "https://example.com"; shareTextImage(it) } is AuthResult.Success)

    @Test
    fun wbLogin() = assertEquals("token-wb_test_key-all", wb().via { login(it) }.data)

    @Test
    fun wbShareTextImage() = assertEquals(AuthResult.Success(With.WB, Action.ShareTextImage),
        wb().via { shareTextImageParamsImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888); shareTextImage(it) })

    @Test
    fun wbShareLink() = assertEquals(AuthResult.Success(With.WB, Action.ShareLink),
        wb().via { shareLinkParamsUrl = "https://example.com"; shareLink(it) })

    @Test
    fun appMissingOrLoginCancelled() {
        // Without install, the builder stops before starting anything for result, so via is given
        // no result code.
        assertEquals(AuthResult.Uninstalled(With.QQ, Action.Login), Auth.withQQ().via(null) { login(it) })
        assertEquals(AuthResult.Uninstalled(With.WB, Action.Login), Auth.withWB().via(null) { login(it) })
        // RESULT_CANCELED comes back with a null Intent, and both SDKs turn that into Cancel.
        assertEquals(AuthResult.Cancel(With.QQ, Action.Login), qq().via(RESULT_CANCELED) { login(it) })
        assertEquals(AuthResult.Cancel(With.WB, Action.Login), wb().via(RESULT_CANCELED) { login(it) })
    }
}
