/*
 * Holds the app's parsed configuration: free-form string properties, template and page-transition
 * settings, ad network ids, a sent-page id and the pages keyed by id. Callers read it through the
 * getters; the tab screen looks up pages by keys such as "tab1.html" and properties by keys such
 * as "tab1icon".
 */
package com.wellario.seattleclouds;

import java.util.HashMap;
import java.util.Map;

public class MyAppConfig {
    public static final String DEFAULT_ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
    public static final int DEFAULT_SOMA_PUBLISHER_ID = 0;
    public static final int DEFAULT_SOMA_AD_SPACE_ID = 0;

	/**
	 * Starts as an empty map, so lookups return null instead of failing before setProps runs;
	 * setProps stores the given map itself, so later changes to it show here.
	 */
	private Map<String, String> props = new HashMap<String, String>();
	private String templateId;
	private String defaultPageTransition;
    /**
     * The ad ids hold the DEFAULT_ constants until a setter replaces them.
     */
    private String adMobPublisherId = DEFAULT_ADMOB_PUBLISHER_ID;
    private int somaPublisherId = DEFAULT_SOMA_PUBLISHER_ID;
    private int somaAdSpaceId = DEFAULT_SOMA_AD_SPACE_ID;
	private String sentPageId;
	/**
	 * Keyed by page id; getPages returns this live map, so callers read and change it directly.
	 */
	private Map<String, Page> pages = new HashMap<String, Page>();
	
	public Map<String, String> getProps() {
		return props;
	}
	
	public void setProps(Map<String, String> props) {
		this.props = props;
	}
	
	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getDefaultPageTransition() {
		return defaultPageTransition;
	}
	
	public void setDefaultPageTransition(String defaultPageTransition) {
		this.defaultPageTransition = defaultPageTransition;
	}
	
	public String getAdMobPublisherId() {
		return adMobPublisherId;
	}
	
	public void setAdMobPublisherId(String publisherId) {
		this.adMobPublisherId = publisherId;
	}
	
	public int getSomaPublisherId() {
		return somaPublisherId;
	}

	public void setSomaPublisherId(int somaPublisherId) {
		this.somaPublisherId = somaPublisherId;
	}

	public int getSomaAdSpaceId() {
		return somaAdSpaceId;
	}

	public void setSomaAdSpaceId(int somaAdSpaceId) {
		this.somaAdSpaceId = somaAdSpaceId;
	}
	
	public String getSentPageId() {
		return sentPageId;
	}
	public void setSentPageId(String sentPageId) {
		this.sentPageId = sentPageId;
	}
	public Map<String, Page> getPages() {
		return pages;
	}
	public void setPages(HashMap<String, Page> pages) {
		this.pages = pages;
	}
}
