// Stand-in for the Facebook Audience Network SDK: Ad, what every listener callback names.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad.
 */
public interface Ad {
}
