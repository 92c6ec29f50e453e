package com.sellenex.util;

/**
 * Told how far a list has scrolled, so the home screen can fade its title bar.
 */
public interface Socrol {
    void onSocrol(int y);
}
