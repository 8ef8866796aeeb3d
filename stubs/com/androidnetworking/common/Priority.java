// Stand-in for Fast Android Networking's request priority (not served by the registries here).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
