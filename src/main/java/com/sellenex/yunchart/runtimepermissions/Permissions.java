/*
 * Three possible outcomes of a runtime permission lookup.
 */
package com.sellenex.yunchart.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
