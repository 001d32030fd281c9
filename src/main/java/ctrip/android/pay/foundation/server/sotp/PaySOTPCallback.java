package ctrip.android.pay.foundation.server.sotp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ctrip.business.comm.SOTPClient;

/**
 * Receives the answer of a pay service request: the response bean, or why it failed.
 */
public interface PaySOTPCallback<T> {

    void onSucceed(@NotNull T response);

    void onFailed(@Nullable SOTPClient.SOTPError error);
}
