// Stand-in for the Weibo SDK, which is not served here.
package com.sina.weibo.sdk.common

class UiError(val errorCode: Int, val errorMessage: String?)
