package com.telsarel.babypaintmobile;

/**
 * Declares no members; it only names the anim resource group.
 */
public final class R$anim {
}
