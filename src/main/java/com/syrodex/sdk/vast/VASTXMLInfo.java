package com.syrodex.sdk.vast;

import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.InLine;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VideoClicks;
import com.syrodex.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds what was parsed from the VAST XML. Serializing it writes the lists too, so every
 * Impression, VideoClicks, TrackingEvents and InLine stored here must be serializable or writing
 * fails.
 */
public class VASTXMLInfo implements Serializable {
	private final String tag = "VASTXMLInfo";
	private List<Impression> impressions;
	private List<VideoClicks> videoClicks;
	private List<TrackingEvents> trackingEvents;
	private int wrapperRedirectCount;
	private InLine inLine;
	/**
	 * Width and height stay 0 until they are set.
	 */
	private int adHeight;
	private int adWidth;
	
	/**
	 * The lists are created here and never reassigned, so the getters never return null; an ad
	 * with no entries yields empty lists.
	 */
	public VASTXMLInfo(){
		this.impressions = new ArrayList<Impression>();
		this.videoClicks = new ArrayList<VideoClicks>();
		this.trackingEvents = new ArrayList<TrackingEvents>();
		
	}
	/**
	 * @return the adHeight
	 */
	public int getAdHeight() {
		return adHeight;
	}
	/**
	 * @param adHeight the adHeight to set
	 */
	public void setAdHeight(int adHeight) {
		this.adHeight = adHeight;
	}
	/**
	 * @return the adWidth
	 */
	public int getAdWidth() {
		return adWidth;
	}
	/**
	 * @param adWidth the adWidth to set
	 */
	public void setAdWidth(int adWidth) {
		this.adWidth = adWidth;
	}
	/**
	 * This method is used to get impressions
	 * @return The list of {@link Impression} objects
	 */
	public List<Impression> getImpressions() {
		// Returns the live list, not a copy, so changes made by callers show up here.
		return impressions;
	}
	/**
	  * addImpressions adds impressions for Linear Ad from VAST XML
	  * 
	  * @param impressionTrackers impressions tracker
	  */
	void addImpressions(List<Impression> impressionTrackers){
		if (impressionTrackers != null) {
			impressions.addAll(impressionTrackers);
		} 
		else {
			if (Logger.isDebugEnabled()) {
				Logger.debug(tag, "adRequestStatus", "impressionTrackers cannot be null");
			}
		} 
		
	}
	/**
	 * This method is used to get list of video clicks
	 * @return The list of {@link VideoClicks} objects
	 */
	public List<VideoClicks> getVideoClicks() {
		return videoClicks;
	}
	/**
	 * addVideoClicks adds video click tracking & video clicks url for Linear Ad from VAST XML
	 * @param videoClick  the video clicks to add
	 */
	void addVideoClicks(VideoClicks videoClick){
		
		if(videoClick!=null){
		    this.videoClicks.add(videoClick);
		}
		else{
			if (Logger.isDebugEnabled()) {
				Logger.debug(tag, "adRequestStatus", "LinearVideoClick cannot be null");
			}
		}
	}
	
	/**
	 * This method is used to get list of tracking events
	 * @return The list of {@link TrackingEvents} objects
	 */
	public List<TrackingEvents> getTrackingEvents() {
		return trackingEvents;
	}
	
	/**
	 * addTrackingEvents adds tracking events for Linear Ad from VAST XML.
	 * 
	 * @param linearTrackingEvents the tracking events to add
	 */
	void addTrackingEvents(TrackingEvents linearTrackingEvents){
		if (linearTrackingEvents != null) {
			trackingEvents.add(linearTrackingEvents);
		} 
		else {
			if (Logger.isDebugEnabled()) {
				Logger.debug(tag, "adRequestStatus", "linearTrackingEvents cannot be null");
			}
		} 
	}
	/**
	 * This method is used to get inline object.
	 * @return An object of {@link InLine} class
	 */
	public InLine getInLine() {
		return inLine;
	}
	/**
	 * Set inline object to VASTXMLInfo object.
	 * @param inLine {@link InLine} object to set
	 */
	void setInLine(InLine inLine) {
		this.inLine = inLine;
	}
	/**
	 * This method is used to get wrapper redirections happen
	 * @return wrapper redirection count
	 */
	public int getWrapperRedirectCount() {
		return wrapperRedirectCount;
	}
	/**
	 * This method is used to set wrapper redirection count to VASTXMLInfo object.
	 * @param wrapperRedirectCount wrapper redirection count
	 */
	void setWrapperRedirectCount(int wrapperRedirectCount) {
		this.wrapperRedirectCount = wrapperRedirectCount;
	} 

}
