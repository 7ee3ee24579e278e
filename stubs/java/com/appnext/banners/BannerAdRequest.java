/* Stand-in for the appnext banner request (an ad service, not served here): carries nothing. */
package com.appnext.banners;

public class BannerAdRequest {
}
