/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.lanmetra.thechurchapp;

public final class Placeholder {
}
