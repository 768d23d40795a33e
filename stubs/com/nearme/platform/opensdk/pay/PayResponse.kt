// Stand-in for the OPPO game SDK, which is not served here.
package com.nearme.platform.opensdk.pay

object PayResponse {
    const val CODE_CANCEL = 1004
}
