/*
 * Assigns the presenter straight into a SettingsFragment's field, overwriting any earlier value.
 */
package com.kizitonwose.urlmanager.feature.settings;

public final class SettingsFragment_MembersInjector {

  public static void injectPresenter(SettingsFragment instance, SettingsContract.Presenter presenter) {
      instance.presenter = presenter;
  }
}
