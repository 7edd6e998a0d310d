/*
 * Immutable holder for one list entry: a name, an int photo value and a link string, set in the
 * constructor and only read through getters.
 */
package com.Ixnezo.bigbangkeyboardpad;

// An entry of the exit screen's "more" lists.
public class KeyMoreAppItemObject {
	private final String name;
	private final int photo;
	private final String link;

	public KeyMoreAppItemObject(String name, int photo, String link) {
		this.name = name;
		this.photo = photo;
		this.link = link;
	}

	public String getName() {
		return name;
	}

	public int getPhoto() {
		return photo;
	}

	public String getLink() {
		return link;
	}
}
