package com.zenmenix.android.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app: Application get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun install(packageName: String) =
    shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })

fun removeMetaData(key: String) =
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.remove(key)

fun launch(intent: Intent): AuthActivity = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()

/** Launches the AuthActivity that a builder started, as the system would. */
fun launchAuthActivity() = launch(shadowOf(app).nextStartedActivity)

/** Hands the Intent that a stand-in started for result back to the activity, as the host does. */
fun answer(activity: Activity, resultCode: Int = Activity.RESULT_OK) {
    val started = shadowOf(activity).nextStartedActivityForResult.intent
    shadowOf(activity).receiveResult(started, resultCode, started.takeIf { resultCode == Activity.RESULT_OK })
}

/**
 * Launches the started AuthActivity and, with a result code, hands the stand-in's answer back to
 * it; returns the builder's result.
 */
fun through(got: Got, resultCode: Int? = Activity.RESULT_OK): AuthResult? {
    val activity = launchAuthActivity()
    resultCode?.let { answer(activity, it) }
    return got.await()
}

/** A result callback. */
class Got : (AuthResult) -> Unit {
    private var result: AuthResult? = null

    override fun invoke(r: AuthResult) {
        result = r
    }

    /** Idles the main looper, waiting for work off the main thread, until the result arrives. */
    fun await(): AuthResult? {
        repeat(300) {
            idle()
            result?.let { return it }
            Thread.sleep(10)
        }
        return null
    }
}
