/*
 * Supplies an untyped list of items to whoever asks for them.
 */
package com.lanmetra.thechurchapp.api;

import java.util.List;

public interface ItemsProvider {
	List getItems();
}
