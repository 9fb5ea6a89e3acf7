/*
 * Parses a JSON array into KWABModel entries kept by the given predicate; null input clears
 * abList, parse errors leave it unchanged.
 */
package com.quarinex.ab

import com.alibaba.fastjson.JSON

/**
 * 单一职责原则，仅处理AB数据解析逻辑及ab列表持有
 */
class KWABGrayDataContainer {
    var abList: List<KWABModel>? = null

    fun kwSetABData(abJsonArr: String?, predicate: (KWABModel) -> Boolean) {
        try {
            abList = abJsonArr?.let { JSON.parseArray(it, KWABModel::class.java) }?.filter(predicate)
        } catch (e: Exception) {

        }
    }
}
