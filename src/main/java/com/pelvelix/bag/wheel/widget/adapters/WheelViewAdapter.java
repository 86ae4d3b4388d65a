package com.pelvelix.bag.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * O definieron el contrato para las clases adaptadoras que se proporcionan los datos necesarios para el control de rueda.
 */
public interface WheelViewAdapter {

	/**
	 * Obtiene elementos cuenta
	 * @return el recuento de elementos de la rueda
	 */
	public int getItemsCount();

	/**
	 * Obtiene una vista para un elemento de la rueda
	 * @param index the item index
	 * @param cachedView the old view or null
	 * @param parent the parent view
	 * @return the wheel item view
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Obtiene una vista vacía que funciona como un separador entre ruedas artículos.
	 * @param cachedView the old view or null
	 * @param parent the parent view
	 * @return el artículo vacía vista
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	
	/**
	 * Registra el observador conjunto de datos cuando los datos subyacentes cambia.
	 * @param observer the observer to register
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Anult el registro de un conjunto de datos se observa cuando los datos subyacentes cambia.
	 * @param observer the observer to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
