/*
 * Lists the map class keys in pairs. Each bare name serves as both property name and field name in
 * ATMMapClass, and each dotted key of the form NAME.NAME lets getHelpText and unsetFlag address
 * that single field.
 */
package com.jalrilor.configurator.common.types;

public interface ATMMapClassConstants {
    /**
     * The final 0 or 1 is the cell loss priority and the leading F or B means forward or backward,
     * as the labels and help texts for these keys state.
     */
    public static final String BMBS0   = "BMBS0";
    public static final String BMBS0__BMBS0   = "BMBS0.BMBS0";
    public static final String BMBS1   = "BMBS1";
    public static final String BMBS1__BMBS1   = "BMBS1.BMBS1";
    public static final String BPCR0   = "BPCR0";
    public static final String BPCR0__BPCR0   = "BPCR0.BPCR0";
    public static final String BPCR1   = "BPCR1";
    public static final String BPCR1__BPCR1   = "BPCR1.BPCR1";
    public static final String BROADCAST = "BROADCAST";
    public static final String BROADCAST__BROADCAST = "BROADCAST.BROADCAST";
    public static final String BSCR0   = "BSCR0";
    public static final String BSCR0__BSCR0   = "BSCR0.BSCR0";
    public static final String BSCR1   = "BSCR1";
    public static final String BSCR1__BSCR1   = "BSCR1.BSCR1";
    public static final String ENCAP   = "ENCAP";
    public static final String ENCAP__ENCAP   = "ENCAP.ENCAP";
    public static final String FMBS0   = "FMBS0";
    public static final String FMBS0__FMBS0   = "FMBS0.FMBS0";
    public static final String FMBS1   = "FMBS1";
    public static final String FMBS1__FMBS1   = "FMBS1.FMBS1";
    public static final String FPCR0   = "FPCR0";
    public static final String FPCR0__FPCR0   = "FPCR0.FPCR0";
    public static final String FPCR1   = "FPCR1";
    public static final String FPCR1__FPCR1   = "FPCR1.FPCR1";
    public static final String FSCR0   = "FSCR0";
    public static final String FSCR0__FSCR0   = "FSCR0.FSCR0";
    public static final String FSCR1   = "FSCR1";
    public static final String FSCR1__FSCR1   = "FSCR1.FSCR1";
    public static final String LAYER   = "LAYER";
    public static final String LAYER__LAYER   = "LAYER.LAYER";
    public static final String MAP_CLASS_NAME = "MAP_CLASS_NAME";
    /**
     * Must stay MAP_CLASS_NAME, a dot, and MAP_CLASS_NAME again to name the field that ATMMapClass
     * creates under MAP_CLASS_NAME.
     */
    public static final String MAP_CLASS_NAME__MAP_CLASS_NAME = "MAP_CLASS_NAME.MAP_CLASS_NAME";
    public static final String TRAFFIC = "TRAFFIC";
    public static final String TRAFFIC__TRAFFIC = "TRAFFIC.TRAFFIC";
}
