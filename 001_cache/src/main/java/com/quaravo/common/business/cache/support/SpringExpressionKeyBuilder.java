/*
 * Builds a cache key string by parsing keyScript as a Spring Expression Language expression. Each
 * context entry is registered as a variable, so the script refers to entry "id" as #id. The parser
 * defaults to SpelExpressionParser and can be replaced through setExpressionParser.
 */
package com.quaravo.common.business.cache.support;

import com.quaravo.common.business.cache.CacheException;
import com.quaravo.common.business.cache.KeyBuilder;

import java.util.Map;

import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

public class SpringExpressionKeyBuilder implements KeyBuilder {
	
	private ExpressionParser expressionParser;
	
	public SpringExpressionKeyBuilder() {
		
		super();
		expressionParser = new SpelExpressionParser();
		
	}
	
	public void setExpressionParser(final ExpressionParser expressionParser) {
		
		this.expressionParser = expressionParser;
		
	}
	@Override
	public String buildKey(final String keyScript, final Map<String, Object> context) throws CacheException {

		String result;
		StandardEvaluationContext evaluationContext;
		Object resultAux;
		Expression keyExpression;
		
		// The script is parsed again on every call. Parse and evaluation errors come out as
		// Spring's unchecked exceptions, not as CacheException.
		keyExpression = expressionParser.parseExpression(keyScript);
		evaluationContext = new StandardEvaluationContext();
		
		for (Map.Entry<String, Object> entry : context.entrySet()) {
			
			evaluationContext.setVariable(entry.getKey(), entry.getValue());
			
		}
		// For example, the script "#id + '-' + #lang" with context {id=7, lang=es} yields "7-es".
		resultAux = keyExpression.getValue(evaluationContext);
		result = resultAux.toString();
		
		return result;
	}

}
