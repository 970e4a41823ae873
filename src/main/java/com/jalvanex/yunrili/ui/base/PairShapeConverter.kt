package com.jalvanex.yunrili.ui.base

import android.widget.TextView
import com.allen.library.shape.ShapeLinearLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter

class PairShapeConverter: QuickTAdapter.ConvertEvent<Any> {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Unchecked cast: items must be Pair<String, Boolean>, or reading first/second fails.
        val pair = item as Pair<String, Boolean>
        holder.getView<TextView>(R.id.tv_shape)?.let {
            it.text = pair.first
            // Only pairs whose second value is true get the blue_ball colour on the text and the
            // shape; the others get the layout's red_ball text and outline back.
            if (pair.second) {
                it.setTextColor(it.context.resources.getColor(R.color.blue_ball))
            } else {
                it.setTextColor(it.context.resources.getColor(R.color.red_ball))
            }
        }
        holder.getView<ShapeLinearLayout>(R.id.ll_shape)?.let {
            if (pair.second) {
                // Throws if this layout has no shapeBuilder.
                val shapeBuilder = it.shapeBuilder!!
                shapeBuilder.d = it.context.resources.getColor(R.color.blue_ball)
                shapeBuilder.a(it)
            } else {
                it.setBackgroundResource(R.drawable.lottery_red_ball)
            }
        }
    }

}
