package com.kizitonwose.urlmanager.data.source;

import android.net.Uri;

import com.kizitonwose.urlmanager.feature.expandscan.ScanResult;
import com.kizitonwose.urlmanager.model.BitlyAnalyticsHolder;
import com.kizitonwose.urlmanager.model.BitlyHiddenLink;
import com.kizitonwose.urlmanager.model.BitlyUserHistory;
import com.kizitonwose.urlmanager.model.ExpandItem;
import com.kizitonwose.urlmanager.model.GoogleAnalytics;
import com.kizitonwose.urlmanager.model.GoogleHiddenLink;
import com.kizitonwose.urlmanager.model.GoogleUserHistory;
import com.kizitonwose.urlmanager.model.Link;
import com.kizitonwose.urlmanager.model.YourlsProvider;
import com.kizitonwose.urlmanager.model.request.BitlyResponse;
import com.kizitonwose.urlmanager.model.request.BitlySignIn;
import com.kizitonwose.urlmanager.utils.Provider;
import com.kizitonwose.urlmanager.utils.Structure;

import io.reactivex.Single;

import java.util.List;

/**
 * Interface to the app's data sources.
 */
public interface DataSource {
    /** All saved links*/
    Single<List<Link>> getAllLinks();

    /** Save link in the database */
    void saveLink(Link link);

    /** Sets the api key **/
    void setApiKey(String apiKey);

    void saveYourlsProvider(YourlsProvider yourlsProvider);

    /** Updates a saved link */
    void updateLink(Link link);

    /** Get the url a widget shows, by the widget's id*/
    String getWidgetUrl(int widgetId);

    /** Set the url a widget shows, by the widget's id */
    void setWidgetUrl(int widgetId, String url);

    /** Delete all saved links from the database. */
    void clearAllLinks();

    /**
    * Forget the url and clicks stored for a widget
    * @param widgetId the id of the removed widget
    */
    void removeWidget(int widgetId);

    void deleteLink(Link link);

    /** Get all google hidden links */
    Single<List<GoogleHiddenLink>> getGoogleHiddenLinks();

    /** Save a google hidden link */
    void saveGoogleHiddenLink(GoogleHiddenLink googleHiddenLink);

    void deleteGoogleHiddenLink(GoogleHiddenLink googleHiddenLink);

    void saveBitlyHiddenLink(BitlyHiddenLink bitlyHiddenLink);

    void deleteBitlyHiddenLink(BitlyHiddenLink bitlyHiddenLink);

    /** Get all bitly hidden links */
    Single<List<BitlyHiddenLink>> getBitlyHiddenLinks();

    /** Get all yourls providers saved by the user*/
    Single<List<YourlsProvider>> getYourlsProviders();

    /**
     * Get the hosts whose links the clipboard monitor skips
     * @return list of hosts
     */
    List<String> getIgnoredHosts();

    void deleteYourlsProvider(YourlsProvider provider);

    /**
     * Update a stored yourls provider model with the contents of the param
     * @param provider the updated provider
     */
    void updateYourlsProvider(YourlsProvider provider);

    /**
     * Sign in to Google with the account of this email.
     */
    Single<Boolean> signInGoogle(String email);
    Single<Boolean> isBitlyProDomain(String url);

    /** Refresh the widget of this id: fetch its link's clicks and draw them */
    void refreshWidget(int id);

    /** Clear all expand history data */
    void clearAllHistory();


    // Bitly Endpoints


    /**
     * Sign in to Bitly.
     */
    Single<BitlyResponse<BitlySignIn>> signInBitly(String username, String password);

    Single<BitlyUserHistory> getBitlyUserHistory(int offset);

    Single<BitlyAnalyticsHolder> getBitlyAnalytics(String shortUrl);

    // Google Endpoints

    /**
     * Get new google history items
     */
    Single<GoogleUserHistory> getGoogleUserHistory(String nextToken);

    Single<GoogleAnalytics> getGoogleAnalytics(String shortUrl);

    /**
     * Shorten the {@param longUrl} with the given provider
     */
    Single<String> shortenUrl(String longUrl, Provider service, Structure structure, String alias, YourlsProvider provider);

    /** Shortens with the default provider and structure. */
    default Single<String> shortenUrl(String longUrl) {
        return DefaultImpls.shortenUrl(this, longUrl, null, null, null, null, 30, null);
    }

    Single<String> getRedirectUrl(String shortUrl);

    /** Scan an unshortened or short url to get a full detail model */
    Single<ScanResult> scanUrl(String url);

    /**
     * Expand a short url.
     *
     * @return a request promise of a list of {@link ExpandItem}.
     */
    Single<List<ExpandItem>> expandUrl(String shortUrl);

    /** Clear the url expansion cache */
    void clearExpandCache();

    /** @return a uri of a QR code image of the @param url */
    Single<Uri> getQrCodeUri(String url);

    /** @return the text to share for the @param url */
    Single<String> mergePageTitleWithUrl(String url);

    /** Clear the data of every widget */
    void clearWidgets();

    /**
     * Fills in defaults for shortenUrl callers that leave out trailing arguments.
     */
    final class DefaultImpls {
        /**
         * Bit n of $mask marks argument n as left out. Bit 0 is never checked because longUrl has
         * no default. Example: $mask 24 (8 + 16) nulls alias and yourls but keeps service and
         * structure.
         */
        public static Single shortenUrl(DataSource $this, String longUrl, Provider service, Structure structure, String alias, YourlsProvider yourls, int $mask, Object superCall) {
            // A non-null superCall means a super call with default arguments, which this path
            // rejects.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shortenUrl");
            } else {
                if ((2 & $mask) != 0) {
                    service = null;
                }

                if ((4 & $mask) != 0) {
                    structure = null;
                }

                if ((8 & $mask) != 0) {
                    alias = null;
                }

                if ((16 & $mask) != 0) {
                    yourls = null;
                }

                // All five arguments are passed on, so one that was left out reaches the
                // implementation as null.
                return $this.shortenUrl(longUrl, service, structure, alias, yourls);
            }
        }
    }
}
