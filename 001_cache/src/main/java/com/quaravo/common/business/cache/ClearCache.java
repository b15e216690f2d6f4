package com.quaravo.common.business.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * anotacion para realizar borrado de la cache por una clave construida con un script evaluable definido en esta
 * anotacion u opcionalmente de todos los elementos de las caches indicadas
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
@Documented
public @interface ClearCache {

    /**
     * indica el conjunto de grupos donde se realizara el borrado
     * 
     * @return el nombre de los grupos de cache
     */
    String[] value() default {};

    /**
     * expresion para crear la clave para borrar elementos de la cache, por defecto se construye a partir de la firma del metodo y
     * de los valores producidos por el {@link Object#toString()} de sus argumentos
     * 
     * @return la clave del elemento de cache
     */
    String keyScript() default "";

    /**
     * indica si se borraran todos los elementos de las agrupaciones de cache indicadas, ignorando la clave, por defecto es falso
     * 
     * @return borrar todas las colas
     */
    boolean clearAll() default false;
}
