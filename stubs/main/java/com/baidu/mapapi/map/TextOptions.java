// Stand-in for the Baidu map SDK's text overlay options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Every setting is ignored; the overlay made carries none of them.
 */
public class TextOptions extends OverlayOptions {

	public TextOptions position(LatLng position) {
		return this;
	}

	public TextOptions text(String text) {
		return this;
	}

	public TextOptions fontSize(int size) {
		return this;
	}

	public TextOptions fontColor(int color) {
		return this;
	}

	public TextOptions bgColor(int color) {
		return this;
	}

	public TextOptions rotate(float rotate) {
		return this;
	}

	@Override
	Overlay getOverlay() {
		return new Overlay();
	}
}
