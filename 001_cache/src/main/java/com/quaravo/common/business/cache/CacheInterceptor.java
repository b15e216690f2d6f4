package com.quaravo.common.business.cache;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.core.Ordered;
import org.springframework.util.StringUtils;

/**
 * Delega los procesos de inserci√≥n y borrado de cache a un {@link CacheProvider} concreto a partir de las
 * definiciones de las anotaciones {@link Cacheable} y {@link ClearCache} indicadas sobre el metodo objetivo
 * 
 */
@Aspect
public class CacheInterceptor implements Ordered {

    /**
     * reporta la actividad de cache si esta habilitado el log de debug
     */
    private static final Log LOG = LogFactory.getLog(CacheInterceptor.class);
    /**
     * prioridad de llamada de este interceptor, por defecto 0
     */
    private int order = 0;
    /**
     * proveedor de cache
     */
    private CacheProvider cacheProvider;
    /**
     * gestor de claves
     */
    private KeyBuilder keyBuilder;

    /**
     * establece el proveedor de cache
     * 
     * @param cacheProvider
     *            proveedor de cache
     */
    public void setCacheProvider(CacheProvider cacheProvider) {
        this.cacheProvider = cacheProvider;

    }

    /**
     * establece el gestor de claves que usara este interceptor
     * 
     * @param keyBuilder
     *            gestor de claves
     */
    public void setKeyBuilder(KeyBuilder keyBuilder) {
        this.keyBuilder = keyBuilder;
    }

    /**
     * borrado de elementos de una cache. Si se indica borrado completo la clave pasada al proveedor es null, en caso
     * contrario se construye a partir del script de la anotacion
     * 
     * @param call
     *            punto de corte
     * @param clearcache
     *            definicion de la anotacion
     * @return llamada al metodo
     * @throws Exception
     *             en caso de error en la llamada
     */
    @Around("@annotation(clearcache)")
    public Object clearCache(ProceedingJoinPoint call, ClearCache clearcache) throws Exception {
        // An empty group list fails before any key is built, any cache is touched or the target
        // runs, so a misconfigured annotation fails on every call.
        if (clearcache.value().length == 0) {
            throw new CacheException("La anotacion @ClearCache requiere definir al menos un grupo de cache");
        }
        // A null key tells the provider to clear every entry of the listed groups. It stays null
        // only when clearAll is set: a null key from the builder (a script that yields null) is rejected below.
        String key = null;
        if (!clearcache.clearAll()) {
            // si no esta indicado borrado completo construir la clave de region asociada al script
            // si el script falla no borrar la cache!
            key = buildKey(call, clearcache.keyScript());
            if (key == null) {
                throw new CacheException(String.format("El constructor de claves genero un valor nulo para \"%s\"", call.toLongString()));
            }
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug(String.format("Borrado de la cache completo: %s, clave: %s", clearcache.clearAll(), key));
        }
        // proedemos a vaciar la cache y delegamos la llamada
        cacheProvider.clearCache(key, clearcache.value());
        try {
            return call.proceed();
        } catch (Throwable e) {
            // Any Throwable from the target, including errors and checked exceptions, reaches the
            // caller wrapped in InvocationTargetException to fit the declared Exception.
            throw new InvocationTargetException(e);
        }
    }

    /**
     * obtiene un dato de cache
     * 
     * @param call
     *            punto de corte
     * @param cacheable
     *            definicion de la anotacion {@link Cacheable}
     * @return objeto recuperado de la cache o de la llamada al metodo
     * @throws Exception
     *             en caso de error en la llamada
     */
    @Around("@annotation(cacheable)")
    public Object fetchFromCache(ProceedingJoinPoint call, Cacheable cacheable) throws Exception {
        Object result = null;
        String[] groupNames = cacheable.value();
        if (groupNames.length == 0) {
            throw new CacheException("La anotacion @Cacheable requiere definir al menos un grupo de cache");
        }
        String key = buildKey(call, cacheable.keyScript());
        // For the provider a null key means "all entries", so a null key is rejected here instead
        // of being used for a lookup.
        if (key == null) {
            throw new CacheException(String.format("El constructor de claves genero un valor nulo para \"%s\"", call.toLongString()));
        }
        // recuperamos el objeto de cualquiera de las caches
        for (String groupName : groupNames) {
            result = cacheProvider.get(key, groupName);
            // A null from the provider counts as a miss, whether the entry is absent or the lookup
            // failed. A method that returns null therefore runs on every call.
            if (result != null) {
                break;
            }
        }
        // si no encuentra el dato delegar la llamada al metodo y guardar el resultado en todas las agrupaciones con la misma
        // clave
        if (result == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("CACHE MISS: " + key);
            }
            try {
                result = call.proceed();
                // The result goes into every listed group, including ones already searched. A
                // failure in put is wrapped like a method failure, and the computed result is not
                // returned.
                cacheProvider.put(key, result, groupNames);
            } catch (Throwable e) {
                throw new InvocationTargetException(e);
            }
        } else if (LOG.isDebugEnabled()) {
            LOG.debug("CACHE HIT: " + key);
        }
        return result;
    }

    /**
     * construir la clave a partir del script definido en las anotaciones, si no hay definido ninguno (o no hay gestor de
     * claves) se construye a partir de la firma y los argumentos del metodo
     * 
     * @param call
     *            punto de corte
     * @param keyScript
     *            script
     * @return clave asociada al metodo
     * @throws CacheException
     *             en caso de error en la generacion de la clave
     */
    private String buildKey(ProceedingJoinPoint call, String keyScript) throws CacheException {
        String key = null;
        // The script is used only when a builder is set and the script has at least one character.
        // Otherwise the default signature key is used.
        if (keyBuilder != null && StringUtils.hasLength(keyScript)) {
            // These four entries are all the script can see: the join point, the proxy, the target
            // and the argument array.
            Map<String, Object> context = new HashMap<String, Object>();
            context.put(KeyBuilder.JOINTPOINT_KEY, call);
            context.put(KeyBuilder.THIS_KEY, call.getThis());
            context.put(KeyBuilder.TARGET_KEY, call.getTarget());
            context.put(KeyBuilder.ARGS_KEY, call.getArgs());
            key = keyBuilder.buildKey(keyScript, context);
        } else {
            key = getKey(call);
        }
        return key;
    }

    /**
     * construir una clave con la informacion de la firma y argumentos
     * 
     * @param call
     *            punto de corte
     * @return clave construida con los argumentos
     */
    private String getKey(ProceedingJoinPoint call) {
        StringBuilder sb = new StringBuilder();
        Signature signature = call.getSignature();
        // Arguments enter through their toString, with null as "null". Arguments whose text is
        // equal give the same key. For foo(5) the text ends "ARGS[ARG: 5]".
        sb.append("SIGN: ").append(signature.toLongString()).append(" ARGS[");
        Object[] args = call.getArgs();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                sb.append("ARG: ").append(args[i]);
                // The separator goes only between arguments, so "ARGS[]" marks a call with no
                // arguments.
                if (i < args.length - 1) {
                    sb.append(", ");
                }
            }
        }
        sb.append("]");
        // gestor de claves por defecto
        return signature.getName() + "_md5hex_" + KeyUtils.md5Hex(sb.toString());
    }

    /**
     * obtiene la prioridad de ejecucion
     * 
     * @return la prioridad de ejecucion
     * @see org.springframework.core.Ordered#getOrder()
     */
    @Override
    public int getOrder() {
        // With Spring's Ordered a lower value runs earlier. Zero unless set.
        return order;
    }

    /**
     * establece la prioridad del interceptor
     * 
     * @param order
     *            la prioridad
     */
    public void setOrder(int order) {
        this.order = order;
    }

}
