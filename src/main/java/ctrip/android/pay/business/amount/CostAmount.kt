package ctrip.android.pay.business.amount

/**
 * What the amount of the current payment depends on: the take-spend stages chosen and whether the
 * user must confirm their real name.
 */
class CostAmount private constructor() {

    var needRealName = false
        private set
    var stageCount = 0
        private set

    companion object {
        private val INSTANCE = CostAmount()

        fun getInstance(): CostAmount = INSTANCE
    }

    fun isNeedRealName(need: Boolean) {
        needRealName = need
    }

    fun takeSpendStageCount(count: Int) {
        stageCount = count
    }
}
