/*
 * A RecyclerView adapter that shows each provider's name in a link_item row, backed by the mutable
 * list passed to its constructor. setProviders replaces the whole list and redraws every row.
 * removeProvider and addProvider change one entry and notify only that position, which lets the
 * activity animate a removal and undo it at the same index. A tap reports the provider and its
 * current adapter position through onClickBlock.
 */
package com.kizitonwose.urlmanager.feature.customprovider

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.inflate
import com.kizitonwose.urlmanager.model.YourlsProvider

class CustomProviderAdapter(private val providers: MutableList<YourlsProvider>, val onClickBlock: (YourlsProvider, Int) -> Unit) : RecyclerView.Adapter<CustomProviderAdapter.CustomProviderViewHolder>() {
    override fun getItemCount(): Int = providers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomProviderViewHolder {
        val itemView = parent.inflate(R.layout.link_item)
        return CustomProviderViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CustomProviderViewHolder, position: Int) {
        holder.bind(providers[position])
    }

    fun setProviders(providers: List<YourlsProvider>) {
        this.providers.clear()
        this.providers.addAll(providers)
        notifyDataSetChanged()
    }

    fun removeProvider(item: YourlsProvider, position: Int) {
        // remove drops the first entry equal to item; the caller's position must be where that
        // entry sat, or the animated row will not match the data.
        providers.remove(item)
        notifyItemRemoved(position)
    }

    fun addProvider(item: YourlsProvider, position: Int) {
        providers.add(position, item)
        notifyItemInserted(position)
    }

    inner class CustomProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val textView: TextView = itemView.findViewById(R.id.name)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(provider: YourlsProvider) {
            textView.text = provider.name
        }

        override fun onClick(v: View) {
            // adapterPosition is read at tap time, not stored at bind time, so the provider
            // reported matches the row as it stands after any inserts or removals.
            onClickBlock(providers[adapterPosition], adapterPosition)
        }
    }
}
