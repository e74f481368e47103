/*
 * Supplies the app-wide object graph to Dagger: the application context, one shared OkHttpClient,
 * one Retrofit service per remote API, Android system managers, a scheduler provider, widget
 * storage, and the Repository that combines these as the DataSource. Every provider is marked
 * @Singleton, so within one component each object is built once and then reused. All Retrofit
 * providers take the shared OkHttpClient, so their requests pass through the same interceptor.
 * provideDataSource depends on most of the other bindings, so Dagger resolves them first.
 */
package com.kizitonwose.urlmanager.di

import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.Context
import com.kizitonwose.urlmanager.clipboardManager
import com.kizitonwose.urlmanager.data.source.DataSource
import com.kizitonwose.urlmanager.data.source.Repository
import com.kizitonwose.urlmanager.data.source.WidgetStorage
import com.kizitonwose.urlmanager.data.source.local.LinkDatabase
import com.kizitonwose.urlmanager.data.source.remote.BitlyApiService
import com.kizitonwose.urlmanager.data.source.remote.EnumRetrofitConverterFactory
import com.kizitonwose.urlmanager.data.source.remote.GdApiService
import com.kizitonwose.urlmanager.data.source.remote.GoogleApiService
import com.kizitonwose.urlmanager.data.source.remote.ServiceHost
import com.kizitonwose.urlmanager.data.source.remote.WotApiService
import com.kizitonwose.urlmanager.data.source.remote.YourlsApiService
import com.kizitonwose.urlmanager.notificationManager
import com.kizitonwose.urlmanager.utils.BaseSchedulerProvider
import com.kizitonwose.urlmanager.utils.SchedulerProvider
import com.kizitonwose.urlmanager.utils.ShortLinkGenerator
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    /**
     * Hands out the Application itself, so any Context injected from this module lives as long as
     * the app rather than an activity.
     */
    @Provides
    @Singleton
    fun provideContext(): Context {
        return application
    }

    /**
     * Builds the Repository from the link DAO of LinkDatabase plus every remote service, the
     * generator and the widget objects; the arguments must match the Repository constructor's
     * order.
     */
    @Provides
    @Singleton
    fun provideDataSource(context: Context, googleApiService: GoogleApiService,
                          bitlyApiService: BitlyApiService, isGdApiService: GdApiService,
                          vGdApiService: GdApiService, yourlsApiService: YourlsApiService,
                          wotApiService: WotApiService, generator: ShortLinkGenerator,
                          widgetManager: AppWidgetManager,
                          widgetStorage: WidgetStorage): DataSource {
        val linkDao = LinkDatabase.getInstance(context).linkDao
        return Repository(context, linkDao, googleApiService, bitlyApiService,
                isGdApiService, vGdApiService, yourlsApiService, wotApiService,
                generator, widgetManager, widgetStorage)
    }

    @Provides
    @Singleton
    fun provideGoogleApiService(okHttpClient: OkHttpClient): GoogleApiService {
        // Gson parses JSON bodies, and the RxJava2 adapter lets service methods return Rx types
        // instead of Call.
        return Retrofit.Builder()
                .baseUrl(googleApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(GoogleApiService::class.java)
    }

    /**
     * One client is shared by every Retrofit service below, so they all use its connection pool
     * and settings, and all go to the stand-in server when ServiceHost is set.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(context: Context): OkHttpClient {
        // Added as an application interceptor, it sees each request from every service built with
        // this client before the request is sent.
        return OkHttpClient.Builder()
                .addInterceptor(ServiceHost.interceptor)
                .build()
    }

    @Provides
    @Singleton
    fun provideAppWidgetManager(context: Context): AppWidgetManager {
        // Used by the Repository together with WidgetStorage.
        return AppWidgetManager.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideBitlyApiService(okHttpClient: OkHttpClient): BitlyApiService {
        // Retrofit asks converter factories in the order they were added, so the scalars factory
        // comes first and handles String and primitive bodies as plain text before Gson, which
        // accepts any type, is asked.
        return Retrofit.Builder()
                .baseUrl(bitlyBaseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(EnumRetrofitConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(BitlyApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideSchedulerProvider(): BaseSchedulerProvider {
        // Reuses SchedulerProvider's shared instance instead of creating one here.
        return SchedulerProvider.getInstance()
    }

    @Provides
    @Singleton
    fun provideWidgetStorage(context: Context): WidgetStorage {
        // Data is kept in the private "widget_data" preferences file, which no other app can read.
        val prefs = context.getSharedPreferences("widget_data", Context.MODE_PRIVATE)
        return WidgetStorage(prefs)
    }

    @Provides
    @Singleton
    fun provideIsGdApiService(okHttpClient: OkHttpClient): GdApiService {
        // The is.gd and v.gd providers build the same GdApiService interface and differ only in
        // their base URL.
        return Retrofit.Builder()
                .baseUrl(isGdBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(GdApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideShortLinkGenerator(): ShortLinkGenerator {
        // Holds no injected dependencies, so it is constructed directly.
        return ShortLinkGenerator()
    }

    @Provides
    @Singleton
    fun provideNotificationManager(context: Context): NotificationManager = context.notificationManager()

    @Provides
    @Singleton
    fun provideVGdApiService(okHttpClient: OkHttpClient): GdApiService {
        // Same setup as provideIsGdApiService, but the requests go to the v.gd host.
        return Retrofit.Builder()
                .baseUrl(vGdBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(GdApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideClipboardManager(context: Context): ClipboardManager = context.clipboardManager()

    @Provides
    @Singleton
    fun provideWotApiService(okHttpClient: OkHttpClient): WotApiService {
        // Requests use this base URL, which includes the 0.4 path segment.
        return Retrofit.Builder()
                .baseUrl(wotBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(WotApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideYourlsApiService(okHttpClient: OkHttpClient): YourlsApiService {
        // Relative endpoint paths in YourlsApiService resolve against yourlsBaseUrl.
        return Retrofit.Builder()
                .baseUrl(yourlsBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(YourlsApiService::class.java)
    }

    companion object {
        private val googleApiBaseUrl = "https://www.googleapis.com/urlshortener/v1/"
        private val bitlyBaseUrl = "https://api-ssl.bitly.com/"
        private val isGdBaseUrl = "https://is.gd/"
        private val vGdBaseUrl = "https://v.gd/"
        private val wotBaseUrl = "http://api.mywot.com/0.4/"
        private val yourlsBaseUrl = "https://your-domain.com/"
    }
}
