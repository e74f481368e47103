/*
 * Marks a history type whose clean short link comes unchanged from HistoryType's default helper,
 * which DefaultImpls forwards to.
 */
package com.kizitonwose.urlmanager.model;

import com.kizitonwose.urlmanager.feature.history.base.HistoryType;

public interface HideableLink extends HistoryType {

    final class DefaultImpls {
        public static String getCleanShortLink(HideableLink $this) {
            return HistoryType.DefaultImpls.getCleanShortLink($this);
        }
    }
}
