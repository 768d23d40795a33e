// Stand-in for Huawei HMS Core, which is not served here. Every other call fails until
// setApplication has run.
package com.huawei.hms.api

import android.app.Application
import com.huawei.hmf.tasks.Task

object HuaweiMobileServicesUtil {
    internal var application: Application? = null

    fun setApplication(application: Application) {
        this.application = application
    }

    internal fun <T> task(block: () -> T): Task<T> = try {
        check(application != null) { "HMS 未初始化" }
        Task(block(), null)
    } catch (e: Exception) {
        Task(null, e)
    }
}
