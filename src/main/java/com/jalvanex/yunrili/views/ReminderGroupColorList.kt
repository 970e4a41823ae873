/*
 * Shows the reminder color palette as a five-column grid of colored circles and marks the chosen
 * circle with a check icon. The selectedIndex property holds the only selection state. The inner
 * Adapter reads it when binding each cell, and a tap writes it back. Each change refreshes the
 * grid and calls the registered listener. The companion binding adapters let a layout set
 * selectedIndex and receive the inverse change event for two-way binding.
 */
package com.jalvanex.yunrili.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.databinding.InverseBindingMethod
import androidx.databinding.InverseBindingMethods
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kunminx.architecture.utils.c
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.UiUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Lets data binding read selectedIndex back from the view; the change event comes through the
 * selectedIndexAttrChanged attribute handled in setListener.
 */
@InverseBindingMethods(
    InverseBindingMethod(
        type = ReminderGroupColorList::class,
        attribute = "selectedIndex"
    )
)
class ReminderGroupColorList @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    interface OnSelectedIndexChangedListener {
        fun onSelectedIndexChanged(index: Int)
    }

    class ViewHolder(val layout: RelativeLayout, val circle: CircleImageView, val checkIcon: ImageView) :
        RecyclerView.ViewHolder(layout)

    /**
     * The adapter is inner so that bound cells can read the outer selectedIndex and mListener;
     * each cell uses its position to look up its drawable from the same palette.
     */
    inner class Adapter(private val items: List<Int>, private val spanCount: Int) :
        RecyclerView.Adapter<ViewHolder>() {
        val drawables = ReminderUtils.colorPalette.map { ColorDrawable(it.backgroundColor) }

        val size = c.a(22f)
        val marginX = c.a(10f)
        val marginY = c.a(20f)
        val selectedSize = c.a(14f)
        val selectedMargin = c.a(4f)

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val circle = CircleImageView(parent.context)
            val layout = RelativeLayout(parent.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The circle is child 0 and the check icon is child 1, so the icon is drawn over
                // the circle near its top-start corner.
                addView(circle, 0, ViewGroup.MarginLayoutParams(size, size).also {
                    it.marginStart = marginX
                    it.marginEnd = marginX
                })
            }
            val check = ImageView(parent.context).apply {
                setImageResource(R.drawable.group_check_icon)
                visibility = View.GONE
                layout.addView(this, 1, ViewGroup.MarginLayoutParams(selectedSize, selectedSize).also {
                    it.marginStart = marginX + selectedMargin
                    it.topMargin = selectedMargin
                })
            }
            return ViewHolder(layout, circle, check)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Every row except the last one gets a bottom spacing
            holder.layout.setPadding(0, 0, 0, if ((items.size - position - 1) / spanCount > 0) marginY else 0)
            holder.checkIcon.visibility = if (selectedIndex != position) View.GONE else View.VISIBLE
            holder.circle.setImageDrawable(drawables[position])
            holder.circle.setOnClickListener {
                UiUtils.disableClickFor(it, 500L)
                // The setter returns early for an unchanged value, so a tap on the circle that is
                // already selected calls the listener here instead.
                val unchanged = selectedIndex == position
                updateSelectedIndex(position)
                if (unchanged) mListener?.onSelectedIndexChanged(position)
            }
        }
    }

    /**
     * -1 means nothing is selected, because no position equals it, so every check icon stays
     * hidden.
     */
    var selectedIndex: Int = -1
        set(value) {
            if (field == value) {
                return
            }
            // Valid values run from -1 to palette size minus one; anything else throws before the
            // field or any listener is touched.
            if (value < -1 || value >= ReminderUtils.colorPalette.size) {
                throw IndexOutOfBoundsException()
            }
            field = value
            mRecyclerView.adapter?.notifyDataSetChanged()
            mListener?.onSelectedIndexChanged(value)
        }

    var mListener: OnSelectedIndexChangedListener? = null

    /**
     * The grid view is created during construction and becomes this layout's child; the Adapter's
     * spanCount must match the GridLayoutManager's 5 for the last-row padding rule to line up.
     */
    var mRecyclerView: RecyclerView = RecyclerView(context).apply {
        this@ReminderGroupColorList.addView(
            this,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
        adapter = Adapter(ReminderUtils.colorPalette.map { it.backgroundColor }, 5)
    }

    fun setOnSelectedIndexChangedListener(listener: OnSelectedIndexChangedListener?) {
        mListener = listener
    }

    private fun updateSelectedIndex(index: Int) {
        selectedIndex = index
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    companion object {
        @BindingAdapter(
            value = ["selectedIndex"],
            requireAll = false
        )
        @JvmStatic
        fun selectedIndex(view: ReminderGroupColorList, value: Int) {
            view.selectedIndex = value
        }

        @BindingAdapter(
            value = ["onSelectedIndexdChange", "selectedIndexAttrChanged"],
            requireAll = false
        )
        @JvmStatic
        fun setListener(
                view: ReminderGroupColorList, listener: OnSelectedIndexChangedListener?,
                attrChange: InverseBindingListener?
        ) {
            // With an inverse listener, the caller's listener is wrapped so that it runs first and
            // onChange then prompts data binding to read selectedIndex back.
            if (attrChange == null) {
                view.setOnSelectedIndexChangedListener(listener)
            } else {
                view.setOnSelectedIndexChangedListener(object : OnSelectedIndexChangedListener {
                    override fun onSelectedIndexChanged(index: Int) {
                        listener?.onSelectedIndexChanged(index)
                        attrChange.onChange()
                    }

                })
            }
        }
    }
}
