package com.quarinex.ab

import em.CacheManager

/**
 * The A/B switch behind CcsConfigManager: holds the CCS "AB" list in a KWABGrayWorker and answers
 * which url a source url is switched to for the current user (router, H5 and page layout urls).
 * The builder's version code is the app's, which the experiments' version ranges are checked
 * against.
 */
class CacheConfig private constructor(builder: Builder) : CacheManager {

    private val worker = KWABGrayWorker(builder.version, builder.filter)

    override fun getValue(sourceUrl: String?): String? = worker.kwGetHitRouterUrl(sourceUrl)

    override fun getStringValue(sourceUrl: String?): String? = worker.kwGetHitH5Url(sourceUrl)

    override fun getDefaultValue(sourceUrl: String?): String? = worker.kwGetHitPageLayoutUrl(sourceUrl)

    override fun saveValue(abJsonArray: String?) {
        worker.kwSetABData(abJsonArray)
    }

    class Builder {
        internal var version: Int = 0
        internal var filter: IKWABGrayFilter? = null

        /**
         * The AB list comes from the app's own CCS config, so experiments need no app name.
         */
        @Suppress("UNUSED_PARAMETER")
        fun setAppName(appName: String?): Builder {
            return this
        }

        fun setVersionCode(versionCode: Int): Builder {
            version = versionCode
            return this
        }

        fun setGrayFilter(grayFilter: IKWABGrayFilter?): Builder {
            filter = grayFilter
            return this
        }

        fun build(): CacheManager = CacheConfig(this)
    }
}
