/*
 * Writes the presenter straight into a ShortenActivity's field, replacing any earlier value.
 */
package com.kizitonwose.urlmanager.feature.shorten;

public final class ShortenActivity_MembersInjector {

  public static void injectPresenter(ShortenActivity instance, ShortenContract.Presenter presenter) {
      instance.presenter = presenter;
  }
}
