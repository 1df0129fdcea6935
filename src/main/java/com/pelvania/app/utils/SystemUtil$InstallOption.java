package com.pelvania.app.utils;

public enum SystemUtil$InstallOption {
    AUTO,
    EXTERNAL,
    INTERNAL,
    ERROR
}
