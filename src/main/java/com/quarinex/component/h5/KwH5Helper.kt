package com.quarinex.component.h5

import android.content.Context
import android.os.Build
import com.quarinex.component.internal.KWInternal
import org.json.JSONObject
import util.DeviceUtils

object KwH5Helper {

    /**
     * Fallback when an identifier is unavailable.
     */
    private const val DEVICE_ANDROID_NULL = "C_ANDROID_NULL"

    // Fixed device fields are built once; device id and location are added on later calls
    private val deviceInfoMap: JSONObject by lazy {
        val deviceInfo = JSONObject()
        deviceInfo.put("1", DeviceUtils.getDeviceIdentifier() ?: DEVICE_ANDROID_NULL)
        deviceInfo.put(
            "3",
            Build.BRAND
        )
        deviceInfo.put(
            "4",
            Build.MODEL
        )
        deviceInfo.put("5", "android")
        deviceInfo.put(
            "6",
            Build.VERSION.RELEASE
        )
        deviceInfo.put("9", "BD-09")
        deviceInfo
    }

    fun generateDeviceInfo(context: Context?): String {
        // Filled only once, and only when a context is given; a null context leaves "2" absent so
        // a later call can add it.
        if (!deviceInfoMap.has("2") && context != null) {
            val deviceId: String =
                DeviceUtils.getDeviceId(context.applicationContext) ?: DEVICE_ANDROID_NULL
            deviceInfoMap.put("2", deviceId)
        }

        val appProxy = KWInternal.getInstance().appProxy
        if (appProxy != null) {
            appProxy.locationRightNow?.let { map ->
                val longitude = map["key_longitude"]
                val latitude = map["key_latitude"]
                // Coordinates are updated from each location seen. A missing value keeps the
                // previous one, or is stored as "" when none exists yet.
                if (longitude != null || !deviceInfoMap.has("7")) {
                    deviceInfoMap.put("7", longitude ?: "")
                }
                if (latitude != null || !deviceInfoMap.has("8")) {
                    deviceInfoMap.put("8", latitude ?: "")
                }
            }
        }
        return deviceInfoMap.toString()
    }

}
