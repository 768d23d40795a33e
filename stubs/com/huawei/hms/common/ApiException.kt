// Stand-in for Huawei HMS Core, which is not served here.
package com.huawei.hms.common

import com.huawei.hms.support.api.client.Status

class ApiException(val status: Status) : Exception(status.statusMessage) {
    val statusCode get() = status.statusCode
}
