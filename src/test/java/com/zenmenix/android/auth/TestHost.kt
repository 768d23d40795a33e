package com.zenmenix.android.auth

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun install(packageName: String) =
    shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })

fun removeMetaData(key: String) =
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.remove(key)

fun launch(intent: Intent): AuthActivity = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()

val AuthResult?.data get() = (this as AuthResult.Success).data

/** Makes the call, then idles the main looper until the result comes. */
fun await(call: ((AuthResult) -> Unit) -> Unit): AuthResult? {
    var result: AuthResult? = null
    call { result = it }
    repeat(300) {
        idle()
        result?.let { return it }
        Thread.sleep(10)
    }
    return null
}

/**
 * The call as the app makes it, then the system's part: the started AuthActivity is launched and,
 * with a result code, the Intent that the stand-in started for result comes back to it.
 */
fun <B> B.via(resultCode: Int? = Activity.RESULT_OK, call: B.((AuthResult) -> Unit) -> Unit) = await {
    call(it)
    val activity = launch(shadowOf(app).nextStartedActivity)
    if (resultCode != null) {
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(started, resultCode, started.takeIf { resultCode == Activity.RESULT_OK })
    }
}
