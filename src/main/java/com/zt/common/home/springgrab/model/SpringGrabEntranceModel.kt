package com.zt.common.home.springgrab.model

import java.io.Serializable

/**
 * describe: 抢票入口model
 */

data class SpringGrabEntranceModel(
        var todaySale: String? = null,
        var reservedTxt: String? = null, //马上抢票
        var saleMTime: Int = 0,
        var saleDTime: Int = 0,
        var saleLunarTime: String? = null,
        var saleRemindingTxt: String? = null,
        var remainDays: Int = 0, //剩余天数
        var grabCount: Long = 0, //抢票数
        var reservedGrabTxt: String? = null, //点此报名提醒
        var jumpUrl: String? = null, //抢票跳转链接
        var ubtView: String? = null, //ubt view埋点
        var ubtClick: String? = null, //ubt click埋点
        var scrollingList: List<String>? = arrayListOf() //抢票信息
) : Serializable
