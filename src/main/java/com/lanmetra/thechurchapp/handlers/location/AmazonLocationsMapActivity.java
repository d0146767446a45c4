/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanmetra.thechurchapp.handlers.location;

public class AmazonLocationsMapActivity {

}
