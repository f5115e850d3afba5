package com.telsarel.babypaintmobile;

/**
 * Declares no members; it only names the color resource group.
 */
public final class R$color {
}
