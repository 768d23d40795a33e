// Stand-in for Huawei HMS Core's update SDK, which is not served here.
package com.huawei.updatesdk.service.appmgr.bean

class ApkUpgradeInfo(val version: String) : java.io.Serializable
