/*
 * Holds one city row as seven public String fields, each with a getter and setter that return or
 * replace the value as is, with no checks.
 */
package com.zalmenex.richaworldtravels.Model;

public class ModeltblCities {
/*
*CityID,CityCode,CityName,StateID,
DisplayOrder,CountryID*/
	public String CityID;
	public String CityCode;
	public String CityName;
	public String StateID;
	/**
	 * DisplayOrder is text, so sorting on it directly compares characters: "10" sorts before "9"
	 * unless the caller parses it to a number first.
	 */
	public String DisplayOrder;
	/**
	 * CountryID is stored alongside StateID; nothing here checks that the two agree.
	 */
	public String CountryID;
	public String AddUpdDel;

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getStateID() {
		return StateID;
	}

	public void setStateID(String stateID) {
		StateID = stateID;
	}

	public String getDisplayOrder() {
		return DisplayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		DisplayOrder = displayOrder;
	}

	public String getCountryID() {
		return CountryID;
	}

	public void setCountryID(String countryID) {
		CountryID = countryID;
	}

	public String getAddUpdDel() {
		return AddUpdDel;
	}

	public void setAddUpdDel(String addUpdDel) {
		AddUpdDel = addUpdDel;
	}
}
