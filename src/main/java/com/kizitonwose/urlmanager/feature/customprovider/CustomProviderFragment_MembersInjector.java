/*
 * Assigns the presenter straight into the fragment's non-private presenter field, overwriting any
 * earlier value.
 */
package com.kizitonwose.urlmanager.feature.customprovider;

public final class CustomProviderFragment_MembersInjector {

  public static void injectPresenter(CustomProviderFragment fragment, CustomProviderContract.Presenter presenter) {
    fragment.presenter = presenter;
  }
}
