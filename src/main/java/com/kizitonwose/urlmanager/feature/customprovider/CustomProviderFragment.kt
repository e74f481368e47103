/*
 * Shows the user's YOURLS providers in a list and lets them add, edit and delete entries, while a
 * presenter holds the data and the rules. User actions go to the presenter: the FAB calls
 * newProvider, the bottom sheet's edit entry calls selectProvider, Save calls addProvider or
 * editProvider, and a settled delete calls deleteProvider. The presenter answers through the show*
 * callbacks, which open the form dialog, refill the list or report an outcome. The single form
 * dialog is kept in yourlsDialog, and the field getters read their views through it, so they work
 * only after addOrEditProvider has built it.
 */
package com.kizitonwose.urlmanager.feature.customprovider

import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding2.widget.RxTextView
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.disposeOnLifecycleEvent
import com.kizitonwose.urlmanager.getAccentColor
import com.kizitonwose.urlmanager.makeInvisible
import com.kizitonwose.urlmanager.show
import com.kizitonwose.urlmanager.custom.EmptyRecyclerView
import com.kizitonwose.urlmanager.di.Injectable
import com.kizitonwose.urlmanager.model.YourlsProvider
import com.tomergoldst.tooltips.ToolTip
import com.tomergoldst.tooltips.ToolTipsManager

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator

class CustomProviderFragment : Fragment(), Injectable, CustomProviderContract.View {
    @Inject
    lateinit var presenter: CustomProviderContract.Presenter
    /**
     * Replaced by each addOrEditProvider call. showSaved closes whichever dialog is current, and
     * the getters below read through it, so they throw while it is null.
     */
    private var yourlsDialog: MaterialDialog? = null

    /**
     * Built on the first row tap and reused for every later tap; context!! throws if the fragment
     * is detached at that point.
     */
    private val bottomSheetOnClick: BottomSheetDialog by lazy {
        val bottomSheetDialog = BottomSheetDialog(context!!)
        val sheetView = bottomSheetDialog.layoutInflater.inflate(R.layout.bottom_sheet_custom_provider, null)
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog
    }

    private val adapter: CustomProviderAdapter by lazy {
        // Each row tap rebinds both sheet entries to the tapped item and position, replacing the
        // listeners from the previous tap, and then shows the sheet.
        CustomProviderAdapter(providers = ArrayList(), onClickBlock = { item, position ->
            bottomSheetOnClick.findViewById<LinearLayout>(R.id.bottom_sheet_edit_custom)!!.setOnClickListener {
                bottomSheetOnClick.dismiss()
                presenter.selectProvider(item)
            }

            bottomSheetOnClick.findViewById<LinearLayout>(R.id.bottom_sheet_delete_custom)!!.setOnClickListener {
                bottomSheetOnClick.dismiss()
                // The row leaves the list at once, but the presenter hears of the delete only when
                // the snackbar goes away, so undo only has to put the item back at its old
                // position.
                adapter.removeProvider(item, position)
                val snackbar = Snackbar.make(view!!, R.string.snackbar_deleted_txt, Snackbar.LENGTH_LONG)
                snackbar.setAction(R.string.undo) { adapter.addProvider(item, position) }
                snackbar.show()
                // Any dismissal but the one caused by the undo action deletes the provider.
                snackbar.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBar: Snackbar?, event: Int) {
                        if (event != DISMISS_EVENT_ACTION) presenter.deleteProvider(item)
                    }
                })
            }

            bottomSheetOnClick.show()
        })
    }

    /**
     * Each access looks the view up again in the current dialog's custom view, so every read
     * reflects the latest dialog.
     */
    private val rootLayout: FrameLayout
        get() = yourlsDialog!!.customView!!.findViewById(R.id.rootLayout)

    private val providerNameEditText: TextInputEditText
        get() = rootLayout.findViewById(R.id.providerNameEditText)

    private val endPointUrlEditText: TextInputEditText
        get() = rootLayout.findViewById(R.id.endPointUrlEditText)

    private val apiKeyEditText: TextInputEditText
        get() = rootLayout.findViewById(R.id.apiKeyEditText)

    /**
     * One manager serves all tips, so findAndDismiss can find the tip that was shown for a given
     * field.
     */
    private val tooltipsManager: ToolTipsManager = ToolTipsManager(null)

    /**
     * Shows the string textId as a tip above or below view inside parentView, in the accent colour
     * and shifted sideways by offset pixels. The API key tip passes 40 here.
     */
    private fun showToolTip(textId: Int, view: View, parentView: ViewGroup, isBelow: Boolean, offset: Int = 0) {
        val toolTip = ToolTip.Builder(
                context,
                view,
                parentView,
                getString(textId),
                if (isBelow) ToolTip.POSITION_BELOW else ToolTip.POSITION_ABOVE)
                .setBackgroundColor(context!!.getAccentColor())
                .setTextColor(ContextCompat.getColor(context!!, R.color.help_tip_text))
                .setOffsetX(offset)
        tooltipsManager.show(toolTip.build())

        // The tip goes away on the field's next focus change. This listener replaces any focus
        // listener already set on the field.
        view.setOnFocusChangeListener { fView, _ -> tooltipsManager.findAndDismiss(fView) }
    }

    /**
     * A null item opens an empty form for adding, and a non-null item prefills the form for
     * editing. The dialog neither auto-dismisses nor cancels, so it closes only through Cancel or
     * showSaved, and a rejected save leaves it open with the input kept.
     */
    private fun addOrEditProvider(item: YourlsProvider?) {
        yourlsDialog = MaterialDialog.Builder(context!!)
                .title(R.string.yourls_pref_category)
                .customView(R.layout.dialog_yourls, true)
                .negativeText(R.string.cancel_text)
                .positiveText(R.string.save_text)
                .neutralText(R.string.help)
                .autoDismiss(false)
                .cancelable(false)
                .onNeutral { _, _ ->
                    // Shows a hint for the focused field
                    when {
                        providerNameEditText.hasFocus() -> showToolTip(R.string.custom_profile_dialog_text, providerNameEditText, rootLayout, true)
                        apiKeyEditText.hasFocus() -> showToolTip(R.string.yourls_api_key_dialog, apiKeyEditText, rootLayout, false, 40)
                        endPointUrlEditText.hasFocus() -> showToolTip(R.string.yourls_domain_url_dialog, endPointUrlEditText, rootLayout, false)
                        else -> Toast.makeText(activity, R.string.help_button_toast, Toast.LENGTH_SHORT).show()
                    }
                }
                .onNegative { dialog, _ -> dialog.dismiss() }
                .onPositive { _, _ ->
                    val name = providerNameEditText.text.toString()
                    val endPoint = endPointUrlEditText.text.toString()
                    val apiKey = apiKeyEditText.text.toString()
                    // The provider is built from the raw field text without trimming. Checks
                    // beyond non-blankness are left to the presenter.
                    val provider = YourlsProvider(name, endPoint, apiKey)

                    // editProvider receives only the new values, not item itself.
                    if (item == null) presenter.addProvider(provider)
                    else presenter.editProvider(provider)
                }.build()

        // The fields are filled before the subscription below. RxTextView.textChanges emits the
        // current text on subscribe, so Save starts disabled for an empty form and enabled for a
        // complete prefilled one.
        if (item != null) {
            providerNameEditText.setText(item.name)
            endPointUrlEditText.setText(item.endpoint)
            apiKeyEditText.setText(item.apiKey)
        }

        val nameChanges = RxTextView.textChanges(providerNameEditText)
        val endPointChanges = RxTextView.textChanges(endPointUrlEditText)
        val apiKeyChanges = RxTextView.textChanges(apiKeyEditText)

        // Any change in any field recomputes Save from all three fields. For example, a filled
        // name and URL with a key of only spaces keep Save disabled.
        Observable.merge<CharSequence>(nameChanges, endPointChanges, apiKeyChanges).subscribe {
            yourlsDialog?.getActionButton(DialogAction.POSITIVE)?.isEnabled =
                    endPointUrlEditText.text!!.isNotBlank() && apiKeyEditText.text!!.isNotBlank() && providerNameEditText.text!!.isNotBlank()
        }.disposeOnLifecycleEvent(this)

        // The animation style is set on the window before show so that the opening uses it.
        yourlsDialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        yourlsDialog?.show()
    }

    override fun showNewProvider() {
        addOrEditProvider(null)
    }

    override fun showProvider(item: YourlsProvider) {
        addOrEditProvider(item)
    }

    override fun showProviders(providers: ArrayList<YourlsProvider>) {
        adapter.setProviders(providers)
    }

    override fun showNameHasSpaces() {
        Toast.makeText(activity, R.string.name_cannot_contain_spaces, Toast.LENGTH_SHORT).show()
    }

    override fun showReservedName() {
        Toast.makeText(activity, R.string.inbuilt_provider_name, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called after a successful save. It dismisses the form only if it is still showing, so a
     * repeated call does nothing to the dialog.
     */
    override fun showSaved() {
        Snackbar.make(view!!, R.string.saved, Snackbar.LENGTH_SHORT).show()
        yourlsDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
    }

    override fun showNameExists() {
        Toast.makeText(activity, R.string.name_already_exist, Toast.LENGTH_LONG).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // container!! throws if the fragment is added without a parent container.
        return inflater.inflate(R.layout.activity_custom_provider, container!!, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fab = view.findViewById<FloatingActionButton>(R.id.fab)
        fab.setOnClickListener {
            presenter.newProvider()
        }

        // The list gets its layout, animator, dividers, empty view and adapter before
        // presenter.start(), so the first showProviders call already has an attached list to fill.
        with(view.findViewById<EmptyRecyclerView>(R.id.providerList)) {
            layoutManager = LinearLayoutManager(this@CustomProviderFragment.context)
            itemAnimator = SlideInRightAnimator()
            addItemDecoration(DividerItemDecoration(this@CustomProviderFragment.context, DividerItemDecoration.VERTICAL))
            emptyView = view.findViewById(android.R.id.empty)
            adapter = this@CustomProviderFragment.adapter
        }
        presenter.start()
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.title_custom_providers)
        // The FAB is hidden on every resume and brought back 200 ms later with the
        // enter-from-bottom animation.
        view!!.findViewById<FloatingActionButton>(R.id.fab).makeInvisible()
        // Single.timer emits on a background scheduler, so observeOn moves the callback to the
        // main thread before it touches the views.
        Single.timer(200, TimeUnit.MILLISECONDS).toCompletable().observeOn(AndroidSchedulers.mainThread()).subscribe() {
            view!!.findViewById<View>(R.id.fab).show()
            view!!.findViewById<FloatingActionButton>(R.id.fab).startAnimation(AnimationUtils.loadAnimation(context, R.anim.enter_from_bottom))
        }.disposeOnLifecycleEvent(this)
    }
}
