package com.telsarel.moreapp;

/**
 * One app of the more-app config.
 */
class MoreAppData {

	String name;
	String intro;
	String iconUrl;
	String packageName;
	String url;
}
