// Stand-in for the MSA OAID library (com.bun.miitmdid): the supplier of the device identifiers.
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    void shutDown();
}
