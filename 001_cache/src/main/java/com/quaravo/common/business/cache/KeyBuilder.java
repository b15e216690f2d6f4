package com.quaravo.common.business.cache;

import java.util.Map;

/**
 * helper para generar una clave usando un descriptor, a la funcion de generacion de clave se pasan las invocaciones realizadas sobre
 * el objeto y su estado que pueden tener influencia en la cache para poder crear expresiones adecuadas
 * 
 */
public interface KeyBuilder {

	/**
	 * clave del jointpoint en el contexto
	 */
	String JOINTPOINT_KEY = "_jointpoint";

	/**
	 * clave del this en el contexto
	 */
	String THIS_KEY = "_this";

	/**
	 * clave del target en el contexto
	 */
	String TARGET_KEY = "_target";

	/**
	 * argumentos pasados a la expresion
	 */
	String ARGS_KEY = "_args";

	/**
	 * construir a partir de una definicion de clave y un contexto una clave
	 * para obtener el dato
	 * 
	 * @param definition
	 *            la definicion
	 * @param context
	 *            el contexto de evaluacion
	 * @return la clave para el dato
	 * @throws CacheException
	 *             en caso de error
	 */
	String buildKey(String definition, Map<String, Object> context) throws CacheException;
}
