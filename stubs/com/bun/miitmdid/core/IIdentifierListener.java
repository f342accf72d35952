// Stand-in for the MSA OAID library (com.bun.miitmdid): receives the device identifiers.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupported, IdSupplier idSupplier);
}
