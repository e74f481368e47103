package com.kizitonwose.urlmanager.feature.expandscan;

import com.kizitonwose.urlmanager.base.BasePresenter;
import com.kizitonwose.urlmanager.model.ExpandItem;

import java.util.List;

/**
 * View and presenter pair for expanding a URL and scanning its target.
 */
public interface ExpandScanContract {

    interface View {

        void showProgress(boolean show);

        void showExpandItem(ExpandItem items);

        void showExpandItems(String originalUrl, List<ExpandItem> items);

        void setRefreshing(boolean active);

        void showEmptyState();

        void showError();

        void hideError();

        /**
         * The result carries its own title, icon and color resources for display.
         */
        void showScanResult(ScanResult scanResponse);

        void finishScan();
    }

    interface Presenter extends BasePresenter {

        void startScan(String url);

        void expandUrl(String targetUrl);
    }
}
