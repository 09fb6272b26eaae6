/* Stand-in for XBanner's LocalImageInfo: an item shown from a drawable resource. */
package com.stx.xhb.xbanner.entity;

public class LocalImageInfo implements BaseBannerInfo {
    private final int bannerRes;

    public LocalImageInfo(int bannerRes) {
        this.bannerRes = bannerRes;
    }

    @Override
    public Object getXBannerUrl() {
        return bannerRes;
    }
}
