/*
 * Plain data holder: fourteen public string fields, each with a getter that returns it and a
 * setter that replaces it. Nothing is parsed, checked or defaulted, so each field stays null until
 * set.
 */
package com.zalmenex.richaworldtravels.Model;

/**
 * Holder for one bank row of the bank master table. All fields are strings; nothing is validated.
 */
public class ModelBank {
	/**
	 * Being public, the fields may be read or written directly as well as through the accessors,
	 * and both routes reach the same value.
	 */
	public String BankID;
	public String BankType;
	public String BankCode;
	public String BankName;
	public String BankBranch;
	/**
	 * Kept as text, so leading zeros survive exactly as given. The same holds for PINCode and
	 * OrderNo.
	 */
	public String ACNo;
	public String City;
	public String State;
	public String PINCode;
	/**
	 * Both URLs are stored as plain strings, and nothing in this class opens or checks them.
	 */
	public String BankImageURL;
	public String BankURL;
	public String IFSCCode;
	public String OrderNo;
	public String AddUpdDel;

	public String getBankID() {
		return BankID;
	}

	public void setBankID(String bankID) {
		BankID = bankID;
	}

	public String getBankType() {
		return BankType;
	}

	public void setBankType(String bankType) {
		BankType = bankType;
	}

	public String getBankCode() {
		return BankCode;
	}

	public void setBankCode(String bankCode) {
		BankCode = bankCode;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getBankBranch() {
		return BankBranch;
	}

	public void setBankBranch(String bankBranch) {
		BankBranch = bankBranch;
	}

	public String getACNo() {
		return ACNo;
	}

	public void setACNo(String acNo) {
		ACNo = acNo;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getPINCode() {
		return PINCode;
	}

	public void setPINCode(String pinCode) {
		PINCode = pinCode;
	}

	public String getBankImageURL() {
		return BankImageURL;
	}

	public void setBankImageURL(String bankImageURL) {
		BankImageURL = bankImageURL;
	}

	public String getBankURL() {
		return BankURL;
	}

	public void setBankURL(String bankURL) {
		BankURL = bankURL;
	}

	public String getIFSCCode() {
		return IFSCCode;
	}

	public void setIFSCCode(String ifscCode) {
		IFSCCode = ifscCode;
	}

	public String getOrderNo() {
		// Returned as text, so comparing two values orders them character by character: "10" sorts
		// before "9".
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getAddUpdDel() {
		return AddUpdDel;
	}

	public void setAddUpdDel(String addUpdDel) {
		AddUpdDel = addUpdDel;
	}
}
