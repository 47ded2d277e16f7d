/*
 * Reasons passed to Downloader.ICallback.onFail when a download stops.
 */
package com.valtaza.downloader;

public enum FailCause
{
    URL_EMPTY, NETWORK, HTTP_STATUS, STORAGE
}
