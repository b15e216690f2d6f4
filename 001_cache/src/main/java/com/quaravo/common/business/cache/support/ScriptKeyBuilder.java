package com.quaravo.common.business.cache.support;

import com.quaravo.common.business.cache.CacheException;
import com.quaravo.common.business.cache.KeyBuilder;

import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generador de claves a partir de un script con cualqueir motor de script compatible con {@link ScriptEngine}.
 *
 */
public class ScriptKeyBuilder implements KeyBuilder {
	
	private static final Log LOG = LogFactory.getLog(ScriptKeyBuilder.class);
	
	public static final String DEFAULT_ENGINE = "JavaScript";
	
	private String engineName = DEFAULT_ENGINE;
	
	/**
	 * Establece el nombre del {@link ScriptEngine} a utilizar.
	 * @param engineName nombre.
	 */
	public void setEngineName(final String engineName) {
		
		this.engineName = engineName;
		
	}

	@Override
	public String buildKey(final String keyScript, final Map<String, Object> context) throws CacheException {

		String result;
		ScriptEngineManager engineManager;
		ScriptEngine engine;
		Object scriptReturn;
		
		result = null;
		// A fresh engine per call keeps variables from leaking between calls. engineName must
		// match an available engine, since getEngineByName returns null otherwise.
		engineManager = new ScriptEngineManager();
		engine = engineManager.getEngineByName(engineName);
		for (Map.Entry<String, Object> entry : context.entrySet()) {
			
			engine.put(entry.getKey(), entry.getValue());
			
		}
		// Script errors are logged and thrown as CacheException. A script that evaluates to null yields null.
		try {
		
			scriptReturn = engine.eval(keyScript);
			if (scriptReturn != null) {
			
				result = scriptReturn.toString();
				
			}
			
		} catch (ScriptException e) {
			
			LOG.error(String.format("Error construyendo clave con el script \"%s\" y el contexto [%s]", keyScript, context), e);
			throw new CacheException(String.format("Error construyendo clave con el script \"%s\": %s", keyScript, e.getMessage()));
			
		}
		
		return result;
		
	}

}
