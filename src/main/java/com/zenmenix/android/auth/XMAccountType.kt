package com.zenmenix.android.auth

//XM账号类型
enum class XMAccountType { App, XM }
