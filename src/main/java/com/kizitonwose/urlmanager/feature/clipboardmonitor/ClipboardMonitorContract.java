package com.kizitonwose.urlmanager.feature.clipboardmonitor;

import com.kizitonwose.urlmanager.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public interface ClipboardMonitorContract {
    /**
     * showItem takes a single entry and showItems several. showUrls receives plain url strings.
     */
    interface View {
        void showItem(MultiShortenItem item);
        void showUrls(List<String> urls);
        void showItems(ArrayList<MultiShortenItem> items);
    }

    /**
     * A host to ignore and the selected urls to shorten come in through separate calls.
     */
    interface Presenter extends BasePresenter {
        void ignoreHost(String host);
        void shortenLinks(List<String> urls);
    }
}
