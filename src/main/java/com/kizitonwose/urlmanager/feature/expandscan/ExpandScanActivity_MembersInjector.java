/*
 * Sets the activity's presenter field directly, replacing whatever value it held.
 */
package com.kizitonwose.urlmanager.feature.expandscan;

public final class ExpandScanActivity_MembersInjector {

  public static void injectPresenter(ExpandScanActivity activity, ExpandScanContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
