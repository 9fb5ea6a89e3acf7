/*
 * Helper functions for the worker: time-window and version checks on experiment entries, matching
 * a current URL against a configured source URL, and building the rewritten URL. Dates are read
 * with a shared SimpleDateFormat in yyyy/MM/dd HH:mm:ss form. Router matching compares cmd values
 * in several ways, H5 matching compares host plus path, and parseDestUrl merges the query
 * parameters of both URLs.
 */
package com.quarinex.ab

import android.net.Uri
import android.webkit.URLUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

private const val CMD = "cmd"
/**
 * 判断当前时间是不是在开始时间之前或结束时间之后
 */
@Suppress("ReturnCount")
internal fun kwCheckTimeValid(startTime: String?, endTime: String?): Boolean {
    val currentTime = System.currentTimeMillis()
    // An empty start means no lower bound, and an empty end means no upper bound.
    if (startTime.orEmpty().isNotEmpty() && currentTime < getDateFromString(startTime).time) {
        return false
    }
    return endTime.orEmpty().isNullOrEmpty() || getDateFromString(endTime).time >= currentTime
}

internal fun getDateFromString(dat: String?): Date {
    return try {
        // A null or malformed string lands in the catch and yields the current time, so an
        // unparsable bound does not exclude an entry in kwCheckTimeValid.
        format.parse(dat)
    } catch (e: Exception) {
        Date()
    }
}

/**
 * 判断当前版本号是否在配置的版本范围内
 */
@Suppress("ReturnCount")
internal fun checkVersion(curVersion: Int, appVersion: String?): Boolean {
    //去除所有空格
    val version = appVersion?.replace(Regex("\\s*|\t|\r|\n"), "")

    if (version.isNullOrEmpty()) return false
    // After spaces are removed, "120" needs exactly 120, and "100,200" is inclusive. ",200" means
    // up to 200 and "100," means from 100. Three or more parts fail.
    val arrVersion = version.split(",")
    try {
        when (arrVersion.size) {
            1 -> if (arrVersion[0].toInt() != curVersion) return false
            2 -> {
                val minVersion = if (arrVersion[0].isBlank()) 0 else arrVersion[0].toInt()
                val maxVersion = if (arrVersion[1].isBlank()) Int.MAX_VALUE else arrVersion[1].toInt()
                if (minVersion > curVersion || maxVersion < curVersion) return false
            }
            else -> return false
        }
    } catch (throwable: Exception) {
        // A non-numeric part raises NumberFormatException and rejects the entry.
        return false
    }
    return true
}

/**
 * 检查路由地址是否相等
 */
@Suppress("ReturnCount")
internal fun checkRouterUrlEqual(curSourceUrl: String, ccsSourceUrl: String): Boolean {
    if (curSourceUrl.isEmpty()) return false
    // The configured source must contain "cmd="; without it, no router match is possible.
    if (ccsSourceUrl.isEmpty() || ccsSourceUrl.indexOf("$CMD=") < 0) return false
    val sourceTrim = ccsSourceUrl.trim()
    // The current value may equal the whole configured string or just its cmd value, e.g. current
    // "home" against "cmd=home".
    if (curSourceUrl == sourceTrim || "$CMD=$curSourceUrl" == sourceTrim) return true

    // cmd=后面带&或者结尾的，替换当前源地址时只替换完整的
    var regex = Regex("${Regex.escape(sourceTrim)}(?=(&|$))")
    // The configured string must be followed by & or the end, so cmd=home matches x?cmd=home&y=1
    // but not x?cmd=homepage.
    if (regex.containsMatchIn(curSourceUrl)) return true
    // This is the reverse check: the current value must appear as a complete cmd value inside the
    // configured string.
    regex = Regex("$CMD=${Regex.escape(curSourceUrl.trim())}(?=(&|$))")
    if (regex.containsMatchIn(ccsSourceUrl)) return true

    try {
        // As a last resort, the parsed cmd query values are compared, and both must be non-empty.
        val sourceCmd = Uri.parse(curSourceUrl).getQueryParameter(CMD)
        val desCmd = Uri.parse(ccsSourceUrl).getQueryParameter(CMD)
        return !sourceCmd.isNullOrEmpty() && !desCmd.isNullOrEmpty() && sourceCmd == desCmd
    } catch (e: java.lang.Exception) {
    }
    return false
}

/**
 * 检查h5地址是否相等
 * 判断规则：
 * 1.域名+path完全相同
 */
@Suppress("ReturnCount")
internal fun checkH5UrlEqual(curSourceUrl: String, ccsSourceUrl: String): Boolean {
    if (curSourceUrl.isEmpty()) return false
    if (ccsSourceUrl.isEmpty()) return false
    if (curSourceUrl == ccsSourceUrl.trim()) return true
    try {
        val curSUri = Uri.parse(curSourceUrl)
        val desSUri = Uri.parse(ccsSourceUrl)
        return (curSUri?.host + curSUri?.path) == (desSUri?.host + desSUri?.path)
    } catch (e: Exception) {
    }
    return false
}

/**
 * 获取需要替换的地址
 *
 * 当目标url是网页时，需要把源url中的参数保留下来
 */
internal fun parseDestUrl(curSourceUrl: String, ccsDestUrl: String): String {
    // A destination that is not http or https leaves the current source URL in place.
    if (!URLUtil.isNetworkUrl(ccsDestUrl)) {
        return curSourceUrl
    }
    val currentUri = Uri.parse(curSourceUrl)
    val ccsDestUri = Uri.parse(ccsDestUrl)
    val tempMap = LinkedHashMap<String, String?>()
    tempMap.putAll(parseParameters(currentUri))
    // Destination parameters go in second, so they override same-named current ones; current
    // ?a=1&b=2 with destination ?b=3 gives a=1&b=3.
    tempMap.putAll(parseParameters(ccsDestUri))
    var result = ccsDestUrl
    if (tempMap.isNotEmpty()) {
        val sb = StringBuilder()
        for ((key, value) in tempMap) {
            sb.append(Uri.encode(key)).append("=").append(Uri.encode(value)).append("&")
        }
        // The query is set encoded because each key and value was already encoded above; the
        // trailing & is kept.
        result = ccsDestUri.buildUpon().clearQuery().encodedQuery(sb.toString()).build().toString()
    }
    return result
}

internal fun parseParameters(uri: Uri): Map<String, String?> {
    val paramMap = LinkedHashMap<String, String?>()
    try {
        val names = uri.queryParameterNames
        if (!names.isNullOrEmpty()) {
            for (key in names) {
                // For a repeated key, getQueryParameter returns only the first value.
                paramMap[key] = uri.getQueryParameter(key)
            }
        }
    } catch (e: Exception) {
    }
    return paramMap
}

private val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA)
