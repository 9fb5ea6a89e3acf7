package com.quarinex.ab

/** KWABModel.valid */
enum class HzwValidType(val value: Int) {
    INVALID(0),
    VALID(1)
}

/** KWABModel.os */
enum class HzwOsType(val value: Int) {
    ANDROID(1),
    IOS(2)
}

/** KWABModel.funtype: the kind of url an experiment switches. */
enum class HzwFunType(val value: Int) {
    ROUTER(1),
    H5(2),
    PAGE_LAYOUT(3)
}

/** KWABSpecialModel.value: which uid parity is in the experiment. */
enum class HzwValueType(val value: Int) {
    ODD(1),
    EVEN(2)
}
