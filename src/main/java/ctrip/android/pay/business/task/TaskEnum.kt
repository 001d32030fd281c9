package ctrip.android.pay.business.task

/**
 * The tasks that can run after a payment; NULL is none.
 */
enum class TaskEnum {
    NULL, Discount, SaveCard
}
