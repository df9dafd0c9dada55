package com.alvivia.alvivia.ease.runtimepermissions;

/**
 * Represents the current status of a given permission set.
 */
enum Permissions {

    GRANTED,

    DENIED,

    NOT_FOUND,

} // enum Permissions
