package com.dortatec.keyboard.engine;

/**
 * Kind of plate the keyboard types: decided from the number (AUTO_DETECT), an ordinary
 * seven-character plate (CIVIL) or an eight-character new-energy plate (NEW_ENERGY).
 */
public enum NumberType {
    AUTO_DETECT,
    CIVIL,
    NEW_ENERGY
}
