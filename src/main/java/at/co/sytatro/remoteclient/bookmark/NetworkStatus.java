/*
 * Network states, each tied to the drawable id that getIconRes returns, fixed when the constant is
 * created.
 */
package at.co.sytatro.remoteclient.bookmark;

import at.co.sytatro.remoteclient.resources.DrawableIds;

public enum NetworkStatus {

	DISABLED(DrawableIds.net_disabled),
	RUNNING(DrawableIds.net_search),
	ERROR(DrawableIds.net_error),
	SUCCESS_WIFI(DrawableIds.net_ok_wifi),
	SUCCESS_3G(DrawableIds.net_ok_3g),
	/**
	 * Shares the disabled drawable. iconRes holds a drawable id.
	 */
	NOT_IMPLEMENTED(DrawableIds.net_disabled);

	private final int iconRes;

	NetworkStatus(int iconRes) {
		this.iconRes = iconRes;
	}

	public int getIconRes() {
		return iconRes;
	}

}
