/*
 * Names four color-picker modes as plain constants carrying no data.
 */
package com.fenvara.colorfulled.config;

public enum ColorPickerMode {
    COLOR_FULL,
    COLOR_WARM_COLD,
    COLOR_BLACK_WHITE,
    COLOR_WHEEL
}
