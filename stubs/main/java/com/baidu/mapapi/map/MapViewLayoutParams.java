// Stand-in for the Baidu map SDK's layout parameters of a view placed on the map.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

/**
 * Builds wrap-content layout parameters holding a map position and vertical offset; the chosen
 * layout mode is dropped.
 */
public class MapViewLayoutParams extends ViewGroup.LayoutParams {

	public enum ELayoutMode {
		mapMode
	}

	final LatLng position;
	final int yOffset;

	MapViewLayoutParams(LatLng position, int yOffset) {
		super(WRAP_CONTENT, WRAP_CONTENT);
		this.position = position;
		this.yOffset = yOffset;
	}

	public static class Builder {

		private LatLng position;
		private int yOffset;

		public Builder layoutMode(ELayoutMode mode) {
			return this;
		}

		public Builder position(LatLng position) {
			this.position = position;
			return this;
		}

		public Builder yOffset(int yOffset) {
			this.yOffset = yOffset;
			return this;
		}

		public MapViewLayoutParams build() {
			return new MapViewLayoutParams(position, yOffset);
		}
	}
}
