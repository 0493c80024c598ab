package com.melririx.ui.view.datasource.bralavio;

/**
 * The station directory this app uses. Base URLs, key and IV are settings (system properties
 * melririx.bralavio.base, .baseBackup, .key, .iv: the key and IV in hex), which point at the
 * directory on this machine; the tab lists are paths on those bases.
 */
public class MelririxServerUrls implements BralaVioUrlProvider {

	public String getKey() {
		return System.getProperty("melririx.bralavio.key");
	}

	public String getIv() {
		return System.getProperty("melririx.bralavio.iv");
	}

	public String getBase() {
		return System.getProperty("melririx.bralavio.base");
	}

	public String getBaseBackup() {
		return System.getProperty("melririx.bralavio.baseBackup", getBase());
	}

	public String getStreamUrl() {
		return getBase() + "asp/browsexml/navXML.asp?dir=country";
	}

	public String getStreamBackupUrl() {
		return getBaseBackup() + "asp/browsexml/navXML.asp?dir=country";
	}

	public String getCategoryUrl() {
		return getBase() + "asp/browsexml/navXML.asp?dir=genre";
	}

	public String getCategoryBackupUrl() {
		return getBaseBackup() + "asp/browsexml/navXML.asp?dir=genre";
	}

	public String getRecentUrl() {
		return getBase() + "asp/browsexml/navXML.asp?dir=recent";
	}

	public String getRecentBackupUrl() {
		return getBaseBackup() + "asp/browsexml/navXML.asp?dir=recent";
	}
}
