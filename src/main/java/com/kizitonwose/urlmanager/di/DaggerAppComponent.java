/*
 * Builds and holds the application's object graph. A Builder checks that a module and an
 * Application were supplied, then initialize wires one lazily created, cached provider for each
 * shared object: the context, the notification and widget managers, the HTTP client, the remote
 * API services, widget storage, the data source, a scheduler and a clipboard manager. The
 * application object and WidgetSyncJob are injected directly by this class. Activities,
 * ClipboardMonitorService and RealTimeCLicksWidget are injected through dispatching injectors
 * whose maps point at per-class builders; each builder turns the instance it is given into a
 * subcomponent that hands over a presenter and the shared singletons. Every activity subcomponent
 * also gives its activity an injector for five fragment classes, and the fragment subcomponents
 * read the same component-level fields.
 */
package com.kizitonwose.urlmanager.di;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.kizitonwose.urlmanager.base.BaseActivity_MembersInjector;
import com.kizitonwose.urlmanager.base.UrlManagerApp;
import com.kizitonwose.urlmanager.base.UrlManagerApp_MembersInjector;
import com.kizitonwose.urlmanager.data.source.DataSource;
import com.kizitonwose.urlmanager.data.source.WidgetStorage;
import com.kizitonwose.urlmanager.data.source.remote.BitlyApiService;
import com.kizitonwose.urlmanager.data.source.remote.GdApiService;
import com.kizitonwose.urlmanager.data.source.remote.GoogleApiService;
import com.kizitonwose.urlmanager.data.source.remote.WotApiService;
import com.kizitonwose.urlmanager.data.source.remote.YourlsApiService;
import com.kizitonwose.urlmanager.feature.about.AboutActivity;
import com.kizitonwose.urlmanager.feature.analytics.base.BaseAnalyticsActivity_MembersInjector;
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsActivity;
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsContract;
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsPresenterModule;
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsPresenterModule_ProvideBitlyAnalyticsPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsActivity;
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsContract;
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsPresenterModule;
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsPresenterModule_ProvideGoogleAnalyticsPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.analytics.local.GdAnalyticsActivity;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorActivity;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorActivity_MembersInjector;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorContract;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorPresenterModule;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorPresenterModule_ProvideClipboardMonitorPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorService;
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorService_MembersInjector;
import com.kizitonwose.urlmanager.feature.customprovider.CustomProviderContract;
import com.kizitonwose.urlmanager.feature.customprovider.CustomProviderFragment;
import com.kizitonwose.urlmanager.feature.customprovider.CustomProviderFragment_MembersInjector;
import com.kizitonwose.urlmanager.feature.customprovider.CustomProviderPresenterModule;
import com.kizitonwose.urlmanager.feature.customprovider.CustomProviderPresenterModule_ProvideCustomProviderPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.donation.DonationActivity;
import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanActivity;
import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanActivity_MembersInjector;
import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanContract;
import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanPresenterModule;
import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanPresenterModule_ProvideExpandScanPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.history.HistoryActivity;
import com.kizitonwose.urlmanager.feature.history.base.BaseHistoryFragment_MembersInjector;
import com.kizitonwose.urlmanager.feature.history.bitly.BitlyHistoryContract;
import com.kizitonwose.urlmanager.feature.history.bitly.BitlyHistoryFragment;
import com.kizitonwose.urlmanager.feature.history.bitly.BitlyHistoryPresenterModule;
import com.kizitonwose.urlmanager.feature.history.bitly.BitlyHistoryPresenterModule_ProvideBitlyHistoryPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.history.google.GoogleHistoryContract;
import com.kizitonwose.urlmanager.feature.history.google.GoogleHistoryFragment;
import com.kizitonwose.urlmanager.feature.history.google.GoogleHistoryPresenterModule;
import com.kizitonwose.urlmanager.feature.history.google.GoogleHistoryPresenterModule_ProvideGoogleHistoryPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.history.local.LocalHistoryContract;
import com.kizitonwose.urlmanager.feature.history.local.LocalHistoryFragment;
import com.kizitonwose.urlmanager.feature.history.local.LocalHistoryPresenterModule;
import com.kizitonwose.urlmanager.feature.history.local.LocalHistoryPresenterModule_ProvideLocalHistoryPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.settings.SettingsActivity;
import com.kizitonwose.urlmanager.feature.settings.SettingsContract;
import com.kizitonwose.urlmanager.feature.settings.SettingsFragment;
import com.kizitonwose.urlmanager.feature.settings.SettingsFragment_MembersInjector;
import com.kizitonwose.urlmanager.feature.settings.SettingsPresenterModule;
import com.kizitonwose.urlmanager.feature.settings.SettingsPresenterModule_ProvideSettingsPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.sharereceive.OpenWithActivity;
import com.kizitonwose.urlmanager.feature.sharereceive.ShareReceiverActivity;
import com.kizitonwose.urlmanager.feature.sharereceive.ShareReceiverActivity_MembersInjector;
import com.kizitonwose.urlmanager.feature.sharereceive.ShareReceiverContract;
import com.kizitonwose.urlmanager.feature.sharereceive.ShareReceiverPresenterModule;
import com.kizitonwose.urlmanager.feature.sharereceive.ShareReceiverPresenterModule_ProvideShareReceiverPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.shorten.ShortenActivity;
import com.kizitonwose.urlmanager.feature.shorten.ShortenActivity_MembersInjector;
import com.kizitonwose.urlmanager.feature.shorten.ShortenContract;
import com.kizitonwose.urlmanager.feature.shorten.ShortenPresenterModule;
import com.kizitonwose.urlmanager.feature.shorten.ShortenPresenterModule_ProvideShortenPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.widget.RealTimeCLicksWidget;
import com.kizitonwose.urlmanager.feature.widget.RealTimeCLicksWidget_MembersInjector;
import com.kizitonwose.urlmanager.feature.widget.WidgetSettingsActivity;
import com.kizitonwose.urlmanager.feature.widget.WidgetSettingsActivity_MembersInjector;
import com.kizitonwose.urlmanager.feature.widget.WidgetSettingsContract;
import com.kizitonwose.urlmanager.feature.widget.WidgetSettingsPresenterModule;
import com.kizitonwose.urlmanager.feature.widget.WidgetSettingsPresenterModule_ProvideWidgetSettingsPresenter$app_releaseFactory;
import com.kizitonwose.urlmanager.feature.widget.job.WidgetSyncJob;
import com.kizitonwose.urlmanager.feature.widget.job.WidgetSyncJob_MembersInjector;
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider;
import com.kizitonwose.urlmanager.utils.ShortLinkGenerator;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Implementation of AppComponent whose fields are providers assigned once in initialize. They are
 * read by this class's own inject helpers and by the inner subcomponent classes, which are
 * non-static so they can reach these fields directly without any extra wiring.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached provider of the Context from AppModule. It is the root input for the notification
   * manager, HTTP client, widget manager, widget storage, clipboard manager and data source, and
   * it is also passed to the custom-provider and settings fragment presenters.
   */
  private Provider<Context> contextProvider;

  /**
   * A single NotificationManager per component, shared by the application object,
   * ClipboardMonitorActivity and ClipboardMonitorService.
   */
  private Provider<NotificationManager> notificationManagerProvider;

  /**
   * Cached, so all six remote API service providers below are built on the same OkHttpClient
   * instance rather than one client each.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<GoogleApiService> googleApiServiceProvider;

  private Provider<BitlyApiService> bitlyApiServiceProvider;

  /**
   * Two GdApiService bindings come from two different AppModule factories, so this field and
   * vGdApiServiceProvider cache distinct objects of the same type; swapping them in the data
   * source wiring would still compile, so their argument order there must be kept.
   */
  private Provider<GdApiService> isGdApiServiceProvider;

  private Provider<GdApiService> vGdApiServiceProvider;

  private Provider<YourlsApiService> yourlsApiServiceProvider;

  private Provider<WotApiService> wotApiServiceProvider;

  private Provider<ShortLinkGenerator> shortLinkGeneratorProvider;

  private Provider<AppWidgetManager> appWidgetManagerProvider;

  /**
   * The same widget storage instance goes to the data source factory and to RealTimeCLicksWidget.
   */
  private Provider<WidgetStorage> widgetStorageProvider;

  /**
   * Central data source. It is injected into WidgetSyncJob, ClipboardMonitorService and
   * RealTimeCLicksWidget and is passed to each of the twelve presenter factories, so all of them
   * share the one cached instance.
   */
  private Provider<DataSource> dataSourceProvider;

  /**
   * The five fragment builder providers live at component level, so each activity subcomponent
   * puts these same providers into its fragment map instead of holding its own.
   */
  private Provider<BindingModule_ContributeLocalHistoryFragment$app_release.LocalHistoryFragmentSubcomponent.Builder> localHistoryFragmentBuilderProvider;

  private Provider<BindingModule_ContributeGoogleHistoryFragment$app_release.GoogleHistoryFragmentSubcomponent.Builder> googleHistoryFragmentBuilderProvider;

  private Provider<BindingModule_ContributeBitlyHistoryFragment$app_release.BitlyHistoryFragmentSubcomponent.Builder> bitlyHistoryFragmentBuilderProvider;

  private Provider<BindingModule_ConributeSettingsFragment.SettingsFragmentSubcomponent.Builder> settingsFragmentBuilderProvider;

  private Provider<BindingModule_ConributeCustomProviderFragment.CustomProviderFragmentSubcomponent.Builder> customProviderFragmentBuilderProvider;

  /**
   * Scheduler passed to every presenter factory next to the data source; it is built from the
   * module alone.
   */
  private Provider<BaseSchedulerProvider> schedulerProvider;

  /**
   * Read only by the ClipboardMonitorService subcomponent.
   */
  private Provider<ClipboardManager> clipboardManagerProvider;

  /**
   * Activity builder providers. Each get() returns a fresh, empty subcomponent builder, so two
   * activities of the same class never share a builder or its seed.
   */
  private Provider<BindingModule_ConributeHistoryActivity.HistoryActivitySubcomponent.Builder> historyActivityBuilderProvider;

  private Provider<BindingModule_ConributeBitlyAnalyticsActivity.BitlyAnalyticsActivitySubcomponent.Builder> bitlyAnalyticsActivityBuilderProvider;

  private Provider<BindingModule_ConributeGoogleAnalyticsActivity.GoogleAnalyticsActivitySubcomponent.Builder> googleAnalyticsActivityBuilderProvider;

  private Provider<BindingModule_ConributeShortenActivity.ShortenActivitySubcomponent.Builder> shortenActivityBuilderProvider;

  private Provider<BindingModule_ConributeExpandScanActivity.ExpandScanActivitySubcomponent.Builder> expandScanActivityBuilderProvider;

  private Provider<BindingModule_ConributeClipboardMonitorActivity.ClipboardMonitorActivitySubcomponent.Builder> clipboardMonitorActivityBuilderProvider;

  private Provider<BindingModule_ConributeShareReceiverActivity.ShareReceiverActivitySubcomponent.Builder> shareReceiverActivityBuilderProvider;

  private Provider<BindingModule_ConributeOpenWithActivity.OpenWithActivitySubcomponent.Builder> openWithActivityBuilderProvider;

  private Provider<BindingModule_ConributeGdAnalyticsActivity.GdAnalyticsActivitySubcomponent.Builder> gdAnalyticsActivityBuilderProvider;

  private Provider<BindingModule_ConributeSettingsActivity.SettingsActivitySubcomponent.Builder> settingsActivityBuilderProvider;

  private Provider<BindingModule_ConributeAboutActivity.AboutActivitySubcomponent.Builder> aboutActivityBuilderProvider;

  private Provider<BindingModule_ConributeDonationActivity.DonationActivitySubcomponent.Builder> donationActivityBuilderProvider;

  private Provider<BindingModule_ConributeWidgetSettingsActivity.WidgetSettingsActivitySubcomponent.Builder> widgetSettingsActivityBuilderProvider;

  /**
   * The service and receiver builder providers each fill the single entry of their respective
   * dispatching injector map.
   */
  private Provider<ServicesModule_ProvidieClipboardMonitorService.ClipboardMonitorServiceSubcomponent.Builder> clipboardMonitorServiceBuilderProvider;

  private Provider<ReceiverModule_ContirubuteRealTimeCLicksWidgetReceiver$app_release.RealTimeCLicksWidgetSubcomponent.Builder> realTimeClicksWidgetBuilderProvider;

  /**
   * Private, so instances come only from Builder.build, which has already validated its inputs;
   * all wiring happens in initialize.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers. The returned builder must be given both appModule and application
   * before build will succeed.
   */
  public static AppComponent.Builder newBuilder() {
    return new Builder();
  }

  /**
   * Fills every provider field in three groups: builder providers for activities, the service and
   * the receiver; cached singletons from AppModule; then the fragment builder providers, the
   * scheduler and the clipboard manager. A factory that takes another provider as an argument
   * captures that field's value at the moment of the call, so a dependency must be assigned above
   * its user. The anonymous builder providers and the inner subcomponents read fields only later,
   * when called, so their position in this method does not matter.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The anonymous provider reads nothing when created. The builder it returns reaches the
    // component's fields only when build and inject run, which is after this method has finished.
    this.historyActivityBuilderProvider =
        new Provider<BindingModule_ConributeHistoryActivity.HistoryActivitySubcomponent.Builder>() {
          @Override
          public BindingModule_ConributeHistoryActivity.HistoryActivitySubcomponent.Builder get() {
            return new HistoryActivitySubcomponentBuilder();
          }
        };

    // Same pattern for BitlyAnalyticsActivity: a new builder on every get(), with nothing cached
    // between calls.
    this.bitlyAnalyticsActivityBuilderProvider =
        new Provider<
            BindingModule_ConributeBitlyAnalyticsActivity.BitlyAnalyticsActivitySubcomponent.Builder>() {
          @Override
          public BindingModule_ConributeBitlyAnalyticsActivity.BitlyAnalyticsActivitySubcomponent
                  .Builder
              get() {
            return new BitlyAnalyticsActivitySubcomponentBuilder();
          }
        };

    // A new GoogleAnalyticsActivity builder per request.
    this.googleAnalyticsActivityBuilderProvider =
        new Provider<
            BindingModule_ConributeGoogleAnalyticsActivity.GoogleAnalyticsActivitySubcomponent
                .Builder>() {
          @Override
          public BindingModule_ConributeGoogleAnalyticsActivity.GoogleAnalyticsActivitySubcomponent
                  .Builder
              get() {
            return new GoogleAnalyticsActivitySubcomponentBuilder();
          }
        };

    // A new ShortenActivity builder per request; its presenter module is chosen later, inside
    // build.
    this.shortenActivityBuilderProvider =
        new Provider<
            BindingModule_ConributeShortenActivity.ShortenActivitySubcomponent.Builder>() {
          @Override
          public BindingModule_ConributeShortenActivity.ShortenActivitySubcomponent.Builder get() {
            return new ShortenActivitySubcomponentBuilder();
          }
        };

    // A new ExpandScanActivity builder per request.
    this.expandScanActivityBuilderProvider =
        new Provider<
            BindingModule_ConributeExpandScanActivity.ExpandScanActivitySubcomponent.Builder>() {
          @Override
          public BindingModule_ConributeExpandScanActivity.ExpandScanActivitySubcomponent.Builder
              get() {
            return new ExpandScanActivitySubcomponentBuilder();
          }
        };

    // A new ClipboardMonitorActivity builder per request.
    this.clipboardMonitorActivityBuilderProvider =
        new Provider<
            BindingModule_ConributeClipboardMonitorActivity.ClipboardMonitorActivitySubcomponent
                .Builder>() {
          @Override
          public BindingModule_ConributeClipboardMonitorActivity
                  .ClipboardMonitorActivitySubcomponent.Builder
              get() {
            return new ClipboardMonitorActivitySubcomponentBuilder();
          }
        };

    // A new ShareReceiverActivity builder per request.
    this.shareReceiverActivityBuilderProvider =
        new Provider<
            BindingModule_ConributeShareReceiverActivity.ShareReceiverActivitySubcomponent
                .Builder>() {
          @Override
          public BindingModule_ConributeShareReceiverActivity.ShareReceiverActivitySubcomponent
                  .Builder
              get() {
            return new ShareReceiverActivitySubcomponentBuilder();
          }
        };

    // OpenWithActivity's builder carries only a seed, with no presenter module.
    this.openWithActivityBuilderProvider =
        new Provider<BindingModule_ConributeOpenWithActivity.OpenWithActivitySubcomponent.Builder>() {
          @Override
          public BindingModule_ConributeOpenWithActivity.OpenWithActivitySubcomponent.Builder
              get() {
            return new OpenWithActivitySubcomponentBuilder();
          }
        };

    // GdAnalyticsActivity's builder also carries only a seed.
    this.gdAnalyticsActivityBuilderProvider =
        new Provider<
            BindingModule_ConributeGdAnalyticsActivity.GdAnalyticsActivitySubcomponent.Builder>() {
          @Override
          public BindingModule_ConributeGdAnalyticsActivity.GdAnalyticsActivitySubcomponent.Builder
              get() {
            return new GdAnalyticsActivitySubcomponentBuilder();
          }
        };

    // SettingsActivity's builder carries only a seed; the settings presenter belongs to the
    // fragment subcomponent.
    this.settingsActivityBuilderProvider =
        new Provider<
            BindingModule_ConributeSettingsActivity.SettingsActivitySubcomponent.Builder>() {
          @Override
          public BindingModule_ConributeSettingsActivity.SettingsActivitySubcomponent.Builder get() {
            return new SettingsActivitySubcomponentBuilder();
          }
        };

    // AboutActivity builder; its subcomponent gives the activity only a fragment injector.
    this.aboutActivityBuilderProvider =
        new Provider<BindingModule_ConributeAboutActivity.AboutActivitySubcomponent.Builder>() {
          @Override
          public BindingModule_ConributeAboutActivity.AboutActivitySubcomponent.Builder get() {
            return new AboutActivitySubcomponentBuilder();
          }
        };

    // DonationActivity builder; its subcomponent gives the activity only a fragment injector.
    this.donationActivityBuilderProvider =
        new Provider<BindingModule_ConributeDonationActivity.DonationActivitySubcomponent.Builder>() {
          @Override
          public BindingModule_ConributeDonationActivity.DonationActivitySubcomponent.Builder get() {
            return new DonationActivitySubcomponentBuilder();
          }
        };

    // WidgetSettingsActivity builder, whose subcomponent also passes on the shared widget manager.
    this.widgetSettingsActivityBuilderProvider =
        new Provider<
            BindingModule_ConributeWidgetSettingsActivity.WidgetSettingsActivitySubcomponent
                .Builder>() {
          @Override
          public BindingModule_ConributeWidgetSettingsActivity.WidgetSettingsActivitySubcomponent
                  .Builder
              get() {
            return new WidgetSettingsActivitySubcomponentBuilder();
          }
        };

    // Builder provider for the single registered Service, looked up through the service
    // dispatching injector.
    this.clipboardMonitorServiceBuilderProvider =
        new Provider<
            ServicesModule_ProvidieClipboardMonitorService.ClipboardMonitorServiceSubcomponent
                .Builder>() {
          @Override
          public ServicesModule_ProvidieClipboardMonitorService.ClipboardMonitorServiceSubcomponent
                  .Builder
              get() {
            return new ClipboardMonitorServiceSubcomponentBuilder();
          }
        };

    // Builder provider for the single registered BroadcastReceiver.
    this.realTimeClicksWidgetBuilderProvider =
        new Provider<
          ReceiverModule_ContirubuteRealTimeCLicksWidgetReceiver$app_release
                .RealTimeCLicksWidgetSubcomponent
              .Builder>() {
          @Override
          public ReceiverModule_ContirubuteRealTimeCLicksWidgetReceiver$app_release
                    .RealTimeCLicksWidgetSubcomponent
                  .Builder
              get() {
            return new RealTimeCLicksWidgetSubcomponentBuilder();
          }
        };

    // DoubleCheck wraps each factory so that the first get() runs the module method and later
    // calls return the cached object. The wrapper guards that first creation with a lock, so
    // concurrent first calls still yield a single instance.
    this.contextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    // Needs contextProvider to be assigned already. If these two statements were swapped, the
    // factory would capture a null provider in place of the context.
    this.notificationManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideNotificationManagerFactory.create(
                builder.appModule, contextProvider));

    // Depends only on the context and must come before the six API service providers, each of
    // which captures this field.
    this.okHttpClientProvider =
        DoubleCheck.provider(AppModule_ProvideOkHttpClientFactory.create(builder.appModule, contextProvider));

    // Worked case: the first googleApiServiceProvider.get() obtains the client through
    // okHttpClientProvider, which in turn creates and caches the context. A later first
    // bitlyApiServiceProvider.get() then finds the client already cached and reuses it.
    this.googleApiServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideGoogleApiServiceFactory.create(
                builder.appModule, okHttpClientProvider));

    this.bitlyApiServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideBitlyApiServiceFactory.create(
                builder.appModule, okHttpClientProvider));

    // Built by its own factory from the shared client; see the note on the field about the second
    // GdApiService binding.
    this.isGdApiServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideIsGdApiServiceFactory.create(builder.appModule, okHttpClientProvider));

    this.vGdApiServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideVGdApiServiceFactory.create(builder.appModule, okHttpClientProvider));

    this.yourlsApiServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideYourlsApiServiceFactory.create(builder.appModule, okHttpClientProvider));

    this.wotApiServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideWotApiServiceFactory.create(builder.appModule, okHttpClientProvider));

    // The generator's factory takes only the module, so its position matters only in that it must
    // come before the data source.
    this.shortLinkGeneratorProvider =
        DoubleCheck.provider(AppModule_ProvideGeneratorFactory.create(builder.appModule));

    // Shared by the data source, WidgetSyncJob and WidgetSettingsActivity.
    this.appWidgetManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideAppWidgetManagerFactory.create(builder.appModule, contextProvider));

    // Context-based storage; the data source and RealTimeCLicksWidget both receive this one cached
    // instance.
    this.widgetStorageProvider =
        DoubleCheck.provider(
            AppModule_ProvideWidgetStorageFactory.create(builder.appModule, contextProvider));

    // Assigned last among the module singletons because its factory captures ten providers from
    // above, after the module itself. Any dependency added to the data source needs its provider
    // assigned earlier in this method, or the factory will hold null for it.
    this.dataSourceProvider =
        DoubleCheck.provider(
            AppModule_ProvideDataSourceFactory.create(
                builder.appModule,
                contextProvider,
                googleApiServiceProvider,
                bitlyApiServiceProvider,
                isGdApiServiceProvider,
                vGdApiServiceProvider,
                yourlsApiServiceProvider,
                wotApiServiceProvider,
                shortLinkGeneratorProvider,
                appWidgetManagerProvider,
                widgetStorageProvider));

    // Placed after the singletons only by layout; these providers read nothing until a fragment is
    // injected under some activity.
    this.localHistoryFragmentBuilderProvider =
        new Provider<
            BindingModule_ContributeLocalHistoryFragment$app_release
                .LocalHistoryFragmentSubcomponent
                .Builder>() {
          @Override
          public BindingModule_ContributeLocalHistoryFragment$app_release
                  .LocalHistoryFragmentSubcomponent
                  .Builder
              get() {
            return new LocalHistoryFragmentSubcomponentBuilder();
          }
        };

    // Builder provider for GoogleHistoryFragment, keyed in every activity's fragment map.
    this.googleHistoryFragmentBuilderProvider =
        new Provider<
            BindingModule_ContributeGoogleHistoryFragment$app_release
                .GoogleHistoryFragmentSubcomponent
                .Builder>() {
          @Override
          public BindingModule_ContributeGoogleHistoryFragment$app_release
                  .GoogleHistoryFragmentSubcomponent
                  .Builder
              get() {
            return new GoogleHistoryFragmentSubcomponentBuilder();
          }
        };

    // Builder provider for BitlyHistoryFragment, keyed in every activity's fragment map.
    this.bitlyHistoryFragmentBuilderProvider =
        new Provider<
            BindingModule_ContributeBitlyHistoryFragment$app_release
                .BitlyHistoryFragmentSubcomponent
                .Builder>() {
          @Override
          public BindingModule_ContributeBitlyHistoryFragment$app_release
                  .BitlyHistoryFragmentSubcomponent
                  .Builder
              get() {
            return new BitlyHistoryFragmentSubcomponentBuilder();
          }
        };

    // Builder provider for SettingsFragment; its subcomponent is where the settings presenter is
    // created.
    this.settingsFragmentBuilderProvider =
        new Provider<BindingModule_ConributeSettingsFragment.SettingsFragmentSubcomponent.Builder>() {
          @Override
          public BindingModule_ConributeSettingsFragment.SettingsFragmentSubcomponent.Builder get() {
            return new SettingsFragmentSubcomponentBuilder();
          }
        };

    // Builder provider for CustomProviderFragment.
    this.customProviderFragmentBuilderProvider =
        new Provider<
            BindingModule_ConributeCustomProviderFragment.CustomProviderFragmentSubcomponent
                .Builder>() {
          @Override
          public BindingModule_ConributeCustomProviderFragment.CustomProviderFragmentSubcomponent
                  .Builder
              get() {
            return new CustomProviderFragmentSubcomponentBuilder();
          }
        };

    // Assigned after the activity builder providers, yet the presenter factories still see it,
    // because those factories are created inside subcomponent initialize methods that run only
    // after this method has returned.
    this.schedulerProvider =
        DoubleCheck.provider(AppModule_ProvideSchedulerFactory.create(builder.appModule));

    // Uses the context like the other system managers. No factory in this method captures it;
    // ClipboardMonitorService reads it when its subcomponent injects.
    this.clipboardManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideNClipboardManagerFactory.create(builder.appModule, contextProvider));
  }

  /**
   * Called with the application object; it sets the three dispatching injectors and the
   * notification manager on it.
   */
  @Override
  public void inject(UrlManagerApp app) {
    injectUrlManagerApp(app);
  }

  /**
   * WidgetSyncJob is injected directly, with no subcomponent, and receives only component-level
   * singletons.
   */
  @Override
  public void inject(WidgetSyncJob widgetSyncJob) {
    injectWidgetSyncJob(widgetSyncJob);
  }

  /**
   * Each call builds fresh maps and new dispatching injectors. Calling it twice replaces the
   * application's injectors with equivalent new ones, while the cached providers behind them stay
   * the same.
   */
  private UrlManagerApp injectUrlManagerApp(UrlManagerApp instance) {
    // This injector maps thirteen activity classes to their builder providers; an activity is
    // later looked up by its exact runtime class.
    UrlManagerApp_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    UrlManagerApp_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    UrlManagerApp_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    // This get() may be the first request for the notification manager, in which case it also
    // creates and caches the context.
    UrlManagerApp_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
    return instance;
  }

  /**
   * Both values come from the component caches. If nothing has asked for the data source yet, this
   * call builds it, together with any of its dependencies that are not yet cached.
   */
  private WidgetSyncJob injectWidgetSyncJob(WidgetSyncJob instance) {
    WidgetSyncJob_MembersInjector.injectDataSource(instance, dataSourceProvider.get());
    WidgetSyncJob_MembersInjector.injectAppWidgetManager(instance, appWidgetManagerProvider.get());
    return instance;
  }

  /**
   * Keys are exact activity classes, so a subclass that is not listed gets no factory from the
   * dispatching injector. The raw Provider casts are needed because Java generics are invariant: a
   * provider of one specific subcomponent builder is not a Provider of AndroidInjector.Factory of
   * some Activity, even though each builder serves as such a factory.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // The hint of 13 equals the number of put calls below. It only presizes the map and is not a
    // limit, but a new activity needs both an entry here and a builder provider assigned in
    // initialize.
    return MapBuilder
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(13)
        .put(HistoryActivity.class, (Provider) historyActivityBuilderProvider)
        .put(BitlyAnalyticsActivity.class, (Provider) bitlyAnalyticsActivityBuilderProvider)
        .put(GoogleAnalyticsActivity.class, (Provider) googleAnalyticsActivityBuilderProvider)
        .put(ShortenActivity.class, (Provider) shortenActivityBuilderProvider)
        .put(ExpandScanActivity.class, (Provider) expandScanActivityBuilderProvider)
        .put(ClipboardMonitorActivity.class, (Provider) clipboardMonitorActivityBuilderProvider)
        .put(ShareReceiverActivity.class, (Provider) shareReceiverActivityBuilderProvider)
        .put(OpenWithActivity.class, (Provider) openWithActivityBuilderProvider)
        .put(GdAnalyticsActivity.class, (Provider) gdAnalyticsActivityBuilderProvider)
        .put(SettingsActivity.class, (Provider) settingsActivityBuilderProvider)
        .put(AboutActivity.class, (Provider) aboutActivityBuilderProvider)
        .put(DonationActivity.class, (Provider) donationActivityBuilderProvider)
        .put(WidgetSettingsActivity.class, (Provider) widgetSettingsActivityBuilderProvider)
        .build();
  }

  /**
   * Returns a new DispatchingAndroidInjector over a freshly built map on every call;
   * injectUrlManagerApp is its only caller.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Only ClipboardMonitorService is registered, so any other Service handed to the service
   * injector finds no factory and is rejected by the dispatching injector.
   */
  private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
      getMapOfClassOfAndProviderOfFactoryOf2() {
    // An immutable one-entry map is enough for a single service; adding a second service would
    // need a larger map builder, as the activity map uses.
    return Collections
        .<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>singletonMap(
            ClipboardMonitorService.class, (Provider) clipboardMonitorServiceBuilderProvider);
  }

  /**
   * A new service dispatching injector per call; only the application injection uses it.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf2());
  }

  /**
   * Only RealTimeCLicksWidget is registered for broadcast receivers; any other receiver class
   * finds no factory.
   */
  private Map<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>
      getMapOfClassOfAndProviderOfFactoryOf3() {
    return Collections
        .<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>singletonMap(
            RealTimeCLicksWidget.class, (Provider) realTimeClicksWidgetBuilderProvider);
  }

  /**
   * A new receiver dispatching injector per call, set on the application object.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf3());
  }

  /**
   * Static builder that collects the two required inputs. build hands the builder itself to the
   * component constructor, which reads appModule from it during initialize.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Passed to every AppModule factory in initialize.
     */
    private AppModule appModule;

    /**
     * Required by build; a null value is rejected at once by the setter.
     */
    private Application application;

    @Override
    public Builder appModule(AppModule appModule) {
      // checkNotNull throws a NullPointerException at this call, so a null module fails here
      // rather than at build. Calling the setter twice keeps the last value.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public Builder application(Application application) {
      // Same null rule as the module setter; the last call wins.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    /**
     * Checks in a fixed order: a missing module is reported before a missing application. A caller
     * that set neither sees only the module message.
     */
    @Override
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      // Passing this builder lets initialize read the module while wiring.
      return new DaggerAppComponent(this);
    }
  }

  /**
   * Keeps the instance given to seedInstance and turns it into a subcomponent on build.
   * HistoryActivity has no presenter module, so the seed is this builder's only input.
   */
  private final class HistoryActivitySubcomponentBuilder
      extends BindingModule_ConributeHistoryActivity.HistoryActivitySubcomponent.Builder {
    /**
     * Null until seedInstance runs; build refuses to continue without it.
     */
    private HistoryActivity seedInstance;

    /**
     * Throws IllegalStateException when no seed was given, for example if build is called directly
     * instead of through the factory's create, which seeds first and then builds.
     */
    @Override
    public BindingModule_ConributeHistoryActivity.HistoryActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(HistoryActivity.class.getCanonicalName() + " must be set");
      }
      return new HistoryActivitySubcomponentImpl(this);
    }

    /**
     * Rejects null with a NullPointerException; a second call replaces the earlier seed.
     */
    @Override
    public void seedInstance(HistoryActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * HistoryActivity's subcomponent holds no providers; its only job is to give the activity a
   * fragment injector.
   */
  private final class HistoryActivitySubcomponentImpl
      implements BindingModule_ConributeHistoryActivity.HistoryActivitySubcomponent {
    private HistoryActivitySubcomponentImpl(HistoryActivitySubcomponentBuilder builder) {}

    /**
     * The five fragment classes map to the component-level builder providers. Fragments attached
     * under this activity therefore get the same kind of subcomponent they would get under any
     * other activity, and the raw casts bridge generic invariance as in the activity map.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Sets only the fragment injector; no presenter is bound for this activity.
     */
    private HistoryActivity injectHistoryActivity(HistoryActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Builds a new map and injector on each call. inject calls it once, so each HistoryActivity
     * instance gets its own fragment injector.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Reached through the activity dispatching injector, after this subcomponent was built from a
     * seeded builder.
     */
    @Override
    public void inject(HistoryActivity activity) {
      injectHistoryActivity(activity);
    }
  }

  /**
   * Besides the seed, this builder holds the presenter module that the subcomponent's presenter
   * factory uses.
   */
  private final class BitlyAnalyticsActivitySubcomponentBuilder
      extends BindingModule_ConributeBitlyAnalyticsActivity.BitlyAnalyticsActivitySubcomponent
          .Builder {
    private BitlyAnalyticsPresenterModule bitlyAnalyticsPresenterModule;

    private BitlyAnalyticsActivity seedInstance;

    @Override
    public BindingModule_ConributeBitlyAnalyticsActivity.BitlyAnalyticsActivitySubcomponent build() {
      // When no module was set, a default-constructed one is used. This happens before the seed
      // check, so a missing seed still throws afterwards.
      if (bitlyAnalyticsPresenterModule == null) {
        this.bitlyAnalyticsPresenterModule = new BitlyAnalyticsPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(BitlyAnalyticsActivity.class.getCanonicalName() + " must be set");
      }
      return new BitlyAnalyticsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BitlyAnalyticsActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Holds two providers created once per subcomponent: the seed and a cached presenter. One
   * activity instance therefore receives one presenter, however often the provider is read.
   */
  private final class BitlyAnalyticsActivitySubcomponentImpl
      implements BindingModule_ConributeBitlyAnalyticsActivity.BitlyAnalyticsActivitySubcomponent {
    private Provider<BitlyAnalyticsActivity> seedInstanceProvider;

    private Provider<BitlyAnalyticsContract.Presenter> providePresenter$app_releaseProvider;

    private BitlyAnalyticsActivitySubcomponentImpl(BitlyAnalyticsActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final BitlyAnalyticsActivitySubcomponentBuilder builder) {
      // InstanceFactory wraps the already-checked seed in a provider that returns that same
      // activity on every get().
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // The presenter factory receives the seed provider through a raw cast, plus the component's
      // data source and scheduler. DoubleCheck caches the presenter for this subcomponent only, so
      // a second BitlyAnalyticsActivity, with its own subcomponent, gets a separate presenter.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              BitlyAnalyticsPresenterModule_ProvideBitlyAnalyticsPresenter$app_releaseFactory.create(
                  builder.bitlyAnalyticsPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider));
    }

    /**
     * Identical five-entry fragment map, rebuilt for this subcomponent.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * The fragment injector is set first; then presenter.get() creates the presenter from the
     * seed, which is normally this same activity since create seeds with the instance it then
     * injects.
     */
    private BitlyAnalyticsActivity injectBitlyAnalyticsActivity(BitlyAnalyticsActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The presenter is set through the shared analytics base-class injector, the same one
      // GoogleAnalyticsActivity uses.
      BaseAnalyticsActivity_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      return instance;
    }

    /**
     * A new fragment injector per call, used once per injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(BitlyAnalyticsActivity activity) {
      injectBitlyAnalyticsActivity(activity);
    }
  }

  /**
   * Same shape as the Bitly analytics builder, with Google's presenter module and activity type.
   */
  private final class GoogleAnalyticsActivitySubcomponentBuilder
      extends BindingModule_ConributeGoogleAnalyticsActivity.GoogleAnalyticsActivitySubcomponent
          .Builder {
    private GoogleAnalyticsPresenterModule googleAnalyticsPresenterModule;

    private GoogleAnalyticsActivity seedInstance;

    @Override
    public BindingModule_ConributeGoogleAnalyticsActivity.GoogleAnalyticsActivitySubcomponent
        build() {
      // A default module is used when none was supplied, before the seed check runs.
      if (googleAnalyticsPresenterModule == null) {
        this.googleAnalyticsPresenterModule = new GoogleAnalyticsPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(GoogleAnalyticsActivity.class.getCanonicalName() + " must be set");
      }
      return new GoogleAnalyticsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GoogleAnalyticsActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Mirrors the Bitly analytics subcomponent; only the presenter module, the factory and the
   * contract type differ.
   */
  private final class GoogleAnalyticsActivitySubcomponentImpl
      implements BindingModule_ConributeGoogleAnalyticsActivity.GoogleAnalyticsActivitySubcomponent {
    private Provider<GoogleAnalyticsActivity> seedInstanceProvider;

    private Provider<GoogleAnalyticsContract.Presenter> providePresenter$app_releaseProvider;

    private GoogleAnalyticsActivitySubcomponentImpl(GoogleAnalyticsActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final GoogleAnalyticsActivitySubcomponentBuilder builder) {
      // The provider returns the seeded GoogleAnalyticsActivity on every get().
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // Cached per subcomponent: every GoogleAnalyticsActivity injection builds a new subcomponent
      // and so a new presenter, with the shared data source and scheduler.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              GoogleAnalyticsPresenterModule_ProvideGoogleAnalyticsPresenter$app_releaseFactory.create(
                  builder.googleAnalyticsPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider));
    }

    /**
     * Same fragment registrations as every other activity subcomponent.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Fragment injector first, then the presenter through the analytics base-class injector.
     */
    private GoogleAnalyticsActivity injectGoogleAnalyticsActivity(GoogleAnalyticsActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseAnalyticsActivity_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(GoogleAnalyticsActivity activity) {
      injectGoogleAnalyticsActivity(activity);
    }
  }

  /**
   * Builder with ShortenActivity's presenter module and seed.
   */
  private final class ShortenActivitySubcomponentBuilder
      extends BindingModule_ConributeShortenActivity.ShortenActivitySubcomponent.Builder {
    private ShortenPresenterModule shortenPresenterModule;

    private ShortenActivity seedInstance;

    @Override
    public BindingModule_ConributeShortenActivity.ShortenActivitySubcomponent build() {
      // A default ShortenPresenterModule is used when none was set.
      if (shortenPresenterModule == null) {
        this.shortenPresenterModule = new ShortenPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(ShortenActivity.class.getCanonicalName() + " must be set");
      }
      return new ShortenActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShortenActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Provides ShortenActivity with a per-subcomponent presenter and a fragment injector.
   */
  private final class ShortenActivitySubcomponentImpl
      implements BindingModule_ConributeShortenActivity.ShortenActivitySubcomponent {
    private Provider<ShortenActivity> seedInstanceProvider;

    private Provider<ShortenContract.Presenter> providePresenter$app_releaseProvider;

    private ShortenActivitySubcomponentImpl(ShortenActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShortenActivitySubcomponentBuilder builder) {
      // Seed provider over the activity given to the builder.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // The presenter factory takes the seed, the data source and the scheduler; the result is
      // cached for this subcomponent only.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              ShortenPresenterModule_ProvideShortenPresenter$app_releaseFactory.create(
                  builder.shortenPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider));
    }

    /**
     * Five-entry fragment map pointing at the component-level fragment builders.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Unlike the analytics activities, the presenter is set through ShortenActivity's own member
     * injector rather than a base-class one.
     */
    private ShortenActivity injectShortenActivity(ShortenActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      ShortenActivity_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(ShortenActivity activity) {
      injectShortenActivity(activity);
    }
  }

  /**
   * Builder with ExpandScanActivity's presenter module and seed.
   */
  private final class ExpandScanActivitySubcomponentBuilder
      extends BindingModule_ConributeExpandScanActivity.ExpandScanActivitySubcomponent.Builder {
    private ExpandScanPresenterModule expandScanPresenterModule;

    private ExpandScanActivity seedInstance;

    @Override
    public BindingModule_ConributeExpandScanActivity.ExpandScanActivitySubcomponent build() {
      // A default ExpandScanPresenterModule is used when none was set.
      if (expandScanPresenterModule == null) {
        this.expandScanPresenterModule = new ExpandScanPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(ExpandScanActivity.class.getCanonicalName() + " must be set");
      }
      return new ExpandScanActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ExpandScanActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Provides ExpandScanActivity with a per-subcomponent presenter and a fragment injector.
   */
  private final class ExpandScanActivitySubcomponentImpl
      implements BindingModule_ConributeExpandScanActivity.ExpandScanActivitySubcomponent {
    private Provider<ExpandScanActivity> seedInstanceProvider;

    private Provider<ExpandScanContract.Presenter> providePresenter$app_releaseProvider;

    private ExpandScanActivitySubcomponentImpl(ExpandScanActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ExpandScanActivitySubcomponentBuilder builder) {
      // Seed provider over the ExpandScanActivity given to the builder.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // A cached presenter per subcomponent, built from the seed, the data source and the
      // scheduler.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              ExpandScanPresenterModule_ProvideExpandScanPresenter$app_releaseFactory.create(
                  builder.expandScanPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider));
    }

    /**
     * Same fragment map as the other activity subcomponents.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Fragment injector first, then the presenter through ExpandScanActivity's own injector.
     */
    private ExpandScanActivity injectExpandScanActivity(ExpandScanActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      ExpandScanActivity_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(ExpandScanActivity activity) {
      injectExpandScanActivity(activity);
    }
  }

  /**
   * Builder with ClipboardMonitorActivity's presenter module and seed.
   */
  private final class ClipboardMonitorActivitySubcomponentBuilder
      extends BindingModule_ConributeClipboardMonitorActivity.ClipboardMonitorActivitySubcomponent
          .Builder {
    private ClipboardMonitorPresenterModule clipboardMonitorPresenterModule;

    private ClipboardMonitorActivity seedInstance;

    @Override
    public BindingModule_ConributeClipboardMonitorActivity.ClipboardMonitorActivitySubcomponent
        build() {
      // A default ClipboardMonitorPresenterModule is used when none was set.
      if (clipboardMonitorPresenterModule == null) {
        this.clipboardMonitorPresenterModule = new ClipboardMonitorPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(ClipboardMonitorActivity.class.getCanonicalName() + " must be set");
      }
      return new ClipboardMonitorActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ClipboardMonitorActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Provides ClipboardMonitorActivity with a presenter, a fragment injector and the shared
   * notification manager.
   */
  private final class ClipboardMonitorActivitySubcomponentImpl
      implements BindingModule_ConributeClipboardMonitorActivity.ClipboardMonitorActivitySubcomponent {
    private Provider<ClipboardMonitorActivity> seedInstanceProvider;

    private Provider<ClipboardMonitorContract.Presenter> providePresenter$app_releaseProvider;

    private ClipboardMonitorActivitySubcomponentImpl(ClipboardMonitorActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ClipboardMonitorActivitySubcomponentBuilder builder) {
      // Seed provider over the ClipboardMonitorActivity given to the builder.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // A cached presenter per subcomponent from the seed, the data source and the scheduler.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              ClipboardMonitorPresenterModule_ProvideClipboardMonitorPresenter$app_releaseFactory
                  .create(
                      builder.clipboardMonitorPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider));
    }

    /**
     * Same fragment map as every activity subcomponent.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Three values in order: the fragment injector, the per-subcomponent presenter, and the
     * component-wide notification manager, which is the same instance the application object
     * receives.
     */
    private ClipboardMonitorActivity injectClipboardMonitorActivity(ClipboardMonitorActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      ClipboardMonitorActivity_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      ClipboardMonitorActivity_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(ClipboardMonitorActivity activity) {
      injectClipboardMonitorActivity(activity);
    }
  }

  /**
   * Builder with ShareReceiverActivity's presenter module and seed.
   */
  private final class ShareReceiverActivitySubcomponentBuilder
      extends BindingModule_ConributeShareReceiverActivity.ShareReceiverActivitySubcomponent
          .Builder {
    private ShareReceiverPresenterModule shareReceiverPresenterModule;

    private ShareReceiverActivity seedInstance;

    @Override
    public BindingModule_ConributeShareReceiverActivity.ShareReceiverActivitySubcomponent build() {
      // A default ShareReceiverPresenterModule is used when none was set.
      if (shareReceiverPresenterModule == null) {
        this.shareReceiverPresenterModule = new ShareReceiverPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(ShareReceiverActivity.class.getCanonicalName() + " must be set");
      }
      return new ShareReceiverActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShareReceiverActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Provides ShareReceiverActivity with a presenter and a fragment injector.
   */
  private final class ShareReceiverActivitySubcomponentImpl
      implements BindingModule_ConributeShareReceiverActivity.ShareReceiverActivitySubcomponent {
    private Provider<ShareReceiverActivity> seedInstanceProvider;

    private Provider<ShareReceiverContract.Presenter> providePresenter$app_releaseProvider;

    private ShareReceiverActivitySubcomponentImpl(ShareReceiverActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShareReceiverActivitySubcomponentBuilder builder) {
      // Seed provider over the ShareReceiverActivity given to the builder.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // The presenter is cached per subcomponent and built from the seed, the data source and the
      // scheduler.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              ShareReceiverPresenterModule_ProvideShareReceiverPresenter$app_releaseFactory.create(
                  builder.shareReceiverPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider));
    }

    /**
     * Five-entry fragment map shared in content with the other activities.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Fragment injector first, then the presenter through ShareReceiverActivity's own injector.
     */
    private ShareReceiverActivity injectShareReceiverActivity(ShareReceiverActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      ShareReceiverActivity_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(ShareReceiverActivity activity) {
      injectShareReceiverActivity(activity);
    }
  }

  /**
   * No presenter module, so build checks only the seed.
   */
  private final class OpenWithActivitySubcomponentBuilder
      extends BindingModule_ConributeOpenWithActivity.OpenWithActivitySubcomponent.Builder {
    private OpenWithActivity seedInstance;

    @Override
    public BindingModule_ConributeOpenWithActivity.OpenWithActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(OpenWithActivity.class.getCanonicalName() + " must be set");
      }
      return new OpenWithActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OpenWithActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * OpenWithActivity's subcomponent holds no providers and supplies only the fragment injector.
   */
  private final class OpenWithActivitySubcomponentImpl
      implements BindingModule_ConributeOpenWithActivity.OpenWithActivitySubcomponent {
    private OpenWithActivitySubcomponentImpl(OpenWithActivitySubcomponentBuilder builder) {}

    /**
     * Same fragment registrations as the other activity subcomponents.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Sets the fragment injector and nothing else.
     */
    private OpenWithActivity injectOpenWithActivity(OpenWithActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(OpenWithActivity activity) {
      injectOpenWithActivity(activity);
    }
  }

  /**
   * Unlike the Bitly and Google analytics builders, this one carries no presenter module, so build
   * checks only the seed.
   */
  private final class GdAnalyticsActivitySubcomponentBuilder
      extends BindingModule_ConributeGdAnalyticsActivity.GdAnalyticsActivitySubcomponent.Builder {
    private GdAnalyticsActivity seedInstance;

    @Override
    public BindingModule_ConributeGdAnalyticsActivity.GdAnalyticsActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(GdAnalyticsActivity.class.getCanonicalName() + " must be set");
      }
      return new GdAnalyticsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GdAnalyticsActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * GdAnalyticsActivity's subcomponent supplies only a fragment injector; no presenter is bound
   * here.
   */
  private final class GdAnalyticsActivitySubcomponentImpl
      implements BindingModule_ConributeGdAnalyticsActivity.GdAnalyticsActivitySubcomponent {
    private GdAnalyticsActivitySubcomponentImpl(GdAnalyticsActivitySubcomponentBuilder builder) {}

    /**
     * Same five fragment entries as elsewhere.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Sets only the fragment injector.
     */
    private GdAnalyticsActivity injectGdAnalyticsActivity(GdAnalyticsActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(GdAnalyticsActivity activity) {
      injectGdAnalyticsActivity(activity);
    }
  }

  /**
   * Seed-only builder for SettingsActivity.
   */
  private final class SettingsActivitySubcomponentBuilder
      extends BindingModule_ConributeSettingsActivity.SettingsActivitySubcomponent.Builder {
    private SettingsActivity seedInstance;

    @Override
    public BindingModule_ConributeSettingsActivity.SettingsActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * SettingsActivity gets only the fragment injector. The settings presenter is created in the
   * SettingsFragment subcomponent, which this activity's fragment map reaches.
   */
  private final class SettingsActivitySubcomponentImpl
      implements BindingModule_ConributeSettingsActivity.SettingsActivitySubcomponent {
    private SettingsActivitySubcomponentImpl(SettingsActivitySubcomponentBuilder builder) {}

    /**
     * Includes SettingsFragment, the fragment whose subcomponent supplies the settings presenter.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Sets only the fragment injector.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }
  }

  /**
   * Seed-only builder for AboutActivity.
   */
  private final class AboutActivitySubcomponentBuilder
      extends BindingModule_ConributeAboutActivity.AboutActivitySubcomponent.Builder {
    private AboutActivity seedInstance;

    @Override
    public BindingModule_ConributeAboutActivity.AboutActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AboutActivity.class.getCanonicalName() + " must be set");
      }
      return new AboutActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AboutActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * AboutActivity's subcomponent supplies only a fragment injector.
   */
  private final class AboutActivitySubcomponentImpl
      implements BindingModule_ConributeAboutActivity.AboutActivitySubcomponent {
    private AboutActivitySubcomponentImpl(AboutActivitySubcomponentBuilder builder) {}

    /**
     * Same five fragment entries as elsewhere.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Sets only the fragment injector.
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(AboutActivity activity) {
      injectAboutActivity(activity);
    }
  }

  /**
   * Seed-only builder for DonationActivity.
   */
  private final class DonationActivitySubcomponentBuilder
      extends BindingModule_ConributeDonationActivity.DonationActivitySubcomponent.Builder {
    private DonationActivity seedInstance;

    @Override
    public BindingModule_ConributeDonationActivity.DonationActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(DonationActivity.class.getCanonicalName() + " must be set");
      }
      return new DonationActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DonationActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * DonationActivity's subcomponent supplies only a fragment injector.
   */
  private final class DonationActivitySubcomponentImpl
      implements BindingModule_ConributeDonationActivity.DonationActivitySubcomponent {
    private DonationActivitySubcomponentImpl(DonationActivitySubcomponentBuilder builder) {}

    /**
     * Same five fragment entries as elsewhere.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Sets only the fragment injector.
     */
    private DonationActivity injectDonationActivity(DonationActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(DonationActivity activity) {
      injectDonationActivity(activity);
    }
  }

  /**
   * Builder with WidgetSettingsActivity's presenter module and seed.
   */
  private final class WidgetSettingsActivitySubcomponentBuilder
      extends BindingModule_ConributeWidgetSettingsActivity.WidgetSettingsActivitySubcomponent
          .Builder {
    private WidgetSettingsPresenterModule widgetSettingsPresenterModule;

    private WidgetSettingsActivity seedInstance;

    @Override
    public BindingModule_ConributeWidgetSettingsActivity.WidgetSettingsActivitySubcomponent build() {
      // A default WidgetSettingsPresenterModule is used when none was set.
      if (widgetSettingsPresenterModule == null) {
        this.widgetSettingsPresenterModule = new WidgetSettingsPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(WidgetSettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new WidgetSettingsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(WidgetSettingsActivity activity) {
      this.seedInstance = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Provides WidgetSettingsActivity with a presenter, a fragment injector and the shared widget
   * manager.
   */
  private final class WidgetSettingsActivitySubcomponentImpl
      implements BindingModule_ConributeWidgetSettingsActivity.WidgetSettingsActivitySubcomponent {
    private Provider<WidgetSettingsActivity> seedInstanceProvider;

    private Provider<WidgetSettingsContract.Presenter> providePresenter$app_releaseProvider;

    private WidgetSettingsActivitySubcomponentImpl(WidgetSettingsActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WidgetSettingsActivitySubcomponentBuilder builder) {
      // Seed provider over the WidgetSettingsActivity given to the builder.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // A cached presenter per subcomponent, from the seed, the data source and the scheduler.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              WidgetSettingsPresenterModule_ProvideWidgetSettingsPresenter$app_releaseFactory.create(
                  builder.widgetSettingsPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider));
    }

    /**
     * Same fragment map as every activity subcomponent.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(5)
          .put(LocalHistoryFragment.class, (Provider) localHistoryFragmentBuilderProvider)
          .put(GoogleHistoryFragment.class, (Provider) googleHistoryFragmentBuilderProvider)
          .put(BitlyHistoryFragment.class, (Provider) bitlyHistoryFragmentBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider)
          .put(CustomProviderFragment.class, (Provider) customProviderFragmentBuilderProvider)
          .build();
    }

    /**
     * Besides the presenter, the activity receives the component-wide AppWidgetManager, the same
     * instance given to WidgetSyncJob and passed to the data source factory.
     */
    private WidgetSettingsActivity injectWidgetSettingsActivity(WidgetSettingsActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      WidgetSettingsActivity_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      WidgetSettingsActivity_MembersInjector.injectAppWidgetManager(instance, appWidgetManagerProvider.get());
      return instance;
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    @Override
    public void inject(WidgetSettingsActivity activity) {
      injectWidgetSettingsActivity(activity);
    }
  }

  /**
   * Builds the subcomponent registered in the single-entry service map. Like the activity
   * builders, it requires a seed before build.
   */
  private final class ClipboardMonitorServiceSubcomponentBuilder
      extends ServicesModule_ProvidieClipboardMonitorService.ClipboardMonitorServiceSubcomponent
          .Builder {
    private ClipboardMonitorService seedInstance;

    @Override
    public ServicesModule_ProvidieClipboardMonitorService.ClipboardMonitorServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ClipboardMonitorService.class.getCanonicalName() + " must be set");
      }
      return new ClipboardMonitorServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ClipboardMonitorService service) {
      this.seedInstance = Preconditions.checkNotNull(service);
    }
  }

  /**
   * Keeps no providers of its own. All three values come from component caches, so the service
   * shares its clipboard manager, notification manager and data source with the rest of the app.
   */
  private final class ClipboardMonitorServiceSubcomponentImpl
      implements ServicesModule_ProvidieClipboardMonitorService.ClipboardMonitorServiceSubcomponent {
    private ClipboardMonitorServiceSubcomponentImpl(ClipboardMonitorServiceSubcomponentBuilder builder) {
    }

    /**
     * The clipboard manager is first requested here, since nothing else reads its provider.
     */
    private ClipboardMonitorService injectClipboardMonitorService(ClipboardMonitorService instance) {
      ClipboardMonitorService_MembersInjector.injectClipboardManager(instance, clipboardManagerProvider.get());
      ClipboardMonitorService_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      // If nothing has asked for the data source yet, this get() builds it, along with any of its
      // dependencies that are not yet cached.
      ClipboardMonitorService_MembersInjector.injectDataSource(instance, dataSourceProvider.get());
      return instance;
    }

    @Override
    public void inject(ClipboardMonitorService service) {
      injectClipboardMonitorService(service);
    }
  }

  /**
   * Builds the subcomponent registered in the single-entry receiver map; the seed is required.
   */
  private final class RealTimeCLicksWidgetSubcomponentBuilder
      extends ReceiverModule_ContirubuteRealTimeCLicksWidgetReceiver$app_release
              .RealTimeCLicksWidgetSubcomponent
              .Builder {
    private RealTimeCLicksWidget seedInstance;

    @Override
    public ReceiverModule_ContirubuteRealTimeCLicksWidgetReceiver$app_release
            .RealTimeCLicksWidgetSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(RealTimeCLicksWidget.class.getCanonicalName() + " must be set");
      }
      return new RealTimeCLicksWidgetSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RealTimeCLicksWidget widget) {
      this.seedInstance = Preconditions.checkNotNull(widget);
    }
  }

  /**
   * Keeps no providers; it only copies two component singletons into the widget.
   */
  private final class RealTimeCLicksWidgetSubcomponentImpl
      implements ReceiverModule_ContirubuteRealTimeCLicksWidgetReceiver$app_release
          .RealTimeCLicksWidgetSubcomponent {
    private RealTimeCLicksWidgetSubcomponentImpl(RealTimeCLicksWidgetSubcomponentBuilder builder) {
    }

    /**
     * The widget receives the data source and the widget storage. Both are component-level
     * instances, and the data source was itself built from this same widget storage provider.
     */
    private RealTimeCLicksWidget injectRealTimeCLicksWidget(RealTimeCLicksWidget instance) {
      RealTimeCLicksWidget_MembersInjector.injectDataSource(instance, dataSourceProvider.get());
      RealTimeCLicksWidget_MembersInjector.injectWidgetStorage(instance, widgetStorageProvider.get());
      return instance;
    }

    @Override
    public void inject(RealTimeCLicksWidget widget) {
      injectRealTimeCLicksWidget(widget);
    }
  }

  /**
   * Built on demand by the fragment dispatching injector of whichever activity hosts the fragment,
   * through the component-level builder provider.
   */
  private final class CustomProviderFragmentSubcomponentBuilder
      extends BindingModule_ConributeCustomProviderFragment.CustomProviderFragmentSubcomponent
          .Builder {
    private CustomProviderPresenterModule customProviderPresenterModule;

    private CustomProviderFragment seedInstance;

    @Override
    public BindingModule_ConributeCustomProviderFragment.CustomProviderFragmentSubcomponent build() {
      // A default CustomProviderPresenterModule is used when none was set.
      if (customProviderPresenterModule == null) {
        this.customProviderPresenterModule = new CustomProviderPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(CustomProviderFragment.class.getCanonicalName() + " must be set");
      }
      return new CustomProviderFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CustomProviderFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Supplies CustomProviderFragment with a presenter cached for this subcomponent.
   */
  private final class CustomProviderFragmentSubcomponentImpl
      implements BindingModule_ConributeCustomProviderFragment.CustomProviderFragmentSubcomponent {
    private Provider<CustomProviderFragment> seedInstanceProvider;

    private Provider<CustomProviderContract.Presenter> providePresenter$app_releaseProvider;

    private CustomProviderFragmentSubcomponentImpl(CustomProviderFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CustomProviderFragmentSubcomponentBuilder builder) {
      // Seed provider over the fragment given to the builder.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // Unlike the history fragments, this presenter factory also takes the context provider, for
      // five arguments in all: the module, seed, data source, scheduler and context.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              CustomProviderPresenterModule_ProvideCustomProviderPresenter$app_releaseFactory.create(
                  builder.customProviderPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider, contextProvider));
    }

    /**
     * Fragments get no nested injector from these subcomponents; only the presenter is set.
     */
    private CustomProviderFragment injectCustomProviderFragment(CustomProviderFragment instance) {
      CustomProviderFragment_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      return instance;
    }

    @Override
    public void inject(CustomProviderFragment fragment) {
      injectCustomProviderFragment(fragment);
    }
  }

  /**
   * Builder with the settings presenter module and the SettingsFragment seed.
   */
  private final class SettingsFragmentSubcomponentBuilder
      extends BindingModule_ConributeSettingsFragment.SettingsFragmentSubcomponent.Builder {
    private SettingsPresenterModule settingsPresenterModule;

    private SettingsFragment seedInstance;

    @Override
    public BindingModule_ConributeSettingsFragment.SettingsFragmentSubcomponent build() {
      // A default SettingsPresenterModule is used when none was set.
      if (settingsPresenterModule == null) {
        this.settingsPresenterModule = new SettingsPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new SettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Supplies SettingsFragment with a presenter cached for this subcomponent.
   */
  private final class SettingsFragmentSubcomponentImpl
      implements BindingModule_ConributeSettingsFragment.SettingsFragmentSubcomponent {
    private Provider<SettingsFragment> seedInstanceProvider;

    private Provider<SettingsContract.Presenter> providePresenter$app_releaseProvider;

    private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SettingsFragmentSubcomponentBuilder builder) {
      // Seed provider over the SettingsFragment given to the builder.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // Like the custom-provider fragment, this factory also receives the context provider
      // alongside the data source and scheduler.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              SettingsPresenterModule_ProvideSettingsPresenter$app_releaseFactory.create(
                  builder.settingsPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider, contextProvider));
    }

    /**
     * Only the presenter is set, through SettingsFragment's own member injector.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      return instance;
    }

    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }
  }

  /**
   * Builder with the Bitly history presenter module and the fragment seed.
   */
  private final class BitlyHistoryFragmentSubcomponentBuilder
      extends BindingModule_ContributeBitlyHistoryFragment$app_release.BitlyHistoryFragmentSubcomponent
          .Builder {
    private BitlyHistoryPresenterModule bitlyHistoryPresenterModule;

    private BitlyHistoryFragment seedInstance;

    @Override
    public BindingModule_ContributeBitlyHistoryFragment$app_release.BitlyHistoryFragmentSubcomponent
        build() {
      // A default BitlyHistoryPresenterModule is used when none was set.
      if (bitlyHistoryPresenterModule == null) {
        this.bitlyHistoryPresenterModule = new BitlyHistoryPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(BitlyHistoryFragment.class.getCanonicalName() + " must be set");
      }
      return new BitlyHistoryFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BitlyHistoryFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Supplies BitlyHistoryFragment with a cached presenter.
   */
  private final class BitlyHistoryFragmentSubcomponentImpl
      implements BindingModule_ContributeBitlyHistoryFragment$app_release
          .BitlyHistoryFragmentSubcomponent {
    private Provider<BitlyHistoryFragment> seedInstanceProvider;

    private Provider<BitlyHistoryContract.Presenter> providePresenter$app_releaseProvider;

    private BitlyHistoryFragmentSubcomponentImpl(BitlyHistoryFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final BitlyHistoryFragmentSubcomponentBuilder builder) {
      // Seed provider over the BitlyHistoryFragment given to the builder.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // Four factory arguments: the module, the seed, the data source and the scheduler; no
      // context, unlike the settings and custom-provider fragments.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              BitlyHistoryPresenterModule_ProvideBitlyHistoryPresenter$app_releaseFactory.create(
                  builder.bitlyHistoryPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider));
    }

    /**
     * The three history fragments all receive their presenter through the shared base-fragment
     * injector, each with its own presenter type.
     */
    private BitlyHistoryFragment injectBitlyHistoryFragment(BitlyHistoryFragment instance) {
      BaseHistoryFragment_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      return instance;
    }

    @Override
    public void inject(BitlyHistoryFragment fragment) {
      injectBitlyHistoryFragment(fragment);
    }
  }

  /**
   * Builder with the Google history presenter module and the fragment seed.
   */
  private final class GoogleHistoryFragmentSubcomponentBuilder
      extends BindingModule_ContributeGoogleHistoryFragment$app_release.GoogleHistoryFragmentSubcomponent
          .Builder {
    private GoogleHistoryPresenterModule googleHistoryPresenterModule;

    private GoogleHistoryFragment seedInstance;

    @Override
    public BindingModule_ContributeGoogleHistoryFragment$app_release.GoogleHistoryFragmentSubcomponent
        build() {
      // A default GoogleHistoryPresenterModule is used when none was set.
      if (googleHistoryPresenterModule == null) {
        this.googleHistoryPresenterModule = new GoogleHistoryPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(GoogleHistoryFragment.class.getCanonicalName() + " must be set");
      }
      return new GoogleHistoryFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GoogleHistoryFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Supplies GoogleHistoryFragment with a cached presenter.
   */
  private final class GoogleHistoryFragmentSubcomponentImpl
      implements BindingModule_ContributeGoogleHistoryFragment$app_release
          .GoogleHistoryFragmentSubcomponent {
    private Provider<GoogleHistoryFragment> seedInstanceProvider;

    private Provider<GoogleHistoryContract.Presenter> providePresenter$app_releaseProvider;

    private GoogleHistoryFragmentSubcomponentImpl(GoogleHistoryFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final GoogleHistoryFragmentSubcomponentBuilder builder) {
      // Seed provider over the GoogleHistoryFragment given to the builder.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // The presenter is cached per subcomponent and built from the seed, the data source and the
      // scheduler.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              GoogleHistoryPresenterModule_ProvideGoogleHistoryPresenter$app_releaseFactory.create(
                  builder.googleHistoryPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider));
    }

    /**
     * Set through the shared base-fragment injector, like the other two history fragments.
     */
    private GoogleHistoryFragment injectGoogleHistoryFragment(GoogleHistoryFragment instance) {
      BaseHistoryFragment_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      return instance;
    }

    @Override
    public void inject(GoogleHistoryFragment fragment) {
      injectGoogleHistoryFragment(fragment);
    }
  }

  /**
   * Builder with the local history presenter module and the fragment seed.
   */
  private final class LocalHistoryFragmentSubcomponentBuilder
      extends BindingModule_ContributeLocalHistoryFragment$app_release.LocalHistoryFragmentSubcomponent
          .Builder {
    private LocalHistoryPresenterModule localHistoryPresenterModule;

    private LocalHistoryFragment seedInstance;

    @Override
    public BindingModule_ContributeLocalHistoryFragment$app_release.LocalHistoryFragmentSubcomponent
        build() {
      // A default LocalHistoryPresenterModule is used when none was set.
      if (localHistoryPresenterModule == null) {
        this.localHistoryPresenterModule = new LocalHistoryPresenterModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(LocalHistoryFragment.class.getCanonicalName() + " must be set");
      }
      return new LocalHistoryFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LocalHistoryFragment fragment) {
      this.seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Supplies LocalHistoryFragment with a cached presenter.
   */
  private final class LocalHistoryFragmentSubcomponentImpl
      implements BindingModule_ContributeLocalHistoryFragment$app_release
          .LocalHistoryFragmentSubcomponent {
    private Provider<LocalHistoryFragment> seedInstanceProvider;

    private Provider<LocalHistoryContract.Presenter> providePresenter$app_releaseProvider;

    private LocalHistoryFragmentSubcomponentImpl(LocalHistoryFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LocalHistoryFragmentSubcomponentBuilder builder) {
      // Seed provider over the LocalHistoryFragment given to the builder.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // The presenter is cached per subcomponent, so reattaching a new LocalHistoryFragment
      // instance produces a new subcomponent and a new presenter.
      this.providePresenter$app_releaseProvider =
          DoubleCheck.provider(
              LocalHistoryPresenterModule_ProvideLocalHistoryPresenter$app_releaseFactory.create(
                  builder.localHistoryPresenterModule, (Provider) seedInstanceProvider, dataSourceProvider, schedulerProvider));
    }

    /**
     * Set through the shared base-fragment injector, like the Bitly and Google history fragments.
     */
    private LocalHistoryFragment injectLocalHistoryFragment(LocalHistoryFragment instance) {
      BaseHistoryFragment_MembersInjector.injectPresenter(instance, providePresenter$app_releaseProvider.get());
      return instance;
    }

    @Override
    public void inject(LocalHistoryFragment fragment) {
      injectLocalHistoryFragment(fragment);
    }
  }
}
