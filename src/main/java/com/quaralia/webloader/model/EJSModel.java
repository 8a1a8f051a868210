/*
 * Page options shared by BaseWebLoader and EJSFragment; navigation, back button and loading
 * default on.
 */
package com.quaralia.webloader.model;

/**
 * 网页容器的页面设置
 */
public class EJSModel {
	public String pageUrl, pageTitle, customAPIPath, nbRightText, nbRightImage;
	public boolean showNavigation = true, showBackButton = true, showSearchBar, showLoadProgress = true,
			autoHideLoading = true;
}
