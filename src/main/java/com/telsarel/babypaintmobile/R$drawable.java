package com.telsarel.babypaintmobile;

/**
 * Declares no members; it only names the drawable resource group.
 */
public final class R$drawable {
}
