/*
 * Declares the storage operations behind saved links, Google and Bitly hidden links, and YOURLS
 * providers. Reads return RxJava Singles of lists, while inserts, updates and deletes return
 * nothing, so callers get no row count or success signal. Only links have a delete-all operation;
 * the other kinds are removed one object at a time.
 */
package com.kizitonwose.urlmanager.data.source.local;

import com.kizitonwose.urlmanager.model.BitlyHiddenLink;
import com.kizitonwose.urlmanager.model.GoogleHiddenLink;
import com.kizitonwose.urlmanager.model.Link;
import com.kizitonwose.urlmanager.model.YourlsProvider;

import io.reactivex.Single;

import java.util.List;

/**
 * Data access object
 */

public interface LinkDao {

    Single<List<Link>> getAllLinks();

    void insertLink(Link link);

    void deleteLink(Link link);

    void insertGoogleHiddenLink(GoogleHiddenLink google);

    Single<List<GoogleHiddenLink>> getGoogleHiddenLinks();

    void deleteGoogleHiddenLink(GoogleHiddenLink googleHiddenLink);

    void insertBitlyHiddenLink(BitlyHiddenLink bitlyHiddenLink);

    Single<List<BitlyHiddenLink>> getBitlyHiddenLinks();

    void insertYourlsProvider(YourlsProvider model);

    Single<List<YourlsProvider>> getYourlsProviders();

    void updateYourlsProvider(YourlsProvider model);

    void updateLink(Link link);

    void deleteAllLinks();

    void deleteBitlyHiddenLink(BitlyHiddenLink bitlyHiddenLink);

    void deleteYourlsProvider(YourlsProvider provider);

}
