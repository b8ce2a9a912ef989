/*
 * An RxBusEvent subclass carrying a source URL, a destination URL and an integer progress, all
 * three set by its constructor.
 */
package com.valvabex.shenyang.rjshop.eventbus;

public class DownloadOverEvent extends RxBusEvent{
    public String fromUrl;
    public String toUrl;
    public int    progress;

    public DownloadOverEvent(String fromUrl, String toUrl, int progress) {
        this.fromUrl = fromUrl;
        this.toUrl = toUrl;
        this.progress = progress;
    }
}
