package com.quarinex.component.view.recommend

import android.util.Log

import com.quarinex.appcashier.model.RecommendRespModel
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder

import io.reactivex.functions.Consumer

/**
 * Puts the first recommendation of the reply in place of the card at pos (one the user marked
 * "not interested"), keeping its list position and taking the reply's msgid. An empty reply, or a
 * list that has changed so pos is gone, leaves the list as it is.
 */
class RecommendConsumer(private val items: MutableList<ItemPlaceHolder>, private val pos: Int,
                        private val adapter: ItemAdapter<*>) : Consumer<RecommendRespModel> {

    override fun accept(resp: RecommendRespModel) {
        val model = resp.rmdlist.firstOrNull() ?: return
        if (pos < 0 || pos >= items.size) return
        model.position = pos
        model.msgid = resp.msgid
        items[pos] = model
        adapter.notifyItemChanged(pos)
    }
}

/**
 * A failed replacement request only leaves the old card in place.
 */
object RecommendErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.w("KwRecommendView", "recommend replacement failed", t)
    }
}
