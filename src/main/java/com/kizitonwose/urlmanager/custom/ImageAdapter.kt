/*
 * Array adapter for a spinner-like widget that shows each entry of images, a drawable id, in the
 * ImageView with id image, using one layout for the selected view and another for drop-down rows.
 * The caller's layouts, not the adapter, decide how each image is framed.
 */
package com.kizitonwose.urlmanager.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.kizitonwose.urlmanager.R

open class ImageAdapter(context: Context,
                   private val resource: Int,
                   private val dropDownResource: Int,
                   private val images: Array<Int>) :
        ArrayAdapter<Int>(context, resource, dropDownResource, images) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as it is, so both layouts must contain R.id.image; only the
        // image is set again for each position.
        return (convertView ?: inflater.inflate(dropDownResource, null)).apply {
            findViewById<ImageView>(R.id.image).setImageResource(images[position])
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return (convertView ?: inflater.inflate(resource, null)).apply {
            findViewById<ImageView>(R.id.image).setImageResource(images[position])
        }
    }
}
