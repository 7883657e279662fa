// Stand-in for the Baidu map SDK's overlay: something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {
}
