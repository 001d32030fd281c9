/*
 * Shows a half-screen list for choosing a country, with the countries grouped under first-letter
 * label rows and a side index made of those letters. readDataFromDB builds the list only once. It
 * takes the countries from the list given to newInstance, or otherwise from the payment database.
 * orderCountriesWithLabel then mixes in the label rows, and initIndexData collects each label and
 * its row position from that same data list. initIndexLayout draws one TextView per label,
 * getPosByTouchIndex maps a touched index entry back to its row, and picking a row closes the page
 * before passing the model to the listener.
 */
package ctrip.android.pay.bankcard.fragment

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.android.pay.R
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimension
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.view.commonview.CountryAdapter
import ctrip.android.pay.view.viewmodel.CountryViewModel

import hotfix.patch.dispatch.ASMUtils

class ListChoiceForCountryFragment: ListChoiceHalfScreenFragment<CountryViewModel>() {
    /**
     * Countries supplied by the caller; when this list is non-empty it is shown as-is and the
     * database is not queried.
     */
    private var mCountryCacheList: MutableList<CountryViewModel>? = null
    /**
     * Maps each label text to its row index in data; initIndexData fills it and getPosByTouchIndex
     * reads it, so it must be non-null before either runs.
     */
    private var mIndexPosMap: MutableMap<String, Int>? = null
    /**
     * Set after the first readDataFromDB, so later calls keep the existing data and index instead
     * of rebuilding them.
     */
    private var mIsDataLoaded = false

    companion object {
        /**
         * Starts data, indexData and the label map as empty lists so later methods can clear and
         * fill them; isDirectClose picks the close icon or the back arrow, both in the title and
         * when a row is chosen.
         */
        fun newInstance(countryCacheList: MutableList<CountryViewModel>, isDirectClose: Boolean):
                ListChoiceForCountryFragment {
            // When ASMUtils returns a dispatcher, the call goes to accessFunc with this index and
            // the arguments, and the body below is skipped; every method here follows the same
            // pattern, and the boolean is passed as byte 1 or 0.
            if (ASMUtils.getInterface("", 1) != null) {
                return ASMUtils.getInterface("", 1).accessFunc(1, arrayOf<Any?>(countryCacheList, (if (isDirectClose) 1 else 0).toByte()), this) as ListChoiceForCountryFragment
            }
            var fragment: ListChoiceForCountryFragment = ListChoiceForCountryFragment()
            fragment.data = mutableListOf()
            fragment.indexData = mutableListOf()
            fragment.mIndexPosMap = mutableMapOf()

            fragment.mCountryCacheList = countryCacheList
            fragment.mIsDirectClose = isDirectClose

            return fragment
        }
    }

    @SuppressWarnings("unchecked")
    private fun getCountriesData(): MutableList<CountryViewModel>? {
        if (ASMUtils.getInterface("", 1) != null) {
            return ASMUtils.getInterface("", 1).accessFunc(1, arrayOf<Any?>(), this) as MutableList<CountryViewModel>?
        }
        var countriesList = mutableListOf<CountryViewModel>()
        // A null or empty cache falls through to the database query below.
        if (mCountryCacheList != null && mCountryCacheList!!.isNotEmpty()) {
            countriesList = mCountryCacheList as MutableList<CountryViewModel>
            return countriesList
        }

        val params = hashMapOf<String, Any>()
        params[""] = 1

        // A missing database or a query exception returns the empty list, so the page shows no
        // rows instead of failing.
        var countriesDB: MutableList<CountryViewModel> = try {
            val payDB = PaymentDBUtil.getPayDB() ?: return countriesList
            payDB.selectListByBindsParams("", CountryViewModel::class.java, params)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return countriesList
        }

        try {
            // Copies the database rows into the cache only when a cache list exists; with a null
            // cache both calls do nothing and only the return value carries the rows.
            mCountryCacheList?.clear()
            mCountryCacheList?.addAll(countriesDB)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return countriesDB
    }

    /**
     * 初始化侧边栏数据
     */
    private fun initIndexData(countriesList: List<CountryViewModel>) {
        if (ASMUtils.getInterface("", 11) != null) {
             ASMUtils.getInterface("", 11).accessFunc(11, arrayOf<Any?>(countriesList), this)
             return
        }
        // Cleared first so a repeated call does not duplicate index entries.
        indexData.clear()
        mIndexPosMap!!.clear()

        for (index in 0 .. countriesList.size-1) {
            val country = countriesList[index]
            // Only label rows have type -1, and each position counts the label rows too: for
            // [A-label, Albania, B-label, Belgium] the map becomes A->0, B->2.
            if(country.type == -1){

                indexData.add(country.CountryName)
                mIndexPosMap!!.put(country.CountryName, index)
            }
        }
    }

    /**
     * 按首字母插入标签项
     * 且包含标签类型，方便展示
     */
    private fun orderCountriesWithLabel(countriesList: List<CountryViewModel>?) {
        if (ASMUtils.getInterface("", 10) != null) {
             ASMUtils.getInterface("", 10).accessFunc(10, arrayOf<Any?>(countriesList), this)
             return
        }
        data.clear()

        // nowLabel starts as null, so the first country always gets a label row, even when its
        // label is empty.
        var nowLabel: String? = null
        if(countriesList == null || countriesList.isEmpty())
            return

        for (index in 0..countriesList.size - 1) {
            var country = countriesList[index]
            var label: String
            // The label is the first character of CountryName; a null country or an empty name
            // gets the empty label.
            if (country != null && !TextUtils.isEmpty(country.CountryName)) {
                label = country.CountryName.substring(0, 1)
            } else {
                label = ""
            }
            //当出现新的标签首字母时候 插入一条标签
            if (nowLabel == null || !label.equals(nowLabel, true)) {
                nowLabel = label
                var countryLabel = CountryViewModel()
                countryLabel.CountryName = label
                countryLabel.type = -1
                data.add(countryLabel)
            }

            data.add(country)
        }
    }

    override fun processItemClick(model: CountryViewModel) {
        if (ASMUtils.getInterface("", 6) != null) {
             ASMUtils.getInterface("", 6).accessFunc(6, arrayOf<Any?>(model), this)
             return
        }
        // With no listener set, a click does nothing and the page stays open.
        if (listener != null) {
            // The page is closed before the listener is told about the choice.
            if (mIsDirectClose) {
                clickCloseIcon()
            } else {
                clickKeyBack()
            }

            listener!!.onChoiceListener(model)
        }
    }

    override fun skipSearchPage() {
        if (ASMUtils.getInterface("", 8) != null) {
             ASMUtils.getInterface("", 8).accessFunc(8, arrayOf<Any?>(), this)
             return
        }
    }

    /**
     * Entries past the end of indexData give -1; otherwise the label's row comes from the map,
     * e.g. index 1 with indexData [A, B] and B->2 gives row 2.
     */
    override fun getPosByTouchIndex(index: Int): Int {
        if (ASMUtils.getInterface("", 7) != null) {
            return ASMUtils.getInterface("", 7).accessFunc(7, arrayOf<Any?>(index), this) as Int
        }
        if (index >= indexData.size) {
            return -1
        }

        return mIndexPosMap!![indexData[index]]!!
    }

    /********************************************以下为模板方法**************************************************/
    //初始化选择类别
    override fun initTypeData() {
        if (ASMUtils.getInterface("", 2) != null) {
             ASMUtils.getInterface("", 2).accessFunc(2, arrayOf<Any?>(), this)
             return
        }
        // No top layout, CountryAdapter for the rows, and mIsNeedDismiss set to false.
        mTopLayoutType = TOP_LAYOUT_NOTHING
        mChoiceAdapter = CountryAdapter()
        mIsNeedDismiss = false
    }

    override fun initIndexLayout() {
        if (ASMUtils.getInterface("", 12) != null) {
             ASMUtils.getInterface("", 12).accessFunc(12, arrayOf<Any?>(), this)
             return
        }
        // Height 0 with weight 1 gives each index letter an equal share of the index column's
        // height.
        var mIndexContentParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f)
        mIndexContentParams.gravity = Gravity.CENTER_HORIZONTAL
        mIndexLayout?.removeAllViews()
        mIndexLayout?.setPadding(getDimensionPixelOffset(R.dimen.DP_20), 0,
                getDimensionPixelOffset(R.dimen.DP_5), 0)
        // Letters are added only when there are labels and an activity exists to create the
        // TextViews.
        if (!indexData.isEmpty() && activity != null) {
            for (index in 0..(indexData.size - 1)) {
                val tv = TextView(activity)
                tv.text = indexData[index]
                tv.setTextColor(getColor(R.color.color_079fde))
                tv.textSize = getDimension(R.dimen.text_size_city_list_index)
                tv.layoutParams = mIndexContentParams
                mIndexLayout?.addView(tv)
            }

        }
    }

    /**
     * No work of its own; the rows are loaded in readDataFromDB.
     */
    override fun initPageData() {
        if (ASMUtils.getInterface("", 4) != null) {
             ASMUtils.getInterface("", 4).accessFunc(4, arrayOf<Any?>(), this)
             return
        }

    }

    override fun readDataFromDB() {
        if (ASMUtils.getInterface("", 3) != null) {
             ASMUtils.getInterface("", 3).accessFunc(3, arrayOf<Any?>(), this)
             return
        }

        if (mIsDataLoaded) {
            return
        }
        // The order matters: initIndexData reads data, so the label rows must be inserted first.
        orderCountriesWithLabel(getCountriesData())
        initIndexData(data)
        mIsDataLoaded = true
    }

    override fun initListLayout() {
        if (ASMUtils.getInterface("", 5) != null) {
             ASMUtils.getInterface("", 5).accessFunc(5, arrayOf<Any?>(), this)
             return
        }
        // Gives the adapter the same data list built by readDataFromDB, then refreshes the list.
        mChoiceAdapter?.setData(data)
        mChoiceAdapter?.notifyDataSetChanged()
    }

    override fun initTopLayout() {
        if (ASMUtils.getInterface("", 9) != null) {
             ASMUtils.getInterface("", 9).accessFunc(9, arrayOf<Any?>(), this)
             return
        }
        // The top area is hidden, matching TOP_LAYOUT_NOTHING set in initTypeData.
        mTopLayout?.visibility = View.GONE
    }

    override fun initView() {
        if (ASMUtils.getInterface("", 13) != null) {
             ASMUtils.getInterface("", 13).accessFunc(13, arrayOf<Any?>(), this)
             return
        }
        super.initView()
        mRootView?.titleView?.setTitle(getString(R.string.pay_choose_country),ctrip.android.pay.foundation.R.color.pay_color_333333)
        // The same flag as in processItemClick: direct close shows the close icon and hides the
        // back arrow, otherwise the reverse.
        if (mIsDirectClose) {
            mRootView?.titleView?.setCloseSvgVisibility(View.VISIBLE)
            mRootView?.titleView?.setBackSvgShow(View.GONE)
        } else {
            mRootView?.titleView?.setCloseSvgVisibility(View.GONE)
            mRootView?.titleView?.setBackSvgShow(View.VISIBLE)
        }

        // The bottom area is hidden.
        mRootView?.bottomView?.visibility = View.GONE
    }
}
