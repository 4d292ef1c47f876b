/*
 * Gives access to the marker item that callers treat as current.
 */
package net.elbenor.jeff.app.sosgarage.ui;

import net.elbenor.jeff.app.sosgarage.data.MarkerMapItem;

public interface IItemMarker {
	
	MarkerMapItem getCurrentMarkerMapItem();
}
