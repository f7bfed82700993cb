// Stand-in for com.rilixtech's Country (CountryCodePicker library), which no registry here serves:
// one entry of the picker, with its display name and calling code.
package com.rilixtech;

public class Country {

    private final String name;
    private final String phoneCode;

    Country(String name, String phoneCode) {
        this.name = name;
        this.phoneCode = phoneCode;
    }

    /** The display name, e.g. "United States". */
    public String getName() {
        return name;
    }

    /** The calling code without "+", e.g. "1". */
    public String getPhoneCode() {
        return phoneCode;
    }
}
