/*
 * Copies device and user identifiers from a call's extras into the global SDK's storage. call
 * opens one editor, runs each setter in turn and applies once, so all values from one call go out
 * together. Each setter skips a key that is absent, and the string setters also skip an empty
 * value. The GDPR flag is the only value written even when it is false. PrimaryDeviceInfoFactory
 * and SecondaryDeviceInfoFactory both hand out this handler.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.call.CallHandler;

import sdk.core.SdkManager;
import sdk.core.Storage;

class DeviceInfoHandler extends CallHandler {
    DeviceInfoHandler(Context context) {
        super(context);
    }

    @Override
    public Bundle call(Bundle extras) {
        // Null extras or missing storage end the call before an editor is opened, so nothing is
        // written.
        if (extras == null) {
            return null;
        }
        final Storage storage = SdkManager.getInstance().getStorage();
        if (storage == null) {
            return null;
        }
        final Storage.StorageEditor editor = storage.edit();
        this.setCustomerUserId(extras, editor);
        this.setGdprState(extras, editor);
        this.setCustomerUserIdV2(extras, editor);
        this.setAndroidId(extras, editor);
        this.setImei(extras, editor);
        this.setOaid(extras, editor);
        this.setAppsFlyerId(extras, editor);
        // apply runs once, after every setter has had its turn, and the call answers null either
        // way.
        editor.apply();
        return null;
    }

    private void setAppsFlyerId(Bundle extras, Storage.StorageEditor editor) {
        // Like the other string setters, an absent key or an empty value means no put, so the
        // editor is never given an empty id.
        if (!extras.containsKey("EXTRA_KEY_AF_ID")) {
            return;
        }
        final String afId = extras.getString("EXTRA_KEY_AF_ID");
        if (!TextUtils.isEmpty(afId)) {
            editor.putAppsFlyerId(afId);
        }
    }

    private void setAndroidId(Bundle extras, Storage.StorageEditor editor) {
        if (!extras.containsKey("EXTRA_KEY_ANDROID_ID_VALUE")) {
            return;
        }
        final String androidId = extras.getString("EXTRA_KEY_ANDROID_ID_VALUE");
        if (!TextUtils.isEmpty(androidId)) {
            editor.putAndroidId(androidId);
        }
    }


    private void setOaid(Bundle extras, Storage.StorageEditor editor) {
        if (!extras.containsKey("EXTRA_KEY_OAID_VALUE")) {
            return;
        }
        final String oaid = extras.getString("EXTRA_KEY_OAID_VALUE");
        if (!TextUtils.isEmpty(oaid)) {
            editor.putOaid(oaid);
        }
    }

    private void setImei(Bundle extras, Storage.StorageEditor editor) {
        if (!extras.containsKey("EXTRA_KEY_IMEI_PRIMARY_VALUE")) {
            return;
        }
        final String imei1 = extras.getString("EXTRA_KEY_IMEI_PRIMARY_VALUE");
        // Without a primary IMEI, the other IMEIs are dropped too.
        if (!TextUtils.isEmpty(imei1)) {

            // Missing other IMEIs give an empty set. The primary IMEI is passed on its own, and the
            // others are deduplicated into the set.
            final List<String> imeis = extras.getStringArrayList("EXTRA_KEY_IMEI_OTHER_VALUE");            final List<String> others = imeis == null ? Collections.<String>emptyList() : imeis;
            final HashSet<String> imeiSet = new HashSet<>(others);
            // imei1 is not removed from the set, so it can appear both as the primary and among
            // the others; e.g. primary "A" with others [A, B, B] gives putImeis("A", {A, B}).
            editor.putImeis(imei1, imeiSet);
        }
    }

    private void setCustomerUserId(Bundle extras, Storage.StorageEditor editor) {
        if (!extras.containsKey("EXTRA_KEY_CUSTOMER_USERID_VALUE")) {
            return;
        }
        final String customerUserId = extras.getString("EXTRA_KEY_CUSTOMER_USERID_VALUE");
        if (!TextUtils.isEmpty(customerUserId)) {
            editor.putCustomerUserId(customerUserId);
        }
    }

    private void setCustomerUserIdV2(Bundle extras, Storage.StorageEditor editor) {
        if (!extras.containsKey("EXTRA_KEY_CUSTOMER_USERID_V2_VALUE")) {
            return;
        }
        final String customerUserIdV2 = extras.getString("EXTRA_KEY_CUSTOMER_USERID_V2_VALUE");
        if (!TextUtils.isEmpty(customerUserIdV2)) {
            editor.putCustomerUserIdV2(customerUserIdV2);
        }
    }

    private void setGdprState(@NonNull Bundle extras, Storage.StorageEditor editor) {
        if (!extras.containsKey("EXTRA_KEY_GDPR_STATE_VALUE")) {
            return;
        }
        // If the key holds something other than a boolean, Bundle.getBoolean returns false, so
        // consent is stored as false.
        final boolean allow = extras.getBoolean("EXTRA_KEY_GDPR_STATE_VALUE");
        editor.putGdprConsent(allow);
    }
}
