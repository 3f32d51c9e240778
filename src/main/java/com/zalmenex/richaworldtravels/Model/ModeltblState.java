/*
 * Holds one state row as six public String fields with pass-through getters and setters; values,
 * including null, are stored exactly as set.
 */
package com.zalmenex.richaworldtravels.Model;

public class ModeltblState {
	/*StateID	StateCode	StateName	CountryID	ZoneID	*/
	public String StateID;
	public String StateCode;
	public String StateName;
	public String CountryID;
	/**
	 * ZoneID, like the other identifiers, is plain text with no range or format check.
	 */
	public String ZoneID;
	/**
	 * AddUpdDel is an unrestricted String; this class gives it no fixed set of values.
	 */
	public String AddUpdDel;

	public String getStateID() {
		return StateID;
	}

	public void setStateID(String stateID) {
		StateID = stateID;
	}

	public String getStateCode() {
		return StateCode;
	}

	public void setStateCode(String stateCode) {
		StateCode = stateCode;
	}

	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}

	public String getCountryID() {
		return CountryID;
	}

	public void setCountryID(String countryID) {
		CountryID = countryID;
	}

	public String getZoneID() {
		return ZoneID;
	}

	public void setZoneID(String zoneID) {
		ZoneID = zoneID;
	}

	public String getAddUpdDel() {
		return AddUpdDel;
	}

	public void setAddUpdDel(String addUpdDel) {
		AddUpdDel = addUpdDel;
	}
}
