/*
 * One category: the number used as cateNum and its display name.
 */
package com.quaralia.WMH.model;

public class CateModel
{
	public String cateNum;
	public String cateName;
}
