// Stand-in for the Baidu location SDK's location: coordinates and, when asked for, the address.
// A location without a fix holds Double.MIN_VALUE (4.9E-324) as its coordinates, as the SDK's does.
package com.baidu.location;

public class BDLocation {

	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	String city;
	String street;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
