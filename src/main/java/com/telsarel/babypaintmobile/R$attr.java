package com.telsarel.babypaintmobile;

/**
 * Declares no members; it only names the attr resource group.
 */
public final class R$attr {
}
