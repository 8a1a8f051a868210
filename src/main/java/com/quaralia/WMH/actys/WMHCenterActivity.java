package com.quaralia.WMH.actys;

import com.quaralia.webloader.BaseWebLoader;

/**
 * 个人中心: a web page screen with the same extras as BaseWebLoader.
 */
public class WMHCenterActivity extends BaseWebLoader {
}
