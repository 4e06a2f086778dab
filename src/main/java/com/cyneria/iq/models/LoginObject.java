/*
 * Gson data model for a login response: each field is filled from the JSON key in its annotation,
 * and plain getters and setters expose the values. One field holds a nested segment object that
 * Gson builds from its own JSON object.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class LoginObject {

	/**
	 * The JSON key is lowercase "username", unlike the field name, so renaming the field is safe
	 * but changing the annotation value is not.
	 */
	@SerializedName("username")
	String userName;

	@SerializedName("memberId")
	String memberId;

	/**
	 * The JSON key "userSegmentInfo" differs from the field name, and Gson parses its object value
	 * into a UserSegmentModel.
	 */
	@SerializedName("userSegmentInfo")
	UserSegmentModel userSegment;
	
	@SerializedName("accountNumber")
	String accountNumber;
	
	@SerializedName("nielsenId")
	String nielsenId;
	
	@SerializedName("status")
	String status;
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public UserSegmentModel getUserSegment() {
		return userSegment;
	}

	public void setUserSegment(UserSegmentModel userSegment) {
		this.userSegment = userSegment;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getNielsenId() {
		return nielsenId;
	}

	public void setNielsenId(String nielsenId) {
		this.nielsenId = nielsenId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
