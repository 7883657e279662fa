// Stand-in for the Baidu map SDK's overlay options: what an overlay is to be when added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay getOverlay();
}
