package com.quarinex.ab

/**
 * One A/B experiment of the CCS "AB" list: valid/os/appversion/time window decide whether it
 * applies, funtype which kind of url it switches (HzwFunType), rule who is in it, and param which
 * source url becomes which destination url. Filled by fastjson, hence no-arg classes with vars.
 */
class KWABModel {
    var valid: Int? = null
    var os: Int? = null
    /** "120", "100,200", ",200" or "100," (see checkVersion) */
    var appversion: String? = null
    var funtype: Int? = null
    /** "yyyy/MM/dd HH:mm:ss"; empty means open-ended */
    var startTime: String? = null
    var endTime: String? = null
    var rule: KWABRuleModel? = null
    var param: KWABParamModel? = null
}

/**
 * Who is in an experiment: listed user ids first, then the special rules.
 */
class KWABRuleModel {
    var whitelist: List<String>? = null
    var special: KWABSpecialModel? = null
}

/**
 * value: uid parity (HzwValueType, 0 or none = off); percent: uid last digit below it hits;
 * whitelist: comma-separated keys matched against IKWABGrayFilter.getWhitelistKey().
 */
class KWABSpecialModel {
    var value: Int? = null
    var percent: Int? = null
    var whitelist: String? = null
}

class KWABParamModel {
    var sourceUrl: String? = null
    var desUrl: String? = null
}
