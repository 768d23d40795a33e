package com.zenmenix.android.auth

//XM登录方式
enum class XMLoginType { AutoFirst, AutoOnly, ManualOnly }
