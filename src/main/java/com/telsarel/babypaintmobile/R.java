package com.telsarel.babypaintmobile;

public final class R {
}
