package com.brivonex.commonlib;

/**
 * Build-wide switches of the common library.
 */
public class IDDefine {
    /** True only in MI builds; this is the vivo build. */
    public static boolean isMI = false;
}
