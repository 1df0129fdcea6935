/*
 * Names the install location choices AUTO, EXTERNAL, INTERNAL, plus ERROR.
 */
package com.pelvania.app.utils;

public enum InstallOption {
    AUTO,
    EXTERNAL,
    INTERNAL,
    ERROR
}
