/*
 * Shows a list of subscriptions that can be reordered by long-press dragging, or have entries
 * deleted. onViewInit wraps MyAdapter in a drag-drop manager and reads the subscription list from
 * the application-scoped FMHomeViewModel. It keeps only reminder or only non-reminder entries,
 * depending on mode, and numbers them into PositionedItem. refreshAdapter hands the fragment's
 * items list to the adapter, and onResume calls it. Drags and deletes change the adapter's list in
 * place, while the load-time numbers act as stable ids.
 */
package com.jalvanex.yunrili.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.h6ah4i.android.widget.advrecyclerview.a.d
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.databinding.FragmentSubSettingBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.android.synthetic.main.fragment_sub_setting.*

class SubSettingFragment : BaseFragment() {

    // refreshAdapter reads this, so it must be assigned before refreshAdapter runs; onViewInit
    // assigns it right before its first call.
    lateinit var mAdapter: MyAdapter
    // 0 selects non-reminder subscriptions and any other value selects reminder ones; it is read
    // only in onViewInit, so it must be set before then.
    var mode: Int = 0
    private var items: ArrayList<PositionedItem> = ArrayList()

    override fun onViewInit(view: View) {
        super.onViewInit(view)
        FragmentSubSettingBinding.bind(view)
        val rlSub = view.findViewById<RecyclerView>(R.id.rl_sub)
        // 拖拽相关
        val mRecyclerViewDragDropManager = RecyclerViewDragDropManager()
        // A drag starts only after a long press, not from a plain move gesture.
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true)
        mRecyclerViewDragDropManager.setInitiateOnMove(false)
        val layoutManager = LinearLayoutManager(context)
        rlSub.layoutManager = layoutManager

        rlSub.adapter

        mAdapter = MyAdapter()
        // The RecyclerView gets the drag manager's wrapper rather than mAdapter itself; the
        // wrapper forwards binding to mAdapter and reports moves through a.
        rlSub.adapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter)
        mRecyclerViewDragDropManager.attachRecyclerView(rlSub)
        refreshAdapter()
        // mode 为 0 时取非提醒类订阅，否则只取提醒类订阅
        (MainApplication.getContext() as MainApplication?)?.let { app ->
            val vm = ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(
                FMHomeViewModel::class.java)
            // If the view model holds no list yet, items keeps its previous contents.
            vm.subscribeList.get()?.let { subList ->
                val groupItems = ArrayList<PositionedItem>()
                // pos counts from 0 over the filtered entries only, so in mode 0 the list
                // [reminder X, Y, Z] gives Y 0 and Z 1.
                var pos = 0L
                if (mode == 0) {
                    subList.filter { it.template != "reminder" }.forEach { groupItems.add(PositionedItem(pos++, it)) }
                } else {
                    subList.filter { it.template == "reminder" }.forEach { groupItems.add(PositionedItem(pos++, it)) }
                }
                items = groupItems
            }
        }
        btn_center.setOnClickListener {
            activity?.finish()
        }
    }

    // position is the index at load time, not the current index, and it stays fixed through drags
    // so it can serve as a stable id.
    class PositionedItem(val position: Long, val subscribe: SubScribeBean)

    private fun refreshAdapter() {
        /**
         * This assigns the same list object, so later drags and deletes in the adapter also change
         * the fragment's items.
         */
        mAdapter.items = items
        mAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        refreshAdapter()
    }

    override fun onLazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_setting
    }

    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), d<MyViewHolder> {
        var items: MutableList<PositionedItem> = ArrayList()

        init {
            // Stable ids let the drag manager follow a row while it moves.
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val v = inflater.inflate(R.layout.item_sub_setting, parent, false)
            return MyViewHolder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val vh = holder as MyViewHolder
            vh.titleView.text = item.subscribe.name
            vh.descView.text = item.subscribe.name

            // Removing by object rather than by index keeps the click correct after drags have
            // shifted the row; notifyDataSetChanged then rebinds every row.
            vh.deleteView.setOnClickListener {
                items.remove(item)
                mAdapter.notifyDataSetChanged()
            }

            // Both branches set visibility because holders are recycled and would otherwise keep
            // the previous row's state; INVISIBLE keeps the button's space so rows stay aligned.
            if (item.subscribe.isFixed()) {
                vh.deleteView.visibility = View.INVISIBLE
            } else {
                vh.deleteView.visibility = View.VISIBLE
            }

            Glide.with(holder.itemView.context)
                .load(item.subscribe.icon)
                .into(vh.iconView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            // Returns the load-time number rather than the index, so each id stays with its item
            // after a reorder.
            return items[position].position
        }

        override fun a(fromPosition: Int, toPosition: Int) {
            // For items [A, B, C], a(0, 2) removes A to give [B, C], then inserts it at 2 to give
            // [B, C, A].
            val item = items.removeAt(fromPosition)

            items.add(toPosition, item)
        }
    }

    inner class MyViewHolder(v: View) : AbstractDraggableItemViewHolder(v) {
        val iconView: ImageView
        val titleView: TextView
        val descView: TextView
        private val sortView: View
        val deleteView: View

        init {
            iconView = v.findViewById(R.id.iv_icon)
            titleView = v.findViewById(R.id.tv_title)
            descView = v.findViewById(R.id.tv_desc)
            sortView = v.findViewById(R.id.iv_sort)
            deleteView = v.findViewById(R.id.iv_del)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
