// Stand-in for the AdMob SDK's ad sizes: the one Block uses.
package com.google.android.gms.ads;

public enum AdSize { BANNER }
