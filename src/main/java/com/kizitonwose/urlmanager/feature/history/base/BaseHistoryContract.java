/*
 * Defines the shared history screen contract, generic over the history item type T and the hidden
 * link type H so that each provider's history can reuse it. The presenter loads, searches, hides
 * and unhides links and handles sharing, and the view gets lists, counts, progress flags and share
 * targets back.
 */
package com.kizitonwose.urlmanager.feature.history.base;

import android.net.Uri;

import com.kizitonwose.urlmanager.base.BasePresenter;
import com.kizitonwose.urlmanager.model.HideableLink;

import java.util.List;

public interface BaseHistoryContract {

    interface View<T extends HistoryType, H extends HideableLink> {

        void showLoading();

        void setLoading(boolean active);

        void showPageTitleProgress(boolean show);

        void showQrCodeProgress(boolean show);

        void showHistory(List<? extends T> links, boolean clearAdapter, boolean hasMore);

        void showLinkCount(int totalCount, int hiddenCount);

        void showLoadError();

        void shareLink(String text);

        void shareQrCode(Uri uri);

        void showHiddenLinks(List<? extends H> hiddenLinks);
    }

    interface Presenter<T extends HistoryType, H extends HideableLink> extends BasePresenter {

        void refreshLinkCount();

        void onSearchDeactivated();

        /**
         * The presenter's showHiddenLinks takes no arguments, while the view's method of the same
         * name receives the list of H links to display.
         */
        void showHiddenLinks();

        /**
         * Shares the link with its page title; the QR variant shares a QR code image of it.
         */
        void onShareUrlSelected(String url);

        void onShareUrlQRCodeSelected(String url);

        void hideLink(T link);

        void unhideLink(H hiddenLink);

        void searchHistory(String key);

        void loadLinks(boolean reset);

        void onSearchActivated();

        void showRestoredHistory();
    }
}
