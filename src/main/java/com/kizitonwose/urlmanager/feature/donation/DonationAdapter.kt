/*
 * Binds billing SkuDetails to donation_item rows, showing title, description and price. A tapped
 * row passes its SkuDetails to the itemClicked callback. The rows come from a mutable copy of the
 * constructor list, which replaceItems replaces as a whole.
 */
package com.kizitonwose.urlmanager.feature.donation

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.android.billingclient.api.SkuDetails
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.inflate
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.donation_item.*

class DonationAdapter(skuDetailsList: List<SkuDetails>,
                      private val itemClicked: (SkuDetails) -> Unit
) : RecyclerView.Adapter<DonationAdapter.DonationViewHolder>() {

    val skuDetails = skuDetailsList.toMutableList()

    override fun getItemCount() = skuDetails.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DonationViewHolder(parent.inflate(R.layout.donation_item))

    override fun onBindViewHolder(viewHolder: DonationViewHolder, position: Int) = viewHolder.bind(skuDetails[position])

    fun replaceItems(items: List<SkuDetails>) {
        skuDetails.clear()
        skuDetails.addAll(items)
        // Reports every new item as inserted from position 0; for example, 3 items give
        // notifyItemRangeInserted(0, 3).
        notifyItemRangeInserted(0, items.size)
    }

    inner class DonationViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            // The listener is set once per holder and reads adapterPosition when clicked, so a
            // recycled holder passes the item it shows at that moment.
            mainView.setOnClickListener {
                itemClicked(skuDetails[adapterPosition])
            }
        }

        fun bind(skuDetails: SkuDetails) {
            //Filter out the app name as it might confuse user
            titleView.text = skuDetails.title.replace("(URL Manager)", "")
            descriptionView.text = skuDetails.description
            priceView.text = skuDetails.price
        }
    }
}
