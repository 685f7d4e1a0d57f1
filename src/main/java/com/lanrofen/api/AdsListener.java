package com.lanrofen.api;

/**
 * Listener of the ad screens.
 */
public interface AdsListener
{
}
