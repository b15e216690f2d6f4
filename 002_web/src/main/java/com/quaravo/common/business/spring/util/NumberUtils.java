package com.quaravo.common.business.spring.util;

/**
 * Utilidades de conversion de numeros.
 */
public final class NumberUtils {

	private NumberUtils() {
	}

	/**
	 * Convierte un numero a la clase numerica indicada (un Integer leido como Long, por ejemplo).
	 * 
	 * @param number el numero
	 * @param targetClass la clase destino
	 * @return el numero convertido
	 */
	public static <T extends Number> T convertNumberToTargetClass(Number number, Class<T> targetClass) {
		return org.springframework.util.NumberUtils.convertNumberToTargetClass(number, targetClass);
	}
}
