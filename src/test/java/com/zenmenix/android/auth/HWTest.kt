/*
 * Runs the Huawei builder end to end against stubbed Iap and JosApps objects through via. Payments
 * are signed with a fresh RSA key whose public half is set as payParamsPublicKey, so verification
 * passes, unless the stub signs with another key. The tests cover sign-in, cancel, the price and
 * hosted purchase requests, querying and consuming owned purchases, and update dialogs.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.util.Base64
import com.huawei.hms.iap.Iap
import com.huawei.hms.jos.JosApps
import java.security.KeyPairGenerator
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HWTest {

    /**
     * One key pair per test instance. Its private half signs in the stub and its public half
     * verifies in the builder.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").genKeyPair()

    private fun hw() = Auth.withHW().apply { payParamsPublicKey = Base64.encodeToString(keys.public.encoded, 0) }

    private fun paid(setup: BaseAuthBuildForHW.() -> Unit): JSONObject {
        // The stub pays only while Iap.paid is set. The flag is reset afterwards so the other
        // calls are cancelled again.
        Iap.paid = true
        Iap.privateKey = keys.private
        val result = hw().apply(setup).via { pay(it) }
        Iap.paid = false
        return JSONObject(result.data!!)
    }

    private fun query(record: Boolean) =
        JSONArray(hw().via(null) { payQueryParamsRecord = record; payQuery(it) }.data).toString()

    private fun consume(token: String) = hw().via(null) { payConsumeParamsPurchaseToken = token; payConsume(it) }

    @Test
    fun login() = assertEquals("code-com.zenmenix.android.auth", hw().via { login(it) }.data)

    @Test
    fun pay() {
        // With the stub unpaid, the purchase screen comes back cancelled.
        assertEquals(AuthResult.Cancel(With.HW, Action.Pay), hw().via { pay(it) })
        assertEquals("6.00", paid { payParamsAmount = "6.00" }.getString("price"))
    }

    @Test
    fun payQueryAndPayConsume() {
        Iap.owned.clear()
        val token = paid { payParamsProductId = "p1" }.getString("purchaseToken")
        // Buy, then check that the token is owned. Consume it, then check that it has left the
        // owned list but stays in the record. Consuming it again fails.
        assertTrue(query(false).contains(token))
        assertTrue(consume(token) is AuthResult.Success)
        assertFalse(query(false).contains(token))
        assertTrue(query(true).contains(token))
        assertTrue(consume(token) is AuthResult.Error)
    }

    @Test
    fun checkUpdate() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val outcomes = mutableListOf<String>()
        Auth.withHW().checkUpdate(activity, true) { outcomes += it }
        JosApps.newerVersion = "2.0"
        Auth.withHW().checkUpdate(activity, true) { outcomes += it }
        JosApps.newerVersion = null
        assertEquals(listOf("已是最新版本", "发现新版本: 2.0"), outcomes)
        // forceUpdate true makes the update dialog non-cancelable.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable)
    }

    @Test
    fun hostedPurchaseBadSignatureCancelledSignIn() {
        val hosted = paid { payParamsIsProductHosting = true; payParamsHostingProductId = "h1" }
        assertEquals("h1", hosted.getString("productId"))
        assertFalse(hosted.has("price"))
        Iap.paid = true
        // Signing with an unrelated key makes verification fail, so the paid purchase is reported
        // as an error.
        Iap.privateKey = KeyPairGenerator.getInstance("RSA").genKeyPair().private
        assertTrue(hw().via { pay(it) } is AuthResult.Error)
        Iap.paid = false
        assertEquals(AuthResult.Cancel(With.HW, Action.Login), hw().via(Activity.RESULT_CANCELED) { login(it) })
    }
}
