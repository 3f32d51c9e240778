/*
 * Plain data holder: five public string fields, each with a getter that returns it and a setter
 * that replaces it. Nothing is checked or converted.
 */
package com.zalmenex.richaworldtravels.Model;

/**
 * Holder for one airline row. All fields are strings; ThumbImageName holds the Base64 logo.
 */
public class ModelAirline {
	/**
	 * The fields are public, so callers may use them directly or through the accessors, and both
	 * routes see the same value.
	 */
	public String AirlineID;
	public String AirlineCode;
	public String AirlineName;
	public String ThumbImageName;
	public String AddUpdDel;

	public String getAirlineID() {
		return AirlineID;
	}

	public void setAirlineID(String airlineID) {
		AirlineID = airlineID;
	}

	public String getAirlineCode() {
		return AirlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		AirlineCode = airlineCode;
	}

	public String getAirlineName() {
		return AirlineName;
	}

	public void setAirlineName(String airlineName) {
		AirlineName = airlineName;
	}

	public String getThumbImageName() {
		return ThumbImageName;
	}

	public void setThumbImageName(String thumbImageName) {
		ThumbImageName = thumbImageName;
	}

	public String getAddUpdDel() {
		return AddUpdDel;
	}

	public void setAddUpdDel(String addUpdDel) {
		AddUpdDel = addUpdDel;
	}
}
