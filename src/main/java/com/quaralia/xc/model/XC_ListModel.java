/*
 * Plain holder for one list entry's fields, with no behaviour; each field is public and starts
 * null.
 */
package com.quaralia.xc.model;

import java.util.List;

public class XC_ListModel {

	public String infoDate;
	public String infoType;

	public String infoID;
	public String title;
	public String url;
	public String videoUrl;
	public String videoTime;

	public List<String> imgGuidList;
	public List<String> imgUrlList;
	public String keyWord;
}
