/*
 * Shows a non-cancelable dialog where the user enters a long URL, picks a shortening provider and
 * a link structure, and sends them to the presenter. onCreate builds the dialog lazily, wires
 * error clearing on the URL field, then starts the presenter. showProviders adds the user's YOURLS
 * providers, fills and wires both spinners, prefills any shared link, wires the shorten button and
 * finally shows the dialog. The presenter drives showLoading while a request runs and then calls
 * showServiceResult or one of the error methods; any dismissal of the dialog finishes the
 * activity.
 */
package com.kizitonwose.urlmanager.feature.shorten

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.itemSelections
import com.jakewharton.rxbinding2.widget.textChanges
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.copyToClipboard
import com.kizitonwose.urlmanager.disposeOnLifecycleEvent
import com.kizitonwose.urlmanager.getAccentColor
import com.kizitonwose.urlmanager.hideKeyboard
import com.kizitonwose.urlmanager.shakeView
import com.kizitonwose.urlmanager.showSnackbar
import com.kizitonwose.urlmanager.base.TransparentActivity
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.model.YourlsProvider
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.showNoNetworkSnackbar
import com.kizitonwose.urlmanager.utils.toProvider
import com.kizitonwose.urlmanager.utils.toStructure
import com.kizitonwose.urlmanager.utils.bus.BusMessage
import com.kizitonwose.urlmanager.utils.bus.RxBus
import fr.ganfra.materialspinner.MaterialSpinner
import io.reactivex.disposables.CompositeDisposable
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import org.jetbrains.anko.startActivity

/**
 * Handles shortening of URL links.
 */
class ShortenActivity : TransparentActivity(), ShortenContract.View {
    companion object {
        /**
         * The link goes into the intent under EXTRA_URL_KEY only when it is non-null, so
         * sharedLink is null for a plain start.
         */
        fun start(context: Context, link: String? = null) {
            if (link != null) {
                context.startActivity<ShortenActivity>(ShortenActivity.EXTRA_URL_KEY to link)
            } else {
                context.startActivity<ShortenActivity>()
            }
        }

        const val EXTRA_URL_KEY = "link::key::shorten"
    }

    /**
     * Must be assigned before onCreate runs, because onCreate calls presenter.start(); reading an
     * unassigned lateinit property throws.
     */
    lateinit var presenter: ShortenContract.Presenter

    private val sharedLink by lazy { intent.getStringExtra(EXTRA_URL_KEY) }
    /**
     * Built on first access, which happens in onCreate through longURLEditText, rootView and
     * dialog. Because it is not cancelable, back presses and outside touches cannot close it, and
     * the dismiss listener ties every dismissal to finishing the activity.
     */
    val dialog by lazy {
        MaterialDialog.Builder(this)
                .customView(R.layout.dialog_shorten, false)
                .cancelable(false)
                .dismissListener { finish() }
                .build().also { it.window?.attributes?.windowAnimations = R.style.DialogAnimation }
    }
    /**
     * The non-null assertion relies on the custom view set in the dialog builder above.
     */
    private val rootView by lazy { dialog.customView!! }
    private val longURLEditText by lazy { rootView.findViewById<TextInputEditText>(R.id.longURLEditText) }
    private val longURLEditTextLayout by lazy { rootView.findViewById<TextInputLayout>(R.id.longURLEditTextLayout) }
    private val providerSpinner by lazy { rootView.findViewById<MaterialSpinner>(R.id.providerSpinner) }
    private val linkStructureSpinner by lazy { rootView.findViewById<MaterialSpinner>(R.id.linkStructureSpinner) }
    private val progressBar by lazy { rootView.findViewById<MaterialProgressBar>(R.id.progressBar) }
    private val shortenButton by lazy { rootView.findViewById<Button>(R.id.shortenButton) }
    /**
     * Starts with the built-in names from provider_array; populateSpinners appends the YOURLS
     * names, so built-in entries always come first in the provider spinner.
     */
    private val allProviders: MutableList<String> by lazy {
        resources.getStringArray(R.array.provider_array).toMutableList()
    }

    //Holds all of the user created YOURLS service providers
    private val providers = ArrayList<YourlsProvider>()

    private val disposables = CompositeDisposable()

    /**
     * Holds the text typed in the custom-structure prompt. It is reset to null on every later
     * structure selection and passed as-is to the presenter.
     */
    private var customStructure: String? = null

    /**
     * A blank URL shakes the field, shows a required-input error and returns without calling the
     * presenter; the textChanges subscription in onCreate clears that error on the next edit.
     */
    private fun submitShortenRequest() {
        if (longURLEditText.text.isNullOrBlank()) {
            longURLEditTextLayout.shakeView()
            longURLEditTextLayout.isErrorEnabled = true
            longURLEditTextLayout.error = resources.getString(R.string.error_required_valid_input)
            return
        }
        // Matches the spinner text against the user's YOURLS names, so for a built-in choice such
        // as "is.gd" this is null.
        val yourlsProviderToBeShortened = providers.firstOrNull { it.name == providerSpinner.selectedItem.toString() }
        presenter.shortenUrl(
                longURLEditText.text.toString(),
                providerSpinner.selectedItem.toString().toProvider(),
                linkStructureSpinner.selectedItemPosition.toStructure(),
                customStructure,
                yourlsProviderToBeShortened
        )
    }

    private fun attachEditTextHelpers() {
        rootView.findViewById<TextInputEditText>(R.id.longURLEditText).also {
            it.addTextChangedListener(EditTextTouchHelper.iconSwitcherTextChangedListener(it))
            it.onFocusChangeListener = EditTextTouchHelper.iconSwitcherFocusChangedListener(it)
        }
    }

    /**
     * Must run after providers is filled, or the YOURLS names are missing from the spinner.
     */
    private fun populateSpinners() {
        allProviders.addAll(providers.map { it.name })
        linkStructureSpinner.adapter = ArrayAdapter.createFromResource(
                this, R.array.URL_STRUCTURE_TYPE, android.R.layout.simple_spinner_item
        ).also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

        providerSpinner.adapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_item, allProviders
        ).also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        // A saved provider name that is not among the listed names falls back to "is.gd" before
        // the index lookup.
        var defaultProvider = Pref.defaultProvider
        if (!allProviders.contains(defaultProvider)) defaultProvider = "is.gd"
        providerSpinner.setSelection(allProviders.indexOf(defaultProvider))
    }

    private fun bindSpinnerListeners() {
        // skipInitialValue keeps the selection present at subscribe time from triggering notices;
        // only later changes reach this block.
        providerSpinner.itemSelections().skipInitialValue().subscribe {
            val provider = providerSpinner.selectedItem.toString().toProvider()

            when (provider) {

                Provider.GOOGL, Provider.BITLY, Provider.JMP -> {
                    // These providers are forced to the first structure option and locked;
                    // showLoading reapplies the lock when a request ends.
                    linkStructureSpinner.setSelection(0)
                    linkStructureSpinner.isEnabled = false

                    //Show the provider notice only the first time it is selected
                    if (!provider.isNoticeShown()) {
                        // autoDismiss is off, so the dialog closes only through the explicit
                        // dismiss in onPositive.
                        MaterialDialog.Builder(this)
                                .title(provider.getLabelRes())
                                .content(R.string.provider_requires_access_token_message)
                                .cancelable(false)
                                .autoDismiss(false)
                                .positiveText(R.string.ok).onPositive { notice, _ -> notice.dismiss() }
                                .show()

                        // The notice dialog shows only until it is marked shown here, so
                        // each of these providers shows it once.
                        provider.setNoticeShown(true)
                    }
                }
                else -> {
                    linkStructureSpinner.isEnabled = true
                    // is.gd and v.gd have no notice (it counts as shown); a user's YOURLS provider tells once that it needs one's own server
                    if (!provider.isNoticeShown()) {
                        MaterialDialog.Builder(this).title(provider.getLabelRes()).positiveText(R.string.ok).show()
                        provider.setNoticeShown(true)
                    }
                }

            }

        }.addTo(disposables)

        linkStructureSpinner.itemSelections().skipInitialValue().subscribe {
            promptCustomStructure()
        }.addTo(disposables)
    }

    /**
     * Position 6 of the structure spinner asks for a custom structure. Provider positions below 5
     * get a prompt limited to 5 to 30 characters; other positions get one with no range that
     * rejects empty input. Cancelling or pressing back resets the structure to position 0, whose
     * selection passes through here again and leaves customStructure null.
     */
    private fun promptCustomStructure() {
        // Clearing first means that switching away from the custom option never keeps text typed
        // earlier.
        customStructure = null
        when (linkStructureSpinner.selectedItemPosition) {
            6 -> {
                if (providerSpinner.selectedItemPosition < 5) { //TODO use proper flags instead of arbitrary positions
                    MaterialDialog.Builder(this)
                            .content(getString(R.string.provider_structure_change) + "\n" + getString(R.string.provider_structure_change_guide))
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .inputRange(5, 30, getAccentColor())
                            .negativeText(R.string.change_password_dialog_cancel)
                            .input(R.string.shortened_url_name, 0) { _, input -> customStructure = input.toString() }
                            .onNegative { _, _ -> linkStructureSpinner.setSelection(0) }
                            .cancelListener { linkStructureSpinner.setSelection(0) }
                            .show()
                } else {
                    MaterialDialog.Builder(this)
                            .content(getString(R.string.provider_structure_change) + "\n" + getString(R.string.provider_structure_change_guide))
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .negativeText(R.string.change_password_dialog_cancel)
                            .input(0, 0, false) { _, input -> customStructure = input.toString() }
                            .onNegative { _, _ -> linkStructureSpinner.setSelection(0) }
                            .cancelListener { linkStructureSpinner.setSelection(0) }
                            .show()
                }
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * Dismissing the dialog fires its dismiss listener, so a successful shortening also closes the
     * activity after the copy, toast and bus message.
     */
    override fun showServiceResult(provider: Provider, shortUrl: String) {
        copyToClipboard(shortUrl)
        Toast.makeText(this, R.string.copied_short_link, Toast.LENGTH_SHORT).show()
        RxBus.post(BusMessage.ShortenCompleted(provider))
        dialog.dismiss()
    }

    override fun showErrorMessage(message: String?) {
        // A null message falls back to the generic error string.
        if (message != null) rootView.showSnackbar(message) else rootView.showSnackbar(R.string.error_something_went_wrong)
    }

    /**
     * Order matters: providers before populateSpinners so the names are listed, adapters before
     * listeners, and dialog.show() last so the user never sees empty spinners.
     */
    override fun showProviders(customProviders: ArrayList<YourlsProvider>) {
        providers.addAll(customProviders)
        attachEditTextHelpers()
        populateSpinners()
        bindSpinnerListeners()
        // The saved default structure is stored as text and converted to a spinner index; this
        // selection runs after the listeners are bound, so it can also reach
        // promptCustomStructure.
        if (linkStructureSpinner.isEnabled)
            linkStructureSpinner.setSelection(Pref.defaultStructure.toInt())
        sharedLink?.let {
            longURLEditText.setText(it)
        }
        shortenButton.clicks().subscribe {
            // Clearing focus first lets the focus-change helper attached to the field react before
            // the request is sent.
            longURLEditText.clearFocus()
            submitShortenRequest()
        }.addTo(disposables)
        dialog.show()
    }

    /**
     * Locks every input while loading. When loading ends, everything is unlocked and the structure
     * spinner is locked again for GOOGL, BITLY and JMP; for example, with BITLY selected,
     * loading=false leaves the structure spinner disabled.
     */
    override fun showLoading(loading: Boolean) {
        longURLEditText.isEnabled = !loading
        providerSpinner.isEnabled = !loading
        linkStructureSpinner.isEnabled = !loading
        shortenButton.isEnabled = !loading
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        // Hiding the keyboard while loading keeps the snackbars and progress bar visible.
        if (loading) rootView.hideKeyboard() else {
            val provider = providerSpinner.selectedItem.toString().toProvider()
            if (provider == Provider.GOOGL || provider == Provider.BITLY || provider == Provider.JMP)
                linkStructureSpinner.isEnabled = false
        }
    }

    override fun showNoNetworkError() {
        rootView.showNoNetworkSnackbar()
    }

    override fun showTryAgainError() {
        rootView.showSnackbar(R.string.message_error_something_went_wrong)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching longURLEditText here is what first builds the dialog; this subscription is
        // disposed through the lifecycle, unlike the ones in disposables.
        longURLEditText.textChanges().subscribe {
            longURLEditTextLayout.error = null
            longURLEditTextLayout.isErrorEnabled = false
        }.disposeOnLifecycleEvent(this)
        presenter.start()
    }

    override fun onDestroy() {
        // The presenter is stopped before super.onDestroy(), while the view is still intact.
        presenter.stop()
        super.onDestroy()
    }
}
