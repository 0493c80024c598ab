/*
 * Saves the station editor: on click it copies the five text fields into a station, hides the
 * keyboard and closes the editor overlay. When the editor was opened without a station, a new one
 * is created and added to the favorites before its fields are filled.
 */
package com.melririx.ui.view.datasource.bralavio;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melririx.player.xml.parser.ParserElementLoader;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.BralaVioStation;

class StationSaveClickListener implements View.OnClickListener {
	final CustomBralaVioStationDialog dialog;
	private final BralaVioStation station;
	private final BralaVioDataSource dataSource;
	private final EditText nameText;
	private final EditText logoText;
	private final EditText streamText;
	private final EditText genreText;
	private final EditText countryText;
	private final BralaVioDataSourceView view;
	
	StationSaveClickListener(CustomBralaVioStationDialog dialog, BralaVioStation station,
			BralaVioDataSource dataSource, EditText nameText,
			EditText logoText, EditText streamText, EditText genreText,
			EditText countryText, BralaVioDataSourceView view) {
		this.dialog = dialog;
		this.station = station;
		this.dataSource = dataSource;
		this.nameText = nameText;
		this.logoText = logoText;
		this.streamText = streamText;
		this.genreText = genreText;
		this.countryText = countryText;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		BralaVioStation stn = station;
		if (stn == null) {
			// Added to favorites before the fields are set, so the list holds the same object that
			// is filled in below.
			stn = ParserElementLoader.createBralaVioStation(dataSource);
			dataSource.addFavorite(stn);
		}
		stn.setTitle(nameText.getText().toString());
		stn.setArtwork(logoText.getText().toString());
		stn.setUrl(streamText.getText().toString());
		stn.setGenre(genreText.getText().toString());
		stn.setCountry(countryText.getText().toString());
		InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the clicked button's window token to close the keyboard.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Animated pop; when this was the last overlay, the view refreshes its header and list.
		view.popView(true);
	}
}
