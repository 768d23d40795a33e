// Stand-in for Huawei HMS Core, which is not served here. Every other call answers an error until
// setApplication has run.
package com.huawei.hms.api

import android.app.Application
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.api.client.Status

object HuaweiMobileServicesUtil {
    internal var application: Application? = null

    fun setApplication(application: Application) {
        this.application = application
    }

    internal fun <T> task(block: () -> T): Task<T> = try {
        if (application == null) throw ApiException(Status(907135000, "HMS 未初始化"))
        Task(block(), null)
    } catch (e: ApiException) {
        Task(null, e)
    }
}
