/*
 * A screen that lists providers and lets the user edit or delete them through a bottom sheet
 * opened by tapping a row. Edit hands the provider to the presenter. Delete removes the row from
 * the adapter at once and shows a snackbar with undo. The presenter is asked to delete only when
 * that snackbar closes in any way other than its action, so an undone delete never reaches it. The
 * presenter must be assigned before any tap or FAB click.
 */
package com.kizitonwose.urlmanager.feature.customprovider

import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.base.ToolBarActivity
import com.tomergoldst.tooltips.ToolTipsManager
import jp.wasabeef.recyclerview.animators.SlideInRightAnimator
import kotlinx.android.synthetic.main.activity_custom_provider.*
import kotlinx.android.synthetic.main.bottom_sheet_custom_provider.*

class CustomProviderActivity : ToolBarActivity() {

    // One dialog is created lazily and reused; its button listeners are replaced on every row tap,
    // so they always capture the provider and position of the latest tap.
    private val bottomSheetOnClick: BottomSheetDialog by lazy {
        BottomSheetDialog(this).apply { setContentView(layoutInflater.inflate(R.layout.bottom_sheet_custom_provider, null)) }
    }

    private val adapter: CustomProviderAdapter by lazy {
        // The adapter starts with an empty list.
        CustomProviderAdapter(ArrayList(), { provider, position ->
            bottomSheetOnClick.bottom_sheet_edit_custom.setOnClickListener {
                bottomSheetOnClick.dismiss()
                presenter.selectProvider(provider)
            }
            bottomSheetOnClick.bottom_sheet_delete_custom.setOnClickListener {
                bottomSheetOnClick.dismiss()
                adapter.removeProvider(provider, position)
                // Offer an undo; unless it is taken, the presenter deletes once the snackbar goes away
                Snackbar.make(providerList, R.string.provider_deleted, Snackbar.LENGTH_SHORT).apply {
                    // Undo reinserts the provider at the same position it was removed from,
                    // restoring the original order.
                    setAction(R.string.undo, { adapter.addProvider(provider, position) })
                    show()
                    addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(snackbar: Snackbar?, event: Int) {
                            if (event != DISMISS_EVENT_ACTION) presenter.deleteProvider(provider)
                        }
                    })
                }
            }
            bottomSheetOnClick.show()
        })
    }

    private val toolTipsManager = ToolTipsManager(null)

    // Reading this before it is assigned throws UninitializedPropertyAccessException.
    lateinit var presenter: CustomProviderContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_provider)

        fab.setOnClickListener { v ->
            presenter.newProvider()
        }
        providerList.layoutManager = LinearLayoutManager(this)
        providerList.itemAnimator = SlideInRightAnimator()
        providerList.emptyView = findViewById(android.R.id.empty)
        providerList.adapter = adapter
    }
}
