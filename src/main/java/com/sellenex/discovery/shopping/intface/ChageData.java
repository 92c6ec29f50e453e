/*
 * Declares two callbacks: liuyan, which receives one string, and chage, with no arguments.
 */
package com.sellenex.discovery.shopping.intface;

public interface ChageData {

    void liuyan(String liuyan);

    void chage();

}
