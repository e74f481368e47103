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
     * Raw clipboard text and an already extracted url list come in through separate calls.
     */
    interface Presenter extends BasePresenter {
        void handleClipboardText(String text);
        void handleClipboardUrls(List<String> urls);
    }
}
