/*
 * Bus event carrying a source url, a destination url and an integer progress value.
 */
package org.norlalio.volunteer.eventbus;

public class DownloadOverEvent extends RxBusEvent
{
	public String fromUrl;
	public String toUrl;
	public int progress;
	
	public DownloadOverEvent(String fromUrl, String toUrl, int progress)
	{
		super();
		this.fromUrl = fromUrl;
		this.toUrl = toUrl;
		this.progress = progress;
	}
	
}
