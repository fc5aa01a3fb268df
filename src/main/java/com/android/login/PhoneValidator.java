package com.android.login;

/**
 * A mobile number is 11 digits starting with 1.
 */
public class PhoneValidator {
	public static boolean isValid(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}
}
