/*
 * Asks the Mdid SDK for the device OAID and forwards it to a caller-supplied callback; requestOaid
 * starts the SDK with this object as listener, and the SDK reports back through OnSupport.
 */
package com.app.util;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.yy.util.Logger;

public class OaidFetcher implements IIdentifierListener {
    private OaidCallback callback;

    public interface OaidCallback {
        void onOaidReceived(String oaid);
    }

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
    }

    public void requestOaid(Context context) {
        long startTime = System.currentTimeMillis();
        // The SDK's return code is only logged under the tag "Test"; the identifier itself arrives
        // through OnSupport, not from this value.
        int returnValue = initSdk(context);
        long endTime = System.currentTimeMillis();

        long deltaTime = endTime - startTime;
        Logger.logInfo("Test", this.getClass().getSimpleName() + " return value: " + String.valueOf(returnValue));
    }

    private int initSdk(Context ctx) {
        return MdidSdkHelper.InitSdk(ctx, true, this);
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
        // With no supplier there is nothing to read, so the callback is not invoked.
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        idSupplier.getVAID();
        idSupplier.getAAID();
        idSupplier.getUDID();
        idSupplier.shutDown();

        if (callback != null) {
            callback.onOaidReceived(oaid);
        }
    }
}
