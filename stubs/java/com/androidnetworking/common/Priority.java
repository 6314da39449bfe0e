// Stand-in for Fast Android Networking's request priority (the library is not served by Maven
// Central). The stand-in runs every request at once, so the value is only kept.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
