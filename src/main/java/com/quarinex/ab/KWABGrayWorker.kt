/*
 * Filters experiment entries as they are stored, then rewrites a router, H5 or page-layout URL
 * when the current user hits a matching entry. kwSetABData must run first: it hands the data
 * container a predicate, and each lookup reads the stored list. A lookup walks the entries of the
 * requested type in list order and skips any that are outside their time window or have no rule.
 * For each remaining entry it tests the whitelist, id parity, user-id tail and custom key in turn,
 * using the injected filter. The first entry whose param matches the source URL supplies the
 * result; otherwise the source URL comes back unchanged.
 */
package com.quarinex.ab

class KWABGrayWorker(
    private val versionCode: Int,
    private val abGrayFilter: IKWABGrayFilter?
) {

    private val dataContainer = KWABGrayDataContainer()

    /**
     * 设置和保存AB实验专属数据，屏蔽一些功能开关不干扰AB数据的解析
     */
    fun kwSetABData(abJsonArr: String?) {
        // Entries are filtered once here, so lookups only see entries that passed against this
        // worker's fixed versionCode.
        dataContainer.kwSetABData(abJsonArr) {
            HzwValidType.VALID.value == it.valid // 过滤掉失效的
                && HzwOsType.ANDROID.value == it.os // 过滤掉非androidOS系统
                && checkVersion(versionCode, it.appversion) // 过滤掉版本号不合法的
                && it.funtype != null // 过滤掉没有实验点的
        }
    }

    /**
     * 命中路由
     */
    fun kwGetHitRouterUrl(sourceUrl: String?): String? {
        return kwGetHitUrl(HzwFunType.ROUTER, sourceUrl)
    }

    /**
     * 命中H5地址
     */
    fun kwGetHitH5Url(sourceUrl: String?): String? {
        return kwGetHitUrl(HzwFunType.H5, sourceUrl)
    }

    /**
     * 命中PageLayout地址
     */
    fun kwGetHitPageLayoutUrl(sourceUrl: String?): String? {
        return kwGetHitUrl(HzwFunType.PAGE_LAYOUT, sourceUrl)
    }

    /**
     * 命中地址
     */
    @Suppress("ComplexMethod", "LongMethod", "NestedBlockDepth")
    private fun kwGetHitUrl(funType: HzwFunType, sourceUrl: String?): String? {
        val abList = dataContainer.abList
        // With no filter or no stored entries nothing can hit, so the source URL passes through
        // unchanged.
        if (abGrayFilter == null || abList.isNullOrEmpty()) return sourceUrl

        var hitUrl: String? = null
        val target = abList.filter {
            it.funtype == funType.value
        }
        for (model in target) {
            if (!kwCheckTimeValid(model.startTime, model.endTime)) continue

            model.rule ?: continue

            val userId = abGrayFilter.getUserId()
            // 白名单优先
            val whitelist = model.rule?.whitelist
            // A whitelisted user still needs kwHandleEvaluate to match the URL; if it returns
            // null, the entry's special rules are tried next.
            if (whitelist?.contains(userId) == true) {
                hitUrl = kwHandleEvaluate(model.param, model.funtype, sourceUrl.orEmpty())
            }
            if (hitUrl != null) break

            // 特殊属性
            val special = model.rule?.special ?: continue
            // 判断用户id是不是奇偶
            var ret = false
            val odd = abGrayFilter.getUserIdParity()
            // Parity is skipped when special.value is absent or 0. For example, a parity string
            // "7" gives 7 % 2 != 0, so ret is true only when special.value equals ODD's value. A
            // non-numeric string throws and leaves ret false.
            if (!odd.isNullOrEmpty() && special.value != null && special.value != 0) {
                try {
                    ret = if (odd.toInt() % 2 != 0) {
                        // 奇数
                        special.value == HzwValueType.ODD.value
                    } else {
                        // 偶数
                        special.value == HzwValueType.EVEN.value
                    }
                } catch (ignored: Exception) {
                }
            }
            // 判断userId尾号
            if (!ret) {
                val tailValue = abGrayFilter.getUserIdTail()
                // A missing percent becomes -1, which fails the percent > 0 check.
                val percent = special.percent ?: -1
                if (!tailValue.isNullOrEmpty() && percent > 0) {
                    try {
                        // Only the last character counts: tail "1234" gives 4, so percent 5 hits
                        // and percent 4 misses. A non-digit last character throws and leaves ret
                        // false.
                        ret = tailValue.substring(tailValue.length - 1).toInt() < percent
                    } catch (ignored: Exception) {
                    }
                }
            }
            // 业务方自定义特殊属性
            if (!ret) {
                val key = abGrayFilter.getWhitelistKey()
                val whitelistCus = special.whitelist
                if (whitelistCus != null) {
                    // The custom whitelist is split on bare commas and matched exactly, so a space
                    // after a comma prevents a match.
                    val cusArr = whitelistCus.split(",")
                    ret = cusArr.contains(key)
                }
            }
            if (ret) {
                // 每个实验点自定义
                hitUrl = kwHandleEvaluate(model.param, model.funtype, sourceUrl.orEmpty())
            }

            // The first entry that yields a URL wins, so list order decides between overlapping
            // entries.
            if (hitUrl != null) break
        }
        return hitUrl ?: sourceUrl
    }

    /**
     * 执行自定义策略
     */
    @SuppressWarnings("ReturnCount")
    private fun kwHandleEvaluate(param: KWABParamModel?, funType: Int?, curSourceUrl: String): String? {
        // A null param turns both values into empty strings, which the blank check rejects.
        val desSourceUrl = param?.sourceUrl.orEmpty()
        val desDestUrl = param?.desUrl.orEmpty()

        if (desSourceUrl.isBlank() || desDestUrl.isBlank()) return null

        // 路由地址是否一致
        if (funType == HzwFunType.ROUTER.value) {
            // Router and H5 matches go through parseDestUrl, so query parameters of the current
            // URL can carry over to the destination.
            return if (checkRouterUrlEqual(curSourceUrl, desSourceUrl)) {
                parseDestUrl(curSourceUrl, desDestUrl)
            } else {
                null
            }
        }

        // h5地址是否会有精度比较低，一般为带参数地址；源地址需要点开具体地址跟ccs地址完成匹配，可能存在无法精准匹配的问题
        if (funType == HzwFunType.H5.value) {
            return if (checkH5UrlEqual(curSourceUrl, desSourceUrl)) {
                parseDestUrl(curSourceUrl, desDestUrl)
            } else {
                null
            }
        }

        // PageLayout匹配
        if (funType == HzwFunType.PAGE_LAYOUT.value && curSourceUrl == desSourceUrl) {
            // Page layout needs an exact string match and returns the configured destination as
            // is, with no parameter merging.
            return desDestUrl
        }

        // Any other funtype never produces a hit.
        return null
    }
}
