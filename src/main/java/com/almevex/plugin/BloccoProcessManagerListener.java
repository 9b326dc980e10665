/*
 * Marker listener type that adds no methods to BloccoManagerListener.
 */
package com.almevex.plugin;

public interface BloccoProcessManagerListener extends BloccoManagerListener {				
	
}
