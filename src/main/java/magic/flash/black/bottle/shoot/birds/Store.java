package magic.flash.black.bottle.shoot.birds;

import java.util.ArrayList;

public final class Store {

	/**
	 * Both lists are static, so every Store shares them.
	 */
	public static ArrayList items	 = new ArrayList<>();
	public static ArrayList sharedList	 = new ArrayList<>();

	String label = "";
	String url = "";
	String author = "";
	String title = "";

	public static void setSharedList(ArrayList sharedList) {
		// Keeps the caller's list itself, so later changes the caller makes show up here.
		Store.sharedList = sharedList;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(final String url) {
		this.url = url;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(final String author) {
		this.author = author;
	}
}
