/*
 * Assigns the presenter directly to a ShareReceiverActivity's field, replacing any earlier value.
 */
package com.kizitonwose.urlmanager.feature.sharereceive;

public final class ShareReceiverActivity_MembersInjector {

  public static void injectPresenter(ShareReceiverActivity instance, ShareReceiverContract.Presenter presenter) {
      instance.presenter = presenter;
  }
}
