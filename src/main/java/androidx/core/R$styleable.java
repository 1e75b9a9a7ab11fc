/*
 * Holds three static int arrays of resource attribute ids, grouped as styleable index tables for
 * color state list items, font families and family fonts.
 */
package androidx.core;

public abstract class R$styleable {

    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968622, 2130968809};
    public static final int[] FontFamily = {2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777};
    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968769, 2130968778, 2130968779, 2130968780, 2130969026};
}
