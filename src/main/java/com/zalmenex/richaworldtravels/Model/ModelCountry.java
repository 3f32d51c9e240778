/*
 * Holds one country record as six public String fields, each paired with a getter and setter that
 * pass the value through unchanged, so null or empty strings are stored as given.
 */
package com.zalmenex.richaworldtravels.Model;

public class ModelCountry {
	/**
	 * Identifiers are kept as text like every other field here, so any numeric comparison or
	 * lookup has to parse them first.
	 */
	public String CountryID;
	public String Countrycode;
	public String Countryname;
	public String CountryCodeAIR;
	public String CountryCodeAIR3;
	public String AddUpdDel;

	public String getCountryID() {
		return CountryID;
	}

	public void setCountryID(String countryID) {
		CountryID = countryID;
	}

	public String getCountrycode() {
		return Countrycode;
	}

	public void setCountrycode(String countrycode) {
		Countrycode = countrycode;
	}

	public String getCountryname() {
		return Countryname;
	}

	public void setCountryname(String countryname) {
		Countryname = countryname;
	}

	public String getCountryCodeAIR() {
		return CountryCodeAIR;
	}

	public void setCountryCodeAIR(String countryCodeAIR) {
		CountryCodeAIR = countryCodeAIR;
	}

	public String getCountryCodeAIR3() {
		return CountryCodeAIR3;
	}

	public void setCountryCodeAIR3(String countryCodeAIR3) {
		CountryCodeAIR3 = countryCodeAIR3;
	}

	public String getAddUpdDel() {
		return AddUpdDel;
	}

	public void setAddUpdDel(String addUpdDel) {
		AddUpdDel = addUpdDel;
	}
}
