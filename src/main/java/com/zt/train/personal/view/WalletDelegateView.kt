/*
 * Drives a row view and a column view of the wallet together, passing both the same module,
 * product data and finance refresh. The benefit request decides which layout shows: the column
 * only when a benefit comes back, the row otherwise.
 */
package com.zt.train.personal.view

import android.view.View
import com.zt.base.config.ZTConfigManager
import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.request.ZTRequest
import com.zt.base.core.api2.scope.business.trainScope
import com.zt.base.login.ZTLoginManager
import com.zt.train.model.UserProductSimple
import com.zt.train.personal.model.BenefitInfo
import com.zt.train.personal.model.PersonalCenterModule

class WalletDelegateView(private val colView: WalletColView, private val rowView: WalletRowView) {

    fun loadWalletModule() {
        // The configured module is used, falling back to the default wallet module; both views
        // receive the same instance.
        val customPersonalWallet = ZTConfigManager.getConfig("", "",
                PersonalCenterModule::class.java, PersonalCenterModule.getDefaultWalletModule())
        rowView.loadView(customPersonalWallet)
        colView.loadView(customPersonalWallet)
    }

    fun updateStyleByBenefitInfo() {
        // Logged-out users see the row, and updateBenefit(null) hides the column.
        if (ZTLoginManager.isLogined() == false) {
            rowView.visibility = View.VISIBLE
            colView.updateBenefit(null)
            return
        }

        trainScope {
            val api = Api(22716, "")
            val request = ZTRequest.build(api.code, api.name, BenefitInfo::class.java)
                    .config(mDefaultConfig).config(null).addParams(null)
                    .handleHttpHeader()
            val result = request.await()

            val bft = result?.bft
            // A missing resultCode counts as 0, so only a positive code with a non-null bft
            // switches to the column.
            val resultCode = result?.resultCode ?: 0
            if (resultCode > 0 && bft != null) {
                rowView.visibility = View.GONE
                colView.updateBenefit(result)
                return@trainScope
            }

            rowView.visibility = View.VISIBLE
            colView.updateBenefit(null)

        }.catch {
            // A failed request falls back to the row layout, the same as a non-positive result.
            rowView.visibility = View.VISIBLE
            colView.updateBenefit(null)
        }


    }

    fun updateUserProduct(data: UserProductSimple?) {
        rowView.updateUserProduct(data)
        colView.updateUserProduct(data)
    }

    fun refreshFinanceInfo() {
        rowView.updateUserFinanceInfo()
        colView.updateUserFinanceInfo()
    }
}
