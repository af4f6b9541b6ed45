/*
 * Exposes fixed values (0 and "130") and derives a prefix and a class name by turning the package
 * string's dots into underscores, so a.b.c becomes a_b_c_.
 */
package com.syvirex.games;

public class EntranceMethod {

    public static int onfireDate() {
        return 0;
    }

    public static String getMethodVersion() {
        return "130";
    }

    public static String nativeMethodPrefix() {
        return ("com.zone2.app.injoybets").replace(".", "_") + "_";
    }

    public static String nativeClassName() {
        return "com.syvirex.games.interactive." + ("com.zone2.app.injoybets").replace(".", "_") + "_Method";
    }
}
