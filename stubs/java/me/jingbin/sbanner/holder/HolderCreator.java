package me.jingbin.sbanner.holder;

/**
 * Stand-in for the SBanner library's holder factory (me.jingbin.sbanner, not served by any
 * registry here).
 */
public interface HolderCreator<VH extends SBannerViewHolder> {

    VH createViewHolder();
}
