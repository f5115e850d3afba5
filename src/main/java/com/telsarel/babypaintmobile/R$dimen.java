package com.telsarel.babypaintmobile;

/**
 * Declares no members; it only names the dimen resource group.
 */
public final class R$dimen {
}
