package h5adapter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * What the H5 game needs to know about the device.
 */
public class H5AdapterManager {

    private static final H5AdapterManager instance = new H5AdapterManager();

    private String countryCode = "";

    public static H5AdapterManager getInstance() {
        return instance;
    }

    /**
     * Reads the device's country: the SIM's, else the one of the device locale.
     */
    public void init(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        countryCode = country == null ? "" : country.toLowerCase(Locale.ROOT);
    }

    /**
     * The device's two-letter country code in lower case; empty when unknown, never null.
     */
    public String getCountryCode() {
        return countryCode;
    }
}
