package com.quaralia.WMH.model;

/** The text fields of a search record. */
public class CommonSearchModel {
	public String infoID;
	public String title;
	public String infoDate;
	public String url;
}
