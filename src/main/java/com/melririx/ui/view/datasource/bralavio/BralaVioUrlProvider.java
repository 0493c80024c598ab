package com.melririx.ui.view.datasource.bralavio;

/**
 * The station directory's key, IV and base URLs, and the lists the radio tabs start from, each
 * with a backup URL.
 */
public interface BralaVioUrlProvider {

	String getKey();

	String getIv();

	String getBase();

	String getBaseBackup();

	String getStreamUrl();

	String getStreamBackupUrl();

	String getCategoryUrl();

	String getCategoryBackupUrl();

	String getRecentUrl();

	String getRecentBackupUrl();
}
