/*
 * RecyclerView calls onCreateViewHolder to inflate a row and look up its two text views once, then
 * calls onBindViewHolder for each position to fill them from the subclass's numero and titulo. The
 * adapter reads the list by index and never modifies it, so the list's size sets the row count.
 * Subclasses supply only the two texts and what a tap does.
 */
package com.pritero.escolasabatina.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritero.escolasabatina.R

/**
 * The list adapters' common part: one fragment_item row per item, with its number and title; a tap
 * hands the item to onClick.
 */
abstract class ItemRecyclerViewAdapter<T>(
        private val mValues: List<T>
) : RecyclerView.Adapter<ItemRecyclerViewAdapter.ViewHolder>() {

    abstract fun numero(item: T): String

    abstract fun titulo(item: T): String

    abstract fun onClick(item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the row's layout params come from it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.mIdView.text = numero(item)
        holder.mContentView.text = titulo(item)
        // The listener is replaced on every bind, so a recycled row never keeps the item it showed
        // before.
        holder.mView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = mValues.size

    /**
     * Holds the row's views so that findViewById runs once per created row rather than on each
     * bind.
     */
    class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mIdView: TextView = mView.findViewById(R.id.item_number)
        val mContentView: TextView = mView.findViewById(R.id.content)
    }
}
