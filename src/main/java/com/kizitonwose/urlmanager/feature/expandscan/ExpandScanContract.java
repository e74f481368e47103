/*
 * Declares the contract for expanding and scanning URLs: the presenter accepts expandUrl and
 * scanUrl requests, and the view receives progress, expanded items, a ScanResult rating, and
 * error, done and input-dialog callbacks.
 */
package com.kizitonwose.urlmanager.feature.expandscan;

import com.kizitonwose.urlmanager.base.BasePresenter;
import com.kizitonwose.urlmanager.model.ExpandItem;

import java.util.List;

public interface ExpandScanContract {

    interface View {

        void showScanProgress(boolean show);

        void updateExpandItem(ExpandItem item);

        void showExpandItems(String originalUrl, List<ExpandItem> items);

        void setRefreshing(boolean active);

        void showNoNetworkError();

        void showError();

        void showDoneMessage();

        void showScanResult(ScanResult scanResponse);

        void showInputDialog();
    }

    interface Presenter extends BasePresenter {

        void expandUrl(String url);

        void scanUrl(String targetUrl);
    }
}
