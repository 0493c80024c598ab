/*
 * Editor overlay for one station: populate builds five label and text-field pairs followed by a
 * save button whose StationSaveClickListener writes the fields back. With a station given, the
 * fields start from its values; with null, they start from fixed sample values and saving creates
 * a new favorite. suspend hides the soft keyboard when BralaVioDataSourceView pops the overlay
 * without animation.
 */
package com.melririx.ui.view.datasource.bralavio;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.BralaVioStation;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.Pausable;

public class CustomBralaVioStationDialog extends LinearLayout implements Pausable {
	public CustomBralaVioStationDialog(Context context) {
		super(context);
	}
	
	@Override
	public void suspend() {
		// Uses this view's window token, so it acts on the keyboard of the window the dialog is
		// attached to.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public void populate(BralaVioStation station, BralaVioDataSource dataSource, BralaVioDataSourceView bralaVioDataSourceView) {
		setBackgroundColor(Color.BLACK);
		setOrientation(LinearLayout.VERTICAL);
		addLabel(this, ResourceIds.StringRes.StationName);
		// Each field falls back to its fixed sample value only when station is null, not when that
		// one station field is empty.
		String name = station != null ? station.getTitle() : "Bob Marley Radio (radionomy)";
		EditText nameEdit = addEditText(this, name);
		addLabel(this, ResourceIds.StringRes.StationArtwork);
		String imgUrl = station != null ? station.getArtwork() : "http://i.radionomy.com/documents/radio/20110312221433-logo_bob.72x72.jpg";
		// Only the artwork value is turned from null into an empty string; the other values reach
		// setText as they are.
		if (imgUrl == null) {
			imgUrl = "";
		}
		EditText imgEdit = addEditText(this, imgUrl);
		addLabel(this, ResourceIds.StringRes.StationStream);
		String streamUrl = station != null ? station.getUrl() : "http://listen.radionomy.com/bob-marley.m3u";
		EditText streamEdit = addEditText(this, streamUrl);
		addLabel(this, ResourceIds.StringRes.StationGenre);
		String genre = station != null ? station.getGenre() : "Reggae";
		EditText genreEdit = addEditText(this, genre);
		addLabel(this, ResourceIds.StringRes.StationCountry);
		String country = station != null ? station.getCountry() : "Germany";
		EditText countryEdit = addEditText(this, country);
		
		// A 1 by 20 pixel empty view adds space above the save button.
		addView(new View(getContext()), new LayoutParams(1, 20));
		Button btn = new Button(getContext());
		btn.setText(getContext().getString(ResourceIds.StringRes.saveStation));
		addView(btn, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// The listener keeps the original station, possibly null, and all five edit fields, so the
		// texts are read when the button is clicked.
		btn.setOnClickListener(new StationSaveClickListener(this, station, dataSource, nameEdit, imgEdit, streamEdit, genreEdit, countryEdit, bralaVioDataSourceView));
	}
	
	private EditText addEditText(LinearLayout parent, String name) {
		EditText nameEdit = new EditText(getContext());
		// White text so it shows on the black background set in populate.
		nameEdit.setTextColor(Color.WHITE);
		nameEdit.setText(name);
		parent.addView(nameEdit, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return nameEdit;
	}
	
	private TextView addLabel(LinearLayout parent, int labelResId) {
		TextView name = new TextView(getContext());
		// Same label colour as the loading text in BralaVioDataSourceView.
		name.setTextColor(0xFFFF8800);
		name.setText(getContext().getString(labelResId));
		parent.addView(name, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return name;
	}
}
