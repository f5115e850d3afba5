package com.telsarel.babypaintmobile;

/**
 * Declares no members; it only names the style resource group.
 */
public final class R$style {
}
