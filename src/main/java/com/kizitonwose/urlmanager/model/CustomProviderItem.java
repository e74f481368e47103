/*
 * Serializable settings for a user-defined shortening provider: its name and type, the endpoint
 * URL, a YOURLS API key, request method, POST parameters, a code for the returned data, and a key
 * for the short URL. Only the name-through-key fields travel through serialization. creationDate
 * and providerId are passed in but stay local, so they must be restored after reading back. Every
 * field has a plain getter and setter.
 */
package com.kizitonwose.urlmanager.model;

import java.io.Serializable;

public class CustomProviderItem implements Serializable {


    private String providerName;
    /**
     * Plain int code; the values it may take are defined by code that reads it, as with
     * requestMethod and returnedData.
     */
    private int providerType;
    private String endpointUrl;
    private String yourlsApiKey;
    private int requestMethod;
    private String postParameters;
    private int returnedData;
    private String shortUrlKey;

    /**
     * creationDate and providerId are transient, so they are not serialized. After deserialization
     * they are null and 0, and must be set again with the setters.
     */
    private transient String creationDate;
    private transient int providerId;

    /**
     * Stores all ten values as given, with no checks; null strings are kept as null.
     */
    public CustomProviderItem(String providerName, int providerType, String endpointUrl, String yourlsApiKey, int requestMethod, String postParameters, int returnedData, String shortUrlKey, String creationDate, int providerId) {

        this.providerName = providerName;
        this.providerType = providerType;
        this.endpointUrl = endpointUrl;
        this.yourlsApiKey = yourlsApiKey;
        this.requestMethod = requestMethod;
        this.postParameters = postParameters;
        this.returnedData = returnedData;
        this.shortUrlKey = shortUrlKey;
        this.creationDate = creationDate;
        this.providerId = providerId;

    }

    /**
     * Leaves every field at null or 0 so it can be filled through the setters.
     */
    public CustomProviderItem() {

    }


    public String getCreationDate() {
        return creationDate;
    }

    public String getEndpointUrl() {
        return endpointUrl;
    }

    public int getProviderId() {
        return providerId;
    }

    public String getPostParameters() {
        return postParameters;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getProviderType() {
        return providerType;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public int getReturnedData() {
        return returnedData;
    }

    public String getShortUrlKey() {
        return shortUrlKey;
    }

    public String getYourlsApiKey() {
        return yourlsApiKey;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setPostParameters(String postParameters) {
        this.postParameters = postParameters;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setProviderType(int providerType) {
        this.providerType = providerType;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setReturnedData(int returnedData) {
        this.returnedData = returnedData;
    }

    public void setShortUrlKey(String shortUrlKey) {
        this.shortUrlKey = shortUrlKey;
    }

    public void setYourlsApiKey(String yourlsApiKey) {
        this.yourlsApiKey = yourlsApiKey;
    }

}
