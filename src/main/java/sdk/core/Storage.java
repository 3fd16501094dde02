package sdk.core;

import androidx.annotation.NonNull;

import java.util.Set;

public interface Storage {

  /**
   * Each put returns the editor for chaining; putImeis takes the primary IMEI and the others.
   */
  interface StorageEditor {

    @NonNull
    StorageEditor putCustomerUserIdV2(@NonNull String customerUserIdV2);
    @NonNull
    StorageEditor putGdprConsent(boolean granted);
    @NonNull
    StorageEditor putAppsFlyerId(@NonNull String afId);
    @NonNull
    StorageEditor putAndroidId(@NonNull String androidId);
    @NonNull
    StorageEditor putOaid(@NonNull String oaid);
    @NonNull
    StorageEditor putCustomerUserId(@NonNull String customerUserId);
    @NonNull
    StorageEditor putImeis(@NonNull String primaryImei, @NonNull Set<String> otherImeis);
    void apply();
  }

  StorageEditor edit();
}
