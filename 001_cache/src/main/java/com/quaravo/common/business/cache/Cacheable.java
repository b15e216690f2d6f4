package com.quaravo.common.business.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * anotacion para cacheable un dato, debe indicarse una agrupacion de caches para operar sobre el resto de los parametros de esta
 * definicion
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
@Documented
public @interface Cacheable {

    /**
     * indica el conjunto de grupos por prioridad donde se insertara el dato retornado por el metodo. El dato se busca en los
     * grupos en el orden indicado
     * 
     * @return la agrupacion de caches
     */
    String[] value() default {};

    /**
     * expresion para crear la clave para los datos, si esta clave existe ese es el valor devuelto en caso contrario se llama al
     * metodo y el valor es agregado a la cache, la clave por defecto se construye a partir de la firma del metodo y de los valores
     * retornados por el metodo {@link Object#toString()} de los argumentos del metodo
     * 
     * @return la clave del elemento en cache
     */
    String keyScript() default "";
}
