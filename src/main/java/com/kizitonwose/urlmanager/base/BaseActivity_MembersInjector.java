/*
 * Writes a Dagger fragment injector straight into a BaseActivity's fragmentInjector field, without
 * checking either argument.
 */
package com.kizitonwose.urlmanager.base;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class BaseActivity_MembersInjector {

  public static void injectFragmentInjector(BaseActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
