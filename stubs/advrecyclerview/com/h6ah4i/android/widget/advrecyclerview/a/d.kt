// Shim for advrecyclerview (served, com.h6ah4i.android.widget.advrecyclerview): the obfuscated DraggableItemAdapter the app implements with only a(from, to) (= onMoveItem); every item may be dragged and dropped anywhere.
package com.h6ah4i.android.widget.advrecyclerview.a

import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange

interface d<VH : RecyclerView.ViewHolder> : DraggableItemAdapter<VH> {
    /** Moves the item at fromPosition to toPosition. */
    fun a(fromPosition: Int, toPosition: Int)

    override fun onMoveItem(fromPosition: Int, toPosition: Int) = a(fromPosition, toPosition)

    override fun onCheckCanStartDrag(holder: VH, position: Int, x: Int, y: Int): Boolean = true

    override fun onGetItemDraggableRange(holder: VH, position: Int): ItemDraggableRange? = null

    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean = true

    override fun onItemDragStarted(position: Int) {}

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {}
}
