package com.dortatec.keyboard;

/**
 * Plate number helpers.
 */
public class Texts {

    /** Length of an ordinary plate (province, city letter, five characters). */
    public static final int CIVIL_LENGTH = 7;
    /** Length of a new-energy plate (one character more). */
    public static final int NEW_ENERGY_LENGTH = 8;

    /**
     * A new-energy plate has eight characters; D or F (electric / hybrid) stands right after the
     * city letter or at the end.
     */
    public static boolean isNewEnergyType(String number) {
        if (number == null || number.length() != NEW_ENERGY_LENGTH) {
            return false;
        }
        char third = Character.toUpperCase(number.charAt(2));
        char last = Character.toUpperCase(number.charAt(NEW_ENERGY_LENGTH - 1));
        return third == 'D' || third == 'F' || last == 'D' || last == 'F';
    }

    private Texts() {
    }
}
