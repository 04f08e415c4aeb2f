/*
 * Holds one page of the app config as ParseAppConfigAsyncTask.parse fills it: the tag's attributes
 * through the setters, and the page's child tags appended to the public lists.
 */
package com.wellario.seattleclouds;

import com.wellario.feedback.FeedbackField;
import com.wellario.feedback.LocationModel;
import com.wellario.seattleclouds.mosaic.MosaicImage;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the app config; its type decides which screen shows it. Ad types: 0 none, 1 AdMob,
 * 2 SOMA.
 */
public class Page {
	/**
	 * Kept as written, so it may still carry a query such as "?lat=47.6&long=-122.3"; the parser
	 * keys its page map by the part before "?".
	 */
	private String pageid;
	private String pagetype;
	private String headerimage;
	private String sendtoaddress;
	private String submitbutton;
	private String confirmmessage;
	/**
	 * In the location finder tests, "list" leads to LocationsListActivity and "map" to
	 * MultiMapActivity.
	 */
	private String resultType;
	/**
	 * False unless the attribute reads "true" in any case, since the parser uses
	 * Boolean.parseBoolean.
	 */
	private boolean showLocationPicker;
	/**
	 * 0 when the attribute is absent.
	 */
	private int topAdType;
	private int bottomAdType;
	/**
	 * The lists start empty and are not replaced here, so the parser appends to them directly, and
	 * a page with no child tags has empty lists rather than null.
	 */
	public List<MosaicImage> mosaicImages = new ArrayList<MosaicImage>();
	public List<FeedbackField> fields = new ArrayList<FeedbackField>();
	public List<LocationModel> locationsArray = new ArrayList<LocationModel>();
	/**
	 * A login page's accounts.
	 */
	public List<Account> accounts = new ArrayList<Account>();

	/**
	 * Built from an account tag; each field is that attribute's value, or null when it is absent.
	 */
	public static class Account {
		public String loginName;
		public String password;
		public String redirect;
	}

	public String getPageid() {
		return pageid;
	}

	public void setPageid(String pageid) {
		this.pageid = pageid;
	}

	public String getPagetype() {
		return pagetype;
	}

	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}

	public String getHeaderimage() {
		return headerimage;
	}

	public void setHeaderimage(String headerimage) {
		this.headerimage = headerimage;
	}

	public String getSendtoaddress() {
		return sendtoaddress;
	}

	public void setSendtoaddress(String sendtoaddress) {
		this.sendtoaddress = sendtoaddress;
	}

	public String getSubmitbutton() {
		return submitbutton;
	}

	public void setSubmitbutton(String submitbutton) {
		this.submitbutton = submitbutton;
	}

	public String getConfirmmessage() {
		return confirmmessage;
	}

	public void setConfirmmessage(String confirmmessage) {
		this.confirmmessage = confirmmessage;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public boolean isShowLocationPicker() {
		return showLocationPicker;
	}

	public void setShowLocationPicker(boolean showLocationPicker) {
		this.showLocationPicker = showLocationPicker;
	}

	public int getTopAdType() {
		return topAdType;
	}

	public void setTopAdType(int topAdType) {
		this.topAdType = topAdType;
	}

	public int getBottomAdType() {
		return bottomAdType;
	}

	public void setBottomAdType(int bottomAdType) {
		this.bottomAdType = bottomAdType;
	}
}
