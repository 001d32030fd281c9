/*
 * Frame layout that inflates a destination-recommendation layout into itself and fills it from a
 * HomeDestinationModel. setData hides the view when the model is null. Otherwise it stores the
 * model and binds the title, its click listener, the more-icon visibility and one item view per
 * recommendation. Child views are fetched through a lazily built id-to-view map, so repeated binds
 * skip findViewById. clearViewCache empties that map. Every method first defers to a
 * PatchDispatcher patch when one is present.
 */
package com.zt.union.vip

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.zt.base.utils.PubFun
import com.zt.base.utils.UmengEventUtil
import com.zt.base.widget.ZTTextView
import com.zt.common.R
import com.zt.union.vip.model.HomeDestinationModel
import com.zt.union.vip.model.HomeDestinationRecommend

import app.hotfix.patch.PatchDispatcher
import app.modules.union.vip.DestinationTitleClickListener

import java.util.HashMap

class HomeVipDestinationRecommendView : FrameLayout {

    /**
     * Created on the first getCachedView call. Ids that findViewById cannot resolve are stored as
     * null.
     */
    private var viewCache:HashMap<Int,View?>? = null
    /**
     * Assigned only in setData before bindContent runs. Reading it before any non-null setData
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var destinationModel:HomeDestinationModel
    constructor(context: Context):this(context,null)
    /**
     * Both shorter constructors chain to the three-argument one, so every instance inflates the
     * layout.
     */
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,-1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        // Inflating with this as the root makes the layout's views children here, which is what
        // lets getCachedView find them.
        View.inflate(context,R.layout.view_home_vip_destination_recommend,this)
    }

    private fun bindContent(){
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(), this);
            return;
        }
        val destinationModel = this.destinationModel;
        (this.getCachedView(R.id.tvDestinationTitle) as ZTTextView).setText(destinationModel.title);
        (this.getCachedView(R.id.llTitleLayout) as LinearLayout).setOnClickListener(DestinationTitleClickListener(destinationModel, this));
        var ivIconMore: ImageView = this.getCachedView(R.id.ivIconMore) as ImageView;
        // A null or empty titleUrl hides the arrow with GONE, so it takes no space.
        val iconVisibility: Int = if (TextUtils.isEmpty(destinationModel.titleUrl)) View.GONE else View.VISIBLE;
        ivIconMore.setVisibility(iconVisibility);
        this.addRecommendViews(destinationModel.destinationRecommends);
    }

    private fun addRecommendViews(list: List<HomeDestinationRecommend>?) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(list), this);
        } else if (PubFun.isEmpty(list)) {
            return;
        } else {
            (this.getCachedView(R.id.layoutRecommendContainer) as LinearLayout).removeAllViews();
            val iterator: Iterator<HomeDestinationRecommend> = list!!.iterator();
            var i: Int = 0;
            while (iterator.hasNext()) {
                val recommendModel: HomeDestinationRecommend = iterator.next();
                var itemView: DestinationRecommendItemView =
                        DestinationRecommendItemView(this.getContext());
                // The flag is true for every item but the last. For example, with three items, i =
                // 0 and 1 pass true and i = 2 passes false.
                itemView.bindData(recommendModel, i != list.size - 1);
                // Each item's ubtView is registered with UmengEventUtil as it is added.
                UmengEventUtil.addUmentEventWatch(recommendModel.ubtView);
                (this.getCachedView(R.id.layoutRecommendContainer) as LinearLayout).addView( itemView as View);
                ++i;
            }

        }
    }


    fun setData(model:HomeDestinationModel?){
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(model), this);
            return;
        }
        if (model == null) {
            this.setVisibility(View.GONE);
        } else  {
            this.setVisibility(View.VISIBLE);
            this.destinationModel = model;
            this.bindContent();
        }
    }

    public fun getCachedView(id: Int): View? {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(id), this) as View?;
        }
        if (this.viewCache == null) {
            this.viewCache = HashMap();
        }

        // A cached null counts as a miss, so an absent id is searched again on every call.
        var view: View? = this.viewCache!![id];
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache!![id] = view;
        }
        return view;
    }

    public fun clearViewCache() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(), this);
            return;
        }
        // Only the entries are dropped. The map itself is kept and refills on later lookups.
        if (this.viewCache != null) {
            this.viewCache!!.clear();
        }

    }
}
