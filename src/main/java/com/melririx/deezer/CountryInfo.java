/*
 * Holds country details parsed from JSON: an open flag plus a country name and an ISO code. Only
 * the open flag can be read back.
 */
package com.melririx.deezer;

public class CountryInfo {
	private boolean open;
	private String country;
	private String countryIso;

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryIso(String countryIso) {
		this.countryIso = countryIso;
	}
}
