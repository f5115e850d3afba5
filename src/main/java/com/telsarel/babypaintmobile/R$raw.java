package com.telsarel.babypaintmobile;

/**
 * Declares no members; it only names the raw resource group.
 */
public final class R$raw {
}
