package com.kizitonwose.urlmanager.base;

/**
 * Basic structure shared by presenters.
 */

public interface BasePresenter {

    /** Starts the presenter */
    void start();

    /** Stops the presenter */
    void stop();
}
