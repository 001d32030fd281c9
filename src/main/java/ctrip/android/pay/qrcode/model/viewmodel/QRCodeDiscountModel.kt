/*
 * Describes one discount entry, bound from JSON by field name: icon, title, link URL and tag.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import com.alibaba.fastjson.annotation.JSONField

class QRCodeDiscountModel {

    @JSONField(name = "icon")
    var icon: String? = null

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "url")
    var url: String? = null

    @JSONField(name = "tag")
    var tag: String? = null

    /**
     * Two entries are equal when icon, title and url match; tag is not compared.
     */
    override fun equals(other: Any?): Boolean {
        return if(other is QRCodeDiscountModel)
            icon == other.icon && title == other.title && url == other.url
        else false
    }
}
