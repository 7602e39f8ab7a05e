package com.appodeal.ads.adapters.unityads;

/**
 * Owns Unity Ads ads; UnityadsNetwork keeps it registered from a request until it is
 * unregistered.
 */
public interface UnityadsAdHolder {
}
