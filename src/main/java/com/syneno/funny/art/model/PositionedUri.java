/*
 * Pairs a Uri with an int position; equality and hash use the position only.
 */
package com.syneno.funny.art.model;

import android.net.Uri;

import lombok.Getter;
import lombok.Setter;

public class PositionedUri {

	private int position;
	@Setter
	@Getter
	private Uri uri;

	public int getPosition() {
		return position;
	}

	public void setPosition(final int position) {
		this.position = position;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final PositionedUri other = (PositionedUri) obj;
		// The uri is ignored here: two objects at position 3 with different uris are equal, so a
		// HashSet keeps just the first.
		if (position != other.position)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return position;
	}

}
