// Stand-in for com.rilixtech's CountryCodePicker (CountryCodePicker library), which no registry here
// serves: a small working picker. It shows the selected country's calling code ("+1", United States,
// at first); a tap opens a dialog listing the countries by name. Calling codes come from libphonenumber,
// names from java.util.Locale.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country country);
    }

    private static final String DEFAULT_REGION = "US";

    private Country selectedCountry;
    private List<Country> countries;
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context) {
        super(context);
        init();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        select(countryFor(PhoneNumberUtil.getInstance(), DEFAULT_REGION));
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.onCountryChangeListener = listener;
    }

    /** "+" and the selected country's calling code, e.g. "+1". */
    public String getFullNumberWithPlus() {
        // This stub returns only the calling code; the library's version also appends the digits
        // of a phone number field registered with the picker, which this stub cannot register.
        return "+" + selectedCountry.getPhoneCode();
    }

    private void showPicker() {
        final List<Country> list = getCountries();
        CharSequence[] labels = new CharSequence[list.size()];
        for (int i = 0; i < labels.length; i++) {
            Country country = list.get(i);
            labels[i] = country.getName() + " (+" + country.getPhoneCode() + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Country country = list.get(which);
                        select(country);
                        if (onCountryChangeListener != null) {
                            onCountryChangeListener.onCountrySelected(country);
                        }
                    }
                })
                .show();
    }

    private void select(Country country) {
        selectedCountry = country;
        setText("+" + country.getPhoneCode());
    }

    private List<Country> getCountries() {
        if (countries == null) {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            List<Country> list = new ArrayList<>();
            for (String region : util.getSupportedRegions()) {
                list.add(countryFor(util, region));
            }
            final Collator collator = Collator.getInstance();
            Collections.sort(list, new Comparator<Country>() {
                @Override
                public int compare(Country a, Country b) {
                    return collator.compare(a.getName(), b.getName());
                }
            });
            countries = list;
        }
        return countries;
    }

    private static Country countryFor(PhoneNumberUtil util, String region) {
        return new Country(new Locale("", region).getDisplayCountry(),
                String.valueOf(util.getCountryCodeForRegion(region)));
    }
}
