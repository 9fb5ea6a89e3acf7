/*
 * Shows one recommended product as a card and adds an overlay mask with two actions. setData turns
 * any source object into a RecommendModel and fills the image, title, promotion labels and prices.
 * It also stores the model and listener that the click handlers set up in initView will read. The
 * overlay works only after setMask(true). openMask first hides the mask on the other cards in the
 * enclosing RecyclerView and then reveals this one. The un_left_tv action asks the server for one
 * item to replace this adapter position, and find_left_tv opens a share page through the router.
 */
package com.quarinex.component.view.recommend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewParent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.quarinex.appcashier.model.RecommendRespModel
import com.quarinex.component.R
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.function.net.NetClient
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.router.RouterUrlBuilder
import com.quarinex.component.view.QuariNexLabelView
import com.quarinex.component.view.font.TypeFaceTextView

import com.quarinex.component.internal.KWInternal

import util.DensityUtil
import util.StringUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class KwRecommendView : FrameLayout {
    companion object {
        /**
         * Format string with two %s slots: setMask fills them in order with the model's skuid and
         * then a fixed store id.
         */
        const val PAGE_RECOMMEND_PROD: String = "https://w.shop.example/my-track/recommend-prod.html?id=%s&storeid=%s&cmd=share&sharetype=0"
    }

    private var mIvProductIcon: ImageView? = null
    private var mTvProductTitle: QuariNexLabelView? = null
    private var mTvProductPrice: TextView? = null
    private var mTvProductPriceOld: TextView? = null
    private var mTvProductPriceLabel: TextView? = null
    private var mFlowPromotionLabel: FlexboxLayout? = null
    /**
     * Set by setData; until then the click handlers have no listener to call and do nothing.
     */
    private var listener: IRecommendListener? = null
    /**
     * Stays null when setData's conversion fails, in which case clicks pass null to the listener.
     */
    private var recommendModel: RecommendModel? = null
    private var rootView: ConstraintLayout? = null
    private var view: View? = null
    private var cart: RelativeLayout? = null
    private var mFlMask: FrameLayout? = null

    /**
     * These constructor overloads allow creation from code or inflation from XML; each one
     * inflates the layout at once.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating with this as root attaches the layout to this frame and returns this, so every
        // later lookup searches the card itself.
        view = LayoutInflater.from(context).inflate(R.layout.item_recommend_view, this)
        view?.let {
            rootView = it.findViewById(R.id.rl_search_item)
            mIvProductIcon = it.findViewById(R.id.iv_product_icon)
            mTvProductTitle = it.findViewById(R.id.tv_product_title)
            mTvProductPrice = it.findViewById(R.id.tv_price)
            mTvProductPriceOld = it.findViewById(R.id.tv_price_old)
            mTvProductPriceLabel = it.findViewById(R.id.tv_price_label)
            mFlowPromotionLabel = it.findViewById(R.id.flow_promotion_flag)
            mFlMask = it.findViewById(R.id.fl_mask)
        }
        rootView?.let {
            it.setOnClickListener {
                listener?.onProductClick(recommendModel)
            }
        }
        cart = view?.findViewById(R.id.rl_add_cart)
        cart?.let {
            it.setOnClickListener {
                listener?.onAdd2CartClick(recommendModel)
            }
        }
    }

    // Requests a single replacement recommendation for the item at pos
    private fun refreshData(pos: Int, items: MutableList<ItemPlaceHolder>, adapter: ItemAdapter<*>) {
        val params: MutableMap<String, String> = HashMap(8)
        // A page size of one means the response holds a single item for position pos.
        params["pagenum"] = (-1).toString()
        params["pagesize"] = 1.toString()
        // Credentials are sent only when both uid and skey are non-empty; otherwise the request
        // goes without them.
        if (!TextUtils.isEmpty(KWInternal.getInstance()?.authAccount?.uid) && !TextUtils.isEmpty(KWInternal.getInstance()?.authAccount?.skey)) {
            params["uid"] = KWInternal.getInstance().authAccount.uid
            params["skey"] = KWInternal.getInstance().authAccount.skey
        }
        params["source"] = "1"
        params["version"] = "v1"
        params["busiVersion"] = "2"
        "https://recommend.shop.example/recommendsvc/%s".format("RmdInSelfCenter").let {
            // The view's context must be a KidBaseActivity, or the cast throws. The call is bound
            // to that activity's lifecycle, runs on the io scheduler, and hands its result to
            // RecommendConsumer on the main thread together with items, pos and adapter.
            NetClient.create(RecommendService::class.java)[it, params].compose<RecommendRespModel>((context as KidBaseActivity)
                    .bindToLifecycle<RecommendRespModel>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RecommendConsumer(items, pos, adapter), RecommendErrorConsumer)
        }
    }

    /**
     * Serializes the source to JSON and parses that JSON as RecommendModel, so any object whose
     * field names match will map. A null source gives null, and any exception during the round
     * trip is swallowed and also gives null.
     */
    private fun <A> toModel(source: A?, clz: Class<RecommendModel>): RecommendModel? {
        var model: RecommendModel? = null
        try {
            val gson = Gson()
            model = gson.fromJson(gson.toJson(source), clz)
        } catch (ignored: Exception) {

        }
        return model
    }

    /**
     * Clears the mask so a card that is attached again starts with its overlay hidden.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setMaskVisible(false)
    }

    private fun setMaskVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the mask's layout space reserved.
        findViewById<FrameLayout>(R.id.fl_mask).let { it.visibility = if (visible) View.VISIBLE else View.INVISIBLE }
    }

    /**
     * The two labels slide 40dp apart in opposite directions over 300ms with a bounce. On API
     * levels above KITKAT_WATCH the mask also grows in a circle from its centre. The circle starts
     * at half the mask height and ends at the diagonal, so it covers the mask: a 300x200 mask
     * reveals from (150,100), radius 100 to about 360.6.
     */
    private fun playAnimation(findTv: TextView, unTv: TextView, mask: FrameLayout) {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(ObjectAnimator.ofFloat(findTv, "translationY", 0f, DensityUtil.dpToPx(context, -40f)),
                ObjectAnimator.ofFloat(unTv, "translationY", 0f, DensityUtil.dpToPx(context, 40f)))
        animatorSet.duration = 300
        animatorSet.interpolator = BounceInterpolator()
        animatorSet.start()
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            val anim = ViewAnimationUtils.createCircularReveal(mask, mask.width / 2, mask.height / 2,
                    (mask.height / 2).toFloat(), Math.hypot(mask.width.toDouble(), mask.height.toDouble()).toFloat())
            anim.interpolator = AccelerateInterpolator()
            anim.duration = 300
            anim.start()
        }
    }

    fun setRecPadding(left: Int, top: Int, right: Int, bottom: Int) {
        rootView?.let {
            it.setPadding(left, top, right, bottom)
        }
    }

    fun showCart(visible: Boolean) {
        cart?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only children currently attached to the RecyclerView are reached, this card included, so at
     * most one visible card keeps an open mask. Without a RecyclerView ancestor only this card's
     * mask is shown.
     */
    fun openMask() {
        findRecyclerParent(parent).let {
            if (it is RecyclerView) {
                for (i in 0 until it.childCount) {
                    if (it.getChildAt(i) is KwRecommendView) {
                        (it.getChildAt(i) as KwRecommendView).setMaskVisible(false)
                        Log.e("child", it.getChildAt(i).tag.toString())
                    }
                }
            }
        }
        setMaskVisible(true)
        val findTv = findViewById<TypeFaceTextView>(R.id.find_left_tv)
        val unTv = findViewById<TypeFaceTextView>(R.id.un_left_tv)
        val mask = findViewById<FrameLayout>(R.id.fl_mask)
        playAnimation(findTv, unTv, mask)
    }

    /**
     * With false, the method hides rl_mask and returns before wiring anything. With true, it
     * installs the handlers again on each call and replaces the earlier ones.
     */
    fun setMask(show: Boolean) {
        if (!show) {
            (findViewById<RelativeLayout>(R.id.rl_mask)).visibility = View.GONE
            return
        }
        (findViewById<RelativeLayout>(R.id.rl_mask)).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mask).setOnClickListener({
            openMask()
        })

        rootView?.let {
            // Returning true consumes the long press, so it does not also fire as a normal click.
            it.setOnLongClickListener {
                openMask()
                true
            }
        }
        findViewById<TypeFaceTextView>(R.id.find_left_tv).setOnClickListener {
            val url = String.format(PAGE_RECOMMEND_PROD, recommendModel?.skuid, "8000")
            val builder = RouterUrlBuilder()
            builder.setUrl(url)
            // The share page opens only when both the internal instance and its router exist.
            if (KWInternal.getInstance() != null && KWInternal.getInstance().router != null) {
                KWInternal.getInstance().router.open(context, "kwh5", builder.build())
            }
        }
        findViewById<TypeFaceTextView>(R.id.un_left_tv).setOnClickListener {
            // Does nothing unless an ancestor RecyclerView exists and uses an ItemAdapter, because
            // the position and item list both come from that adapter.
            findRecyclerParent(parent).let {
                if (it == null || it !is RecyclerView) {
                    return@setOnClickListener
                }
                if (it.adapter !is ItemAdapter<*>) {
                    return@setOnClickListener
                }
                val pos = it.getChildAdapterPosition(this@KwRecommendView)
                val adapter = it.adapter as ItemAdapter<*>
                val items = adapter.items

                // A replacement is requested only when the item at this position is a
                // RecommendModel, but the dismiss animation below runs in every case.
                if (adapter.getItem(pos) is RecommendModel) { //刷新选项
                    @Suppress("UNCHECKED_CAST")
                    refreshData(pos, items as MutableList<ItemPlaceHolder>, adapter)
                }
                // The button grows to five times its size and fades out over 500ms. The end
                // listener then removes the mask and restores scale and alpha, so the button looks
                // normal the next time the mask opens.
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(findViewById<TypeFaceTextView>(R.id.un_left_tv), "scaleX", 1f, 5f),
                        ObjectAnimator.ofFloat(findViewById<TypeFaceTextView>(R.id.un_left_tv), "scaleY", 1f, 5f),
                        ObjectAnimator.ofFloat(findViewById<TypeFaceTextView>(R.id.un_left_tv), "alpha", 1f, 0f))
                animatorSet.duration = 500
                animatorSet.interpolator = AccelerateDecelerateInterpolator()
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        (findViewById<FrameLayout>(R.id.fl_mask)).visibility = View.GONE
                        (findViewById<TypeFaceTextView>(R.id.un_left_tv)).scaleY = 1f
                        (findViewById<TypeFaceTextView>(R.id.un_left_tv)).scaleX = 1f
                        (findViewById<TypeFaceTextView>(R.id.un_left_tv)).alpha = 1f
                    }
                })
                animatorSet.start()
            }
        }
    }

    /**
     * Stores the listener and reports an exposure event before the null check, so the event fires
     * even when conversion yields null. Binding happens only for a non-null model.
     */
    fun <A> setData(data: A?, listener: IRecommendListener?) {
        this.listener = listener
        val model = toModel(data, RecommendModel::class.java)
        recommendModel = model
        listener?.onPostExposureEvent(model)
        model?.let {
            // The tag is the product name, and openMask logs it.
            tag = it.skuname
            GlideLoader.load(context, it.picurl, mIvProductIcon)
            // isGlobal takes priority over isSelf when choosing the title badge; with neither, 0
            // means no badge.
            if (it.isGlobal) {
                mTvProductTitle?.setResource(false, it.skuname
                        ?: "", R.drawable.base_global_bg)
            } else if (it.isSelf) {
                mTvProductTitle?.setResource(false, it.skuname
                        ?: "", R.drawable.base_self_bg)
            } else {
                mTvProductTitle?.setResource(false, it.skuname
                        ?: "", 0)
            }
            // Works on a copy so the model's list stays unchanged. When cashbackFlag is 1, the
            // black label is inserted or moved to the front: for example ["A", black] becomes
            // [black, "A"].
            val promotionLabelDatas = ArrayList<String>(it.ruleTypeDesc ?: ArrayList())
            if (it.cashbackFlag == 1) {
                if (!promotionLabelDatas.contains(context.getString(R.string.recommend_black_desc)))
                    promotionLabelDatas.add(0, context.getString(R.string.recommend_black_desc))
                else {
                    promotionLabelDatas.remove(context.getString(R.string.recommend_black_desc))
                    promotionLabelDatas.add(0, context.getString(R.string.recommend_black_desc))
                }
            }
            (findViewById<ImageView>(R.id.iv_video)).visibility = if (it.video.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Labels share a width budget of 150dp; see addPromotionLabels.
            addPromotionLabels(context, mFlowPromotionLabel, promotionLabelDatas, resources.getDimensionPixelOffset(R.dimen._150dp))
            mTvProductPrice?.let {
                val unitYuan = StringUtils.getUnitYuan(model.sellprice)
                it.text = formatPrice(unitYuan)
            }
            // With no itemPriceName, the struck-through old price appears only if marketprice is
            // non-zero and above sellprice. For example, sell 1990 and market 2990 shows it, while
            // market 0 or market 1990 hides it. With an itemPriceName, that label replaces the old
            // price.
            if (TextUtils.isEmpty(model.itemPriceName)) {
                mTvProductPriceLabel?.visibility = View.GONE
                if (it.marketprice != 0 && it.marketprice > it.sellprice) {
                    mTvProductPriceOld?.let {
                        it.visibility = VISIBLE
                    }
                    mTvProductPriceOld?.let {
                        // This sets the whole paint flag set at once, to strike-through plus
                        // anti-aliasing.
                        it.paint?.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                    }
                    mTvProductPriceOld?.let {
                        val unitYuan = StringUtils.getUnitYuan(model.marketprice)
                        it.text = formatPrice(unitYuan)
                    }
                } else {
                    mTvProductPriceOld?.let {
                        it.visibility = GONE
                    }
                }
            } else {
                mTvProductPriceOld?.let { it.visibility = GONE }
                mTvProductPriceLabel?.let {
                    it.visibility = View.VISIBLE
                }
                mTvProductPriceLabel?.let {
                    it.text = model.itemPriceName
                }
            }
        }
    }

    // Walks up the view tree to the enclosing RecyclerView, or null if there is none
    private fun findRecyclerParent(parent: ViewParent?): ViewParent? {

        // Recurses up the parent chain and returns the first RecyclerView, or null after passing
        // the root.
        return if (parent == null || parent is RecyclerView) parent
        else findRecyclerParent(parent.parent)
    }

    /**
     * Inserts the price into the string resource and sets only the first character of the result
     * to 10sp, leaving the rest at the TextView's own size.
     */
    private fun formatPrice(price: String): Spannable {
        val finalPrice = String.format(context.getString(R.string.recommend_price_no_space), price)
        val priceSpan = SpannableStringBuilder(finalPrice)
        priceSpan.setSpan(AbsoluteSizeSpan(DensityUtil.spToPx(context, 10f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return priceSpan
    }

    /**
     * Clears the container and adds labels in order while the running width fits. Each non-empty
     * label costs its measured text width plus 15dp. The first label that overflows stops the
     * loop, so it and all later labels are dropped even if a later one is shorter. For example,
     * with a maxWidth of 450px, labels costing 245 and then 470 cumulative leave only the first
     * one.
     */
    private fun addPromotionLabels(context: Context, promotionLabelsContainer: FlexboxLayout?, promotionLabelDatas: List<String>?, maxWidth: Int) {
        promotionLabelDatas?.let {
            var currentWidth = 0f
            promotionLabelsContainer?.removeAllViews()
            for (data in it) {
                @SuppressLint("InflateParams")
                val tvFlag = LayoutInflater.from(context).inflate(R.layout.item_recommend_promotion, null) as TextView
                if (TextUtils.isEmpty(data)) {
                    continue
                }
                // Stop adding labels once they no longer fit into maxWidth
                currentWidth += tvFlag.paint.measureText(data) + context.resources.getDimensionPixelOffset(R.dimen._15dp)
                if (currentWidth > maxWidth) {
                    return
                }
                tvFlag.text = data
                // The cashback label gets its own background and text colour; every other label
                // shares the price style.
                if (TextUtils.equals(data, context.getString(R.string.recommend_black_desc))) {
                    tvFlag.setBackgroundResource(R.drawable.recommend_promotion_black_gold_shape)
                    tvFlag.setTextColor(context.resources.getColor(R.color._FFD588))
                } else {
                    tvFlag.setBackgroundResource(R.drawable.recommend_promotion_price_shape)
                    tvFlag.setTextColor(context.resources.getColor(R.color._FFFFFF))
                }
                promotionLabelsContainer?.addView(tvFlag)
                // Layout params exist only after addView, so the 5dp right gap is set once the
                // label has been added.
                val lp = tvFlag.layoutParams as FlexboxLayout.LayoutParams
                lp.setMargins(0, 0, context.resources.getDimensionPixelOffset(R.dimen._5dp), 0)
                tvFlag.layoutParams = lp
            }
        }
    }
}
