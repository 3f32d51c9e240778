/*
 * Holds one airport record as six public String fields, each with a getter and setter that return
 * or overwrite it unchanged, with no validation or conversion.
 */
package com.zalmenex.richaworldtravels.Model;

public class ModelAirport {
	/**
	 * Fields are public, so callers may read or write them directly; doing so and using the
	 * accessors touch the same value.
	 */
	public String StationID;
	public String StationCode;
	public String StationName;
	public String Country;
	public String PopularAirport;
	public String AddUpdDel;

	public String getStationID() {
		return StationID;
	}

	public void setStationID(String stationID) {
		StationID = stationID;
	}

	public String getStationCode() {
		return StationCode;
	}

	public void setStationCode(String stationCode) {
		StationCode = stationCode;
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getPopularAirport() {
		return PopularAirport;
	}

	public void setPopularAirport(String popularAirport) {
		PopularAirport = popularAirport;
	}

	public String getAddUpdDel() {
		return AddUpdDel;
	}

	public void setAddUpdDel(String addUpdDel) {
		AddUpdDel = addUpdDel;
	}
}
