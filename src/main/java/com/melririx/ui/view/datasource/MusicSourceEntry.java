/*
 * A list row view for a music source, whose setters look up their child views by id on every call
 * and restyle them: title and description text and colors, two optional action buttons, and two
 * artwork image views. Artwork is shown in steps: resetArtwork cancels any fade, hides the primary
 * icon and shows the secondary one, then showPrimaryArtwork reveals the primary at once or
 * fadeInArtwork reveals it over 500 ms. A caller can tag the row with the object its artwork
 * stands for, and read a counter that starts at one after construction.
 */
package com.melririx.ui.view.datasource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.melririx.player.ui.resources.ResourceIds;

public class MusicSourceEntry extends FrameLayout {

	public MusicSourceEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The counter field has no initializer, so it is 0 when the constructor body runs and 1
		// once it returns.
		incrementCounter();
	}
	
	public void setTitleText(String title) {
		TextView text = (TextView) findViewById(ResourceIds.Id.source_entry_label);
		text.setText(title);
		// 170 is 0xaa, the same label gray that setHighlighted(false) uses, so a new title matches
		// the non-highlighted look.
		text.setTextColor(Color.argb(255, 170, 170, 170));
	}

	public void setHighlighted(boolean highlight) {
		TextView description = (TextView) findViewById(ResourceIds.Id.source_entry_description);
		TextView label = (TextView) findViewById(ResourceIds.Id.source_entry_label);
		// Highlighting darkens both texts to 0x55; otherwise the description goes back to 0x77 and
		// the label to 0xaa, the colors setDescription and setTitleText apply.
		if (highlight) {
			description.setTextColor(Color.argb(255, 0x55, 0x55, 0x55));
			label.setTextColor(Color.argb(255, 0x55, 0x55, 0x55));
		} else {
			description.setTextColor(Color.argb(255, 0x77, 0x77, 0x77));
			label.setTextColor(Color.argb(255, 0xaa, 0xaa, 0xaa));
		}
	}

	public void setAction2Visible(boolean active) {
		View action = findViewById(ResourceIds.Id.source_entry_action2_background);
		if (active) {
			action.setVisibility(View.VISIBLE);
		} else {
			// GONE also frees the layout space, unlike INVISIBLE.
			action.setVisibility(View.GONE);
		}
	}

	public void setAction2Icon(int resource) {
		ImageView action = (ImageView) findViewById(ResourceIds.Id.source_entry_action2);
		action.setImageResource(resource);
	}

	public void setDescription(String text) {
		TextView description = (TextView) findViewById(ResourceIds.Id.source_entry_description);
		if (text != null) {
			description.setText(text);
			description.setVisibility(View.VISIBLE);
			// getDimension returns pixels, and dividing by density turns them back into the unit
			// setTextSize(float) takes (sp); for example 24 px at density 2.0 gives 12.
			float size = getContext().getResources().getDimension(
					ResourceIds.Dimen.dialog_music_narrow_entry_description_size)
					/ getContext().getResources().getDisplayMetrics().density;
			description.setTextSize(size);
		} else {
			// With null text the view stays in the layout but is hidden and shrunk to size 0.
			description.setVisibility(View.INVISIBLE);
			description.setTextSize(0);
		}
		// Applied in both branches, so the description color is reset even when it is hidden.
		description.setTextColor(Color.argb(255, 0x77, 0x77, 0x77));
	}

	public void setAction1Image(int addButton) {
		ImageView add = (ImageView) findViewById(ResourceIds.Id.source_entry_add);
		// A negative id hides the button through alpha only, so it keeps its space and its
		// previous image.
		if (addButton < 0) {
			add.setAlpha(0f);
		} else {
			add.setAlpha(1f);
			add.setImageResource(addButton);
		}
	}

	public void setArtworkImage(int id) {
		ImageView icon = (ImageView) findViewById(ResourceIds.Id.source_entry_icon);
		icon.setScaleType(ScaleType.FIT_CENTER);
		// Only positive ids are loaded; 0 or a negative id clears the image.
		if (id > 0) {
			icon.setImageResource(id);
		} else {
			icon.setImageDrawable(null);
		}
	}

	public void setArtworkImage2(int id) {
		ImageView icon = (ImageView) findViewById(ResourceIds.Id.source_entry_icon2);
		icon.setScaleType(ScaleType.FIT_CENTER);
		if (id > 0) {
			icon.setImageResource(id);
		} else {
			icon.setImageDrawable(null);
		}
	}

	public void setArtworkImage(Drawable drawable) {
		ImageView icon = (ImageView) findViewById(ResourceIds.Id.source_entry_icon);
		icon.setScaleType(ScaleType.FIT_CENTER);
		icon.setImageDrawable(drawable);
	}
	
	public void setArtworkImage(Bitmap bitmap) {
		ImageView icon = (ImageView) findViewById(ResourceIds.Id.source_entry_icon);
		icon.setScaleType(ScaleType.FIT_CENTER);
		icon.setImageBitmap(bitmap);
	}

	/**
	 * An opaque tag with no effect on drawing; resetArtwork sets it back to null.
	 */
	public Object getArtworkRepresents() {
		return artworkRepresents;
	}
	
	public void setArtworkRepresents(Object o) {
		artworkRepresents = o;
	}

	private Object artworkRepresents;
	private long counter;
	/**
	 * Set by fadeInArtwork and cancelled by resetArtwork, so a running fade can be stopped when
	 * the row is reset.
	 */
	private AlphaAnimation iconAnimation;
	private AlphaAnimation fadeAnimation;

	public long getCounter() {
		return counter;
	}
	
	public void incrementCounter() {
		counter++;
	}

	/**
	 * The animations are cancelled before the alphas are set, so an unfinished fade on the primary
	 * icon does not keep showing it after the reset.
	 */
	public void resetArtwork() {
		if (iconAnimation != null) {
			iconAnimation.cancel();
			iconAnimation = null;
		}
		if (fadeAnimation != null) {
			fadeAnimation.cancel();
			fadeAnimation = null;
		}
		
		ImageView icon = (ImageView) findViewById(ResourceIds.Id.source_entry_icon);
		icon.setAlpha(0f);
		icon = (ImageView) findViewById(ResourceIds.Id.source_entry_icon2);
		icon.setAlpha(1f);

		setArtworkRepresents(null);
	}

	public void showPrimaryArtwork() {
		ImageView icon = (ImageView) findViewById(ResourceIds.Id.source_entry_icon);
		icon.setAlpha(1f);
	}
	
	public void fadeInArtwork() {
		ImageView icon = (ImageView) findViewById(ResourceIds.Id.source_entry_icon);
		// The view alpha is raised to 1 first, because the AlphaAnimation's 0 to 1 is applied on
		// top of the view's alpha and would show nothing while the view alpha stayed at the 0 that
		// resetArtwork set.
		icon.setAlpha(1f);
		iconAnimation = new AlphaAnimation(0f, 1f);
		iconAnimation.setDuration(500);
		icon.startAnimation(iconAnimation);
		icon = (ImageView) findViewById(ResourceIds.Id.source_entry_icon2);
		icon.setAlpha(1f);
	}


}
