/* Stand-in for XBanner's item type: see com.stx.xhb.xbanner.XBanner. */
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();
}
