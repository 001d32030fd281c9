package com.zt.base.home.dialog

/**
 * Rank comes from priority, not declaration order: MEMBER_RENEW is declared last but holds 500.
 */
enum class HomeDialogType(var priority: Int) {
    APP_UPDATE(900),//版本更新
    GUIDE(850),//新手引导
    TRAIN_OUTAGE(800),//火车停运弹窗
    TICKET_CALENDAR(750),//机票日历
    VERIFIED_12306(700),//12306实名认证
    ROB_CONFIRM(601),//抢票确认单
    ROB_SUCCESS(600),//抢票结果弹窗
    MARKET(400),//营销弹
    MEMBER_UPGRADE(300),//会员升级
    MEMBER_RIGHT_MIGRATE(200),//会员权益迁移
    MEMBER_RENEW(500),//续约条款
}
