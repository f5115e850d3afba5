package com.telsarel.babypaintmobile;

/**
 * Declares no members; it only names the string resource group.
 */
public final class R$string {
}
