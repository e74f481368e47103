/*
 * Injects the presenter into a generic history fragment; P must accept T items and H links through
 * super bounds, so a presenter typed for a supertype also fits. The field is written directly.
 */
package com.kizitonwose.urlmanager.feature.history.base;

import com.kizitonwose.urlmanager.model.HideableLink;

public final class BaseHistoryFragment_MembersInjector<T extends HistoryType, A extends BaseHistoryAdapter<T, ?>, P extends BaseHistoryContract.Presenter<? super T, ? super H>, H extends HideableLink> {

  public static <T extends HistoryType, A extends BaseHistoryAdapter<T, ?>, P extends BaseHistoryContract.Presenter<? super T, ? super H>, H extends HideableLink> void injectPresenter(BaseHistoryFragment<T, A, P, H> fragment, P presenter) {
    fragment.presenter = presenter;
  }
}
